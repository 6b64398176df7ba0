package com.solraDor;

/**
 * Resource ids that custom views read by a short name.
 */
public final class ResourceIds {

    public static final class Styleable {
        // index 0: ptr_rotate_ani_time
        public static final int[] PtrHeader = R.styleable.PtrHeader;
    }
}
