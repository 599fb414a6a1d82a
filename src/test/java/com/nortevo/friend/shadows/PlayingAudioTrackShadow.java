package com.nortevo.friend.shadows;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/** Robolectric's AudioTrack writes no shorts, so play() would throw: accept them all. */
@Implements(AudioTrack.class)
public class PlayingAudioTrackShadow extends ShadowAudioTrack {

    /** How many samples were written, for tests that check the writer thread played. */
    public static volatile int shortsWritten;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
            boolean isBlocking) {
        shortsWritten += sizeInShorts;
        return sizeInShorts;
    }
}
