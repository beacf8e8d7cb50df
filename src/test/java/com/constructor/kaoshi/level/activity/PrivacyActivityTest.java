/*
 * Checks PrivacyActivity's routing through its launch helper: each type number opens a bundled
 * asset page in the WebView under a matching top-bar title, and each page defines the JavaScript
 * functions the activity calls. A second test draws the QMUI back button onto white to check that
 * it can be seen, then checks that clicking it closes the screen.
 */
package com.constructor.kaoshi.level.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import com.constructor.kaoshi.level.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Going through PrivacyActivity.launch means the activity reads the extras the real launcher
     * writes.
     */
    private PrivacyActivity open(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyActivity.launch(host, type);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private void assertPage(int type, String title, String page) throws Exception {
        PrivacyActivity activity = open(type);
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        assertEquals(title, topBar.getTopBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // Robolectric's WebView records the last URL instead of rendering it, so the check is on
        // the android_asset path.
        assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        // the page defines the functions the activity calls once it has loaded
        try (InputStream in = activity.getAssets().open(page)) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only looks for the text "function name(" in the page; the script is not run.
            for (String function : new String[]{"setCompany", "textModify", "setQQ"}) {
                assertTrue(page + " lacks " + function, html.contains("function " + function + "("));
            }
        }
    }

    @Test
    public void eachTypeOpensItsPageWithItsTitle() throws Exception {
        assertPage(0, "隐私政策", "privacy_policy.html");
        assertPage(1, "用户协议", "user_agreement.html");
        assertPage(2, "购买须知", "vip.html");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backButtonShowsOnTheWhiteBarAndClosesThePage() {
        PrivacyActivity activity = open(1);
        View back = activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back);
        // The bitmap is 96×96 pixels, the size the back item is then measured and laid out to.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill matches a white bar, so an arrow drawn in white would leave every pixel
        // at 255.
        canvas.drawColor(Color.WHITE);
        back.measure(View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        back.layout(0, 0, 96, 96);
        back.draw(canvas);
        int darkest = 255;
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel's brightness here is its largest channel, and darkest keeps the smallest
                // of these; a black pixel gives 0 and untouched white gives 255.
                darkest = Math.min(darkest, Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel))));
            }
        }
        // 0xA0 is 160, so at least one pixel must have all three channels below 160.
        assertTrue("the arrow's darkest pixel is " + darkest, darkest < 0xA0);
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
