package com.u9.sdk.lib;

/**
 * Stand-in resource ids used by this library
 */
public final class R {

    public static final class style {
        public static final int AppBaseTheme=0x7f090006;

        public static final int AppTheme=0x7f090007;

    }
    public static final class string{
        public static final int app_name=0x7f0800f8;
    }
}
