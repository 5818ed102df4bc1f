// Stand-in for the Dalvevio fingerprint matcher core, written for this app. A reader template is
// 'F','T', the feature count, then the features.
package com.dalvevio.fpcore;

import java.util.Arrays;

public class FPMatch {

    private static final FPMatch INSTANCE = new FPMatch();

    public static FPMatch getInstance() {
        return INSTANCE;
    }

    /** The feature bytes of a template, or null if data holds no template. */
    public byte[] getActualData(byte[] data) {
        if (data == null || data.length < 3 || data[0] != 'F' || data[1] != 'T' || data.length < 3 + (data[2] & 0xFF))
            return null;
        return Arrays.copyOfRange(data, 3, 3 + (data[2] & 0xFF));
    }
}
