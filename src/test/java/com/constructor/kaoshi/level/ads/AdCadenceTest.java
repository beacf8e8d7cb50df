/*
 * Tests how often ads.BaseActivity asks the ad SDK for interstitial and full-screen video ads,
 * counting requests from INFO log lines under the Adactivity tag. setUp resets the static AdConfig
 * limits and counters and clears the log before each test. tearDown destroys every activity
 * started through start and resets the AdHelper singleton. The two screen classes count each call
 * to their closed hooks, and the tests compare those counts with the requests made.
 */
package com.constructor.kaoshi.level.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.Screens;
import com.constructor.kaoshi.level.activity.ListzxActivity;
import com.constructor.kaoshi.level.activity.ZhixunActivity;
import com.constructor.kaoshi.level.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Ad cadence through ads.BaseActivity and AdHelper, with the no-fill ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdCadenceTest {

    /**
     * A minimal concrete BaseActivity that reuses the privacy layout and counts calls to each
     * closed hook.
     */
    public static class ScreenA extends BaseActivity {
        int interstitialClosed;
        int adClosed;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_privacy;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void onInterstitialClosed() {
            interstitialClosed++;
        }

        @Override
        protected void onAdClosed() {
            adClosed++;
        }
    }

    /**
     * A separate activity class, so a test can tell which screen received a callback.
     */
    public static class ScreenB extends ScreenA {
    }

    /**
     * Keeps every controller so tearDown can destroy the activities started through start.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private <T extends ScreenA> T start(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Counts INFO entries under Adactivity whose message starts with kind; the total grows from
     * the point setUp cleared the log, so callers compare counts taken before and after.
     */
    private static int sdkRequests(String kind) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adactivity")) {
            if (item.type == Log.INFO && item.msg.startsWith(kind)) n++;
        }
        return n;
    }

    @Before
    public void setUp() {
        AdSdk.initialize();
        AdConfig.adsRemoved = false;
        // With both limits at 2 and both counts at 0, the SDK is asked on calls 1, 4 and 7.
        AdConfig.interstitialLimit = 2;
        AdConfig.interstitialCount = 0;
        AdConfig.fullScreenVideoLimit = 2;
        AdConfig.fullScreenVideoCount = 0;
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) controller.destroy();
        AdHelper.getInstance().reset();
    }

    @Test
    public void interstitialIsAskedOnTheFirstCallThenOnceEveryLimitPlusOneCalls() {
        ScreenA screen = start(ScreenA.class);
        List<Integer> asked = new ArrayList<>();
        // Records which of seven calls sent a new request to the SDK.
        for (int call = 1; call <= 7; call++) {
            int before = sdkRequests("插屏广告");
            screen.showInterstitialAd();
            if (sdkRequests("插屏广告") > before) asked.add(call);
        }
        // limit 2: the count wraps on the third call, so calls 1, 4 and 7 ask the SDK
        assertEquals(List.of(1, 4, 7), asked);
        // every call that showed nothing closed the wait
        assertEquals(7, screen.interstitialClosed);
    }

    @Test
    public void screensThatAskWhileOpeningAreToldAtOnceAndLeftWaitingForNothing() throws Exception {
        StandInServer server = StandInServer.start(new File("stubs"));
        try {
            HomeFragment home = new HomeFragment();
            FragmentActivity host = Screens.host(home);
            home.requireView().findViewById(R.id.btn_hot_points).performClick();
            ListzxActivity list = Screens.next(host, ListzxActivity.class);
            // Read right after the screen's setup, while it is opening.
            assertFalse(list.waitingForAdDialog);
            RecyclerView rows = list.findViewById(R.id.rv);
            // The list fills from the server in the background, so the test waits for rows before
            // clicking the first one.
            Screens.waitUntil(() -> rows.getAdapter().getItemCount() > 0);
            Screens.item(rows, 0).performClick();
            assertFalse(Screens.next(list, ZhixunActivity.class).waitingForAdDialog);
        } finally {
            server.stop();
        }
    }

    @Test
    public void fullScreenVideoFollowsTheSameCadenceAndOnlyTheAskingScreenIsTold() {
        ScreenA asking = start(ScreenA.class);
        // This screen never asks for an ad, so it must still count zero closes.
        ScreenB other = start(ScreenB.class);
        List<Integer> asked = new ArrayList<>();
        for (int call = 1; call <= 4; call++) {
            int before = sdkRequests("全屏视频广告");
            asking.onShowAnalysis();
            if (sdkRequests("全屏视频广告") > before) asked.add(call);
        }
        assertEquals(List.of(1, 4), asked);
        assertEquals(4, asking.adClosed);
        assertEquals(0, other.adClosed);
    }

    @Test
    public void withAdsRemovedTheHooksRunAtOnceWithoutTheSdk() {
        // Set before the screen starts, so the flag applies from creation.
        AdConfig.adsRemoved = true;
        ScreenA screen = start(ScreenA.class);
        screen.showInterstitialAd();
        screen.showFullScreenVideoAd();
        assertEquals(1, screen.interstitialClosed);
        assertEquals(1, screen.adClosed);
        assertEquals(0, sdkRequests("插屏广告") + sdkRequests("全屏视频广告"));
    }

    @Test
    public void bannerContainerStaysEmptyWhenNoAdRenders() {
        ScreenA screen = start(ScreenA.class);
        FrameLayout container = new FrameLayout(screen);
        // With no ad rendered, nothing is added to the container, and exactly one DML log line is
        // expected.
        screen.showBannerAd(container);
        assertEquals(0, container.getChildCount());
        assertEquals(1, ShadowLog.getLogsForTag("DML").size());
    }
}
