/*
 * Callers override only the events they need; any event left alone is dropped silently, as
 * DefaultSplashActivity does with clicks, since it overrides only dismissal and show failure.
 */
package ads.preload;

/**
 * Receives the events of a shown ad (see {@link CachedAd#createView}); each does nothing until
 * overridden.
 */
public abstract class AdListenerAdapter {

    public void onClicked(CachedAd ad) {
    }

    public void onRewarded(CachedAd ad) {
    }

    public void onShowing(CachedAd ad) {
    }

    public void onDismissed(CachedAd ad) {
    }

    public void onImpression(CachedAd ad) {
    }

    public void onShowFailure(CachedAd ad, String msg) {
    }
}
