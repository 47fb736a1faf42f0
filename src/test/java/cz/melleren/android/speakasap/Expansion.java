/*
 * Test helper that places a zip archive as the app's main expansion file. obbDir makes sure shared
 * storage exists. mainFile builds the file name from the app's main version and package. install
 * writes alternating name and content arguments into the archive as entries.
 */
package cz.melleren.android.speakasap;

import android.content.Context;

import cz.melleren.android.speakasap.seven.CustomApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the app's main expansion file, as the app store would, from entry names and contents.
 */
public final class Expansion {

    /**
     * The app's OBB folder, on shared storage that each test's device is given empty.
     */
    public static File obbDir() {
        Context context = RuntimeEnvironment.getApplication();
        // A null OBB folder means no external storage has been added to this device yet. The
        // storage is added, and its leftovers deleted, only on that first call.
        if (context.getObbDir() == null) {
            ShadowEnvironment.addExternalDir("sdcard");
            for (File left : context.getObbDir().listFiles()) {
                left.delete();
            }
        }
        return context.getObbDir();
    }

    public static File mainFile() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // For example, main version 3 and package p give main.3.p.obb.
        return new File(obbDir(), "main." + app.getMainVersion() + "." + app.getPackageName() + ".obb");
    }

    public static File install(String... namesAndContents) throws IOException {
        File file = mainFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The arguments must alternate name and content. With an odd count, the last name's
            // content lookup throws ArrayIndexOutOfBoundsException. Contents are written as UTF-8
            // bytes.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
