/*
 * Plain lesson page: an HtmlElement with no extra fields, serialized under the "lesson" type and
 * shown through the inherited HtmlFragment.
 */
package cz.melleren.android.speakasap.seven.models;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonElement extends HtmlElement {

    public LessonElement(String title, String filename) {
        super(title, filename);
    }

    public LessonElement(JSONObject data) throws JSONException {
        super(data);
    }

    /**
     * Returns a template whose %s slot takes the page body; unlike the exercise wrapper it loads
     * only the main stylesheet and the bridge scripts, and the scroll value comes from the
     * inherited getScroll keyed by filename, read when this method runs.
     */
    @Override
    public String getWrapper() {
        return "<html>" +
                   "<head>" +
                        "<link rel='stylesheet' type='text/css' href='style/main.css' />" +
                    "</head>" +
                    "<body>" +
                        "%s" +
                        "<p class=\"box-hint\">Что-то неясно по теме урока? <strong>Обязательно</strong> спросите нашу голосовую языковую поддержку!</p>" +
                         "   <script type='text/javascript'>var scroll=" + getScroll() + ";</script>" +
                        "   <script type='text/javascript' src='style/js/jquery-1.9.1.js'></script>" +
                        "   <script type='text/javascript' src='style/bridge.js'></script>" +
                    "</body>" +
                "</html>";
    }

    @Override
    protected String getType() {
        return LESSON;
    }

}
