/*
 * Local media library page. It lists every audio in the device library and offers create-list and
 * exit in its menu, adding the add-to entry whenever at least one row is checked.
 */
package com.talmeren.android.player.activity;

import android.os.Bundle;

import com.talmeren.android.player.adapter.MusicListAdapter;
import com.talmeren.android.player.utils.Constants;

import java.util.HashSet;
import java.util.Set;

/**
 * The local media library page that the back button opens: the device's local audios.
 */
public class MenuListActivity extends BaseListActivity {
	private MusicListAdapter adapter;
	/**
	 * Holds the fixed entries added in onCreate. getPopUpMenu adds or drops ADD_TO in this same
	 * set on each call.
	 */
	Set<Integer> popUpMenu = new HashSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		popUpMenu.add(Constants.PopupMenu.CREATE_LIST.getMenu());
		popUpMenu.add(Constants.PopupMenu.EXIT.getMenu());
		// Passing null lets the adapter start its own empty checked set.
		adapter = new MusicListAdapter(this, audioDao.getLocalAudioList(), null);
		setListAdapter(adapter);
	}

	@Override
	protected Set<Integer> getPopUpMenu() {
		// Checked again every time the menu is prepared. For example, with two rows checked ADD_TO
		// is shown; after both are unchecked, the next preparation removes it.
		if (adapter.getCheckedBoxPositionIds().size() > 0) {
			popUpMenu.add(Constants.PopupMenu.ADD_TO.getMenu());
		} else {
			popUpMenu.remove(Constants.PopupMenu.ADD_TO.getMenu());
		}
		return popUpMenu;
	}
}
