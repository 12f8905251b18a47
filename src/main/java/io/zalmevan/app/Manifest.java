/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package io.zalmevan.app;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "io.zalmevan.app.permission.C2D_MESSAGE";
    }
}
