/*
 * Process-wide singleton that reads and writes settings in one private SharedPreferences file.
 * init must be called before any other method, because every getter and setter reaches the
 * preferences through the stored context. Setters save with commit, so the write is finished when
 * they return. When a key is absent, positions read 0, repeat reads false, auto-next reads true
 * and an exercise reads its own filename.
 */
package cz.melleren.android.speakasap.seven.utils;

import android.content.Context;

import cz.melleren.android.speakasap.seven.models.ExerciseElement;

public class SettingsManager {
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    private static final String FILENAME = "settings";
    private static final String CURRENT_GROUP = "group";
    private static final String CURRENT_CHILD = "child";
    private static final String REPEAT = "repeat";
    private static final String AUTO_NEXT = "autoNext";
    private static final String SCROLL = "scroll";

    private Context context;

    /**
     * Created eagerly when the class loads, so getInstance never returns null, though the instance
     * is unusable until init.
     */
    private static SettingsManager ourInstance = new SettingsManager();
    public static SettingsManager getInstance() {
        return ourInstance;
    }

    private SettingsManager() {

    }

    /**
     * One key per group, so group 3 reads "current_3", defaulting to 0.
     */
    public int getCurrentElement(int group) {
        return  context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                .getInt("current_" + group, 0);
    }

    public void setCurrentElement(int group, int element) {
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putInt("current_" + group, element)
                .commit();
    }

    /**
     * Only stores the context; later calls resolve the preferences through it each time.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The key joins the given name and "scroll", so "x" reads "x_scroll", defaulting to 0.
     */
    public int getScroll(String el) {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                .getInt(el + "_" + SCROLL, 0);
    }

    public void setScroll(String el, int scroll) {
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putInt(el + "_" + SCROLL, scroll).commit();
    }

    public int getGroup() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                .getInt(CURRENT_GROUP, 0);
    }

    public void setGroup(int group) {
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putInt(CURRENT_GROUP, group).commit();
    }

    public int getChild() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                .getInt(CURRENT_CHILD, 0);
    }

    public void setChild(int child) {
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putInt(CURRENT_CHILD, child).commit();
    }

    public boolean doRepeat() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                .getBoolean(REPEAT, false);
    }

    public void setRepeat(boolean repeat) {
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putBoolean(REPEAT, repeat).commit();
    }

    /**
     * Defaults to true, so AudioService advances menu playback until the user turns it off.
     */
    public boolean doAutoNext() {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                .getBoolean(AUTO_NEXT, true);
    }

    public void setAutoNext(boolean autoNext) {
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putBoolean(AUTO_NEXT, autoNext).commit();
    }

    /**
     * Keyed by the element's filename; returns the stored filename, or the element's own filename
     * if none was set.
     */
    public String getExercise(ExerciseElement element) {
        return context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                .getString(element.filename, element.filename);
    }

    public void setExercise(ExerciseElement element, String filename) {
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putString(element.filename, filename).commit();
    }
}
