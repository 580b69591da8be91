package hr.lanreren;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "hr.lanreren.angrybirds";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "angrybirds";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.1.11";
}
