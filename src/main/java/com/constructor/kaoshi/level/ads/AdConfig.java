/*
 * Holds shared, mutable static ad settings: on/off flags, per-format show counters with their
 * cycle limits, and the SDK app and slot IDs that AdHelper and AdSdk read.
 */
package com.constructor.kaoshi.level.ads;

/**
 * 广告配置信息。
 */
public class AdConfig {
    // 广告的显示间隔和已显示计数
    public static int fullScreenVideoLimit = 10;
    public static int fullScreenVideoCount = 0;
    public static int interstitialLimit = 10;
    public static int interstitialCount = 0;

    /**
     * With adsEnabled false or adsRemoved true, AdHelper skips every ad and posts the matching
     * close event at once.
     */
    public static boolean adsEnabled = true;
    public static boolean adsRemoved = false;

    public static String appId() {
        return "YOUR_APP_ID";
    }

    public static String bannerCodeId() {
        return "YOUR_BANNER_CODE_ID";
    }

    public static String interstitialCodeId() {
        return "YOUR_INTERSTITIAL_CODE_ID";
    }

    public static String rewardCodeId() {
        return "YOUR_REWARD_CODE_ID";
    }

    public static String fullScreenVideoCodeId() {
        return "YOUR_FULL_SCREEN_VIDEO_CODE_ID";
    }

}
