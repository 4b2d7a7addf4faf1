/*
 * Builds the web song list from a bundled XML resource using a pull parser, and returns a new list
 * the caller may change.
 */
package com.talmeren.android.player.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.talmeren.android.player.domain.Audio;
import com.vellavel.ddly.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class XmlUtil {

	/**
	 * 解析网络音频列表 res/xml/web_list.xml
	 * 
	 * @return 可修改的新列表
	 */
	public static List<Audio> parseWebAudioList(Context context) {
		List<Audio> audios = new ArrayList<Audio>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.web_list);
		try {
			// Walks every event up to the end of the document. Only start tags named audio create
			// an entry, so other elements and text are skipped and nesting depth does not matter.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "audio".equals(parser.getName())) {
					Audio audio = new Audio();
					// A missing id attribute gives 0; a missing string attribute gives null.
					audio.setId(parser.getAttributeIntValue(null, "id", 0));
					audio.setName(parser.getAttributeValue(null, "name"));
					audio.webId = parser.getAttributeValue(null, "webId");
					audio.setPath(parser.getAttributeValue(null, "path"));
					audio.isNetSong = true;
					audios.add(audio);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return audios;
	}
}
