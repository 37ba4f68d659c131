/*
 * Checks for a newer build of the running app. selfUpdate starts a background thread that fetches
 * an XML document over HTTP, reads its version, url and desc elements, and compares the version
 * with the installed one. onUpdate is invoked, on that background thread, only when the remote
 * version is strictly greater. Any exception from the network, the parsing or a non-numeric
 * version segment is printed, and no callback follows.
 */
package com.renmevex.tv.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renmevex.tv.utils.SystemUtils;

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

/**
 * 应用程序自升级处理
 */
public class UpdateManager {


    private static UpdateManager instance;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null)
            instance = new UpdateManager();
        return instance;
    }

    public void selfUpdate(final Context argContext, final String argUrl, final IUpdateCallbackListener argCallbackListener) {
        new Thread() {
            public void run() {
                try {
                    RenmeVexUpdateInfo renmeVexUpdateInfo = checkUpdate(argContext, argUrl);
                    if (renmeVexUpdateInfo != null) {
                        argCallbackListener.onUpdate(renmeVexUpdateInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private RenmeVexUpdateInfo checkUpdate(Context argContext, String argUrl) throws PackageManager.NameNotFoundException, ClientProtocolException, XmlPullParserException, IOException {
        RenmeVexUpdateInfo updateInfo = parseUpdateXML(argContext, argUrl);
        String[] newVersion = updateInfo.getApkVersion().split("\\.");

        String[] version = SystemUtils.getVersionCode(argContext).split("\\.");
        // 逐段比较版本号（1.10 > 1.9，1.1 > 1.0.5），缺少的段按 0 计
        int compare = 0;
        // Stops at the first differing segment; e.g. remote 2.0 against installed 1.9.9 compares 2
        // with 1, giving 1 at once, while 1.0 against 1.0.0 pads to 0 and ends at 0.
        for (int i = 0; compare == 0 && i < Math.max(newVersion.length, version.length); i++) {
            compare = Integer.compare(i < newVersion.length ? Integer.parseInt(newVersion[i]) : 0, i < version.length ? Integer.parseInt(version[i]) : 0);
        }
        // Equal and older versions both yield null, which selfUpdate treats as no update.
        if (updateInfo == null || compare <= 0) {
            updateInfo = null;
        }
        return updateInfo;
    }

    private RenmeVexUpdateInfo parseUpdateXML(Context argContext, String argUrl) throws XmlPullParserException, ClientProtocolException, IOException {
        RenmeVexUpdateInfo apkUpdateBean = new RenmeVexUpdateInfo();

        XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

        Reader reader = getUpdateXML(argContext, argUrl);
        xmlPullParser.setInput(reader);

        // Moves to the root start tag; requiring the parser's own current name only asserts that a
        // start tag is current, whatever the root is called.
        xmlPullParser.nextTag();
        // 根节点下读取 version、url、desc 子节点
        xmlPullParser.require(XmlPullParser.START_TAG, null,
                xmlPullParser.getName());
        // Each nextText call leaves the parser on that child's end tag, so the next nextTag
        // reaches the following sibling or the root's end tag, which ends the loop.
        while (xmlPullParser.nextTag() == XmlPullParser.START_TAG) {
            String name = xmlPullParser.getName();
            if (name.equals("version")) {
                apkUpdateBean.setApkVersion(xmlPullParser.nextText());
            } else if (name.equals("url")) {
                apkUpdateBean.setApkUrl(xmlPullParser.nextText());
            } else if (name.equals("desc")) {
                apkUpdateBean.setApkDesc(xmlPullParser.nextText());
            }
        }

        xmlPullParser.require(XmlPullParser.END_TAG, null,
                xmlPullParser.getName());
        return apkUpdateBean;
    }

    private Reader getUpdateXML(Context argContext, String argUrl) throws ClientProtocolException, IOException {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(argUrl);

        HttpResponse httpResponse = httpClient.execute(httpGet);
        HttpEntity httpEntity = httpResponse.getEntity();
        // 整个读出后关闭连接
        Reader reader = new StringReader(new String(EntityUtils.toByteArray(httpEntity), "GB2312"));
        httpClient.getConnectionManager().shutdown();
        return reader;
    }
}
