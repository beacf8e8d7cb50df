/*
 * Exercises the home tab, its shortcut buttons, and the news list and article screens against a
 * local HTTP server fed from the stubs directory. The server is started before and stopped after
 * each test. listed() waits for a list to show an expected first title, which tells one load from
 * another when a later load replaces an earlier one. One test sets kaoshi.site to a bare local
 * socket that replies only after the tab is removed, collecting uncaught exceptions to show
 * nothing was thrown. Another stops the server and checks that failed fetches leave the list and
 * the text empty.
 */
package com.constructor.kaoshi.level.home;

import static com.constructor.kaoshi.level.Screens.item;
import static com.constructor.kaoshi.level.Screens.next;
import static com.constructor.kaoshi.level.Screens.text;
import static com.constructor.kaoshi.level.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.constructor.kaoshi.level.AppSettings;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.Screens;
import com.constructor.kaoshi.level.activity.ListzxActivity;
import com.constructor.kaoshi.level.activity.ZhixunActivity;
import com.constructor.kaoshi.level.fragment.HomeFragment;
import com.constructor.kaoshi.level.util.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The home tab, its shortcuts and the article page, against the exam site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so tearDown always has one to stop.
        server = StandInServer.start(new File("stubs"));
        new AppInitializer().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waiting on the first row's title, not only the count, tells one tab's load from another's,
     * since their lists can be the same size.
     */
    private static RecyclerView listed(View root, int id, String firstTitle) {
        RecyclerView list = root.findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() > 0
                && firstTitle.equals(text(item(list, 0), R.id.tv_title)));
        return list;
    }

    @Test
    public void homeTabsListTheirNewsAndOpenArticles() throws Exception {
        HomeFragment home = new HomeFragment();
        FragmentActivity host = Screens.host(home);
        View view = home.requireView();
        RecyclerView list = listed(view, R.id.recycler_mine, "2027年一级建造师考试报名通知");
        assertEquals("2026-12-01", text(item(list, 0), R.id.tv_time));

        // Switching tabs swaps the styling. tv_tab_second takes homeselect and its line left_line2
        // shows, while tv_tab_first takes homeuselect and left_line is hidden.
        view.findViewById(R.id.tv_tab_second).performClick();
        listed(view, R.id.recycler_mine, "如何制定备考计划");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(host.getColor(R.color.homeselect), ((TextView) view.findViewById(R.id.tv_tab_second)).getCurrentTextColor());
        assertEquals(host.getColor(R.color.homeuselect), ((TextView) view.findViewById(R.id.tv_tab_first)).getCurrentTextColor());
        assertEquals(View.VISIBLE, view.findViewById(R.id.left_line2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.left_line).getVisibility());

        // quick taps: only the tab tapped last fills the list
        view.findViewById(R.id.tv_tab_first).performClick();
        // Both fetches may be in flight at once. The pause gives the first one time to return, and
        // the list must still hold the second tab's two rows.
        view.findViewById(R.id.tv_tab_second).performClick();
        Thread.sleep(1000);
        assertEquals(2, listed(view, R.id.recycler_mine, "如何制定备考计划").getAdapter().getItemCount());

        // Row 1 of the second tab opens the article screen with a site-relative path, and the
        // article text is loaded from it.
        item(list, 1).performClick();
        ZhixunActivity article = next(host, ZhixunActivity.class);
        assertEquals("wap/yijian/news/6/602.html", article.getIntent().getStringExtra("path"));
        waitUntil(() -> text(article.getWindow().getDecorView(), R.id.tv_context).endsWith("建议先掌握资金时间价值的公式。"));
    }

    @Test
    public void leavingTheHomeTabBeforeItsListArrivesIsNoCrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on any thread are recorded instead of ending the run, and the
        // earlier handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A loopback socket with a backlog of 1 on a free port. Pointing kaoshi.site at it makes
        // the tab's fetch connect here, and the timeout stops accept from waiting more than ten
        // seconds.
        try (ServerSocket slowSite = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("kaoshi.site", "http://127.0.0.1:" + slowSite.getLocalPort() + "/");
            slowSite.setSoTimeout(10_000);
            HomeFragment home = new HomeFragment();
            FragmentActivity host = Screens.host(home);
            // The fragment is removed only after the fetch has connected, and the short HTTP/1.0
            // reply is sent after that. This way the response reaches a tab that is already gone.
            try (Socket fetch = slowSite.accept()) {
                host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
                fetch.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<p>".getBytes());
            }
            // The pause lets any handling of the reply run before the recorded exceptions are
            // checked.
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void shortcutsOpenTheirListsAndArticles() {
        HomeFragment home = new HomeFragment();
        FragmentActivity host = Screens.host(home);
        // Each entry holds a button id, a section number, the list title and the first row's
        // title. The first row's article path is section/section01.html; for section 4 that is
        // 4/401.html.
        Object[][] shortcuts = {{R.id.btn_hot_points, "4", "高频考点", "价值工程的工作程序"},
                {R.id.btn_exam_news, "7", "考试动态", "一级建造师成绩查询时间公布"},
                {R.id.btn_guide, "6", "新手指南", "如何制定备考计划"}};
        for (Object[] shortcut : shortcuts) {
            home.requireView().findViewById((Integer) shortcut[0]).performClick();
            ListzxActivity list = next(host, ListzxActivity.class);
            // The list path is absolute, built from AppSettings.site(), while the article paths
            // checked below are relative.
            assertEquals(AppSettings.site() + "wap/yijian/news/" + shortcut[1] + "/0/", list.getIntent().getStringExtra("path"));
            assertEquals(shortcut[2], list.getIntent().getStringExtra("title"));
            RecyclerView rows = listed(list.getWindow().getDecorView(), R.id.rv, (String) shortcut[3]);
            item(rows, 0).performClick();
            assertEquals("wap/yijian/news/" + shortcut[1] + "/" + shortcut[1] + "01.html",
                    next(list, ZhixunActivity.class).getIntent().getStringExtra("path"));
        }
    }

    /**
     * Starts the article screen directly, with the path and title extras it reads.
     */
    private static ZhixunActivity article(String path) {
        Intent intent = new Intent().putExtra("path", path).putExtra("title", "文章");
        return Robolectric.buildActivity(ZhixunActivity.class, intent).setup().get();
    }

    @Test
    public void articleShowsItsParagraphsInOrder() {
        ZhixunActivity article = article("wap/yijian/news/5/501.html");
        TextView text = article.findViewById(R.id.tv_context);
        // Each paragraph is prefixed with a newline, so the text begins with one and ends without
        // one.
        waitUntil(() -> text.getText().length() > 0 && text.getText().toString().endsWith("通知。"));
        assertEquals("\n报名时间预计在每年六月。\n请考生及时关注所在地区的通知。", text.getText().toString());
    }

    @Test
    public void untitledRowsAreDroppedAndAFailedFetchLeavesTheScreenAsItWas() throws Exception {
        // the stand-in's list pages end with a row that has no title
        ListzxActivity list = Robolectric.buildActivity(ListzxActivity.class, new Intent()
                .putExtra("path", AppSettings.site() + "wap/yijian/news/5/0/").putExtra("title", "考试资讯")).setup().get();
        RecyclerView rows = listed(list.getWindow().getDecorView(), R.id.rv, "2027年一级建造师考试报名通知");
        // Two rows remain once the untitled one is dropped.
        assertEquals(2, rows.getAdapter().getItemCount());

        // With the server down, the home list and the article both fetch and fail. After the pause
        // and an idle main looper, both must still be empty.
        server.stop();
        HomeFragment home = new HomeFragment();
        Screens.host(home);
        ZhixunActivity article = article("wap/yijian/news/5/501.html");
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) home.requireView().findViewById(R.id.recycler_mine)).getAdapter().getItemCount());
        assertEquals("", text(article.getWindow().getDecorView(), R.id.tv_context));
        // Restarting gives tearDown a running server to stop.
        server = StandInServer.start(new File("stubs"));
    }
}
