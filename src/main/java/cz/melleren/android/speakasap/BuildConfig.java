package cz.melleren.android.speakasap;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.sampledev.speakasap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "german";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "3.2.5";
}
