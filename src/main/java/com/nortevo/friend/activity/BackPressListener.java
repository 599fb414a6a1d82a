/*
 * Click listener that forwards every click on its view to the held activity's back-press handling,
 * as if the back key was pressed.
 */
package com.nortevo.friend.activity;

import android.view.View;

class BackPressListener implements View.OnClickListener {

    final BaseFragmentActivity activity;

    BackPressListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
