/*
 * Hosts the main screen: a bottom QMUITabSegment of four icon tabs bound to a non-swipeable
 * QMUIViewPager that holds the home, question bank, video and mine fragments. initViews builds the
 * tabs before the pager because initPager binds the already-added tabs to it. requestPermissions
 * then, unless AdConfig.adsRemoved is set, loads a full-screen video ad, shows a bottom banner and
 * asks for the storage permission group; a grant shows an interstitial and lets the ad SDK ask for
 * its own permissions.
 */
package com.constructor.kaoshi.level.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.adapter.TabPagerAdapter;
import com.constructor.kaoshi.level.ads.AdConfig;
import com.constructor.kaoshi.level.ads.AdHelper;
import com.constructor.kaoshi.level.ads.AdSdk;
import com.constructor.kaoshi.level.ads.BaseActivity;
import com.constructor.kaoshi.level.base.BaseFragment;
import com.constructor.kaoshi.level.fragment.HomeFragment;
import com.constructor.kaoshi.level.fragment.MineFragment;
import com.constructor.kaoshi.level.fragment.QuestionBankFragment;
import com.constructor.kaoshi.level.fragment.VideoListFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Called during setup so the fade pair applies to the transition into this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabsAndPager();

        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestPermissions gave the AdHelper singleton this activity through setActivity; reset
        // is called here as the activity is destroyed.
        AdHelper.getInstance().reset();
    }

    private void initTabsAndPager() {
        this.initTabs();
        this.initPager();
    }

    private void initTabs() {

        QMUIViewPager viewPager = (QMUIViewPager) findCachedView(R.id.pager);
        // With swiping off, tapping a tab is the only way to change page.
        viewPager.setSwipeable(false);

        final QMUITabSegment tabSegment = (QMUITabSegment) findCachedView(R.id.tabSegment);

        // One builder is shared by all four tabs; createTab overwrites its per-tab fields before
        // each build.
        final QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setSelectedIconScale(1.0f);
        // The same 13sp size for normal and selected text keeps the label from changing size when
        // selected.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        builder.setDynamicChangeIconColor(false);

        // Tab order must match the fragment order in initPager, since selection is synced between
        // tabs and pages by index.
        tabSegment.addTab(this.createTab(builder, R.mipmap.icon_homeu, R.mipmap.icon_homes, "首页"));
        tabSegment.addTab(createTab(builder, R.mipmap.icon_tku, R.mipmap.icon_tks, "题库"));
        tabSegment.addTab(this.createTab(builder, R.mipmap.icon_spku, R.mipmap.icon_spks, "视频课"));
        tabSegment.addTab(this.createTab(builder, R.mipmap.icon_mineu, R.mipmap.icon_mines, "我的"));

        tabSegment.notifyDataChanged();
    }

    /**
     * Builds one tab from the shared builder: unselected and selected icons, the label, grey
     * normal and blue selected text colors, with tinting off so the icons keep their own colors.
     * The builder keeps these values, so each tab must be built before the next call changes them.
     */
    private QMUITab createTab(QMUITabBuilder builder, int normal, int selected, String text) {
        builder.setNormalDrawable(androidx.core.content.ContextCompat.getDrawable(this, normal));
        builder.setSelectedDrawable(androidx.core.content.ContextCompat.getDrawable(this, selected));
        builder.setText(text);
        builder.setColor(Color.parseColor("#999999"), Color.parseColor("#2391FF"));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        return builder.build(this);
    }

    private void initPager() {

        QMUIViewPager viewPager = (QMUIViewPager) this.findCachedView(R.id.pager);

        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new QuestionBankFragment());
        fragments.add(new VideoListFragment());
        fragments.add(new MineFragment());

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count, 4, keeps every fragment alive when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        QMUITabSegment tabSegment = (QMUITabSegment) this.findCachedView(R.id.tabSegment);
        // Passing false keeps the tabs added in initTabs instead of rebuilding them from adapter
        // page titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void requestPermissions() {

        // When ads are removed the method returns here, so the storage permission is not requested
        // either.
        if (AdConfig.adsRemoved) {
            return;
        }

        AdHelper mAdsManager = AdHelper.getInstance();
        mAdsManager.setActivity(this);
        mAdsManager.loadFullScreenVideo(false);

        mAdsManager = AdHelper.getInstance();
        mAdsManager.setActivity(this);
        FrameLayout mContainer = (FrameLayout) this.findCachedView(R.id.banner_container);
        mAdsManager.showBannerBottom(mContainer);

        XXPermissions permissionRequest = XXPermissions.with(activity);
        permissionRequest.permission(Permission.Group.STORAGE);
        // Only the granted case is handled here; the interstitial and the ad SDK's own permission
        // request run only after a grant.
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public final void onGranted(List<String> pList, boolean allGranted) {
                MainActivity.reloadAds(MainActivity.this);
                AdSdk.getAdManager().requestPermissionIfNecessary(MainActivity.getContext(MainActivity.this));
            }
        });
    }

    /**
     * Static helper that shows an interstitial ad on the given activity.
     */
    public static final void reloadAds(MainActivity mainActivity) {
        mainActivity.showInterstitialAd();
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

    /**
     * Static accessor for the context field of BaseActivity, passed to the ad manager's permission
     * request.
     */
    public static final Context getContext(MainActivity activity) {
        return activity.context;
    }
}
