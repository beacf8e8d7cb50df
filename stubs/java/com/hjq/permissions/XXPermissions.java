// Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: only what this app calls.
// Asks Android for the permissions not yet granted, and reports the granted ones to onGranted.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Calls onGranted at once when all are held, else asks Android for the missing ones; when nothing
 * is granted, nothing is called, unlike the library, which reports refusals through onDenied.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        ((ComponentActivity) context).getActivityResultRegistry().register("XXPermissions",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> answers) -> {
                    List<String> granted = new ArrayList<>();
                    for (String permission : permissions) {
                        if (!denied.contains(permission) || Boolean.TRUE.equals(answers.get(permission))) {
                            granted.add(permission);
                        }
                    }
                    if (!granted.isEmpty()) callback.onGranted(granted, granted.size() == permissions.size());
                }).launch(denied.toArray(new String[0]));
    }
}
