package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the expansion zip library's reader (see APKExpansionSupport): entries are looked up
 * in the patch file first, then in the main file.
 */
public class ZipResourceFile {

    private final List<ZipFile> zips = new ArrayList<>();

    ZipResourceFile(File main, File patch) throws IOException {
        if (patch != null) {
            zips.add(new ZipFile(patch));
        }
        zips.add(new ZipFile(main));
    }

    /**
     * The entry's content, or null when no file holds the entry.
     */
    public InputStream getInputStream(String name) throws IOException {
        for (ZipFile zip : zips) {
            ZipEntry entry = zip.getEntry(name);
            if (entry != null) {
                return zip.getInputStream(entry);
            }
        }
        return null;
    }

    /**
     * The entry's bytes behind a file descriptor, as MediaPlayer takes them, or null when no file
     * holds the entry. They are copied out of the zip, so compressed entries play too.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String name) throws IOException {
        InputStream in = getInputStream(name);
        if (in == null) {
            return null;
        }
        File copy = File.createTempFile("entry", null);
        try (OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
        // The open descriptor keeps the bytes readable; the name is not needed any more.
        copy.delete();
        return new AssetFileDescriptor(descriptor, 0, descriptor.getStatSize());
    }
}
