package com.dratalor.india.common;

/**
 * The app's settings.
 */
public class Config {

    /** The TV-guide API; runs and tests point it at the stand-in server on this machine. */
    public String baseUrl = "http://localhost:8080/";
    AdUnit[] adUnits = {new AdUnit("native-1"), new AdUnit("native-2")};

    public String getPrivacyPolicyUrl() {
        return baseUrl + "privacy";
    }

    /** The ad units take turns by the screen count. */
    public AdUnit getAdUnit(int screenCount) {
        return adUnits[screenCount % adUnits.length];
    }

    public static class AdUnit {
        String nativeAdId;

        AdUnit(String nativeAdId) {
            this.nativeAdId = nativeAdId;
        }

        public String getNativeAdId() {
            return nativeAdId;
        }
    }
}
