/*
 * Wraps the ad SDK's native loader in a lazily built singleton that loads and shows banner,
 * interstitial and full-screen video ads, and reports when they end through EventBus. Callers set
 * the host Activity with setActivity before each show call, because ads render into whichever
 * activity was stored last. Full-screen videos are preloaded into fullScreenVideoAd and shown on
 * demand, and each close posts AdCloseEvent and starts the next preload. Interstitials load and
 * show at once, and post AdDialogCloseEvent on close, on failure or when skipped. Both formats are
 * gated by AdConfig flags and by shared static counters that let one ad through per cycle.
 */
package com.constructor.kaoshi.level.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.constructor.kaoshi.level.App;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdHelper {

    /**
     * Shared instance; null until the first getInstance call and again after reset.
     */
    private static AdHelper instance;
    /**
     * Loader taken from the SDK manager; reset sets it to null, and getInstance rebuilds it in
     * that case.
     */
    private TTAdNative adNative;
    /**
     * Host for the next show, replaced on each setActivity call and also read by callbacks that
     * run later, so an ad appears over whichever activity was set last.
     */
    private Activity activity;

    /**
     * Preloaded video waiting to be shown; null when none is ready, once it has been shown and
     * closed, or after reset.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    private AdHelper() {
        // AdSdk.getAdManager throws unless AdSdk.initialize has run, so the first getInstance call
        // must come after SDK startup.
        adNative = AdSdk.getAdManager().createAdNative(App.getContext());
    }

    /**
     * AdCloseEvent ends a full-screen video wait; BaseActivity passes it only to the activity
     * named in adActivityName.
     */
    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    /**
     * AdDialogCloseEvent ends an interstitial wait in every registered BaseActivity whose
     * waitingForAdDialog flag is set.
     */
    private void postAdDialogClose() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * Builds the instance on first use and also restores adNative if it was cleared, so the
     * returned helper has a loader again after reset.
     */
    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        if (instance.adNative == null) {
            instance.adNative = AdSdk.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /* 内部函数，显示已经缓存的视频广告 */
    private void showCachedFullScreenVideo() {
        // With nothing cached, falls back to loading with loadShow true, which shows the ad as
        // soon as it arrives.
        if (fullScreenVideoAd == null) {
            loadFullScreenVideo(true);
            return;
        }
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d("Adactivity", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("Adactivity", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.d("Adactivity", "Callback --> FullVideoAd close");
                // The cache is cleared before the close is reported, so a show call made during
                // the new preload takes the load-and-show path instead of replaying this closed
                // ad.
                fullScreenVideoAd = null;
                postAdClose();
                // Preloads the next video so the following show can start without waiting for a
                // load.
                loadFullScreenVideo(false);
            }

            @Override
            public void onVideoComplete() {
                Log.d("Adactivity", "Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("Adactivity", "Callback --> FullVideoAd skipped");
            }

        });
        fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    /**
     * Drops the singleton, its loader and any cached ad; the next getInstance builds a fresh
     * helper whose activity stays unset until setActivity is called.
     */
    public void reset() {
        fullScreenVideoAd = null;
        adNative = null;
        instance = null;
    }

    /* 显示插屏广告，需要配置显示间隔 */
    public void showInterstitial() {
        // A missing loader or disabled ads still posts AdDialogCloseEvent, so a waiting activity
        // carries on as if the ad had closed.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsRemoved) {
            //关闭广告的处理
            postAdDialogClose();
            return;
        }
        //初始广告时直接显示一次
        if (AdConfig.interstitialCount == 0) {
            AdConfig.interstitialCount ++;
            AdSlot adSlot = new AdSlot.Builder()
                    // 广告代码位ID
                    .setCodeId(AdConfig.interstitialCodeId())
                    //模板广告容器的大小
                    .setExpressViewAcceptedSize(500, 500)
                    //广告方向
                    .setOrientation(1)
                    .setSupportDeepLink(true)
                    .setDownloadType(0)
                    .build();
            // Interstitials use the full-screen video loader with the interstitial code ID and are
            // shown as soon as they load.
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("Adactivity", "插屏广告，" + code + " : " + message);
                    // A failed load ends the wait at once, so the caller is not left blocked.
                    postAdDialogClose();
                }
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // Shown directly, not cached in fullScreenVideoAd; its close ends the wait.
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }
                        @Override
                        public void onAdVideoBarClick() {
                        }
                        @Override
                        public void onAdClose() {
                            postAdDialogClose();
                        }
                        @Override
                        public void onVideoComplete() {
                        }
                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                }
                @Override
                public void onFullScreenVideoCached() {
                }
                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                }
            });
        } else {
            //计数达到显示间隔后重置，下次重新显示
            AdConfig.interstitialCount += 1;
            if (AdConfig.interstitialCount == AdConfig.interstitialLimit + 1)
                AdConfig.interstitialCount = 0;
            // Skipped turns post the close event straight away, so the caller proceeds without an
            // ad.
            postAdDialogClose();
        }
    }

    /* 预加载全屏视频广告，loadShow=true时加载后立即显示 */
    public void loadFullScreenVideo(final boolean loadShow) {
        AdSlot adSlot = new AdSlot.Builder()
                //广告代码位ID
                .setCodeId(AdConfig.fullScreenVideoCodeId())
                .setDownloadType(0)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("Adactivity", "全屏视频广告，" + code + " : " + message);
                if (loadShow) // 需要立即显示时，加载失败也发出关闭事件
                    postAdClose();
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (!loadShow) {
                    // Replaces any earlier cached ad.
                    fullScreenVideoAd = ttFullScreenVideoAd;
                } else {
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("Adactivity", "Callback --> FullVideoAd show");
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("Adactivity", "Callback --> FullVideoAd bar click");
                        }
                        @Override
                        public void onAdClose() {
                            Log.d("Adactivity", "Callback --> FullVideoAd close");
                            // This ad was never stored in fullScreenVideoAd, so there is nothing
                            // to clear before reporting the close and preloading the next one.
                            postAdClose();
                            loadFullScreenVideo(false);
                        }
                        @Override
                        public void onVideoComplete() {
                            Log.d("Adactivity", "Callback --> FullVideoAd complete");
                        }
                        @Override
                        public void onSkippedVideo() {
                            Log.d("Adactivity", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);

                }
            }
            @Override
            public void onFullScreenVideoCached() {
            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    /**
     * Returns this so calls can chain, as in getInstance().setActivity(a).showFullScreenVideo().
     */
    public AdHelper setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /* 显示横幅广告 */
    public void showBannerBottom(ViewGroup bannerView) {
        // Disabled ads return quietly; banners post no event because no caller waits on them.
        if (!AdConfig.adsEnabled || AdConfig.adsRemoved) {
            //关闭广告的处理
            return;
        }
        // Asks for up to three ads, but only the first one returned is rendered.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.bannerCodeId())
                .setSupportDeepLink(true)
                .setDownloadType(0)
                .setAdCount(3)
                //广告占位图的宽高
                .setExpressViewAcceptedSize(600, 90)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("DML", "showBannerBottom code==" + code + ", message = " + msg);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null first entry ends the load without rendering anything.
                if (ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd nad = ads.get(0);
                //间隔15秒切换广告
                nad.setSlideIntervalTime(15 * 1000);
                //设置广告互动监听回调
                nad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                    }
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The rendered view replaces whatever the container already holds, so
                        // repeated calls don't stack banners.
                        if (bannerView != null) {
                            //把广告视图添加到需要展示的容器中
                            bannerView.removeAllViews();
                            bannerView.addView(view);
                        }
                    }
                });
                //设置自定义dislike弹窗
                DislikeInfo info = nad.getDislikeInfo();
                // A custom dislike dialog is attached only when the ad offers at least one filter
                // word.
                if (info != null && info.getFilterWords() != null && !info.getFilterWords().isEmpty()) {
                    DislikeDialog dialog = new DislikeDialog(activity, info);
                    dialog.setOnWordSelectedListener(new DislikeDialog.OnDislikeWordListener() {
                        @Override
                        public void onWordSelected(FilterWord word) {
                            // Choosing any dislike reason removes the banner from its container.
                            bannerView.removeAllViews();
                        }
                    });
                    dialog.setPromptListener(new DislikeDialog.PromptListener() {
                    });
                    nad.setDislikeDialog(dialog);
                }
                // Rendering starts here; the view reaches the container only through
                // onRenderSuccess above.
                nad.render();
            }
        });
    }

    /* 显示全屏视频广告，需要配置显示间隔 */
    public void showFullScreenVideo() {
        // A missing loader or disabled ads posts AdCloseEvent at once, so the activity's
        // onAdClosed hook still runs.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsRemoved) {
            //关闭广告的处理
            postAdClose();
            return;
        }
        // The first call in a cycle shows the cached video, or loads and shows one. Later calls
        // count up to fullScreenVideoLimit + 1 (11 when the limit is 10), then reset to 0, and
        // post AdCloseEvent immediately.
        if (AdConfig.fullScreenVideoCount == 0) {
            AdConfig.fullScreenVideoCount ++;
            showCachedFullScreenVideo();
            return;
        }
        AdConfig.fullScreenVideoCount ++;
        if (AdConfig.fullScreenVideoCount == AdConfig.fullScreenVideoLimit + 1)
            AdConfig.fullScreenVideoCount = 0;
        postAdClose();
    }
}
