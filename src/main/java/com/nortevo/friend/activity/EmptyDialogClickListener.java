/*
 * Dialog button listener whose click handling is empty, for a main tab activity dialog button that
 * should trigger no action of its own.
 */
package com.nortevo.friend.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final MainTabActivity2 activity;

    EmptyDialogClickListener(MainTabActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do Nothing.
    }

}
