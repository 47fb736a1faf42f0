package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the expansion downloader library's service (see DownloaderClientMarshaller). The
 * real one downloads only for a licence that the app store's licence server grants; that server is
 * not here, so this check always refuses: nothing is downloaded and the service stops.
 */
public abstract class DownloaderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w("DownloaderService", "Licence check refused: nothing is downloaded");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
