/*
 * Plays one audio track at a time from the app's expansion zip as a started service, driven by
 * intents carrying one of the ACTION_ strings. A PLAY intent resets the single MediaPlayer, points
 * it at "content/<name>.mp3" inside the expansion file and prepares it asynchronously. onPrepared
 * then takes audio focus, starts playback, goes foreground with a progress notification and starts
 * a once-a-second handler loop that refreshes that notification and broadcasts the position. Every
 * state change goes through setState, which holds a partial wake lock only while PLAYING and sends
 * a local AUDIO_NOTIFICATION broadcast. When a track ends, onCompletion either chains another PLAY
 * intent or removes the foreground notification.
 */
package cz.melleren.android.speakasap.seven.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import cz.melleren.android.speakasap.seven.CustomApplication;
import cz.melleren.android.speakasap.seven.NavigationActivity;
import cz.melleren.android.speakasap.seven.models.AudioElement;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import java.io.IOException;

/**
 * Registered as the player's completion and prepared listener in onStartCommand and as the focus
 * listener when focus is requested, so all three callbacks land in this one instance.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Local broadcast sent on every state change with only the TITLE extra; receivers read the new
     * state through getState.
     */
    public static final String AUDIO_NOTIFICATION = "audioNotification";
    /**
     * Sent about once a second while not STOPPED, with position and duration in milliseconds plus
     * TITLE.
     */
    public static final String AUDIO_PROGRESS_NOTIFICATION = "audioProgressNotification";

    public static final String TITLE = "title";
    public static final String SOURCE = "source";

    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_DURATION = "duration";
    public static final String FROM_MENU = "fromMenu";

    /**
     * Only PLAY carries a package prefix; every action is matched with equals in onStartCommand.
     */
    public static final String ACTION_PLAY = "cz.melleren.android.speakasap.PLAY";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_SEEK = "seek";

    /**
     * Made in the constructor and reused for every track through reset; released only in
     * onDestroy.
     */
    MediaPlayer mMediaPlayer = null;

    private String title;
    private AudioElement audioElement;
    /**
     * Only when true does onCompletion chain to another or the same track.
     */
    private boolean fromMenu;

    private int iconResource;

    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private PowerManager.WakeLock mWakelock;

    /**
     * Static so callers can read it through getState without binding; it is shared by every reader
     * and outlives the instance.
     */
    private static State state = State.STOPPED;

    public AudioService() {
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * Each call delivers another onStartCommand to the running service, which stops the current
     * track before loading the new one.
     */
    public static void playAudio(Context context, String filename, String title, boolean fromMenu) {
        Intent intent = new Intent(context.getApplicationContext(), AudioService.class);
        intent.setAction(ACTION_PLAY);
        intent.putExtra(SOURCE, filename);
        intent.putExtra(TITLE, title);
        intent.putExtra(FROM_MENU, fromMenu);
        context.getApplicationContext().startService(intent);
    }

    public static State getState() {
        return state;
    }

    private Handler notificationHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message message) {
            // builder is first assigned in onPrepared, which also starts this loop. PAUSED keeps
            // the loop running, so the notification repeats the frozen position. Example: duration
            // 125000 ms, position 61000 ms gives "01:01 / 02:05".
            if (mMediaPlayer != null && state != State.STOPPED) {
                int duration = mMediaPlayer.getDuration();
                int current = mMediaPlayer.getCurrentPosition();

                builder.setProgress(duration, current, false)
                        .setContentText(DateUtils.formatElapsedTime(current / 1000)
                                + " / "
                                + DateUtils.formatElapsedTime(duration / 1000));

                // Id 1 matches startForeground, so this replaces the foreground notification
                // instead of adding one.
                notificationManager.notify(1, builder.getNotification());

                // Re-posting here keeps the loop alive. It ends only when state is STOPPED or
                // onCompletion removes pending messages; onPrepared removes them before a new loop.
                notificationHandler.sendEmptyMessageDelayed(0, 1000);

                Intent intent = new Intent(AUDIO_PROGRESS_NOTIFICATION);
                intent.putExtra(EXTRA_PROGRESS, current);
                intent.putExtra(EXTRA_DURATION, duration);
                intent.putExtra(TITLE, title);
                LocalBroadcastManager.getInstance(AudioService.this).sendBroadcast(intent);
            }
            return true;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        iconResource = ((CustomApplication)getApplication()).getLauncherIcon();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the CPU running with the screen off; acquired and released only in setState.
        mWakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An action matching no branch does nothing.
        if (intent.getAction().equals(ACTION_PLAY)) {
            // Puts the player back to idle, which setDataSource needs, and broadcasts STOPPED
            // before the new track loads.
            stopPlaying();

            title = intent.getStringExtra(TITLE);
            fromMenu = intent.getBooleanExtra(FROM_MENU, false);
            audioElement = new AudioElement(title, intent.getStringExtra(SOURCE));
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnCompletionListener(this);

                CustomApplication application = (CustomApplication) getApplication();
                if (application != null) {
                    ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this,
                            application.getMainVersion(), application.getPatchVersion());

                    AssetFileDescriptor afd = expansionFile.getAssetFileDescriptor("content/" + audioElement.name + ".mp3");


                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The player holds its own reference to the data, so the descriptor can go.
                    afd.close();
                    mMediaPlayer.setOnPreparedListener(this);
                    // Returns at once; playback begins in onPrepared. On IOException the player
                    // stays reset and the state STOPPED, so nothing plays.
                    mMediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals(ACTION_SEEK)) {
            if (mMediaPlayer != null) {
                // Milliseconds, the same unit as EXTRA_PROGRESS; a missing extra seeks to the
                // start.
                mMediaPlayer.seekTo(intent.getIntExtra(EXTRA_PROGRESS, 0));
            }
        } else if (intent.getAction().equals(ACTION_RESUME)) {
            if (mMediaPlayer != null) {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);

                mMediaPlayer.start();
                setState(State.PLAYING);
            }
        } else if (intent.getAction().equals(ACTION_STOP)) {
            // Cleared first so the onCompletion call below cannot auto-advance or repeat.
            fromMenu = false;
            stopPlaying();
            // Called directly to abandon focus, cancel progress ticks and leave the foreground;
            // its own setState is skipped since stopPlaying already set STOPPED.
            onCompletion(mMediaPlayer);
        } else if (intent.getAction().equals(ACTION_PAUSE)) {
            // Pausing only a playing player makes PAUSE a no-op while preparing or already paused.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                setState(State.PAUSED);
            }
        }


        return START_NOT_STICKY;
    }

    /**
     * stop is called only while playing, but reset runs in every case so the player is always idle
     * afterwards.
     */
    private void stopPlaying() {
        setState(State.STOPPED);
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        mediaPlayer.start();
        setState(State.PLAYING);

        Intent openApp = new Intent(getApplicationContext(), NavigationActivity.class);

        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                openApp, PendingIntent.FLAG_UPDATE_CURRENT);

        // Kept in a field so the progress loop can update the same notification.
        builder = new Notification.Builder(this)
                .setProgress(mMediaPlayer.getDuration(), 0, false)
                .setSmallIcon(iconResource)
                .setContentIntent(pi)
                .setContentTitle(title)
                .setOngoing(true);

        startForeground(1, builder.getNotification());

        // A tick left pending by the previous track, which chained here, would start a second loop.
        notificationHandler.removeMessages(0);
        notificationHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        // The player is made with the service, so it is released with it.
        mMediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Avoids a second STOPPED broadcast when STOP has already stopped playback.
        if (state != State.STOPPED) {
            setState(State.STOPPED);
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);

        // Auto-next wins over repeat; the repeat setting is passed on to getNextAudio. Repeat
        // alone replays the same element.
        if (fromMenu && SettingsManager.getInstance().doAutoNext()) {
            AudioElement nextElement = ((CustomApplication) getApplication())
                    .getNextAudio(audioElement,
                            SettingsManager.getInstance().doRepeat());
            if (nextElement != null) {
                // Returning here leaves the foreground notification and ticks in place; the new
                // track's onPrepared clears pending ticks and rebuilds the notification.
                playAudio(this, nextElement.name, nextElement.getTitle(), fromMenu);
                return;
            }
        } else if (fromMenu && SettingsManager.getInstance().doRepeat()) {
            playAudio(this, audioElement.name, audioElement.getTitle(), fromMenu);
            return;
        }

        // Reached when nothing chains: not from the menu, both settings off, or no next element.
        notificationHandler.removeMessages(0);

        stopForeground(true);
    }

    /**
     * The isHeld checks keep acquire and release paired, so repeated PLAYING or PAUSED calls
     * neither stack nor underflow the reference-counted lock.
     */
    public void setState(State state) {
        if (state == State.PLAYING) {
            if (!mWakelock.isHeld()) {
                mWakelock.acquire();
            }
        } else {
            if (mWakelock.isHeld()) {
                mWakelock.release();
            }
        }
        AudioService.state = state;

        Intent intent = new Intent(AUDIO_NOTIFICATION);
        intent.putExtra(TITLE, title);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Log.d("AUDIO SERVICE", "State changed to " + state.toString());
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {

            // Undoes the 0.3 volume set when focus was lost with ducking allowed.
            case AudioManager.AUDIOFOCUS_GAIN:
                // restore full volume
                mMediaPlayer.setVolume(1.0f, 1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause playback like a transient loss
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    setState(State.PAUSED);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.setVolume(0.3f, 0.3f);
                break;
        }
    }

    public enum State {
        STOPPED,
        PAUSED,
        PLAYING
    }
}
