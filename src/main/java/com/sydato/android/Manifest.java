/*
 * Holds the custom push permission name as a string constant.
 */
package com.sydato.android;

public final class Manifest {
    public static final class permission {
        public static final String LAYER_PUSH="com.sydato.apps.AWSSummit.android.permission.LAYER_PUSH";
    }
}
