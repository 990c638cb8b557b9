package com.prilaren.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ESUTest {
    @Test
    public void libraryLoadsAndDpdCallsThrough() {
        assertFalse(ESU.instance.nativeLoadFailed);
        byte[] in = {1, 2, 3};
        assertArrayEquals(in, ESU.dpd(in));
    }
}
