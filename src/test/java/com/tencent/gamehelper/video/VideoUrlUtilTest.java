package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** A video plays in the quality nearest to the one the user chose among those the server offers. */
public class VideoUrlUtilTest {

    @Test
    public void picksTheNearestOfferedQuality() {
        assertEquals("hd", VideoUrlUtil.closestQuality("hd", Arrays.asList("sd", "hd", "shd")));
        assertEquals("shd", VideoUrlUtil.closestQuality("fhd", Arrays.asList("msd", "shd")));
        // Two equally near: the first offered wins.
        assertEquals("sd", VideoUrlUtil.closestQuality("hd", Arrays.asList("sd", "shd")));
        // An unknown choice counts as the lowest quality.
        assertEquals("msd", VideoUrlUtil.closestQuality("none", Arrays.asList("hd", "msd")));
    }

    @Test
    public void aResolutionOutsideTheOrderIsPassedOver() {
        assertEquals("hd", VideoUrlUtil.closestQuality("hd", Arrays.asList("4k", "hd")));
    }
}
