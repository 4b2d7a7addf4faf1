/*
 * Listens for DownloadManager broadcasts and toasts the name of each web audio whose stored
 * download ID equals the broadcast's ID. It matches the list parsed by XmlUtil against the
 * web-ID-to-download-ID entries in the preferences file named by SpTryListenData.
 */
package com.talmeren.android.player.broadcastreceiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talmeren.android.player.dao.SpTryListenData;
import com.talmeren.android.player.domain.Audio;
import com.talmeren.android.player.utils.XmlUtil;

import java.util.List;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// A missing extra gives -1, which never equals the 0 returned for audios with no stored
		// ID, so no toast appears.
		long myDownloadID = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);// 从接收到的Intent中提取下载ID

		SharedPreferences sPreferences = context.getSharedPreferences(
				SpTryListenData.SP_NAME, Context.MODE_PRIVATE);
		// 解析网络音频列表
		List<Audio> webAudios = XmlUtil.parseWebAudioList(context);
		// 遍历文件列表，取出每首音频的下载ID，并与接收到的下载ID比较
		// 如果匹配，则是该音频的下载状态变化信息
		for (Audio audio : webAudios) {
			// 取出该音频(下载后)的下载ID
			long musicDownloadId = sPreferences.getLong(audio.webId, 0);
			// 判断接收到的下载ID，是否就是取出的音频的下载ID
			if (myDownloadID == musicDownloadId) {
				Toast.makeText(context, "已下载歌曲" + "\n" + audio.getName(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
