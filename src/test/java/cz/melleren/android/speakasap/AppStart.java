package cz.melleren.android.speakasap;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import cz.melleren.android.speakasap.seven.NavigationActivity;
import cz.melleren.android.speakasap.seven.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not a test: Robolectric starts the app from its manifest, the
 * application and then the launcher activity, and what the first screen lists is printed. With
 * -Dexpansion=FILE, FILE is installed as the app's main expansion file first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String expansion = System.getProperty("expansion");
        if (expansion != null) {
            Files.copy(Paths.get(expansion), Expansion.mainFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("Expansion file: " + Expansion.mainFile());
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class, launch).setup().get();
        System.out.println(app.getClass().getSimpleName() + " started " + launch.getComponent().getShortClassName());
        ListView list = (ListView) screen.findViewById(R.id.sections);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
