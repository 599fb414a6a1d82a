/*
 * Click listener that opens the main tab activity from the held activity, through
 * BaseActivity.startActivity, which sets FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.nortevo.friend.activity;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {

    final BaseActivity activity;

    HomeClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainTabActivity2.class);
        activity.startActivity(intent);
    }
}
