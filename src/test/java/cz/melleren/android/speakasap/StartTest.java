/*
 * Robolectric test of app start-up. It checks the application class the manifest gives, the news
 * content URI already set during start-up, the four section titles the launcher lists, and which
 * screen a tap on each of two sections opens.
 */
package cz.melleren.android.speakasap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import cz.melleren.android.speakasap.news.NewsContentProvider;
import cz.melleren.android.speakasap.seven.AudioActivity;
import cz.melleren.android.speakasap.seven.MainActivityMenu;
import cz.melleren.android.speakasap.seven.NavigationActivity;
import cz.melleren.android.speakasap.seven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheSectionsAndOpensTheOneTapped() {
        Application app = RuntimeEnvironment.getApplication();
        // By the time the application exists, the provider's CONTENT_URI has been set with the
        // news authority.
        assertEquals(GermanApp.class, app.getClass());
        assertEquals("content://cz.melleren.android.speakasap.seven.german.news/items",
                NewsContentProvider.Companion.getCONTENT_URI().toString());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through creation, start and resume, so onCreate has filled the
        // list before findViewById.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, launch).setup().get();
        ListView sections = (ListView) activity.findViewById(R.id.sections);
        assertEquals(4, sections.getCount());
        // These are the expected titles of the first and fourth sections, in the menu's order.
        assertEquals("Уроки", sections.getItemAtPosition(0));
        assertEquals("Видео", sections.getItemAtPosition(3));

        // Position 1 is the exercises section and opens MainActivityMenu with menuId 1. Position 2
        // is the audio section and opens AudioActivity. getNextStartedActivity consumes intents in
        // order, so the second call sees the second tap.
        shadowOf(sections).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityMenu.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("menuId", -1));
        shadowOf(sections).performItemClick(2);
        assertEquals(AudioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
