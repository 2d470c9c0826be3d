package ads.preload;

import com.base.custom.AdCallback;

public class AdRequest {
    public String tag;
    public String adUnitId;
    public String platform;
    public String adType;
    public AdCallback adInfo;
    public boolean noCache;
    public boolean preload;

    public AdRequest(AdRequestBuilder builder) {
        this.tag = builder.getTag(builder);
        this.platform = builder.getPlatform(builder);
        this.adUnitId = builder.getAdUnitId(builder);
        this.adType = builder.getAdType(builder);
        this.adInfo = builder.getAdInfo(builder);
        this.noCache = builder.isNoCache(builder);
        this.preload = builder.isPreload(builder);
    }

    public static final class AdRequestBuilder {
        public String tag;
        public String adUnitId;
        public String adType;
        public String platform;
        public AdCallback adInfo;
        public boolean noCache;
        public boolean preload;

        public static String getTag(AdRequestBuilder builder) {
            return builder.tag;
        }


        public static String getPlatform(AdRequestBuilder builder) {
            return builder.platform;
        }

        public static String getAdUnitId(AdRequestBuilder builder) {
            return builder.adUnitId;
        }

        public static String getAdType(AdRequestBuilder builder) {
            return builder.adType;
        }

        public static AdCallback getAdInfo(AdRequestBuilder builder) {
            return builder.adInfo;
        }

        public static boolean isNoCache(AdRequestBuilder builder) {
            return builder.noCache;
        }

        public static boolean isPreload(AdRequestBuilder builder) {
            return builder.preload;
        }

        public AdRequestBuilder setAdInfo(AdCallback adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AdRequestBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdRequestBuilder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public AdRequestBuilder setNoCache() {
            this.noCache = true;
            return this;
        }

        public AdRequestBuilder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public AdRequestBuilder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }

    }
}
