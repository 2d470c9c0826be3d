package ads.preload;

import androidx.annotation.Nullable;

public interface LoadCallback {
    void onAdLoaded(CachedAd cachedAdv);

    void onError(@Nullable CachedAd cachedAdv, String error);
}
