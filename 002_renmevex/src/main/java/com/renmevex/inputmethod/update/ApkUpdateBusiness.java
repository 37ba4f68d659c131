/*
 * Fetches an XML update descriptor over HTTP, parses it into an InputmethodUpdateEntity and
 * decides whether it describes a newer build. checkUpdate calls parseUpdateXML, which parses the
 * body that getUpdateXML downloads, then compares the parsed versionCode with the installed
 * package's versionCode. Network, parse and package lookup errors are not caught here and reach
 * the caller as exceptions.
 */
package com.renmevex.inputmethod.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renmevex.inputmethod.util.OperateCode;
import com.renmevex.inputmethod.util.Utils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApkUpdateBusiness {

	/**
	 * Returns the entity only when its versionCode is strictly greater than the installed one,
	 * otherwise null; for example, installed 12 with descriptor 13 returns the entity, and
	 * descriptor 12 returns null.
	 */
	public static InputmethodUpdateEntity checkUpdate(Context argContext) throws PackageManager.NameNotFoundException,
			ClientProtocolException, XmlPullParserException, IOException {

		InputmethodUpdateEntity updateEntity = parseUpdateXML();
		int newVersionCode = updateEntity.getVersioncode();
		int versionCode = argContext.getPackageManager()
				.getPackageInfo(argContext.getPackageName(), 0).versionCode;
		if (updateEntity == null || newVersionCode <= versionCode) {
			updateEntity = null;
		}
		return updateEntity;
	}

	private static InputmethodUpdateEntity parseUpdateXML() throws XmlPullParserException,
			ClientProtocolException, IOException {

		InputmethodUpdateEntity apkUpdateBean = new InputmethodUpdateEntity();

		XmlPullParserFactory pullXMLFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullXMLFactory.newPullParser();
		// getUpdateXML has already read the whole body into memory, so parsing does no further
		// network I/O.
		xmlPullParser.setInput(getUpdateXML());
		xmlPullParser.nextTag();

		// Passing the current element's own name accepts any root element; only the START_TAG
		// event type is enforced.
		xmlPullParser.require(XmlPullParser.START_TAG, null,
				xmlPullParser.getName());
		Utils.LOGV("  parseUpdateXML  2 ");
		// Each pass reads one child element of the root; nextTag returns END_TAG at the root's
		// closing tag, which ends the loop, and it throws if it meets non-whitespace text between
		// elements.
		while (xmlPullParser.nextTag() == XmlPullParser.START_TAG) {

			String name = xmlPullParser.getName();

			if (name.equals("title")) {

				// The title text is read only to move past the element and is discarded.
				xmlPullParser.nextText();
			} else if (name.equals("version")) {

				apkUpdateBean.setApkVersion(xmlPullParser.nextText());
			} else if (name.equals("versionCode")) {

				// Non-numeric text makes Integer.parseInt throw an unchecked NumberFormatException
				// that is not in the throws list.
				apkUpdateBean.setVersioncode(Integer.parseInt(xmlPullParser
						.nextText()));
			} else if (name.equals("url")) {

				apkUpdateBean.setApkUrl(xmlPullParser.nextText());
			} else if (name.equals("desc")) {

				apkUpdateBean.setApkDesc(xmlPullParser.nextText());
			}
		}
		Utils.LOGV(apkUpdateBean.getApkVersion()+"  "+apkUpdateBean.getApkUrl());
		// Confirms the parser stopped on the root's end tag after the last child.
		xmlPullParser.require(XmlPullParser.END_TAG, null,
				xmlPullParser.getName());

		return apkUpdateBean;
	}

	private static Reader getUpdateXML() throws ClientProtocolException,
			IOException {

		HttpClient httpClient = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(
				OperateCode.APK_UPDATE_MYSELF_URL);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();

		// The body is read whole and always decoded as GB2312, whatever charset the response
		// declares; then the client's connections are closed.
		Reader reader = new StringReader(new String(EntityUtils.toByteArray(httpEntity), "GB2312"));
		httpClient.getConnectionManager().shutdown();
		return reader;
	}
}
