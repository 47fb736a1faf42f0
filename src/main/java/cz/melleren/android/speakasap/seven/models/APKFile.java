/*
 * Immutable holder for a package file's main flag, integer version and long size.
 */
package cz.melleren.android.speakasap.seven.models;

public class APKFile {

    public final boolean isMain;

    public final int version;

    public final long size;

    public APKFile(boolean isMain, int version, long size) {
        this.isMain = isMain;
        this.version = version;
        this.size = size;
    }

}
