/*
 * Titled, ordered list of content entries, read back by index or located by equality or, for video
 * lists, by code.
 */
package cz.melleren.android.speakasap.seven.models;

import java.util.ArrayList;

public class MenuItem {

    public static final int LESSONS = 0x00;

    public static final int EXERCISES = 0x01;

    public static final int AUDIO = 0x02;

    public static final int VIDEO = 0x03;

    public static final int ADV = 0x04;

    private final String title;

    private ArrayList<Element> elements = new ArrayList<>();

    public MenuItem(String title) {
        this.title = title;
    }

    public void addElement(Element e) {
        elements.add(e);
    }

    public String getTitle() {
        return title;
    }

    public int getElementsCount() {
        return elements.size();
    }

    public Element getElement(int position) {
        return elements.get(position);
    }

    /**
     * Relies on each element's equals, so for audio entries a match is by name; returns -1 if
     * nothing matches.
     */
    public int getPosition(Element element) {
        return elements.indexOf(element);
    }

    /**
     * Expects every element to be a VideoElement, since each one is cast before its code is
     * compared; returns the first matching index or -1.
     */
    public int getVideoPosition(String code) {
        for (int i = 0; i < elements.size(); ++i) {
            VideoElement el = (VideoElement) elements.get(i);
            if (el.code.equals(code)) {
                return i;
            }
        }
        return -1;
    }

}
