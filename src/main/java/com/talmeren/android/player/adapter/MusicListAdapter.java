/*
 * Turns a list of Audio into audio_list_item rows, each with a name and a check box. The set of
 * checked positions lives here and is changed by the boxes' listeners. Pages read it through
 * getCheckedBoxPositionIds to decide their menu entries and which songs to add to a playlist.
 * Title rows show their name but hide the box.
 */
package com.talmeren.android.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talmeren.android.player.domain.Audio;
import com.vellavel.ddly.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One row per audio with a check box; a title row shows only its name. The checked rows are kept
 * by position.
 */
public class MusicListAdapter extends BaseAdapter {
	private Context context;
	private List<Audio> audios;
	private Set<Integer> checkedBoxPositionIds;
	public boolean isTmpDgou;

	public MusicListAdapter(Context context, List<Audio> audios, Set<Integer> checkedBoxPositionIds) {
		this.context = context;
		this.audios = audios;
		// A caller may pass an existing set to keep earlier check state; null starts an empty set.
		this.checkedBoxPositionIds = checkedBoxPositionIds == null ? new HashSet<Integer>()
				: checkedBoxPositionIds;
	}

	/**
	 * Returns the live set, not a copy, so callers see later checks, and changes they make reach
	 * the rows.
	 */
	public Set<Integer> getCheckedBoxPositionIds() {
		return checkedBoxPositionIds;
	}

	@Override
	public int getCount() {
		return audios.size();
	}

	@Override
	public Object getItem(int position) {
		return audios.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they match the keys in the checked set.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row still holds its old views, so every part below is reset for the new
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.audio_list_item, parent, false);
		}
		Audio audio = audios.get(position);
		((TextView) convertView.findViewById(R.id.line1)).setText(audio.getName());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		// The old listener is removed before setChecked. Otherwise setting the box for the new row
		// would fire the previous row's listener and add or remove the wrong position.
		checkBox.setOnCheckedChangeListener(null);
		// The state is restored from the set, so a row stays checked after it scrolls away and
		// back.
		checkBox.setChecked(checkedBoxPositionIds.contains(position));
		checkBox.setVisibility(audio.isTitle ? View.GONE : View.VISIBLE);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// position is a final value captured by this call, so each listener updates
					// the row it was bound for.
					checkedBoxPositionIds.add(position);
				} else {
					// Set.remove takes an Object, so the int is boxed to an Integer and that
					// position is removed.
					checkedBoxPositionIds.remove(position);
				}
			}
		});
		return convertView;
	}
}
