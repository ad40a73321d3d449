package com.calrora.tknattou;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string for C2D messages under this package.
         */
        public static final String C2D_MESSAGE="com.calrora.tknattou.permission.C2D_MESSAGE";
    }
}
