package com.nortevo.friend.activity;

import android.content.DialogInterface;

/**
 * The exit dialog's neutral button: closes the dialog and sends the app to the background without
 * finishing it.
 */
class ExitNeutralListener implements DialogInterface.OnClickListener {

    final MainTabActivity2 activity;

    ExitNeutralListener(MainTabActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.moveTaskToBack(true);
    }
}
