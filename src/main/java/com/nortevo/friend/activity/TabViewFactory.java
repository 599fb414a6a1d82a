/*
 * Tab content factory that ignores the tab tag and returns, for every tab, the view the main tab
 * activity finds under the id android.R.attr.theme.
 */
package com.nortevo.friend.activity;

import android.view.View;
import android.widget.TabHost;

class TabViewFactory implements TabHost.TabContentFactory {

    final MainTabActivity2 activity;

    TabViewFactory(MainTabActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        return activity.findViewById(android.R.attr.theme);
    }
}
