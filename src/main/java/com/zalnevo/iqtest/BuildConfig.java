package com.zalnevo.iqtest;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
