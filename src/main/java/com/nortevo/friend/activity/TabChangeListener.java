/*
 * Tab host listener that hands the tag of each newly selected tab to the main tab activity's
 * setCurrentFragment.
 */
package com.nortevo.friend.activity;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {

    final MainTabActivity2 activity;

    TabChangeListener(MainTabActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.setCurrentFragment(tabId);
    }
}
