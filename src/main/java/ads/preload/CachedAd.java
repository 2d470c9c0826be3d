/*
 * An ad result held by the manager: it is stored under its cache key and shown either from cache
 * or as preloaded.
 */
package ads.preload;

import android.app.Activity;
import android.view.View;

import com.base.custom.BaseAd;

public abstract class CachedAd implements BaseAd {

    public abstract String getCacheKey();

    public abstract View createView(Activity activity, BannerRequest bannerRequest, AdListenerAdapter adListenerAdapter);

    public abstract boolean isReady();

    public abstract void showFromCache();

    public abstract void showPreloaded();
}
