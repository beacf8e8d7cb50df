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
    public static final int agree = R.id.agree;
    public static final int agreeLayout = R.id.agreeLayout;
    public static final int btn_submit = R.id.btn_submit;
    public static final int btn_wechat_login = R.id.btn_wechat_login;
    public static final int changePassword = R.id.changePassword;
    public static final int continueVip = R.id.continueVip;
    public static final int deleteAccount = R.id.deleteAccount;
    public static final int et_account = R.id.et_account;
    public static final int et_password = R.id.et_password;
    public static final int et_password1 = R.id.et_password1;
    public static final int et_password2 = R.id.et_password2;
    public static final int limitDayLayout = R.id.limitDayLayout;
    public static final int ll_agree = R.id.ll_agree;
    public static final int ll_register = R.id.ll_register;
    public static final int logout = R.id.logout;
    public static final int name1 = R.id.name1;
    public static final int name2 = R.id.name2;
    public static final int name3 = R.id.name3;
    public static final int nick = R.id.nick;
    public static final int originalPrice1 = R.id.originalPrice1;
    public static final int originalPrice2 = R.id.originalPrice2;
    public static final int originalPrice3 = R.id.originalPrice3;
    public static final int price1 = R.id.price1;
    public static final int price2 = R.id.price2;
    public static final int price3 = R.id.price3;
    public static final int priceDesc2 = R.id.priceDesc2;
    public static final int priceDesc3 = R.id.priceDesc3;
    public static final int privacyPolicy = R.id.privacyPolicy;
    public static final int register = R.id.register;
    public static final int submit = R.id.submit;
    public static final int tv_agreement = R.id.tv_agreement;
    public static final int tv_login = R.id.tv_login;
    public static final int tv_privacy = R.id.tv_privacy;
    public static final int userAgreement = R.id.userAgreement;
    public static final int username = R.id.username;
    public static final int vipAvailableDays = R.id.vipAvailableDays;
    public static final int vipLayout1 = R.id.vipLayout1;
    public static final int vipLayout2 = R.id.vipLayout2;
    public static final int vipLayout3 = R.id.vipLayout3;
    public static final int vipState = R.id.vipState;
    public static final int vipType = R.id.vipType;
    public static final int pager = R.id.pager;
    public static final int tabSegment = R.id.tabSegment;

    private ViewIds() {
    }
}
