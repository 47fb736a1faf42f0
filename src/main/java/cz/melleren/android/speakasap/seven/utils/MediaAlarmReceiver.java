/*
 * Starts the expansion-file download when this receiver gets a broadcast: the downloader library
 * checks whether a download is still needed and only then starts AsapDownloaderService.
 */
package cz.melleren.android.speakasap.seven.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

import cz.melleren.android.speakasap.seven.services.AsapDownloaderService;

public class MediaAlarmReceiver extends BroadcastReceiver {
    public MediaAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, AsapDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
