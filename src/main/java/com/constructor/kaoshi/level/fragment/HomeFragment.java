/*
 * Home screen that scrapes news lists from the site's mobile pages and shows them, with two tabs
 * that choose between the news/5 and news/6 lists. fetchItems downloads and parses a page on a
 * worker thread. It then replaces listData and resets the adapter on the main thread, unless
 * requestedUrl shows that a newer list was asked for in the meantime. initViews builds the
 * adapter, wires the tabs and three shortcut buttons, and starts the first fetch. Clicking an item
 * opens ZhixunActivity with that row's link and title, and views are found through findCachedView,
 * whose cache lasts until onDestroyView.
 */
package com.constructor.kaoshi.level.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.constructor.kaoshi.level.AppSettings;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.ListzxActivity;
import com.constructor.kaoshi.level.activity.ZhixunActivity;
import com.constructor.kaoshi.level.adapter.HomeAdapter;
import com.constructor.kaoshi.level.base.BaseFragment;
import com.constructor.kaoshi.level.entity.KaosModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class HomeFragment extends BaseFragment {
    /**
     * Created in initViews and null before then, so the accessors and callbacks below rely on
     * initViews having run.
     */
    private HomeAdapter adapter;

    /**
     * Rows of the current tab, written only on the main thread; item clicks look up positions in
     * it.
     */
    private ArrayList<KaosModel> listData = new ArrayList<>();
    /**
     * false selects the news/5 list and true selects news/6; only the tab clicks change it.
     */
    private boolean altTab;
    /**
     * The list asked for last; a fetch of any other list is dropped when it returns.
     */
    private String requestedUrl;

    /**
     * Static accessors that read or write the given fragment's fields; the tab callbacks use them.
     */
    public static final HomeAdapter getAdapter(HomeFragment homeFragment) {
        return homeFragment.adapter;
    }

    public static final boolean isAltTab(HomeFragment homeFragment) {
        return homeFragment.altTab;
    }

    public static final ArrayList getListData(HomeFragment homeFragment) {
        return homeFragment.listData;
    }

    public static final void setAltTab(HomeFragment homeFragment, boolean z) {
        homeFragment.altTab = z;
    }
    /**
     * Maps view id to View for findCachedView. It is emptied in onDestroyView.
     */
    private HashMap viewCache;

    public HomeFragment() {
    }

    /**
     * Network access is not allowed on the main thread, so fetching and parsing run on a new
     * thread. Parsed items replace listData's on the main thread.
     */
    private final void fetchItems(String url) {
        //url      https://kaoshi.china.com/wap/yijian/news/6/0/                 https://kaoshi.china.com/wap/yijian/news/5/0/

        requestedUrl = url;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Waits up to 15000 ms. A timeout or failed request raises an IOException,
                    // which is caught below and leaves the list as it was.
                    Document document = Jsoup.connect(url).timeout(15000).get();

                    // Each li under div.inforlist is one row: the title comes from .p1, the
                    // summary from p.p2, the link from the a's href and the image from the img's
                    // src. Jsoup gives an empty string for any part that is missing.
                    Elements items = document.select("div.inforlist").select("li");
                    ArrayList<KaosModel> rows = new ArrayList<>();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        Element element = items.get(i);
                        String title = element.select("a").select("div").select(".p1").text();
                        String detailstile = element.select("a").select("div").select("p.p2").text();

                        String href = element.select("a").attr("href");
                        String imgurl = element.select("a").select("div").select("img").attr("src");
//                    如果链接以http开头则打印出来
                        if (href.startsWith("http")) {
                            // Absolute links are printed together with their title; relative links
                            // are not printed.
                            String detailsurl = href + " " + title;
                            System.out.println(detailsurl);
                        }
                        // Rows without a title are dropped, so rows holds only the kept ones.
                        if (!TextUtils.isEmpty(title)) {
                            rows.add(new KaosModel(title, imgurl, detailstile, href));
                        }
                        // Logged for every li, including those dropped for an empty title.
                        Log.i("8899", "getkszx: " + title);
                    }

                    // Adapter updates must happen on the main thread; a fragment that has left its
                    // activity has no list to fill.
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Drops an outdated result. For example, if the second tab is tapped
                            // and then the first before news/6 returns, requestedUrl already holds
                            // news/5, so the news/6 rows are thrown away.
                            if (!url.equals(requestedUrl)) return;
                            // The rows are copied into listData, so the field keeps the same list
                            // object.
                            listData.clear();
                            listData.addAll(rows);
                            // setNewInstance gives listData to the adapter, and
                            // notifyDataSetChanged then redraws every row.
                            getAdapter(HomeFragment.this).setNewInstance(listData);
                            getAdapter(HomeFragment.this).notifyDataSetChanged();
                        }
                    });
