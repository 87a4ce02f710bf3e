package com.ixranor.music;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
