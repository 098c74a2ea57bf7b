/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.pelvevan.masha;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "biz.neoline.masha.permission.C2D_MESSAGE";
    }
}
