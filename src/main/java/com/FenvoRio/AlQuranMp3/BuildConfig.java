package com.FenvoRio.AlQuranMp3;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
