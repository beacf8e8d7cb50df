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
