package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the expansion zip library, which no registry serves: opens the app's expansion
 * files, zips in the app's OBB folder, with only the members the app calls.
 */
public class APKExpansionSupport {

    /**
     * Opens main.&lt;mainVersion&gt;.&lt;package&gt;.obb, with patch.&lt;patchVersion&gt;.&lt;package&gt;.obb
     * over it where that file is there. A missing main file throws.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        String suffix = "." + context.getPackageName() + ".obb";
        File patch = new File(context.getObbDir(), "patch." + patchVersion + suffix);
        return new ZipResourceFile(new File(context.getObbDir(), "main." + mainVersion + suffix),
                patchVersion > 0 && patch.exists() ? patch : null);
    }
}
