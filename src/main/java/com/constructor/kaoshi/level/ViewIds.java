package com.constructor.kaoshi.level;

/**
 * The view ids the screens look up, each the R.id of the view it names in its layout.
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int webView = R.id.webView;

    private ViewIds() {
    }
}
