package com.example.xykjsdk;

/**
 * Automatically generated file. DO NOT MODIFY.
 *
 * This class contains constant values reflecting the
 * application's build configuration, enabling the use of
 * these values at compile time.
 *
 * For example, there is a boolean "DEBUG" constant that's set to "true"
 * for debug builds, and "false" for release builds. To use these constants
 * from code in your library project, always refer to the generated class
 * for the module you're building, e.g., "example.package_name.BuildConfig".
 */
public final class BuildConfig {
  /** Whether it is a debug build type. */
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  /** Fully-qualified package name for the library module. */
  public static final String LIBRARY_PACKAGE_NAME = "com.example.xykjsdk";

  /** Build type name. */
  public static final String BUILD_TYPE = "debug";
}
