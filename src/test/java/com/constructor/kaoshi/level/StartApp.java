/*
 * Runs the app as a single Robolectric test. It resolves the launcher activity through the package
 * manager and follows each activity that finishes after starting another. It then lets background
 * work settle and draws the resulting window into one bitmap, with any showing dialog centred on
 * top. Texts from visible views are printed in tree order, and the StandInServer is stopped in the
 * finally block whatever fails.
 */
package com.constructor.kaoshi.level;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * The start command (README): runs the app under Robolectric from the launcher activity the manifest names, with
 * the stand-in server running; follows only the screens the app opens by itself, then prints the activity that is
 * showing and the texts on the screen, and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Capture size in pixels, used for the bitmap, the window's exact layout and the dialog's
     * upper bounds.
     */
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so requests the first screens make can reach it;
        // the stubs path is resolved against the working directory.
        StandInServer server = StandInServer.start(new File("stubs"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            // Only the first match is used; if the manifest names no launcher, get(0) throws and
            // the run fails.
            Intent intent = launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
            // setup() takes the activity through create, start, resume and visible, so a screen
            // that starts another and finishes during these steps is already finishing here.
            Activity showing = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Intent next;
            // A screen is replaced only if it is finishing and has started another; one that stays
            // open ends the loop, so screens reached by taps are not followed.
            while (showing.isFinishing() && (next = shadowOf(showing).getNextStartedActivity()) != null) {
                showing = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // The condition is already true, so this idles the main looper once; the sleep gives
            // background threads time to post, and the second idle runs what they posted.
            Screens.waitUntil(() -> true);
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Showing: " + showing.getClass().getName());
            View screen = showing.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Laying the window out at exactly the capture size makes the picture independent of
            // any earlier layout.
            draw(screen, canvas, WIDTH, HEIGHT);
            StringBuilder texts = new StringBuilder();
            collect(screen, texts);
            // Only the dialog shown last is considered, and isShowing skips it once dismissed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // AT_MOST lets the dialog keep its wrapped size, which the translate uses to
                // centre it; for example, a 900×600 dialog is moved by 90 across and 660 down.
                window.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
                // save and restore keep the centring offset from applying to any later drawing on
                // this canvas.
                canvas.save();
                canvas.translate((WIDTH - window.getMeasuredWidth()) / 2f, (HEIGHT - window.getMeasuredHeight()) / 2f);
                draw(window, canvas, window.getMeasuredWidth(), window.getMeasuredHeight());
                canvas.restore();
                // Marks where the dialog's texts begin in the printed output.
                texts.append("[dialog]\n");
                collect(window, texts);
            }
            System.out.print(texts);
            // The path is relative, so target must already exist under the working directory or
            // the stream constructor throws.
            File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * EXACTLY specs force the view to fill width×height whatever its own layout params say; it is
     * laid out at the origin and drawn through the canvas's current transform.
     */
    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }

    /**
     * Depth-first, skipping a view that is not VISIBLE along with its whole subtree; each
     * non-empty TextView, buttons and edit fields included, adds one line.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
