/*
 * Base for the content entries, parceled by flattening each to one JSON string. writeToParcel
 * stores title and type, then lets the subclass add its own keys through addToJson. CREATOR reads
 * the string back and picks the subclass constructor from the "type" value. Subclasses supply the
 * type tag, the extra keys and the fragment that displays them.
 */
package cz.melleren.android.speakasap.seven.models;

import android.app.Fragment;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Element implements Parcelable {

    public static final String LESSON = "lesson";

    public static final String EXERCISE = "exercise";

    public static final String AUDIO = "audio";

    public static final String VIDEO = "video";

    /**
     * The dispatch on "type" must stay in step with each subclass's getType; an unlisted tag
     * throws IllegalArgumentException, while malformed JSON is only printed and the method returns
     * null.
     */
    public static final Creator<Element> CREATOR = new Creator<Element>() {

        @Override
        public Element createFromParcel(Parcel source) {
            String data = source.readString();
            Element element = null;

            try {
                JSONObject dataObject = new JSONObject(data);
                String type = dataObject.getString("type");

                if (type.equals(LESSON)) {
                    element = new LessonElement(dataObject);
                } else if (type.equals(EXERCISE)) {
                    element = new ExerciseElement(dataObject);
                } else if (type.equals(VIDEO)) {
                    element = new VideoElement(dataObject);
                } else if (type.equals(AUDIO)) {
                    element = new AudioElement(dataObject);
                } else {
                    throw new IllegalArgumentException("Unknown element type: " + type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return element;
        }

        @Override
        public Element[] newArray(int size) {
            return new Element[size];
        }

    };

    private final String title;

    public Element(JSONObject data) throws JSONException {
        this.title = data.getString("title");
    }

    protected Element(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected abstract void addToJson(JSONObject object) throws JSONException;

    protected abstract String getType();

    public abstract Fragment getFragment();

    /**
     * The parcel receives a single string per element; if building the JSON throws, the exception
     * is printed and nothing is written for this element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JSONObject object = new JSONObject();

        try {
            object.put("title", title);
            object.put("type", getType());

            // Subclass keys are added after title and type, so a subclass key with the same name
            // would overwrite them.
            addToJson(object);

            dest.writeString(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

}
