/*
 * Holds the package's custom permission names as string constants, for code that declares,
 * requests or checks them.
 */
package com.renmevex.tv;

public final class Manifest {

    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER = "com.renmevex.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.renmevex.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.renmevex.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
