/*
 * Asks for privacy consent until it has been agreed once. showPrivacy returns false at once when
 * the agreed flag is stored, and otherwise shows a dialog that can't be dismissed by back or an
 * outside tap, whose message links to the agreement and privacy pages. Agree stores the flag
 * before dismissing and calling onPositiveClick; disagree only dismisses and calls onNegtiveClick,
 * so the dialog shows again on the next call.
 */
package com.constructor.kaoshi.level.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.activity.PrivacyActivity;

/**
 * The privacy consent asked for at start, until it has been agreed once (remembered on the device).
 */
public final class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private PrivacyDialog() {
    }

    /** Shows the consent dialog unless it was agreed before; returns whether it showed. */
    public static boolean showPrivacy(final Activity activity, final OnClickBottomListener listener) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(AGREED, false)) {
            return false;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy);
        // Not cancelable, so back or a tap outside can't close it; only one of the two buttons
        // ends it and reaches the listener.
        dialog.setCancelable(false);
        TextView message = dialog.findViewById(R.id.tv_privacy_message);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "。请您在使用前仔细阅读");
        link(text, "《用户协议》", activity, 1);
        text.append("和");
        link(text, "《隐私政策》", activity, 0);
        text.append("。同意后即可开始使用。");
        message.setText(text);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the links would show
        // but do nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // The flag is written before the listener runs, so a showPrivacy call made from
            // onPositiveClick already returns false.
            prefs.edit().putBoolean(AGREED, true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegtiveClick();
        });
        dialog.show();
        return true;
    }

    private static void link(SpannableStringBuilder text, String label, final Activity activity, final int type) {
        // The span covers exactly the label just appended, from the length before it to the length
        // after; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as "和", outside the
        // link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each link opens PrivacyActivity with the type it was built with: 1 for 《用户协议》, 0
                // for 《隐私政策》.
                PrivacyActivity.launch(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
