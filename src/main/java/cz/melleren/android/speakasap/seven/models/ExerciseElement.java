/*
 * Exercise entry made of a starting HTML page (filename) followed by an ordered list of further
 * page names, walked forward and back through getNext and getPrevious. The items travel through
 * the parcel as a JSON array under "items". The page wrapper embeds a scroll value that
 * SettingsManager holds for the exercise's stored current page, and reset stores the starting page
 * as that current page.
 */
package cz.melleren.android.speakasap.seven.models;

import android.app.Fragment;
import android.os.Bundle;

import cz.melleren.android.speakasap.seven.fragments.ContentFragment;
import cz.melleren.android.speakasap.seven.fragments.ExerciseFragment;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseElement extends HtmlElement {

    /**
     * Pages that follow the starting file, in order; the navigation methods treat the starting
     * file apart from this list.
     */
    public final ArrayList<String> items;

    public ExerciseElement(String title, String filename, String ... items) {
        super(title, filename);
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Throws JSONException if "items" is absent; an empty array gives an exercise with only its
     * starting page.
     */
    public ExerciseElement(JSONObject data) throws JSONException {
        super(data);
        JSONArray jItems = data.getJSONArray("items");
        items = new ArrayList<>();

        for (int i = 0; i < jItems.length(); ++i) {
            items.add(jItems.getString(i));
        }
    }

    @Override
    protected void addToJson(JSONObject object) throws JSONException {
        super.addToJson(object);

        JSONArray jItems = new JSONArray();

        for (String item : items) {
            jItems.put(item);
        }

        object.put("items", jItems);
    }

    @Override
    public Fragment getFragment() {
        ContentFragment fragment = new ExerciseFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("element", this);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns a template with a %s slot for the page body; the scroll value is put in when this
     * method runs, so it reflects the stored position at that moment.
     */
    @Override
    public String getWrapper() {
        return "<html>" +
                "<head>" +
                    "<meta name='viewport' content='initial-scale=1; maximum-scale=1; minimum-scale=1;' />" +
                    "   <link rel='stylesheet' type='text/css' href='style/main.css' />" +
                    "   <link rel='stylesheet' type='text/css' href='style/css/ui-lightness/jquery-ui-1.10.3.custom.min.css' />" +
                "</head>" +
                "<body class='exercise-body'>" +
                    "%s" +
                    "<p class=\"box-hint\">Что-то неясно по теме урока? <strong>Обязательно</strong> спросите нашу голосовую языковую поддержку!</p>" +
                    "   <script type='text/javascript'>var scroll=" + getScroll() + ";</script>" +
                    "   <script type='text/javascript' src='style/js/jquery-1.9.1.js'></script>" +
                    "   <script type='text/javascript' src='style/js/jquery-ui-1.10.3.custom.min.js'></script>" +
                    "   <script type='text/javascript' src='style/script_exercise.js'></script>" +
                    "   <script type='text/javascript' src='style/bridge.js'></script>" +
                "</body>" +
                "</html>";
    }

    @Override
    protected String getType() {
        return EXERCISE;
    }

    /**
     * Points the stored current page of this exercise back at its starting file.
     */
    public void reset() {
        SettingsManager
                .getInstance()
                .setExercise(this, filename);
    }

    /**
     * Example with filename "a" and items [b, c]: getNext("a") is "b", getNext("b") is "c",
     * getNext("c") is null, and getNext("x") throws IllegalArgumentException.
     */
    public String getNext(String current) {
        String next = null;

        if (current.equals(filename)) {
            if (items.size() > 0) {
                next = items.get(0);
            }
        } else {
            int position = items.indexOf(current);

            if (position == -1) {
                throw new IllegalArgumentException("Element not found: " + current);
            }

            if (position != items.size() - 1) {
                next = items.get(position + 1);
            }
        }

        return next;
    }

    /**
     * With the same example, getPrevious("a") is null, getPrevious("b") is "a" and
     * getPrevious("c") is "b"; a name that is neither the file nor an item throws.
     */
    public String getPrevious(String current) {
        String previous = null;

        if (!current.equals(filename)) {
            int position = items.indexOf(current);

            if (position == -1) {
                throw new IllegalArgumentException("Element not found: " + current);
            }

            previous = position == 0 ? filename : items.get(position - 1);
        }

        return previous;
    }

    /**
     * Passes on getNext's exception for an unknown page name.
     */
    public boolean hasNext(String current) {
        return getNext(current) != null;
    }

    public boolean hasPrevious(String current) {
        return getPrevious(current) != null;
    }

    /**
     * Looks up scroll by the exercise's stored current page instead of its starting filename, so
     * the value follows whichever page was last stored for this exercise.
     */
    @Override
    protected int getScroll() {
        return SettingsManager
                .getInstance()
                .getScroll(SettingsManager
                        .getInstance()
                        .getExercise(this));
    }

}
