/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.ixranor.music;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ixranor.music.permission.JPUSH_MESSAGE";
    }
}
