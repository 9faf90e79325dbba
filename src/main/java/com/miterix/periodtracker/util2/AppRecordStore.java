/*
 * Answers whether a package is installed by asking the PackageManager for its info.
 */
package com.miterix.periodtracker.util2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up installed apps; AdController checks the market app with it.
 */
public class AppRecordStore {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            // Throws NameNotFoundException when the package is absent; flag 0 asks for no extra
            // details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
