/*
 * Runs the app's first launch under Robolectric: the consent dialog, the hop from StartActivity
 * through LauncherActivity to MainActivity, and refusal closing the app. A second start in one
 * test must skip the dialog, so the agreement outlives the first activity. The tab test pairs each
 * tab with the pager index and the resumed fragment, then answers MainActivity's storage
 * permission request.
 */
package com.constructor.kaoshi.level.start;

import static com.constructor.kaoshi.level.Screens.next;
import static com.constructor.kaoshi.level.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.LauncherActivity;
import com.constructor.kaoshi.level.activity.MainActivity;
import com.constructor.kaoshi.level.activity.StartActivity;
import com.constructor.kaoshi.level.fragment.HomeFragment;
import com.constructor.kaoshi.level.fragment.MineFragment;
import com.constructor.kaoshi.level.fragment.QuestionBankFragment;
import com.constructor.kaoshi.level.fragment.VideoListFragment;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import standin.StandInServer;

/** First start from the launcher activity, and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("stubs"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so anything StartActivity
     * decides in those steps, such as showing the dialog or finishing, has happened by the time it
     * returns.
     */
    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Asserts both hops of the start chain: the start screen and the launcher must each be
     * finishing once they have opened the next screen, and the MainActivity reached is returned.
     */
    private static MainActivity throughLauncher(StartActivity start) {
        assertTrue(start.isFinishing());
        LauncherActivity launcher = next(start, LauncherActivity.class);
        assertTrue(launcher.isFinishing());
        return next(launcher, MainActivity.class);
    }

    @Test
    public void firstStartAsksForConsentOnceAndAgreeingOpensTheMainScreen() {
        StartActivity first = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(first.isFinishing());
        consent.findViewById(R.id.btn_agree).performClick();
        MainActivity main = throughLauncher(first);
        assertEquals(4, ((QMUITabSegment) main.findViewById(R.id.tabSegment)).getTabCount());

        // Clears the recorded dialogs so the null check below sees only what the second start
        // shows.
        ShadowDialog.reset();
        StartActivity second = start();
        // No dialog on the second start means the earlier agreement was kept, yet the same
        // launcher chain must still run.
        assertNull(ShadowDialog.getLatestDialog());
        throughLauncher(second);
    }

    @Test
    public void disagreeingClosesTheApp() {
        StartActivity first = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(first.isFinishing());
        // No next activity was started, so disagreeing does not go on to the launcher.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsPageAndStoragePermissionIsAsked() {
        StartActivity first = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        MainActivity main = throughLauncher(first);
        ViewPager pager = main.findViewById(R.id.pager);
        QMUITabSegment tabs = main.findViewById(R.id.tabSegment);
        Class<?>[] pages = {HomeFragment.class, QuestionBankFragment.class, VideoListFragment.class, MineFragment.class};
        // Walks from the last tab to the first, so every selectTab moves to a tab other than the
        // one before and the loop ends back at index 0.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.selectTab(i);
            waitUntil(() -> true);
            int index = i;
            // Takes the first fragment that is both user-visible and resumed; orElseThrow fails
            // the test when no page qualifies.
            Fragment shown = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getUserVisibleHint() && f.isResumed()).findFirst().orElseThrow();
            assertEquals(index, pager.getCurrentItem());
            assertEquals(pages[i], shown.getClass());
            assertEquals(View.VISIBLE, shown.requireView().getVisibility());
        }

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
                Arrays.asList(asked.requestedPermissions));
        // Answers the request with 0, PackageManager.PERMISSION_GRANTED, for both permissions, as
        // if the user granted each.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        // the ads go through the no-fill stand-in: the banner container stays empty and nothing breaks
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.banner_container)).getChildCount());
        assertFalse(main.isFinishing());
    }
}
