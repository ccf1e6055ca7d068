package com.Daldatro.COSoccer2;

public final class Manifest {
    public static final class permission {
        /**
         * This is the permission name for this package's C2D push messages.
         */
        public static final String C2D_MESSAGE="com.Daldatro.COSoccer2.permission.C2D_MESSAGE";
    }
}
