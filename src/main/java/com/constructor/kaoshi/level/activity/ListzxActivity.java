/*
 * Shows a list of articles scraped from a web page. initViews sets the top bar title from the
 * "title" extra, wires an adapter whose item click opens ZhixunActivity, starts loadList on the
 * "path" extra, then shows interstitial and banner ads. loadList fetches and parses the page on a
 * worker thread, appends each usable entry to listData, and then hands that same list to the
 * adapter on the UI thread. Item clicks read listData by adapter position, which works because the
 * adapter is given listData itself.
 */
package com.constructor.kaoshi.level.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.adapter.HomeAdapter;
import com.constructor.kaoshi.level.ads.BaseActivity;
import com.constructor.kaoshi.level.entity.KaosModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class ListzxActivity extends BaseActivity {

    private HashMap viewCache;
    /**
     * Filled by the worker thread in loadList and then set as the adapter's data, so adapter
     * positions and listData indexes refer to the same entries.
     */
    private ArrayList<KaosModel> listData = new ArrayList();
    private HomeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listzx;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle(title);
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty; the adapter has no rows until loadList posts its result.
        adapter = new HomeAdapter(new ArrayList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Passes the clicked entry's getIntenturl and getTitle as the "path" and "title"
                // string extras of the launched ZhixunActivity.
                AnkoInternals.internalStartActivity(ListzxActivity.this, ZhixunActivity.class, new Pair[]{TuplesKt.to("path", listData.get(position).getIntenturl()), TuplesKt.to("title", listData.get(position).getTitle())});
            }
        });
        RecyclerView rv = (RecyclerView) findCachedView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // String.valueOf turns a missing "path" extra into the text "null" rather than passing
        // null on.
        loadList(String.valueOf(getIntent().getStringExtra("path")));
        this.showInterstitialAd();
        FrameLayout mContainer = (FrameLayout) findCachedView(R.id.banner_container);
        this.showBannerAd(mContainer);
    }

    private final void loadList(final String url) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Blocking fetch with a 15000 ms timeout, which is why it runs off the UI
                    // thread; a timeout or network failure lands in the IOException handler.
                    Document document = Jsoup.connect(url).timeout(15000).get();
                    // Every li under any div with class inforlist is one candidate entry, in
                    // document order.
                    Elements items = document.select("div.inforlist").select("li");
                    int i = 0;
                    for (int max = items.size(); i < max; i++) {
                        Element element = items.get(i);
                        // For an item like <a href="/x"><div><img src="a.png"><p
                        // class="p1">T</p><p class="p2">S</p></div></a> the four lookups give
                        // title T, subtitle S, href /x and image a.png; a missing element yields
                        // an empty string, not null.
                        String title = element.select("a").select("div").select(".p1").text();
                        String subtitle = element.select("a").select("div").select("p.p2").text();
                        String linkHref = element.select("a").attr("href");
                        String imgSrc = element.select("a").select("div").select("img").attr("src");
                        // Only absolute links are echoed to standard output; relative ones like /x
                        // are kept in the model unchanged.
                        boolean startsWith = linkHref.startsWith("http");
                        if (startsWith) {
                            String line = linkHref + " " + title;
                            System.out.println(line);
                        }
                        // Entries with an empty title are dropped, so listData can end up shorter
                        // than items.
                        if (!TextUtils.isEmpty(title)) {
                            listData.add(new KaosModel(title, imgSrc, subtitle, linkHref));
                        }
                        Log.i("8899", "getkszx: " + title);
                    }
                    // Adapter updates must run on the UI thread, so they are posted once after the
                    // whole loop.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            adapter.setNewInstance(listData);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    Log.v("8899", "\u83b7\u53d6\u5230\u7684\u7f51\u9875\u6807\u9898\uff1a" + document.title());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.v("8899", "\u83b7\u53d6\u7f51\u9875\u5931\u8d25\uff1a" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Static accessors returning the adapter and listData fields of the given activity.
     */
    public static final HomeAdapter getAdapter(ListzxActivity activity) {
        return activity.adapter;
    }

    public static final ArrayList getListData(ListzxActivity activity) {
        return activity.listData;
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View holder = (View) this.viewCache.get(Integer.valueOf(i));
        // A miss, or an id whose earlier lookup gave null, falls through to findViewById; a stored
        // null is read back as a miss, so later calls look again.
        if (holder == null) {
            holder = this.findViewById(i);
            this.viewCache.put(i, holder);
        }
        return holder;
    }
}
