/*
 * Click listener that starts the main tab activity from the held activity, using a plain explicit
 * intent with no extras or flags.
 */
package com.nortevo.friend.activity;

import android.content.Intent;
import android.view.View;

class OpenMainTabListener implements View.OnClickListener {

    final BaseFragmentActivity activity;

    OpenMainTabListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainTabActivity2.class);
        activity.startActivity(intent);
    }
}
