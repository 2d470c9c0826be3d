/*
 * Describes one ad request for PreloadManager's load methods. AdRequestBuilder collects the
 * values, and build copies them into a new request, which the manager then reads and may modify.
 */
package ads.preload;

import com.base.custom.AdCallback;

public class AdRequest {
    public String tag;
    /**
     * May be left null; the manager then fills it with the preload checker's slot id, changing
     * this request object.
     */
    public String adUnitId;
    public String platform;
    public String adType;
    public AdCallback adInfo;
    /**
     * When true, the manager skips the shared request entries and the result cache and loads
     * directly for this caller.
     */
    public boolean noCache;
    /**
     * Passed as isAsync to both the preload checker and the show listener.
     */
    public boolean preload;

    public AdRequest(AdRequestBuilder builder) {
        this.tag = builder.tag;
        this.platform = builder.platform;
        this.adUnitId = builder.adUnitId;
        this.adType = builder.adType;
        this.adInfo = builder.adInfo;
        this.noCache = builder.noCache;
        this.preload = builder.preload;
    }

    public static final class AdRequestBuilder {
        public String tag;
        public String adUnitId;
        public String adType;
        public String platform;
        public AdCallback adInfo;
        public boolean noCache;
        public boolean preload;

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

        /**
         * Takes no argument, so a builder can only switch caching off and never back on.
         */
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
