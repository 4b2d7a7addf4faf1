/*
 * Base class for the song list pages that HomeActivity hosts as tabs. Each subclass supplies the
 * set of menu ids to show. Before every display, onPrepareOptionsMenu hides every other entry of
 * the inflated pop_menu. onOptionsItemSelected sends the three known ids to a create-playlist
 * dialog, an add-to-playlist dialog, or finishing the host. Dialogs are built on getParent()
 * because the page runs inside the tab host, while toasts use the page itself. Playlist names and
 * audio_playlist records go through the two DAOs, which open the same DBHelper database.
 */
package com.talmeren.android.player.activity;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.talmeren.android.player.GameAlertBuilder;
import com.talmeren.android.player.adapter.MusicListAdapter;
import com.talmeren.android.player.dao.AudioDao;
import com.talmeren.android.player.dao.PlaylistDao;
import com.talmeren.android.player.dao.impl.AudioDaoImpl;
import com.talmeren.android.player.dao.impl.DBHelper;
import com.talmeren.android.player.dao.impl.PlaylistDaoImpl;
import com.talmeren.android.player.domain.Audio;
import com.talmeren.android.player.domain.Playlist;
import com.talmeren.android.player.utils.Constants;
import com.vellavel.ddly.BelmotPlayer;
import com.vellavel.ddly.R;

import java.util.List;
import java.util.Set;

/**
 * A list page inside HomeActivity: its popup menu holds the entries of getPopUpMenu(), and a tap on
 * a song row plays it.
 */
public abstract class BaseListActivity extends ListActivity {
	/**
	 * Built in a field initializer, so the DAOs hold this activity as their context before
	 * onCreate runs. Subclasses use audioDao to load their rows.
	 */
	protected AudioDao audioDao = new AudioDaoImpl(this);
	private PlaylistDao playlistDao = new PlaylistDaoImpl(this);

	/**
	 * Called on every menu preparation, so a subclass may return a set that changes with the
	 * current check state.
	 */
	protected abstract Set<Integer> getPopUpMenu();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pop_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Visibility is worked out again each time. An item stays visible only if its id is in the
		// subclass's set, so an id dropped from the set is hidden even if it was shown before.
		Set<Integer> popUpMenu = getPopUpMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(popUpMenu.contains(item.getItemId()));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Constants.PopupMenu.CREATE_LIST.getMenu()) {
			showCreateListDialog();
		} else if (item.getItemId() == Constants.PopupMenu.ADD_TO.getMenu()) {
			showAddToDialog();
		} else if (item.getItemId() == Constants.PopupMenu.EXIT.getMenu()) {
			// Finishing the parent closes the whole tab host, not just this page.
			getParent().finish();
		}
		return true;
	}

	private void showCreateListDialog() {
		// The EditText is final so the OK listener can read the typed name when the button is
		// pressed, not when the dialog is built.
		final EditText editText = new EditText(getParent());
		GameAlertBuilder.alertBuilder(getParent()).setTitle(R.string.create_playlist_create_text_prompt)
				.setView(editText)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Because of the trim, a name made only of spaces reaches createPlaylist
						// empty and is refused.
						createPlaylist(editText.getText().toString().trim());
					}
				}).setNegativeButton(R.string.dialog_cancel, null).show();
	}

	/**
	 * Refuses an empty name first, then a name already used by any playlist, each with its own
	 * toast. Only a new, non-empty name is inserted. For example, creating a list called A twice
	 * inserts it once, and the second try shows the repeat tip. Names are compared exactly, so a
	 * different case or different inner spacing counts as a new name.
	 */
	private void createPlaylist(String name) {
		if (name.length() == 0) {
			toast(R.string.tip_create_new_playlist_failure_null);
			return;
		}
		for (Playlist playlist : playlistDao.getAllPlaylist()) {
			if (playlist.getName().equals(name)) {
				toast(R.string.tip_create_new_playlist_failure_Repeat);
				return;
			}
		}
		playlistDao.createPlaylist(name);
		toast(R.string.tip_create_new_playlist_success);
	}

	private void showAddToDialog() {
		// The list is captured when the dialog is created, and the tapped index maps back into
		// this same list, so names and ids stay paired.
		final List<Playlist> playlists = playlistDao.getAllPlaylist();
		String[] names = new String[playlists.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = playlists.get(i).getName();
		}
		GameAlertBuilder.alertBuilder(getParent()).setTitle(R.string.select_playlist)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Subclasses must set a MusicListAdapter as the list adapter, or this cast
						// fails when a playlist is picked.
						MusicListAdapter adapter = (MusicListAdapter) getListAdapter();
						// Each checked position becomes one audio_playlist row under the chosen
						// playlist's id, stored as text to match the playlist_id column. A song
						// already in that playlist is inserted again as a second row. With no rows
						// checked, nothing is inserted, but the success toast still shows.
						for (int position : adapter.getCheckedBoxPositionIds()) {
							Audio audio = (Audio) adapter.getItem(position);
							ContentValues values = new ContentValues();
							values.put(DBHelper.PLAYLIST_ID, String.valueOf(playlists.get(which).getId()));
							values.put(DBHelper.WEB_ID, audio.webId);
							values.put(DBHelper.NAME, audio.getName());
							values.put(DBHelper.PATH, audio.getPath());
							audioDao.addMediaToPlaylist(values);
						}
						toast(R.string.tip_addtoplaylist_success);
					}
				}).show();
	}

	private void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Audio audio = (Audio) getListAdapter().getItem(position);
		// Title rows are headings, so tapping one plays nothing. Any other row hands its path, a
		// file or a stream address, to the shared engine.
		if (!audio.isTitle) {
			BelmotPlayer.getInstance().getPlayerEngine().play(audio.getPath());
		}
	}
}
