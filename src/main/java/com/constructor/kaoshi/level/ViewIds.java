package com.constructor.kaoshi.level;

/**
 * The view ids the screens look up, each the R.id of the view it names in its layout.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topBar;
    public static final int webView = R.id.webView;
    public static final int bannerContainer = R.id.banner_container;
    public static final int rv_quest = R.id.rv_quest;
    public static final int rvQuest = R.id.rv_quest;
    public static final int rv_lnzt = R.id.rv_lnzt;
    public static final int rvLnzt = R.id.rv_lnzt;
    public static final int recyclerMine = R.id.recycler_mine;
    public static final int recycler_mine = R.id.recycler_mine;
    public static final int recyclerMine2 = R.id.recyclerMine2;
    public static final int leftTab = R.id.leftTab;
    public static final int rightTab = R.id.rightTab;
    public static final int videoPlayer = R.id.videoPlayer;
    public static final int banner_container = R.id.banner_container;
    public static final int btn_hot_points = R.id.btn_hot_points;
    public static final int btn_exam_news = R.id.btn_exam_news;
    public static final int btn_guide = R.id.btn_guide;
    public static final int tv_tab_first = R.id.tv_tab_first;
    public static final int tv_tab_second = R.id.tv_tab_second;
    public static final int left_line = R.id.left_line;
    public static final int left_line2 = R.id.left_line2;
    public static final int rv = R.id.rv;
    public static final int tv_context = R.id.tv_context;
    public static final int lnztButton = R.id.lnztButton;
    public static final int randomChapterButton = R.id.randomChapterButton;
    public static final int randomTestButton = R.id.randomTestButton;
    public static final int wrongButton = R.id.wrongButton;
    public static final int collectButton = R.id.collectButton;
    public static final int historyButton = R.id.historyButton;
    public static final int zjlxLayout = R.id.zjlxLayout;
    public static final int randomChapterLayout = R.id.randomChapterLayout;
    public static final int noteLayout = R.id.noteLayout;
    public static final int noteCountText = R.id.noteCountText;
    public static final int progressText = R.id.progressText;
    public static final int rateText = R.id.rateText;
    public static final int daysText = R.id.daysText;

    private ViewIds() {
    }
}
