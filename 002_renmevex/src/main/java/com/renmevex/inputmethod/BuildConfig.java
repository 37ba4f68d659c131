package com.renmevex.inputmethod;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
