/*
 * Video entry identified by a code string, serialized under the "video" type with a "code" key and
 * opened in a VideoFragment that receives this element as its "element" argument.
 */
package cz.melleren.android.speakasap.seven.models;

import android.app.Fragment;
import android.os.Bundle;

import cz.melleren.android.speakasap.seven.fragments.VideoFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoElement extends Element {

    public final String code;

    public VideoElement(String title, String code) {
        super(title);
        this.code = code;
    }

    /**
     * Throws JSONException when "code" is missing; MenuItem.getVideoPosition matches entries by
     * this value.
     */
    public VideoElement(JSONObject data) throws JSONException {
        super(data);

        this.code = data.getString("code");
    }

    @Override
    protected void addToJson(JSONObject object) throws JSONException {
        object.put("code", code);
    }

    @Override
    protected String getType() {
        return VIDEO;
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new VideoFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("element", this);
        fragment.setArguments(bundle);
        return fragment;
    }
}
