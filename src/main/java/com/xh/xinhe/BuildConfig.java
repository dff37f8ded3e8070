package com.xh.xinhe;

/**
 * 使用方式 if (BuildConfig.DEBUG) { ... }
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
