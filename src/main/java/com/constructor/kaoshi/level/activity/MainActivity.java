package com.constructor.kaoshi.level.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.ViewIds;
import com.constructor.kaoshi.level.adapter.TabPagerAdapter;
import com.constructor.kaoshi.level.ads.AdsConfig;
import com.constructor.kaoshi.level.ads.AdsManager;
import com.constructor.kaoshi.level.ads.AdsPermissions;
import com.constructor.kaoshi.level.ads.BaseActivity;
import com.constructor.kaoshi.level.base.BaseFragment;
import com.constructor.kaoshi.level.fragment.HomeFragment;
import com.constructor.kaoshi.level.fragment.MineFragment;
import com.constructor.kaoshi.level.fragment.QuestionBankFragment;
import com.constructor.kaoshi.level.fragment.VideoListFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import f.d.a.f_2;
import f.d.a.k_2;
import f.e.a.p.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initViews();

        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsManager.getInstance().destroy();
    }

    private void initViews() {
        this.initTabs();
        this.initPager();
    }

    private void initTabs() {

        QMUIViewPager viewPager = (QMUIViewPager) findCachedView(ViewIds.pager);
        viewPager.setSwipeable(false);

        final QMUITabSegment tabSegment = (QMUITabSegment) findCachedView(ViewIds.tabSegment);

        final com.qmuiteam.qmui.widget.tab.c builder = tabSegment.G();
        builder.h(1.0f);
        builder.j(e_2.l(this, 13), e_2.l(this, 13));
        builder.c(false);

        tabSegment.p(this.createTab(builder, R.mipmap.icon_homeu, R.mipmap.icon_homes, "首页"));
        tabSegment.p(createTab(builder, R.mipmap.icon_tku, R.mipmap.icon_tks, "题库"));
        tabSegment.p(this.createTab(builder, R.mipmap.icon_spku, R.mipmap.icon_spks, "视频课"));
        tabSegment.p(this.createTab(builder, R.mipmap.icon_mineu, R.mipmap.icon_mines, "我的"));

        tabSegment.A();
    }

    private com.qmuiteam.qmui.widget.tab.a createTab(com.qmuiteam.qmui.widget.tab.c builder, int normal, int selected, String text) {
        builder.f(androidx.core.content.a.d(this, normal));
        builder.g(androidx.core.content.a.d(this, selected));
        builder.i(text);
        builder.b(Color.parseColor("#999999"), Color.parseColor("#2391FF"));
        builder.c(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab = builder.a(this);
        return tab;
    }

    private void initPager() {

        QMUIViewPager viewPager = (QMUIViewPager) this.findCachedView(ViewIds.pager);

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new QuestionBankFragment());
        fragments.add(new VideoListFragment());
        fragments.add(new MineFragment());

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager = (QMUIViewPager) this.findCachedView(ViewIds.pager);
        viewPager.setOffscreenPageLimit(fragments.size());
        QMUIViewPager pager = (QMUIViewPager) this.findCachedView(ViewIds.pager);
        QMUITabSegment tabSegment = (QMUITabSegment) this.findCachedView(ViewIds.tabSegment);
        tabSegment.M(pager, false);
    }

    private void requestPermissions() {

        if (AdsConfig.adsDisabled) {
            return;
        }

        AdsManager mAdsManager = AdsManager.getInstance();
        mAdsManager.setActivity(this);
        mAdsManager.loadInterstitialAd(false);

        mAdsManager = AdsManager.getInstance();
        mAdsManager.setActivity(this);
        FrameLayout mContainer = (FrameLayout) this.findCachedView(ViewIds.bannerContainer);
        mAdsManager.loadBannerAd(mContainer);

        k_2 permissionRequest = k_2.h(mActivity);
        permissionRequest.e(Arrays.copyOf(f_2.a.a, f_2.a.a.length));
        permissionRequest.f(new f.d.a.e_2() {
            @Override
            public final void b(List<String> pList, boolean allGranted) {
                MainActivity.reloadAds(MainActivity.this);
                AdsPermissions.get().requestPermissionIfNecessary(MainActivity.getContext(MainActivity.this));
            }
        });
    }

    public static final void reloadAds(MainActivity mainActivity) {
        mainActivity.loadAd();
    }

    // Looks up a view by id once and caches it.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View holder = (View) this.viewCache.get(Integer.valueOf(i));
        if (holder == null) {
            holder = this.findViewById(i);
            this.viewCache.put(i, holder);
        }
        return holder;
    }

    public static final Context getContext(MainActivity activity) {
        return activity.mContext;
    }
}
