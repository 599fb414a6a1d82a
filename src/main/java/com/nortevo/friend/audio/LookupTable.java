package com.nortevo.friend.audio;

/**
 * Seven entries in a fixed order. final protects only the reference; elements stay writable.
 */
public final class LookupTable {
    public static final int values[] = new int[] {
        3, 4, 8, 5, 2, 1, 0
    };
}
