package android.net.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Stand-in for Android's legacy AndroidHttpClient, which SDK 35 no longer has: the calls
 * DownloadThread makes, handed on to Apache httpclient 4.5.
 */
public final class AndroidHttpClient {
	private final CloseableHttpClient client;

	private AndroidHttpClient(String argUserAgent) {
		client = HttpClientBuilder.create().setUserAgent(argUserAgent).build();
	}

	public static AndroidHttpClient newInstance(String argUserAgent, Context argContext) {
		return new AndroidHttpClient(argUserAgent);
	}

	public HttpResponse execute(HttpUriRequest argRequest) throws IOException {
		return client.execute(argRequest);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
