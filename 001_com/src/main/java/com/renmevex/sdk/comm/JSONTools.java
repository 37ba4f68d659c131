package com.renmevex.sdk.comm;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTools {

	public static String requestByHttpPost(String url, Map<String, String> param)
			throws Exception {
		HttpClient client = new DefaultHttpClient();
		HttpPost httpRequest = new HttpPost(url);
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
		Iterator<String> iterator = param.keySet().iterator();		
		while (iterator.hasNext()) {
			String key = iterator.next();
			rawParams.add(new BasicNameValuePair(key, param.get(key)));
		}
		HttpEntity entity = new UrlEncodedFormEntity(rawParams, HTTP.UTF_8);

		httpRequest.setEntity(entity);
		
		HttpResponse httpResponse = client.execute(httpRequest);		
		int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
		if (httpStatusCode >= 200 && httpStatusCode < 300) {
			InputStream input = httpResponse.getEntity().getContent();
			String resultString = readInputStream(input);
			
			if (input != null) {
				input.close();
			}
			client.getConnectionManager().shutdown();
			return resultString;
		}else{
			Log.e("tiny", "http post request error! errorCode:"+httpStatusCode);
			throw new Exception("ServiceException");
		}
	}

	public static JSONObject getJSONObject(String path, int timeOut,
			String getType, String json) throws Exception {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
		HttpResponse response;
		if ("POST".equalsIgnoreCase(getType)) {
			HttpPost httpPost = new HttpPost(path);
			String msg = "";
			if (json == null) {
				msg = "";
			} else {
				msg = json;
			}
			List<BasicNameValuePair> rawParams = new ArrayList<BasicNameValuePair>();
			rawParams.add(new BasicNameValuePair("json", msg));
			HttpEntity entity = new UrlEncodedFormEntity(rawParams, HTTP.UTF_8);
			httpPost.setEntity(entity);
			response = client.execute(httpPost);
		} else {
			HttpGet httpGet = new HttpGet(path);
			httpGet.setHeader("Content-Type", "text/json");
			response = client.execute(httpGet);
		}
		int httpStatusCode = response.getStatusLine().getStatusCode();
		if (httpStatusCode >= 200 && httpStatusCode < 300) {
			InputStream input = response.getEntity().getContent();

			String data = readInputStream(input);
			client.getConnectionManager().shutdown();

			return new JSONObject(data);
		} else {
			throw new Exception("ServiceException");
		}
	}

	public static JSONArray getJSONArray(String path, int timeOut,
			String getType, String json) throws Exception {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
		HttpResponse response;
		if ("POST".equalsIgnoreCase(getType)) {
			HttpPost httpPost = new HttpPost(path);
			httpPost.setHeader("Content-Type", "text/json");
			String msg = "";
			if (json == null) {
				msg = "";
			} else {
				msg = json;
			}
			StringEntity stringEntity = new StringEntity(msg,HTTP.UTF_8);
			httpPost.setEntity(stringEntity);
			response = client.execute(httpPost);
		} else {
			HttpGet httpGet = new HttpGet(path);
			httpGet.setHeader("Content-Type", "text/json");
			response = client.execute(httpGet);
		}
		int httpStatusCode = response.getStatusLine().getStatusCode();
		if (httpStatusCode >= 200 && httpStatusCode < 300) {
			InputStream input = response.getEntity().getContent();		
			String data = readInputStream(input);
			client.getConnectionManager().shutdown();
			return new JSONArray(data);
		} else {
			throw new Exception("ServiceException");
		}
	}

	/** A read error is thrown, not returned as a partial text. */
	private static String readInputStream(InputStream input) throws IOException {
		StringBuffer result = new StringBuffer();
		try {
			InputStreamReader streamReader = new InputStreamReader(input,"utf-8");
			BufferedReader reader = new BufferedReader(streamReader);
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				result.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return result.toString();
	}

	public static JSONObject getFromAssets(Context context, String fileName)
			throws IOException, JSONException {
		InputStream in = context.getResources().getAssets().open(fileName);
		String result = readInputStream(in);
		in.close();
		return new JSONObject(result);
	}

}
