package com.constructor.kaoshi.level;

/**
 * Addresses of the outside services the app talks to. Each is a setting (a system property) whose default
 * is the address the code names; runs and tests here point them at the stand-ins on this machine.
 */
public final class AppSettings {
    private AppSettings() {
    }

    /** The exam site that the news lists, articles and their images come from; ends with "/". */
    public static String site() {
        return System.getProperty("kaoshi.site", "https://kaoshi.china.com/");
    }

    /** The object storage the video lessons are listed and played from; ends with "/". */
    public static String storage() {
        return System.getProperty("kaoshi.storage", "https://YOUR_BUCKET.oss-cn-hangzhou.aliyuncs.com/");
    }

    /** The pay service that settles VIP orders; ends with "/". */
    public static String payService() {
        return System.getProperty("kaoshi.pay", "https://api.mch.weixin.qq.com/");
    }
}
