/*
 * Exposes four methods to page JavaScript through @JavascriptInterface and turns each call into an
 * app action on the held activity. Audio calls go to AudioService with fromMenu false, so
 * page-started tracks never auto-advance or repeat. Video and exercise calls open MainActivityMenu
 * with a section id and an element position, and URLs open in whatever activity handles
 * ACTION_VIEW.
 */
package cz.melleren.android.speakasap.seven.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import cz.melleren.android.speakasap.seven.CustomApplication;
import cz.melleren.android.speakasap.seven.MainActivityMenu;
import cz.melleren.android.speakasap.seven.models.ExerciseElement;
import cz.melleren.android.speakasap.seven.models.MenuItem;
import cz.melleren.android.speakasap.seven.services.AudioService;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ScriptInterface {
    private Activity activity;

    public ScriptInterface(@NotNull Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void playAudio(String filename, String title) {
        AudioService.playAudio(activity, filename, title, false);
    }

    @JavascriptInterface
    public void playVideo(String code) {
        ArrayList<MenuItem> menu = ((CustomApplication) activity.getApplication()).getMenu();
        Intent intent = new Intent(activity, MainActivityMenu.class);
        // The code is resolved to a position within the video section.
        intent.putExtra("menuId", MenuItem.VIDEO);
        // The video section is found by the MenuItem.VIDEO index in the application's menu list,
        // then the code is mapped to a position in it.
        intent.putExtra("elementId", menu.get(MenuItem.VIDEO).getVideoPosition(code));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void launchExercise(int num) {
        ArrayList<MenuItem> menu = ((CustomApplication) activity.getApplication()).getMenu();
        // num indexes into the exercise section and must be an ExerciseElement. It is reset before
        // opening, so the exercise starts fresh.
        ExerciseElement element = (ExerciseElement) menu.get(MenuItem.EXERCISES).getElement(num);
        element.reset();
        Intent intent = new Intent(activity, MainActivityMenu.class);
        intent.putExtra("menuId", MenuItem.EXERCISES);
        intent.putExtra("elementId", num);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void launchUrl(String url) {
        // If no activity can view the URL, the exception is logged and the page call returns
        // normally.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
