/*
 * Robolectric tests of MainActivityMenu opened on the lessons section through the MENU_ID extra.
 * Each test builds the activity with setup() and checks the HTML the WebView last loaded, the
 * drawer rows, the Tracker log lines, the font-size preference and where the header and grammar
 * footer rows lead. setUp runs before each test, so each test starts with inline AsyncTask work
 * and two installed pages.
 */
package cz.melleren.android.speakasap.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cz.melleren.android.speakasap.Expansion;
import cz.melleren.android.speakasap.seven.models.LessonElement;
import cz.melleren.android.speakasap.seven.models.MenuItem;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    @Before
    public void setUp() throws Exception {
        // AsyncTask work then runs at once on the calling thread, so whatever the activity loads
        // in the background is done before the assertions read it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Arguments pair an entry name with its content: the first test expects the 1.html text on
        // the opening page and the 2.html text after choosing the next drawer entry.
        Expansion.install("1.html", "<p>Местоимения</p>\n<p>Личные</p>\n", "2.html", "<p>Числительные</p>");
    }

    /**
     * Idles the main looper so posted work runs, then returns only the data of the last
     * loadDataWithBaseURL call; earlier loads are not seen.
     */
    private static String page(MainActivityMenu activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Builds a fresh row from the adapter, not the one on screen; true only for a style of exactly
     * BOLD, so a BOLD_ITALIC row (style 3, not 1) counts as not bold.
     */
    private static boolean bold(ListView drawer, int position) {
        TextView row = (TextView) drawer.getAdapter().getView(position, null, drawer);
        return row.getTypeface() != null && row.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void lessonsShowTheCurrentPageAndTheDrawerSwitchesIt() {
        ActivityController<MainActivityMenu> controller = Robolectric.buildActivity(MainActivityMenu.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.LESSONS)).setup();
        MainActivityMenu activity = controller.get();
        LessonElement first = (LessonElement) activity.getCurrentElement();
        // The wrapper is a format string into which the page's HTML goes as the one argument.
        assertEquals(String.format(first.getWrapper(), "<p>Местоимения</p>\n<p>Личные</p>\n"), page(activity));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=" + first.getTitle()));

        ListView drawer = (ListView) activity.findViewById(R.id.drawerList);
        // Section entries plus a header row at position 0 and a grammar footer row at the end; the
        // video test counts only one extra row.
        assertEquals(8 + 2, drawer.getCount());
        assertTrue(bold(drawer, 1));
        assertFalse(bold(drawer, 2));

        // Drawer position 2 is the second entry, so with the header taking position 0 the stored
        // index is 2 - 1 = 1.
        shadowOf(drawer).performItemClick(2);
        assertTrue(page(activity).contains("<p>Числительные</p>"));
        assertEquals(1, SettingsManager.getInstance().getCurrentElement(MenuItem.LESSONS));
        assertTrue(bold(drawer, 2));

        // The scroll is kept per page, and the next time that page opens its wrapper carries it.
        activity.findViewById(R.id.webview).scrollTo(0, 240);
        // The wrapper is read only after pause, so the assertion checks what pausing records.
        controller.pause();
        assertTrue(((LessonElement) activity.getCurrentElement()).getWrapper().contains("var scroll=240;"));
    }

    @Test
    public void pagesTakeTheFontSizeSetting() {
        // commit writes at once, before the activity is built and reads it; the string "150" must
        // come out as a text zoom of 150 percent.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("fontSize", "150").commit();
        MainActivityMenu activity = Robolectric.buildActivity(MainActivityMenu.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.LESSONS)).setup().get();
        assertEquals(150, ((WebView) activity.findViewById(R.id.webview)).getSettings().getTextZoom());
    }

    @Test
    public void drawerHeaderGoesHomeAndFooterOpensTheGrammarBook() {
        MainActivityMenu activity = Robolectric.buildActivity(MainActivityMenu.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.LESSONS)).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.drawerList);
        // Clicking the row view itself, not performItemClick, means the header must carry its own
        // click listener.
        drawer.getAdapter().getView(0, null, drawer).performClick();
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        drawer.getAdapter().getView(drawer.getCount() - 1, null, drawer).performClick();
        Intent grammar = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrammarActivity.class.getName(), grammar.getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("action=open_drawer"));

        GrammarActivity book = Robolectric.buildActivity(GrammarActivity.class, grammar).setup().get();
        book.findViewById(R.id.readBottom).performClick();
        Intent read = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals(book.getString(R.string.book_url), read.getDataString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("action=read_bottom"));
    }

    @Test
    public void otherSectionsShowNoGrammarFooter() {
        MainActivityMenu activity = Robolectric.buildActivity(MainActivityMenu.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.VIDEO)).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.drawerList);
        assertEquals(11 + 1, drawer.getCount());
    }
}
