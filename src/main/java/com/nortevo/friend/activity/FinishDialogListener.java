/*
 * Dialog button listener that dismisses the dialog when one is passed in and then finishes the
 * main tab activity; a null dialog still finishes it.
 */
package com.nortevo.friend.activity;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final MainTabActivity2 activity;

    FinishDialogListener(MainTabActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}
