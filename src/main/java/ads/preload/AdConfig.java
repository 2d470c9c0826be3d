/*
 * Holds the app credentials, slot description and flags that PreloadManager.init reads once at
 * startup. AdConfigBuilder collects the values through chained setters, and build copies them into
 * a new AdConfig, so builder changes made after build do not reach that config.
 */
package ads.preload;

public class AdConfig {

    public String appId;
    public String appName;
    public String appKey;
    public String channel;
    public String region;
    /**
     * Passed by init to the network request holder's initRequestInfo, and left null when the
     * builder never set it.
     */
    public SlotInfo slotInfo;
    /**
     * Read by init as its autoPreload flag and also passed to the core initializer; it is false
     * unless setDebugMode(true) is called.
     */
    public boolean debugMode;

    public AdConfig(AdConfigBuilder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.appKey = builder.appKey;
        this.channel = builder.channel;
        this.region = builder.region;
        this.slotInfo = builder.slotInfo;
        this.debugMode = builder.debugMode;
    }

    /**
     * Every field starts as null or false, and build checks none of them.
     */
    public static final class AdConfigBuilder {
        public String appId;
        public String appName;
        public String appKey;
        public String channel;
        public String region;
        public SlotInfo slotInfo;
        public boolean debugMode;

        public AdConfigBuilder setSlotInfo(SlotInfo slotInfo) {
            this.slotInfo = slotInfo;
            return this;
        }

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }


        public AdConfig build() {
            return new AdConfig(this);
        }

        public AdConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AdConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public AdConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public AdConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

    }

    /**
     * Three strings set once by the constructor; the fields are public and can still be reassigned
     * directly.
     */
    public static class SlotInfo {
        public String slotId;
        public String slotName;
        public String slotType;

        public SlotInfo(String slotId, String slotName, String slotType) {
            this.slotId = slotId;
            this.slotName = slotName;
            this.slotType = slotType;
        }
    }
}
