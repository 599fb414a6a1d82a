/*
 * Stand-in for the temperature probe, a device plugged into the headphone jack. Plugging it in
 * sends the sticky HEADSET_PLUG broadcast and makes Robolectric's microphone (AudioRecord) hear the
 * probe's signal: each read holds one frame of the given reading, framed and coded the way the
 * probe sends it, then silence.
 */
package probe;

import android.content.Context;
import android.content.Intent;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;

public final class ProbeStandIn {

    private static final int SAMPLE_RATE = 44100;
    private static final int SAMPLES_PER_BIT = 20;
    private static final int LEVEL = 12000;
    private static final int LEAD_ZERO_BITS = 40;
    private static final int TRAIL_ZERO_BITS = 10;
    /** The 5-bit code the probe sends for each nibble. */
    private static final int[] NIBBLE_CODE = {0x10, 0x01, 0x02, 0x13, 0x04, 0x15, 0x16, 0x07, 0x08, 0x19,
            0x1a, 0x0b, 0x1c, 0x0d, 0x0e, 0x1f};

    private ProbeStandIn() {
    }

    /** Plugs the probe in; every read hears a frame of reading (16 hex characters). */
    public static void plugIn(Context context, String reading) {
        plugIn(context, frame(reading));
    }

    /**
     * Plugs the probe in; the reads hear the given frames in turn, the last one again and again.
     * With no frame the probe stays silent.
     */
    public static void plugIn(Context context, byte[]... frames) {
        final short[][] signals = new short[frames.length][];
        for (int i = 0; i < frames.length; i++) {
            signals[i] = signal(frames[i]);
        }
        Microphone microphone = new Microphone(signals);
        ShadowAudioRecord.setSourceProvider(recorder -> microphone);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
    }

    public static void unplug(Context context) {
        Microphone silence = new Microphone(new short[0][]);
        ShadowAudioRecord.setSourceProvider(recorder -> silence);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    }

    /** 0xbb, the payload length, the payload bytes of reading, 0xaa, then the XOR of all before it. */
    public static byte[] frame(String reading) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xbb);
        out.write(reading.length() / 2);
        for (int i = 0; i < reading.length(); i += 2) {
            out.write(Integer.parseInt(reading.substring(i, i + 2), 16));
        }
        out.write(0xaa);
        int lrc = 0;
        for (byte b : out.toByteArray()) {
            lrc ^= b;
        }
        out.write(lrc & 0xff);
        return out.toByteArray();
    }

    /**
     * Each byte is ten bits, the code of its high nibble then that of its low nibble, lowest bit
     * first. Every bit starts with a level change and a 1 changes level again at mid-bit.
     */
    static short[] signal(byte[] frame) {
        int bits = LEAD_ZERO_BITS + frame.length * 10 + TRAIL_ZERO_BITS;
        short[] samples = new short[bits * SAMPLES_PER_BIT];
        int level = -LEVEL;
        int at = 0;
        for (int bit = 0; bit < bits; bit++) {
            int byteIndex = (bit - LEAD_ZERO_BITS) / 10;
            int value = 0;
            if (bit >= LEAD_ZERO_BITS && byteIndex < frame.length) {
                int inByte = (bit - LEAD_ZERO_BITS) % 10;
                int nibble = inByte < 5 ? (frame[byteIndex] >> 4) & 0xf : frame[byteIndex] & 0xf;
                value = (NIBBLE_CODE[nibble] >> (inByte % 5)) & 1;
            }
            level = -level;
            for (int s = 0; s < SAMPLES_PER_BIT; s++) {
                if (s == SAMPLES_PER_BIT / 2 && value == 1) {
                    level = -level;
                }
                samples[at++] = (short) level;
            }
        }
        return samples;
    }

    /** What the microphone hears: one signal a read, then silence; a read lasts as long as its samples. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final short[][] signals;
        private int reads;

        Microphone(short[][] signals) {
            this.signals = signals;
        }

        @Override
        public int readInShortArray(short[] data, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            java.util.Arrays.fill(data, offsetInShorts, offsetInShorts + sizeInShorts, (short) 0);
            if (signals.length > 0) {
                short[] signal = signals[Math.min(reads++, signals.length - 1)];
                System.arraycopy(signal, 0, data, offsetInShorts, Math.min(signal.length, sizeInShorts));
            }
            if (isBlocking) {
                try {
                    Thread.sleep(sizeInShorts * 1000L / SAMPLE_RATE);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return sizeInShorts;
        }
    }
}
