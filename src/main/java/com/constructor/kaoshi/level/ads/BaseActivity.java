/*
 * Base activity that asks AdHelper for ads and turns the EventBus close events into two
 * overridable hooks. Each instance stays registered on the bus for its lifetime, and every
 * registered activity receives every event. A static class name therefore picks the activity owed
 * onAdClosed, while a per-instance flag marks the ones waiting for onInterstitialClosed. When ads
 * are removed, the hooks run at once without calling AdHelper.
 */
package com.constructor.kaoshi.level.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.constructor.kaoshi.level.base.BaseActivity {

    /**
     * Static because the event reaches every registered activity; only the instance whose class
     * name matches handles it, and it clears the name so the hook runs once.
     */
    public static String adActivityName = null;
    protected boolean waitingForAdDialog = false;

    /*
     * 按展示间隔显示插屏广告，
     * 本次不展示广告时会回调onInterstitialClosed。
     * */
    protected void showInterstitialAd() {
        if (AdConfig.adsRemoved) {
            onInterstitialClosed();
            return;
        }
        // Set before the request, because AdHelper may post the dialog close event during this
        // very call when the ad is skipped.
        waitingForAdDialog = true;
        AdHelper.getInstance().setActivity(activity).showInterstitial();
    }

    /*
     * 在指定容器中显示横幅广告
     * */
    protected void showBannerAd(ViewGroup bannerView) {
        if (AdConfig.adsRemoved) {
            return;
        }
        AdHelper.getInstance().setActivity(this).showBannerBottom(bannerView);
    }

    /*
     * 按展示间隔显示全屏视频广告，结束后回调onAdClosed。
     * */
    public void showFullScreenVideoAd() {
        if (AdConfig.adsRemoved) {
            onAdClosed();
            return;
        }
        adActivityName = getClass().getName();
        AdHelper.getInstance().setActivity(activity).showFullScreenVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent ev) {
        if (getClass().getName().equals(adActivityName)) {
            adActivityName = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent ev) {
        if (waitingForAdDialog) {
            waitingForAdDialog = false;
            onInterstitialClosed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events posted during the base class setup already
        // reach this activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShowAnalysis() {
        showFullScreenVideoAd();
    }

    /* 需要覆盖的函数 */
    protected void onInterstitialClosed() {

    }

    protected void onAdClosed() {

    }
}
