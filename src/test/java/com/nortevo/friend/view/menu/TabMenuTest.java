/*
 * Checks TabMenu's popup: showAt displays a grid with one cell per title, and MenuKeyListener
 * dismisses it for the menu and back keys. The titles and drawables are parallel lists, so cell 1
 * must show the second title.
 */
package com.nortevo.friend.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class TabMenuTest extends AppTest {

    @Test
    public void showAtShowsTheGridOfTitlesAndMenuOrBackDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabMenu menu = new TabMenu(activity, Arrays.asList("体温", "物温"),
                Arrays.asList(R.drawable.tab_on, R.drawable.tab_off), null);
        View anchor = activity.getWindow().getDecorView();
        menu.showAt(anchor);
        assertTrue(menu.isShowing());
        GridView grid = (GridView) menu.mMenuWindow.getContentView();
        assertEquals(2, grid.getAdapter().getCount());
        // With no recycled view, the adapter builds cell 1 afresh.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("物温", ((TextView) cell.findViewById(R.id.tab_menu_title)).getText().toString());

        // One HOME event is passed with every call. The differing results show that the keyCode
        // argument decides, not the key carried by the event.
        KeyEvent home = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME);
        // HOME is not consumed.
        assertFalse(new MenuKeyListener(menu).onKey(grid, KeyEvent.KEYCODE_HOME, home));
        assertTrue(new MenuKeyListener(menu).onKey(grid, KeyEvent.KEYCODE_MENU, home));
        assertFalse(menu.isShowing());
        // Shown again so that BACK can be checked on its own.
        menu.showAt(anchor);
        assertTrue(new MenuKeyListener(menu).onKey(grid, KeyEvent.KEYCODE_BACK, home));
        assertFalse(menu.isShowing());
    }
}
