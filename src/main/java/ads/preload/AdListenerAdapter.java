package ads.preload;

/**
 * Receives the events of a shown ad (see {@link CachedAd#createView}).
 */
public abstract class AdListenerAdapter {
    public abstract void onClicked(CachedAd ad);

    public abstract void onRewarded(CachedAd ad);

    public abstract void onShowing(CachedAd ad);

    public abstract void onDismissed(CachedAd ad);

    public abstract void onImpression(CachedAd ad);

    public abstract void onShowFailure(CachedAd ad, String msg);
}
