/*
 * Key listener that, while the menu's popup exists and is showing, closes it on the Menu or Back
 * key and consumes that key; otherwise it passes the key on.
 */
package com.nortevo.friend.view.menu;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements android.view.View.OnKeyListener {

	final TabMenu menu;

	MenuKeyListener(TabMenu tabMenu) {
		menu = tabMenu;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (menu.mMenuWindow != null
				&& (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
				&& menu.isShowing()) {
			menu.mMenuWindow.dismiss();
			return true;
		} else {
			return false;
		}
	}
}
