package com.renmevex.data.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.renmevex.data.interfaces.HttpRequestListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * A process-wide singleton that runs POSTs on a thread pool and delivers results back through
 * handler.
 */
public class HttpHelper {

    private static final int SEND_HTTP_REQUEST_SUCCESS = 1;
    private static final int SEND_HTTP_REQUEST_FAILED = 2;

    private ExecutorService threadPool;
    private static HttpHelper mHttpHelper;

    public static class ExceptionCode {
        public static final int ExceptionCode_ServerException = 1000;
        public static final int ExceptionCode_IOException = 1001;
        public static final int ExceptionCode_Other = 1002;
    }

    /**
     * Each message carries its request's listener with the result, so overlapping requests each
     * hear their own answer.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Pair<HttpRequestListener, String> reply = (Pair<HttpRequestListener, String>) msg.obj;
            switch (msg.what) {
                case SEND_HTTP_REQUEST_SUCCESS:
                    reply.first.onSuccess(reply.second);
                    break;
                case SEND_HTTP_REQUEST_FAILED:
                    // message format: "<errorCode>|<errorMessage>"
                    String[] errorMessages = reply.second.split("\\|");
                    // Only the text between the first and second '|' reaches the listener as the
                    // message.
                    reply.first.onError(Integer.valueOf(errorMessages[0]), errorMessages[1]);
                    break;
            }
        }
    };

    private HttpHelper() {
        threadPool = getDefaultThreadPool();

        // If this check throws, mHttpHelper stays null, so a later call from the main thread can
        // still create the instance.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Calberio SDK Api must create in main loop");
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static HttpHelper getInstance() {
        if (mHttpHelper == null) {
            mHttpHelper = new HttpHelper();
        }
        return mHttpHelper;
    }

    private ExecutorService getDefaultThreadPool() {
        // A cached pool starts a thread per concurrent request and reuses idle ones.
        return Executors.newCachedThreadPool();
    }

    public void sendHttpRequest(final String url, final Map<String, String> params,
                                final HttpRequestListener listener) {
        threadPool.submit(new Runnable() {

            @Override
            public void run() {

                try {
                    String result = HttpHelper.sendHttpRequest(url, params);
                    if (!result.equals("1")) {
                        // server error responses look like "<code>#<message>"
                        String[] resultInfos = result.split("#");
                        // Anything other than exactly "<code>#<message>" with a code other than 1
                        // also counts as success. For example, "0#bad key" fails with 1002, while
                        // "1#ok" and "abc" both succeed.
                        if (resultInfos[0].equals("1") || resultInfos.length != 2) {
                            handler.sendMessage(Message
                                    .obtain(handler, SEND_HTTP_REQUEST_SUCCESS, Pair.create(listener, result)));
                        } else {
                            // Server-reported errors use ExceptionCode_Other.
                            handler.sendMessage(Message.obtain(handler,
                                    SEND_HTTP_REQUEST_FAILED, Pair.create(listener, HttpHelper.ExceptionCode.ExceptionCode_Other + "|" + resultInfos[1])));
                        }
                    } else {
                        handler.sendMessage(Message
                                .obtain(handler, SEND_HTTP_REQUEST_SUCCESS, Pair.create(listener, result)));
                    }
                } catch (ClientProtocolException e) {
                    // ClientProtocolException is a subclass of IOException, so it must be caught
                    // first to get its own code.
                    handler.sendMessage(Message.obtain(handler, SEND_HTTP_REQUEST_FAILED,
                            Pair.create(listener, HttpHelper.ExceptionCode.ExceptionCode_Other + "|Encode Exception:"
                                    + e.getMessage())));
                } catch (IOException e) {
                    handler.sendMessage(Message.obtain(handler, SEND_HTTP_REQUEST_FAILED,
                            Pair.create(listener, HttpHelper.ExceptionCode.ExceptionCode_IOException + "|IOException:"
                                    + e.getMessage())));
                }
            }
        });
    }

    public static String sendHttpRequest(String url, Map<String, String> params)
            throws ClientProtocolException, IOException {
        HttpClient client = new DefaultHttpClient();
        HttpPost httpRequest = new HttpPost(url);
        // Connect and read each time out after 5000 ms.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); // 超时设置

        List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
        // Null params send an empty form.
        Iterator<String> iterator = params == null ? new ArrayList<String>().iterator() : params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Keys mapped to null are not sent at all.
            if (params.get(key) != null) {
                paramList.add(new BasicNameValuePair(key, params.get(key)));
            }
        }

        // The body is form-encoded as UTF-8.
        HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
        httpRequest.setEntity(entity);

        HttpResponse httpResponse = client.execute(httpRequest);
        InputStream input = httpResponse.getEntity().getContent();
        String result = HttpHelper.readInputStream(input);
        if (input != null) {
            input.close();
        }
        client.getConnectionManager().shutdown();

        return result;
    }

    /**
     * Lines are joined without separators, so newlines in the response are dropped. A read error
     * is thrown, not returned as a partial text.
     */
    private static String readInputStream(InputStream in) throws IOException {
        StringBuffer retVal = new StringBuffer();
        try {
            InputStreamReader read = new InputStreamReader(in, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = null;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                retVal.append(lineTxt);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return retVal.toString();
    }
}
