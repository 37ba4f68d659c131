package com.renmevex.data.test;

import android.test.AndroidTestCase;

public class GCDTVAgentTest extends AndroidTestCase {

    /**
     * An empty body passes without checking anything.
     */
    public void testInit() {

    }
}
