/*
 * Robolectric tests of audio playback. The app's AudioService is driven by hand: each
 * started-service intent is handed to one service instance, while an expansion file installed
 * before each test holds three entries under content/. The tests cover a tapped track that plays,
 * pauses, seeks and stops; the audio screen's layout; the mode buttons; and what follows a track's
 * end in each mode. Every media source is reported to last 60 seconds, so idling the looper 61
 * seconds plays a track to its end.
 */
package cz.melleren.android.speakasap.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import cz.melleren.android.speakasap.Expansion;
import cz.melleren.android.speakasap.seven.models.MenuItem;
import cz.melleren.android.speakasap.seven.services.AudioService;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AudioService service;

    @Before
    public void setUp() throws Exception {
        // MediaInfo(60_000, 0) gives every data source a duration of 60 000 ms and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The SOURCE extras seen in deliver carry these entry names without the folder and the
        // .mp3 extension.
        Expansion.install("content/lesson1_1.mp3", "1", "content/lesson1_answer1.mp3", "2",
                "content/lesson7_answer2.mp3", "3");
    }

    /**
     * Hands the service the request that the app made last, as Android would.
     */
    private Intent deliver() {
        // getNextStartedService returns the oldest undelivered startService intent, or null when
        // none is left.
        Intent intent = shadowOf(app).getNextStartedService();
        // The service is built once and then reused, so later commands reach the same instance and
        // its state. afterTheEndOf clears it to force a fresh build.
        if (service == null) {
            service = Robolectric.buildService(AudioService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, 1);
        // Runs the main-looper work the command posted, such as preparation and screen updates.
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    @Test
    public void tappedTrackPlaysFromTheExpansionFileAndTheSeekbarDrivesIt() {
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.AUDIO)).setup().get();
        // Drawer position 1 is the second audio track, whose source is lesson1_answer1.
        shadowOf((ListView) activity.findViewById(R.id.drawerList)).performItemClick(1);
        assertEquals("lesson1_answer1", deliver().getStringExtra(AudioService.SOURCE));
        assertEquals(AudioService.State.PLAYING, AudioService.getState());
        // While playing, the service runs in the foreground with a notification titled as the
        // track the activity now shows.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(activity.getCurrentElement().getTitle(), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pause).getVisibility());

        activity.findViewById(R.id.pause).performClick();
        deliver();
        assertEquals(AudioService.State.PAUSED, AudioService.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Simulates a user drag to 30 s. The drag yields a service request, which deliver hands
        // over next.
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 30_000, true);
        drag.onStopTrackingTouch(seekBar);
        deliver();
        // A second of looper time lets progress updates run. The bar stays at 30 000 because
        // playback is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(30_000, seekBar.getProgress());

        activity.findViewById(R.id.play).performClick();
        deliver();
        assertEquals(AudioService.State.PLAYING, AudioService.getState());
        activity.findViewById(R.id.stop).performClick();
        deliver();
        assertEquals(AudioService.State.STOPPED, AudioService.getState());
        // Stopping also takes the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /**
     * Gives the x position of a view's left edge in the window. right adds the view's width to it.
     */
    private int left(int id, AudioActivity activity) {
        int[] at = new int[2];
        activity.findViewById(id).getLocationInWindow(at);
        return at[0];
    }

    private int right(int id, AudioActivity activity) {
        return left(id, activity) + activity.findViewById(id).getWidth();
    }

    @Test
    public void screenOpensTitledWithItsTrackAndThePlayingBarLeavesTheListReachable() {
        // Set before the activity starts, so MainActivity's onCreate reads track 1 as current. No
        // ELEMENT_ID extra overrides it.
        SettingsManager.getInstance().setCurrentElement(MenuItem.AUDIO, 1);
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.AUDIO)).setup().get();
        assertEquals(activity.getCurrentElement().getTitle(), activity.getToolbar().getTitle());
        // The track list must end above the seek bar, so the bar never covers it.
        assertTrue(activity.findViewById(R.id.drawerList).getBottom() <= activity.findViewById(R.id.audio_seekbar).getTop());

        activity.findViewById(R.id.start_playing).performClick();
        deliver();
        assertTrue(activity.findViewById(R.id.track).getWidth() > 0);
        // Stop sits right next to pause on its left, and pause's right edge lines up with the seek
        // bar's right edge.
        assertEquals(left(R.id.pause, activity), right(R.id.stop, activity));
        assertEquals(right(R.id.audio_seekbar, activity), right(R.id.pause, activity));
    }

    @Test
    public void modeButtonsStoreTheirModes() {
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.AUDIO)).setup().get();
        SettingsManager settings = SettingsManager.getInstance();
        // Each button sets both flags: repeat_btn sets repeat only, repeat_all_btn sets both, and
        // playlist_btn sets auto-next only.
        activity.findViewById(R.id.repeat_btn).performClick();
        assertTrue(settings.doRepeat() && !settings.doAutoNext());
        activity.findViewById(R.id.repeat_all_btn).performClick();
        assertTrue(settings.doRepeat() && settings.doAutoNext());
        activity.findViewById(R.id.playlist_btn).performClick();
        assertTrue(!settings.doRepeat() && settings.doAutoNext());
    }

    /**
     * Plays the track from the menu to its end; gives the track that the service goes on with.
     */
    private String afterTheEndOf(String track) {
        // Forces deliver to build a new service for this run.
        service = null;
        // The last argument true marks playback started from the menu, whose end follows the mode.
        // pagePlaybackNeverGoesOn passes false.
        AudioService.playAudio(app, track, track, true);
        deliver();
        // 61 s passes the 60 s track's end, so any follow-on track appears as a new started
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getStringExtra(AudioService.SOURCE);
    }

    @Test
    public void trackEndsGoOnAsTheModeSays() {
        SettingsManager settings = SettingsManager.getInstance();
        // lesson1_1 is track 0, so in the default mode index 1, lesson1_answer1, follows and
        // becomes the current track, as getNextAudio does.
        assertEquals("lesson1_answer1", afterTheEndOf("lesson1_1"));
        assertEquals(1, settings.getCurrentElement(MenuItem.AUDIO));
        // lesson7_answer2 is the last track. Without repeat nothing follows and playback stops.
        // With repeat, next wraps from the track count to 0.
        assertNull(afterTheEndOf("lesson7_answer2"));
        assertFalse(AudioService.getState() == AudioService.State.PLAYING);

        settings.setRepeat(true);
        assertEquals("lesson1_1", afterTheEndOf("lesson7_answer2"));
        assertEquals(0, settings.getCurrentElement(MenuItem.AUDIO));

        // With repeat on and auto-next off, the same track starts again instead of advancing.
        settings.setAutoNext(false);
        assertEquals("lesson7_answer2", afterTheEndOf("lesson7_answer2"));
    }

    @Test
    public void pagePlaybackNeverGoesOn() {
        // false selects page playback, which asks for no next track and ends STOPPED.
        AudioService.playAudio(app, "lesson1_1", "t", false);
        deliver();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(AudioService.State.STOPPED, AudioService.getState());
    }
}
