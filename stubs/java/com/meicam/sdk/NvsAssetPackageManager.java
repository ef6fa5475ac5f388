// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs effect, sticker, caption and transition packages by recording them under their package
 * id, the file name up to its first dot ("ab12.animatedsticker" gives "ab12"), which it also
 * writes into the caller's builder. Files under "assets:/" are taken as present.
 *
 * The stand-in is an unlicensed SDK: it holds no licence to check a package's licence file
 * against, so a package that comes with one is refused with ASSET_PACKAGE_MANAGER_ERROR_LICENSE.
 */
public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_IMPROPER_STATUS = 4;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_LICENSE = 8;

    public static final int ASSET_PACKAGE_STATUS_NOTINSTALLED = 0;
    public static final int ASSET_PACKAGE_STATUS_READY = 2;

    /** "type:package id" of each installed package, to its file. */
    private final Map<String, String> installed = new HashMap<>();

    /** Checks the files, writes the package id into assetPackageId and returns an error or -1. */
    private static int check(String assetPackageFilePath, String licenseFilePath, StringBuilder assetPackageId) {
        if (assetPackageFilePath == null || !(assetPackageFilePath.startsWith("assets:/") || new File(assetPackageFilePath).isFile())) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        if (assetPackageId != null) {
            assetPackageId.append(packageId(assetPackageFilePath));
        }
        return licenseFilePath == null || licenseFilePath.isEmpty() ? -1 : ASSET_PACKAGE_MANAGER_ERROR_LICENSE;
    }

    static String packageId(String assetPackageFilePath) {
        String name = new File(assetPackageFilePath).getName();
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public synchronized int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type,
                                                boolean synchronous, StringBuilder assetPackageId) {
        int error = check(assetPackageFilePath, licenseFilePath, assetPackageId);
        if (error >= 0) {
            return error;
        }
        String key = type + ":" + packageId(assetPackageFilePath);
        if (installed.containsKey(key)) {
            return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
        installed.put(key, assetPackageFilePath);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    /** Replaces an installed package with another file of the same id. */
    public synchronized int upgradeAssetPackage(String assetPackageFilePath, String licenseFilePath, int type,
                                                boolean synchronous, StringBuilder assetPackageId) {
        int error = check(assetPackageFilePath, licenseFilePath, assetPackageId);
        if (error >= 0) {
            return error;
        }
        String key = type + ":" + packageId(assetPackageFilePath);
        if (!installed.containsKey(key)) {
            return ASSET_PACKAGE_MANAGER_ERROR_IMPROPER_STATUS;
        }
        installed.put(key, assetPackageFilePath);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    public synchronized int getAssetPackageStatus(String assetPackageId, int type) {
        return installed.containsKey(type + ":" + assetPackageId) ? ASSET_PACKAGE_STATUS_READY : ASSET_PACKAGE_STATUS_NOTINSTALLED;
    }
}
