/*
 * Starts the ad SDK once, with a config built from AdConfig, and hands out its manager. initialize
 * must run before getAdManager, which throws otherwise; AdHelper depends on this when it creates
 * its loader.
 */
package com.constructor.kaoshi.level.ads;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.constructor.kaoshi.level.App;

public class AdSdk {

    /**
     * Set only after TTAdSdk.init returns, so repeated initialize calls do nothing.
     */
    private static boolean initialized = false;

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.appId())
                .directDownloadNetworkType(4, 1)
                .useTextureView(true)
                //是否允许SDK展示通知栏提示
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    private static void initIfNeeded() {
        if (!initialized) {
            TTAdSdk.init(App.getContext(), buildConfig());
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!initialized)
            throw new RuntimeException("TTAdSdk is not init, please check.");
        return TTAdSdk.getAdManager();
    }

    public static void initialize() {
        initIfNeeded();
    }
}
