/*
 * Holds the C2D_MESSAGE permission name as a constant string.
 */
package com.weltera.camera;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.monvelli.camerareno.permission.C2D_MESSAGE";
    }
}
