package org.briviro.core123;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.briviro.util.AndroidActivityProxy;

/**
 * The activity's options menu: About and Exit, handled by the activity proxy.
 */
public class OptionMenuManager {
	/** The same ids as BriviroActivity.OPTIONMENU_ABOUT and OPTIONMENU_EXIT. */
	private static final int ABOUT = 0xfaa0, EXIT = 0xfaa1;

	/**
	 * ids and titles are parallel lists: index i of each describes the same item, and recycle
	 * clears both together.
	 */
	private static final List<Integer> ids = new ArrayList<Integer>();
	private static final List<String> titles = new ArrayList<String>();

	static {
		ids.add(ABOUT);
		titles.add("关于");
		ids.add(EXIT);
		titles.add("退出");
	}

	public static boolean isEmpty() {
		return ids.isEmpty();
	}

	public static void onPrepareOptionsMenu(Menu menu) {
		// Cleared first because the menu is rebuilt on every prepare; without the clear, the items
		// would repeat.
		menu.clear();
		for (int i = 0; i < ids.size(); i++) {
			// The index is also the order, so the items appear as they were added: About, then
			// Exit.
			menu.add(Menu.NONE, ids.get(i), i, titles.get(i));
		}
	}

	/** Returns whether the item was one of this menu's. */
	public static boolean onOptionsItemSelected(MenuItem item) {
		AndroidActivityProxy proxy = JavaApplicationManager.getInstance().getBriviroActivity();
		switch (item.getItemId()) {
		case ABOUT:
			proxy.showAbout();
			return true;
		case EXIT:
			proxy.showExit();
			return true;
		default:
			return false;
		}
	}

	/** Removes all items. */
	public static void recycle() {
		ids.clear();
		titles.clear();
	}
}
