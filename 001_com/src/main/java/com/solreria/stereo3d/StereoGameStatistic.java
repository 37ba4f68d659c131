package com.solreria.stereo3d;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmevex.data.GCDTVAgent;
import com.renmevex.data.services.BaseService;
import com.renmevex.tv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 3D 游戏统计：启动页显示的时长和每个游戏的打开次数，经统计 SDK 作为事件上传
 */
public class StereoGameStatistic {

	private static StereoGameStatistic instance = new StereoGameStatistic();
	private long resumeTime;

	public static StereoGameStatistic getInstance() {
		return instance;
	}

	public void prepareAnalyseinResume(Context argContext) {
		resumeTime = System.currentTimeMillis();
	}

	public void stopAnalyseinPause(Context argContext) {
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("duration", String.valueOf(System.currentTimeMillis() - resumeTime));
		upload(argContext, "gmax_splash", argContext.getClass().getSimpleName(), kv);
	}

	public void countOpengame(Context argContext, String argPackageName) {
		SharedPreferences prefs = argContext.getSharedPreferences("stereo3d_statistic", Context.MODE_PRIVATE);
		int count = prefs.getInt(argPackageName, 0) + 1;
		prefs.edit().putInt(argPackageName, count).apply();
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("count", String.valueOf(count));
		upload(argContext, "gmax_open_game", argPackageName, kv);
	}

	private static void upload(Context argContext, String argName, String argLabel, Map<String, String> argKv) {
		BaseService.uploadEvent(argName, argLabel, SystemUtils.getDeviceId(argContext), GCDTVAgent.getSessionID(), argKv);
	}
}
