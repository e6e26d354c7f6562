package com.obnerix.christmasfakecall;

/**
 * A class at build time to store constants used in the build process.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
}
