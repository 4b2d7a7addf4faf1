package com.vellavel.ddly;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
