package cz.melleren.android.speakasap.seven.services;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion file downloader, started by MediaAlarmReceiver while the file is missing.
 */
public class AsapDownloaderService extends DownloaderService {
}