//                    获取文档标题
                    Log.v("8899", "获取到的网页标题：" + document.title());
                } catch (IOException e) {
                    // Errors only reach the log; no message is shown and no retry is made.
                    e.printStackTrace();
                    Log.v("8899", "获取网页失败：" + e.getMessage());
                }

            }
        }).start();
    }

    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    protected void initData() {
    }

    protected void initViews() {
        super.initViews();
        // Starts empty and is filled when the first fetch returns.
        adapter = new HomeAdapter(new ArrayList());
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // The clicked position is looked up in listData, which the last setNewInstance
                // gave the adapter. The path is the row's href, which may be relative.
                Pair[] args = {TuplesKt.to("path", listData.get(i).getIntenturl()), TuplesKt.to("title", listData.get(i).getTitle())};
                AnkoInternals.internalStartActivity(requireActivity(), ZhixunActivity.class, args);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.btn_hot_points)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each shortcut opens ListzxActivity with a title and a list path under
                // AppSettings.site(): news/4 here, then news/7 and news/6 below.
                Pair[] args = {TuplesKt.to("path", AppSettings.site() + "wap/yijian/news/4/0/"), TuplesKt.to("title", "高频考点")};
                AnkoInternals.internalStartActivity(requireActivity(), ListzxActivity.class, args);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.btn_exam_news)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Pair[] args = {TuplesKt.to("path", AppSettings.site() + "wap/yijian/news/7/0/"), TuplesKt.to("title", "考试动态")};
                AnkoInternals.internalStartActivity(requireActivity(), ListzxActivity.class, args);
            }
        });
        ((QMUIAlphaImageButton) findCachedView(R.id.btn_guide)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Pair[] args = {TuplesKt.to("path", AppSettings.site() + "wap/yijian/news/6/0/"), TuplesKt.to("title", "新手指南")};
                AnkoInternals.internalStartActivity(requireActivity(), ListzxActivity.class, args);
            }
        });
        // findCachedView returns null when the fragment has no view, so the lookups in this method
        // depend on the view already existing.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recycler_mine);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The first load follows altTab, which starts false, so it loads the news/5 list.
        fetchItems(this.altTab ? AppSettings.site() + "wap/yijian/news/6/0/" : AppSettings.site() + "wap/yijian/news/5/0/");
        ((TextView) findCachedView(R.id.tv_tab_first)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Colours are set only while getActivity is non-null; otherwise both tab texts
                // keep their current colours.
                int color;
                Activity activity = getActivity();
                if (activity != null) {
                    Resources resources = activity.getResources();
                    if (resources != null) {
                        color = resources.getColor(R.color.homeselect);
                        ((TextView) findCachedView(R.id.tv_tab_first)).setTextColor(color);
                    }
                }

                activity = getActivity();
                if (activity != null) {
                    Resources resources = activity.getResources();
                    if (resources != null) {
                        color = resources.getColor(R.color.homeuselect);
                        ((TextView) findCachedView(R.id.tv_tab_second)).setTextColor(color);
                    }
                }

                // left_line marks the first tab and left_line2 the second; each click shows one
                // and hides the other.
                ImageView line = (ImageView) findCachedView(R.id.left_line);
                line.setVisibility(View.VISIBLE);
                line = (ImageView) findCachedView(R.id.left_line2);
                line.setVisibility(View.GONE);
                // altTab is set before the url is chosen from it, so this tab always loads news/5.
                setAltTab(HomeFragment.this, false);
                String url = isAltTab(HomeFragment.this) ? AppSettings.site() + "wap/yijian/news/6/0/" : AppSettings.site() + "wap/yijian/news/5/0/";
                // The clear below runs after this call but still lands before the new rows. The
                // worker posts its update to the main thread, which stays busy with this click
                // until the click returns.
                fetchItems(url);
                // The old tab's items are removed at once; the fetch fills the list when it returns.
                getListData(HomeFragment.this).clear();
                getAdapter(HomeFragment.this).notifyDataSetChanged();
            }
        });
        ((TextView) findCachedView(R.id.tv_tab_second)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                int color;
                Activity activity = getActivity();
                if (activity != null) {
                    Resources resources = activity.getResources();
                    if (resources != null) {
                        color = resources.getColor(R.color.homeuselect);
                        ((TextView) findCachedView(R.id.tv_tab_first)).setTextColor(color);
                    }
                }

                activity = getActivity();
                if (activity != null) {
                    Resources resources = activity.getResources();
                    if (resources != null) {
                        color = resources.getColor(R.color.homeselect);
                        ((TextView) findCachedView(R.id.tv_tab_second)).setTextColor(color);
                    }
                }

                ImageView line = (ImageView) findCachedView(R.id.left_line2);
                line.setVisibility(View.VISIBLE);
                line = (ImageView) findCachedView(R.id.left_line);
                line.setVisibility(View.GONE);
                // Same steps as the first tab with the colours and lines swapped; altTab true
                // selects news/6.
                setAltTab(HomeFragment.this, true);
                String url = isAltTab(HomeFragment.this) ? AppSettings.site() + "wap/yijian/news/6/0/" : AppSettings.site() + "wap/yijian/news/5/0/";
                fetchItems(url);
                getListData(HomeFragment.this).clear();
                getAdapter(HomeFragment.this).notifyDataSetChanged();
            }
        });
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("首页");
    }


    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied when the view is destroyed, so a later view hierarchy is not given
        // views from the old one.
        clearViewCache();
    }

    protected void onLazyStop() {
        super.onLazyStop();
    }

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public View findCachedView(int id) {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // Keyed by the boxed id. A cached null counts as a miss, so an id that is not in the
        // layout is searched again on every call.
        View cacheview = (View) viewCache.get(id);
        if (cacheview == null) {
            View frgview = this.getView();
            // When the fragment has no view, null is returned and nothing is cached.
            if (frgview == null) {
                return null;
            }

            View view = frgview.findViewById(id);
            viewCache.put(id, view);
            cacheview = view;
        }
        return cacheview;
    }
}
