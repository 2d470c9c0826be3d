/*
 * Receives one load result; onError may be given a null ad.
 */
package ads.preload;

import androidx.annotation.Nullable;

public interface LoadCallback {
    void onAdLoaded(CachedAd cachedAd);

    void onError(@Nullable CachedAd cachedAd, String error);
}
