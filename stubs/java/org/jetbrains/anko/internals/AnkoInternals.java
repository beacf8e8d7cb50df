// Stand-in for Anko's commons library (org.jetbrains.anko), which Maven Central does not serve:
// only what this app calls. Starts an activity with the pairs as intent extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, activity);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Integer) {
                intent.putExtra(param.getFirst(), (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(param.getFirst(), (Boolean) value);
            } else {
                intent.putExtra(param.getFirst(), value == null ? null : value.toString());
            }
        }
        ctx.startActivity(intent);
    }
}
