/*
 * Holds two permission names as string constants under the application's package prefix.
 */
package com.galrolix.crossover;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galrolix.crossover.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.galrolix.crossover.permission.MAPS_RECEIVE";
    }
}
