/*
 * Keeps the list of package names to monitor, refreshing it from a web service in the background
 * and falling back to saved or bundled JSON. The singleton constructor starts one AsynLoadGameInfo
 * task, which posts to the configured URL and feeds the reply to parseJSONData. When the task
 * finishes, a non-empty list is handed to MonitorManager. getMonitorGameList returns the cached
 * list or, when it is empty, parses the JSON last saved under "gamesInfo" or the asset data.json.
 * parseJSONData is the only writer of the list, and it also stores the reply time used by the next
 * request.
 */
package com.renmevex.tv.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.renmevex.sdk.comm.JSONTools;
import com.renmevex.sdk.comm.LogUtils;
import com.renmevex.sdk.comm.PreferencesUtils;
import com.renmevex.sdk.monitor.MonitorManager;
import com.renmevex.tv.config.ConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenmevexDataUtils {

	private static RenmevexDataUtils renmevexDataManager;

	private Context context;

	private AsynLoadGameInfo asynLoadGameInfo;
	/**
	 * Static, so every instance and the background task share one list. Each parse fills a new
	 * list and then replaces it, rather than editing it.
	 */
	private static List<String> gameinfoBeans;

	private RenmevexDataUtils(Context argContext) {
		this.context = argContext;
		loadData();
	}

	/**
	 * Creates the single instance lazily. The context from the first call is kept, and later
	 * arguments are ignored.
	 */
	public static RenmevexDataUtils getInstance(Context argContext) {
		if (renmevexDataManager == null) {
			renmevexDataManager = new RenmevexDataUtils(argContext);
		}
		return renmevexDataManager;
	}

	/**
	 * Starts the background task only if none has been created for this instance, so repeated
	 * calls send no further requests.
	 */
	public void loadData() {
		if (asynLoadGameInfo == null) {
			asynLoadGameInfo = new AsynLoadGameInfo();
			asynLoadGameInfo.execute("");
		}
	}

	/**
	 * Can return null when nothing has been parsed yet and the fallback JSON lacks errorCode 0, so
	 * callers must handle a null list. A saved "gamesInfo" reply is preferred over the asset
	 * whenever it is non-empty.
	 */
	public List<String> getMonitorGameList() throws IOException, JSONException {

		if (gameinfoBeans != null && !gameinfoBeans.isEmpty()) {
			LogUtils.log("[Monitor] gameinfoBeans has data...");
		} else {
			String gameInfoJSONObject = null;

			if (!"".equals(PreferencesUtils.getString(context, "gamesInfo"))) {
				gameInfoJSONObject = PreferencesUtils.getString(context,
						"gamesInfo");
			} else {
				gameInfoJSONObject = getGameInfoToLocal();
			}
			parseJSONData(gameInfoJSONObject);
		}
		return gameinfoBeans;

	}

	class AsynLoadGameInfo extends AsyncTask<String, String, Boolean> {

		private String gameInfoJSONObject = "";

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				// Any exception from the request or from parsing makes the task report false.
				// onPostExecute still runs and logs.
				gameInfoJSONObject = getGameInfoToWeb();
				parseJSONData(gameInfoJSONObject);

				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {

			LogUtils.log("[Monitor] game data update finish... " + gameInfoJSONObject);
			// An empty or null list leaves MonitorManager's data untouched.
			if (gameinfoBeans != null && !gameinfoBeans.isEmpty()) {
				MonitorManager.setMonitorData(gameinfoBeans);
			}
			super.onPostExecute(result);
		}

		private String getGameInfoToWeb() throws Exception {

			Map<String, String> params = new HashMap<String, String>();

			String url = ConfigManager.getInstance(context).getConfigInfo()
					.getWsUrl();
			String key = ConfigManager.getInstance(context).getConfigInfo()
					.getKey();

			params.put("action", "5");
			// Sends the time saved from the last successful reply, or a fixed default before any
			// reply, together with the configuration key. The format has only %s fields, so the
			// locale does not change the output.
			String time = PreferencesUtils.getString(context, "time",
					"1447919467000");
			params.put(
					"dataList",
					String.format(Locale.CHINA,
							"{\"argTime\":\"%s\",\"argManufacturer\":\"%s\"}",
							time, key));
			return JSONTools.requestByHttpPost(url, params);
		}
	}

	private synchronized void parseJSONData(String argJSONData)
			throws JSONException {
		if (argJSONData != null) {
			JSONObject jsonObject = new JSONObject(argJSONData);
			// A reply without errorCode keeps -1 and matches no case, so nothing changes.
			// errorCode 1 only logs.
			int errorCode = -1;
			if (jsonObject.has("errorCode")) {
				errorCode = jsonObject.getInt("errorCode");
			}
			switch (errorCode) {
			case 0:
				JSONObject dataJSONObject = jsonObject
						.getJSONObject("ListData");
				if (dataJSONObject.has("time")) {
					PreferencesUtils.putString(context, "time",
							dataJSONObject.getString("time"));
				}
				if (dataJSONObject.has("appinfo")) {
					// The new list is filled before it replaces the old one, so a caller never sees
					// it partly built. An empty "appinfo" leaves an empty list and skips saving
					// "gamesInfo", because break leaves the switch.
					List<String> parsedBeans = new ArrayList<String>();
					JSONArray jsonArray = dataJSONObject
							.getJSONArray("appinfo");
					int length = jsonArray.length();
					if (length <= 0) {
						gameinfoBeans = parsedBeans;
						LogUtils.log("[Monitor] appinfo length is 0...");
						break;
					}
					for (int i = 0; i < length; i++) {
						try {
							// An entry that is not an object or lacks packageName is logged and
							// skipped, so one bad entry does not drop the rest.
							JSONObject tempObject = jsonArray.getJSONObject(i);
							parsedBeans.add(tempObject
									.getString("packageName"));
						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.log("[Monitor] json value error " + i);
						}
					}
					gameinfoBeans = parsedBeans;
					// The raw reply is saved only after a non-empty list has been built, and it
					// becomes the fallback that getMonitorGameList parses next time.
					PreferencesUtils.putString(context, "gamesInfo",
							argJSONData);
				}
				break;
			case 1:
				LogUtils.log("[Monitor] no data update...");
				break;
			}
		}

	}

	private String getGameInfoToLocal() throws IOException,
			JSONException {

		InputStream input = context.getResources().getAssets()
				.open("data.json");
		String result = readInputStream(input);
		input.close();
		LogUtils.log("[Monitor] getGameInfoToLocal() " + result);
		return result;
	}

	/**
	 * Lines are decoded as UTF-8 and joined without separators, which is harmless for JSON. On an
	 * IOException, whatever was read so far is returned.
	 */
	private String readInputStream(InputStream input) {
		StringBuffer result = new StringBuffer();
		try {
			InputStreamReader read = new InputStreamReader(input, "utf-8");
			BufferedReader reader = new BufferedReader(read);
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				result.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

}
