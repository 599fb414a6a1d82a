package com.nortevo.friend.audio;

import android.media.AudioManager;

/**
 * The audio streams that measuring mutes, STREAM_MUSIC first. final protects only the reference;
 * elements stay writable.
 */
public final class LookupTable {
    public static final int values[] = new int[] {
        AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM, AudioManager.STREAM_DTMF,
        AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM,
        AudioManager.STREAM_VOICE_CALL
    };
}
