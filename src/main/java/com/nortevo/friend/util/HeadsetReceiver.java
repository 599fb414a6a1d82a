package com.nortevo.friend.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the headset jack: state 1 means the probe is plugged. A plug while the device is not yet
 * powered starts the writer thread, whose signal powers the probe.
 */
class HeadsetReceiver extends BroadcastReceiver {

    final AudioToUart audioToUart;

    HeadsetReceiver(AudioToUart audioToUart) {
        this.audioToUart = audioToUart;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        audioToUart.mHeadsetPlugged = intent.getIntExtra("state", 0) == 1;
        if (audioToUart.mHeadsetPlugged && !audioToUart.deviceState) {
            audioToUart.deviceState = true;
            audioToUart.w_workthread = audioToUart.new w_thread();
            audioToUart.w_workthread.start();
        }
    }
}
