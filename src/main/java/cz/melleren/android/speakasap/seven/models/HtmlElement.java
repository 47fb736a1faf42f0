/*
 * Base for entries shown as HTML pages: it adds the page filename, carried in JSON under
 * "filename", opens in an HtmlFragment, and asks subclasses for a wrapper template that embeds the
 * scroll value SettingsManager holds for the page.
 */
package cz.melleren.android.speakasap.seven.models;

import android.app.Fragment;
import android.os.Bundle;

import cz.melleren.android.speakasap.seven.fragments.ContentFragment;
import cz.melleren.android.speakasap.seven.fragments.HtmlFragment;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HtmlElement extends Element {

    public final String filename;

    public HtmlElement(String title, String filename) {
        super(title);
        this.filename = filename;
    }

    public HtmlElement(JSONObject data) throws JSONException {
        super(data);
        this.filename = data.getString("filename");
    }

    /**
     * Subclasses that add keys call this first so that "filename" is still written.
     */
    @Override
    protected void addToJson(JSONObject object) throws JSONException {
        object.put("filename", filename);
    }

    @Override
    public Fragment getFragment() {
        ContentFragment fragment = new HtmlFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("element", this);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keyed by filename here; ExerciseElement overrides it to key by its stored current page.
     */
    protected int getScroll() {
        return SettingsManager
                .getInstance()
                .getScroll(filename);
    }

    public abstract String getWrapper();

}
