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

    public BannerRequest(BannerRequestBuilder builder) {
        this.adView = builder.getAdView(builder);
        this.container = builder.getContainer(builder);
        this.closable = builder.isClosable(builder);
        this.animated = builder.isAnimated(builder);
        this.placement = builder.getPlacement(builder);
        this.tag = builder.getTag(builder);
        this.autoShow = builder.isAutoShow(builder);
    }

    public static final class BannerRequestBuilder {
        public boolean closable;
        public boolean animated;
        public String placement;
        public String tag;
        public ViewGroup container;
        public AdView adView;
        public boolean autoShow;

        public static AdView getAdView(BannerRequestBuilder builder) {
            return builder.adView;
        }

        public static ViewGroup getContainer(BannerRequestBuilder builder) {
            return builder.container;
        }

        public static boolean isClosable(BannerRequestBuilder builder) {
            return builder.closable;
        }

        public static boolean isAnimated(BannerRequestBuilder builder) {
            return builder.animated;
        }

        public static String getPlacement(BannerRequestBuilder builder) {
            return builder.placement;
        }

        public static String getTag(BannerRequestBuilder builder) {
            return builder.tag;
        }

        public static boolean isAutoShow(BannerRequestBuilder builder) {
            return builder.autoShow;
        }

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
