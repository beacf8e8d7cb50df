/*
 * Tests the video tab against StandInServer: both grids of VideoListFragment fill from the
 * listing, the left and right tabs swap which grid is visible, and a tapped lesson opens
 * SimplePlayer with its encoded address. ShadowMediaPlayer hooks capture each MediaPlayer so that
 * playback and final release can be checked. A stopped server shows that a failed listing leaves
 * both grids empty.
 */
package com.constructor.kaoshi.level.video;

import static com.constructor.kaoshi.level.Screens.item;
import static com.constructor.kaoshi.level.Screens.next;
import static com.constructor.kaoshi.level.Screens.text;
import static com.constructor.kaoshi.level.Screens.waitUntil;
import static com.constructor.kaoshi.level.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.constructor.kaoshi.level.AppSettings;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.Screens;
import com.constructor.kaoshi.level.activity.SimplePlayer;
import com.constructor.kaoshi.level.fragment.VideoListFragment;
import com.constructor.kaoshi.level.util.AppInitializer;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The 视频课 tab: grids listed from the storage's stand-in, and playing a lesson. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("stubs"));
        new AppInitializer().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Item count of the RecyclerView's adapter; the view is looked up anew on every call, so the
     * waitUntil lambdas read the live count.
     */
    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void bothGridsFillFromStorageAndEachTabShowsItsOwn() {
        VideoListFragment videos = new VideoListFragment();
        Screens.host(videos);
        View view = videos.requireView();
        // Both counts must match at once, so the wait ends only after both listings have been
        // applied: 3 items in the grid shown first and 2 in the one behind the right tab.
        waitUntil(() -> count(view, R.id.recycler_mine) == 3 && count(view, R.id.recyclerMine2) == 2);
        assertEquals("第1讲 工程经济冲刺.mp4", text(item(view.findViewById(R.id.recycler_mine), 0), R.id.tv_name));
        assertEquals(View.VISIBLE, view.findViewById(R.id.recycler_mine).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.recyclerMine2).getVisibility());

        view.findViewById(R.id.rightTab).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.recycler_mine).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.recyclerMine2).getVisibility());
        // After the switch, the right tab's background must come from R.mipmap.right_sbg;
        // Robolectric's drawable shadow records the resource id it was created from.
        assertEquals(R.mipmap.right_sbg, shadowOf(view.findViewById(R.id.rightTab).getBackground()).getCreatedFromResId());
        view.findViewById(R.id.leftTab).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.recycler_mine).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.recyclerMine2).getVisibility());
    }

    @Test
    public void tappingAVideoPlaysItAndLeavingReleasesThePlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each data source is reported as 60,000 ms long with no preparation delay, and the shadow
        // of every MediaPlayer created is kept in creation order, so players.get(0) is the first
        // one made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        VideoListFragment videos = new VideoListFragment();
        FragmentActivity host = Screens.host(videos);
        View view = videos.requireView();
        waitUntil(() -> count(view, R.id.recyclerMine2) == 2);
        view.findViewById(R.id.rightTab).performClick();
        item(view.findViewById(R.id.recyclerMine2), 1).performClick();

        // Builds SimplePlayer from the exact intent the host activity started, so its extras are
        // the ones under test.
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SimplePlayer player = controller.get();
        // Compared as a whole string, so the extra must carry this percent-encoded path after
        // AppSettings.storage() exactly as written.
        String url = AppSettings.storage() + "video/%E4%B8%80%E5%BB%BA/%E5%BB%BA%E7%AD%91%E6%A1%88%E4%BE%8B/"
                + "%E6%A1%88%E4%BE%8B2%20%E8%B4%A8%E9%87%8F%E4%BA%8B%E6%95%85%E5%A4%84%E7%90%86.mp4";
        assertEquals(url, player.getIntent().getStringExtra("url"));
        assertEquals("案例2 质量事故处理", ((QMUITopBarLayout) player.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        // Runs pending main-looper work, which is where the shadow delivers the prepared callback
        // that starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        NiceVideoPlayer video = player.findViewById(R.id.videoPlayer);
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        assertTrue(video.isPlaying());

        withText(video, "全屏").performClick();
        assertTrue(video.isFullScreen());
        player.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        controller.pause().stop().destroy();
        // After destroy, no player is left registered with the manager, and the first MediaPlayer
        // has reached END, the state a release call produces.
        assertNull(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aFailedListingLeavesTheGridsEmpty() throws Exception {
        server.stop();
        VideoListFragment videos = new VideoListFragment();
        Screens.host(videos);
        // Gives the background listing time to fail before the looper is idled, so any posted
        // result or error has been handled when the counts are read.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(videos.requireView(), R.id.recycler_mine));
        assertEquals(0, count(videos.requireView(), R.id.recyclerMine2));
        // Restarted so that tearDown stops a running server, as in the other tests.
        server = StandInServer.start(new File("stubs"));
    }
}
