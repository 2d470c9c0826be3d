/*
 * Bundles the options for rendering a banner: the view to fill, the container to place it in, a
 * placement name and the display flags. It is handed, together with a listener adapter, to
 * CachedAd.createView. BannerRequestBuilder collects the values, and build copies them once into a
 * new request.
 */
package ads.preload;

import android.view.ViewGroup;

import com.base.custom.AdView;

public class BannerRequest {
    public boolean closable;
    public boolean animated;
    public String placement;
    public String tag;
    public ViewGroup container;
    public AdView adView;
    public boolean autoShow;

    /**
     * Copies each field from the builder; the container and view are shared references, not
     * duplicated objects.
     */
    public BannerRequest(BannerRequestBuilder builder) {
        this.adView = builder.adView;
        this.container = builder.container;
        this.closable = builder.closable;
        this.animated = builder.animated;
        this.placement = builder.placement;
        this.tag = builder.tag;
        this.autoShow = builder.autoShow;
    }

    /**
     * All options default to false or null, and build checks none of them.
     */
    public static final class BannerRequestBuilder {
        public boolean closable;
        public boolean animated;
        public String placement;
        public String tag;
        public ViewGroup container;
        public AdView adView;
        public boolean autoShow;

        public BannerRequestBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public BannerRequestBuilder setAdView(AdView adView) {
            this.adView = adView;
            return this;
        }

        public BannerRequestBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        /**
         * An alias that stores the scene id as the placement, so whichever of the two setters runs
         * last wins.
         */
        public BannerRequestBuilder setSceneId(String sceneId) {
            return setPlacement(sceneId);
        }

        public BannerRequestBuilder setClosable(boolean closable) {
            this.closable = closable;
            return this;
        }

        public BannerRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public BannerRequestBuilder setAutoShow(boolean autoShow) {
            this.autoShow = autoShow;
            return this;
        }
        public BannerRequestBuilder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }
        public BannerRequest build() {
            return new BannerRequest(this);
        }
    }

}
