package com.syvetor.mygate;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
