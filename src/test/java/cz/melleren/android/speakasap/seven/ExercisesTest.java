/*
 * Robolectric tests of exercise screens and elements. Pages read from an installed expansion file
 * step within one element through the previous, next and answers buttons, and the page reached
 * survives recreation. The menu groups each lesson's exercise pages into one element in order. An
 * element's next and previous stop at its ends, and an element round-trips through a Parcel.
 */
package cz.melleren.android.speakasap.seven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cz.melleren.android.speakasap.Expansion;
import cz.melleren.android.speakasap.seven.models.Element;
import cz.melleren.android.speakasap.seven.models.ExerciseElement;
import cz.melleren.android.speakasap.seven.models.MenuItem;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

    private MainActivityMenu activity;

    /**
     * Runs pending main-looper work first, then returns the HTML last loaded into the page's
     * WebView.
     */
    private String page() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private boolean shown(int button) {
        return activity.findViewById(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void exercisePagesStepAndShowTheirAnswers() throws Exception {
        // Runs AsyncTasks inline on the calling thread, so a page load finishes within the click
        // that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Entry names are page filenames. The answers dialog on page lesson1ex2 shows
        // lesson1ans2's content, and lesson2ex1 is reached later from the drawer.
        Expansion.install("lesson1ex1.html", "<p>ex1</p>\n", "lesson1ex2.html", "<p>ex2</p>",
                "lesson1ans2.html", "<p>ans2</p>\n<p>ans3</p>", "lesson2ex1.html", "<p>part2</p>");
        ActivityController<MainActivityMenu> controller = Robolectric.buildActivity(MainActivityMenu.class,
                new Intent().putExtra(MainActivity.MENU_ID, MenuItem.EXERCISES)).setup();
        activity = controller.get();
        ExerciseElement first = (ExerciseElement) activity.getCurrentElement();
        // The first page's content fills the element's wrapper format string verbatim, trailing
        // newline included.
        assertEquals(String.format(first.getWrapper(), "<p>ex1</p>\n"), page());
        // On the first page only next is shown. On the last page, previous and answers are shown.
        assertTrue(!shown(R.id.ex_prev) && shown(R.id.ex_next) && !shown(R.id.ex_answers));
        assertTrue(activity.findViewById(R.id.ex_buttons).getBottom() <= activity.findViewById(R.id.audio_seekbar).getTop());

        activity.findViewById(R.id.ex_next).performClick();
        assertTrue(page().contains("<p>ex2</p>"));
        assertTrue(shown(R.id.ex_prev) && !shown(R.id.ex_next) && shown(R.id.ex_answers));

        activity.findViewById(R.id.ex_answers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView answers = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(shadowOf(answers).getLastLoadDataWithBaseURL().data.contains("<p>ans2</p>\n<p>ans3</p>"));

        // After recreation the second page is still shown, not the element's first page.
        activity = controller.recreate().get();
        assertTrue(page().contains("<p>ex2</p>"));

        ListView drawer = (ListView) activity.findViewById(R.id.drawerList);
        // Tapping drawer position 2 loads the page installed as lesson2ex1.html. Afterwards
        // SettingsManager reports lesson1ex1.html for the first element.
        shadowOf(drawer).performItemClick(2);
        assertTrue(page().contains("<p>part2</p>"));
        assertEquals("lesson1ex1.html", SettingsManager.getInstance().getExercise(first));
    }

    @Test
    public void eachLessonsExercisesMakeOneElementInOrder() {
        MenuItem exercises = ((CustomApplication) RuntimeEnvironment.getApplication()).getMenu().get(MenuItem.EXERCISES);
        // groupBy keeps lessons in first-appearance order, so eight lessons with exercises give
        // eight elements in that order.
        assertEquals(8, exercises.getElementsCount());
        ExerciseElement questions = (ExerciseElement) exercises.getElement(2);
        assertEquals("Урок 2. Вопросительные предложения", questions.getTitle());
        // Element 2's first page is its filename, and its other four pages follow in order as
        // items.
        assertEquals("lesson3ex1.html", questions.filename);
        assertEquals(Arrays.asList("lesson3ex2.html", "lesson3ex3.html", "lesson3ex4.html", "lesson3ex5.html"),
                questions.items);
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndRefuseUnknownPages() {
        // With pages a, b, c: next of a is b, next of c is null, and previous of a is null. A
        // one-page element has no next, and an unknown page throws.
        ExerciseElement element = new ExerciseElement("t", "a", "b", "c");
        assertEquals("b", element.getNext("a"));
        assertNull(element.getNext("c"));
        assertEquals("a", element.getPrevious("b"));
        assertNull(element.getPrevious("a"));
        assertNull(new ExerciseElement("t", "a").getNext("a"));
        assertThrows(IllegalArgumentException.class, () -> element.getNext("x"));
        assertThrows(IllegalArgumentException.class, () -> element.getPrevious("x"));
    }

    @Test
    public void elementsSurviveAParcel() {
        Parcel parcel = Parcel.obtain();
        new ExerciseElement("t", "a", "b").writeToParcel(parcel, 0);
        // Rewinds to the start, so reading begins where writing began.
        parcel.setDataPosition(0);
        // CREATOR on the base class rebuilds the ExerciseElement subtype, together with its title
        // and pages.
        ExerciseElement copy = (ExerciseElement) Element.CREATOR.createFromParcel(parcel);
        assertEquals("t", copy.getTitle());
        assertEquals("a", copy.filename);
        assertEquals(Arrays.asList("b"), copy.items);
    }
}
