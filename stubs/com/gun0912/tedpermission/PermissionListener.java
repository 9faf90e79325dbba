// Replacement for TedPermission's listener (the library is not served from a registry): told
// whether the asked permissions were granted.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
