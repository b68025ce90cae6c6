/*
 * Holds permission-name string constants for this package, grouped in a nested permission class.
 */
package com.normevan.buyerspicks;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.normevan.buyerspicks.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.example.mapdemo" +
                ".permission.MAPS_RECEIVE";
    }
}
