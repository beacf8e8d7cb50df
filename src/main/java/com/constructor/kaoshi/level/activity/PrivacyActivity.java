/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the "type" int extra, with a
 * matching top bar title and a back button that finishes. After each page loads, the WebViewClient
 * runs three page functions that fill in the company name, the app name and a contact string.
 * Launcher is the way other code opens this screen with a given type.
 */
package com.constructor.kaoshi.level.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class PrivacyActivity extends BaseActivity {
    /**
     * Shared launcher instance; its constructor is private, so this field and the static launch
     * method are the ways to reach it.
     */
    public static final PrivacyActivity.Launcher LAUNCHER = new PrivacyActivity.Launcher();
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to 0 when the extra is absent, which selects the privacy policy page.
        final int type = this.getIntent().getIntExtra("type", 0);
        WebSettings settings = ((WebView) this.findCachedView(R.id.webView)).getSettings();
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to run.
        settings.setJavaScriptEnabled(true);
        ((WebView) this.findCachedView(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Builds a call like setCompany('Name') from the companyname string resource, with
                // the value placed between single quotes as is; these calls rely on the loaded
                // page defining setCompany, textModify and setQQ.
                String funcCompany = "setCompany('" + getString(R.string.companyname) + "')";
                ((WebView) PrivacyActivity.this.findCachedView(R.id.webView)).evaluateJavascript(funcCompany, ScriptCallbackCompany.INSTANCE);
                String funcAppName = "textModify('" + getString(R.string.app_name) + "')";
                ((WebView) PrivacyActivity.this.findCachedView(R.id.webView)).evaluateJavascript(funcAppName, ScriptCallbackAppName.INSTANCE);
                // Unlike the two values above, the contact value is a fixed literal rather than a
                // string resource.
                String funcqq = "setQQ('support@mail.example')";
                ((WebView) PrivacyActivity.this.findCachedView(R.id.webView)).evaluateJavascript(funcqq, ScriptCallbackQq.INSTANCE);
            }
        });
        if (type != 0) {
            QMUITopBarLayout topBar = (QMUITopBarLayout) this.findCachedView(R.id.topBar);
            // Type 2 picks the purchase notice page; any other nonzero type, such as 1 or 5, falls
            // to the user agreement page.
            switch (type) {
                case 2:
                    topBar.setTitle("购买须知");
                    ((WebView) this.findCachedView(R.id.webView)).loadUrl("file:///android_asset/vip.html");
                    return;
                default:
                    topBar.setTitle("用户协议");
                    ((WebView) this.findCachedView(R.id.webView)).loadUrl("file:///android_asset/user_agreement.html");
                    return;
            }
        } else {
            ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).setTitle("隐私政策");
            ((WebView) this.findCachedView(R.id.webView)).loadUrl("file:///android_asset/privacy_policy.html");
        }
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
     * Forwards to LAUNCHER, so callers need no instance.
     */
    public static final void launch(Context context, int type) {
        LAUNCHER.launch(context, type);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, int type) {
            // A null context is ignored; otherwise PrivacyActivity starts with "type" as its only
            // extra.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
            }
        }
    }
}
