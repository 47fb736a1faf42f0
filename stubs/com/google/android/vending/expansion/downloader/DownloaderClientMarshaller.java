package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Stand-in for the expansion downloader library, which no registry serves (the real one fetches
 * expansion files from the app store after a licence check). Only the members the app calls.
 */
public class DownloaderClientMarshaller {

    /**
     * Starts serviceClass while the app's OBB folder holds no main expansion file.
     */
    public static void startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        String suffix = "." + context.getPackageName() + ".obb";
        String[] mainFiles = context.getObbDir().list((dir, name) -> name.startsWith("main.") && name.endsWith(suffix));
        if (mainFiles == null || mainFiles.length == 0) {
            context.startService(new Intent(context, serviceClass));
        }
    }
}
