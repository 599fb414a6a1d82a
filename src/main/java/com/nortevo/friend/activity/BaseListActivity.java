package com.nortevo.friend.activity;

import android.widget.ListView;

/**
 * BaseActivity for screens built around one list; the subclass sets mListView after its content
 * view.
 */
public class BaseListActivity extends BaseActivity {

	protected ListView mListView;
}
