package com.galrolix.crossover;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
