/*
 * Declares one permission-name string constant inside a nested permission holder class.
 */
package com.renridex.io;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.iogamesx.spinin.io.permission.C2D_MESSAGE";
    }
}
