/*
 * Holds the app's custom permission name as a nested string constant.
 */
package com.norvinex.xcgs;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norvinex.xcgs.permission.JPUSH_MESSAGE";
    }
}
