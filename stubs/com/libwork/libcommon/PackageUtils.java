/*
 * Stands in for the package helpers of the libcommon helper library.
 */
package com.libwork.libcommon;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * Package names of the installed apps; system apps are left out unless includeSystemApps.
     */
    public static List<String> getInstalledPackages(Context context, boolean includeSystemApps) {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (includeSystemApps || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                packages.add(info.packageName);
        }
        return packages;
    }
}
