/*
 * Audio content entry that adds a name to the base title, carries it through the parcel as JSON
 * under "name", and opens as an AudioFragment that receives this element under the "element"
 * argument key.
 */
package cz.melleren.android.speakasap.seven.models;

import android.app.Fragment;
import android.os.Bundle;

import cz.melleren.android.speakasap.seven.fragments.AudioFragment;
import cz.melleren.android.speakasap.seven.fragments.ContentFragment;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioElement extends Element {

    public final String name;

    public AudioElement(String title, @NotNull String name) {
        super(title);
        this.name = name;
    }

    /**
     * Reads "name" after the base constructor reads "title"; a missing key throws JSONException.
     */
    public AudioElement(JSONObject data) throws JSONException {
        super(data);
        this.name = data.getString("name");
    }

    @Override
    protected void addToJson(JSONObject object) throws JSONException {
        object.put("name", name);
    }

    @Override
    protected String getType() {
        return AUDIO;
    }

    @Override
    public Fragment getFragment() {
        ContentFragment fragment = new AudioFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("element", this);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Equality rests on name alone, so two entries with different titles but the same name are
     * equal, which also decides what MenuItem.getPosition finds through indexOf.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AudioElement && ((AudioElement)o).name.equals(this.name);
    }
}
