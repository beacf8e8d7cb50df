// Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: only what this app calls.
// Told which of the asked permissions are granted, and whether all of them are.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);
}
