/*
 * Robolectric tests of the video section and of the JavaScript bridge that lesson pages call.
 * Activities are opened through open(), including those the bridge starts, so each check follows
 * an intent to the screen it lands on.
 */
package cz.melleren.android.speakasap.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cz.melleren.android.speakasap.seven.models.ExerciseElement;
import cz.melleren.android.speakasap.seven.models.MenuItem;
import cz.melleren.android.speakasap.seven.models.VideoElement;
import cz.melleren.android.speakasap.seven.services.AudioService;
import cz.melleren.android.speakasap.seven.utils.ScriptInterface;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideoAndScriptsTest {

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static MainActivityMenu open(Intent intent) {
        return Robolectric.buildActivity(MainActivityMenu.class, intent).setup().get();
    }

    @Test
    public void videoSectionOpensTheCurrentVideo() {
        MainActivityMenu activity = open(new Intent().putExtra(MainActivity.MENU_ID, MenuItem.VIDEO));
        VideoElement video = (VideoElement) activity.getCurrentElement();
        assertEquals(video.getTitle(), ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        activity.findViewById(R.id.watch).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // The watch intent is a plain view intent on the YouTube address built from the element's
        // code.
        assertEquals("https://www.youtube.com/watch?v=" + video.code, watch.getDataString());
    }

    @Test
    public void pageScriptsPlayAndOpenWhatTheyName() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivityMenu lesson = open(new Intent().putExtra(MainActivity.MENU_ID, MenuItem.LESSONS));
        // The bridge is fetched by the name "Android" it is registered under on the WebView.
        ScriptInterface script = (ScriptInterface) shadowOf((WebView) lesson.findViewById(R.id.webview))
                .getJavascriptInterface("Android");

        script.playAudio("lesson2", "Урок 2");
        Intent play = shadowOf(lesson).getNextStartedService();
        assertEquals("lesson2", play.getStringExtra(AudioService.SOURCE));
        // The default true makes the assertion fail when the extra is missing, not only when it is
        // true.
        assertFalse(play.getBooleanExtra(AudioService.FROM_MENU, true));

        script.playVideo("DK7nG2kgRls");
        MainActivityMenu videos = open(shadowOf(lesson).getNextStartedActivity());
        assertEquals("DK7nG2kgRls", ((VideoElement) videos.getCurrentElement()).code);

        ExerciseElement exercise = (ExerciseElement) ((CustomApplication) lesson.getApplication()).getMenu().get(1).getElement(2);
        // Worked case: stored progress lesson3ex4.html must be reset to lesson3ex1.html when
        // launchExercise(2) reaches this exercise.
        SettingsManager.getInstance().setExercise(exercise, "lesson3ex4.html");
        script.launchExercise(2);
        assertEquals("lesson3ex1.html", SettingsManager.getInstance().getExercise(exercise));
        assertEquals(exercise.getTitle(), open(shadowOf(lesson).getNextStartedActivity()).getCurrentElement().getTitle());

        script.launchUrl("https://example.com/");
        assertEquals("https://example.com/", shadowOf(lesson).getNextStartedActivity().getDataString());
        // From here startActivity throws ActivityNotFoundException for an intent nothing resolves,
        // so the last call passes only if launchUrl handles that failure.
        shadowOf(lesson.getApplication()).checkActivities(true);
        script.launchUrl("nothing:opens-this");
    }
}
