package com.lorsabex.silvereasyloan.ui;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
