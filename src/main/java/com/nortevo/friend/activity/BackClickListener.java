/*
 * Click listener that forwards a tap to the held activity's onBackPressed; BaseActivity.initCommon
 * attaches it to the back image.
 */
package com.nortevo.friend.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
