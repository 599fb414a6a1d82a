/*
 * Exercises AudioToUart with frames supplied by ProbeStandIn. A damaged frame is skipped, plugging
 * in starts the audio writer counted by PlayingAudioTrackShadow, unplugging clears the connected
 * flag, and muting the other streams can be undone. Listener callbacks and the writer run off the
 * test thread, so the tests poll with Thread.sleep and collect info strings in a
 * CopyOnWriteArrayList.
 */
package com.nortevo.friend.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.shadows.PlayingAudioTrackShadow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import probe.ProbeStandIn;

public class AudioToUartTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void framesWithWrongLrcOrNoTrailerAreDroppedAndTheNextGoodOneIsRead() throws Exception {
        // Flipping the low bit of the last byte spoils this frame's LRC, so the frame must be
        // rejected.
        byte[] wrongLrc = ProbeStandIn.frame("0000011101110111");
        wrongLrc[wrongLrc.length - 1] ^= 1;
        // This frame is altered in its last two bytes. Together with the first, it must be
        // dropped, so that the first info seen comes from the third frame.
        byte[] noTrailer = ProbeStandIn.frame("0000022202220222");
        noTrailer[noTrailer.length - 2] = 0x55;
        noTrailer[noTrailer.length - 1] ^= 0xaa ^ 0x55;
        ProbeStandIn.plugIn(app, wrongLrc, noTrailer, ProbeStandIn.frame("000000fa01720190"));
        List<String> infos = new CopyOnWriteArrayList<String>();
        // infos::add is called from the reader thread, which is why the list must be safe for
        // concurrent use.
        AudioToUart.getInstance(app).addInfoListener(infos::add);

        AudioToUart.startMesureProc(app);
        // Waits up to 100 × 50 ms for the first info. get(0) throws if none arrives in that time.
        for (int i = 0; i < 100 && infos.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("000000fa01720190", infos.get(0));
    }

    @Test
    public void aPlugStartsTheWriterAndAnUnplugIsSeen() throws Exception {
        // The counter is static and accumulates across tests in the same JVM, so it is cleared
        // first.
        PlayingAudioTrackShadow.shortsWritten = 0;
        ProbeStandIn.plugIn(app);
        AudioToUart.startMesureProc(app);
        // The connected flag is checked right after startMesureProc with no wait; only the
        // writer's output is polled for.
        assertTrue(AudioToUart.isDeviceConnected());
        for (int i = 0; i < 100 && PlayingAudioTrackShadow.shortsWritten == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(PlayingAudioTrackShadow.shortsWritten > 0);

        ProbeStandIn.unplug(app);
        // idle() runs the main looper before the flag is read again.
        idle();
        assertFalse(AudioToUart.isDeviceConnected());
    }

    @Test
    public void measuringMutesTheOtherStreamsAndRestoresThemAfter() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioToUart.muteOther();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_ALARM));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_RING));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // recoverMute must undo what muteOther did to alarm and ring.
        AudioToUart.recoverMute();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_ALARM));
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    }
}
