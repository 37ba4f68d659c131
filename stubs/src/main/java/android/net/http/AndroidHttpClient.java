package android.net.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Stand-in for Android's legacy AndroidHttpClient, which SDK 35 no longer has: the calls
 * DownloadThread makes, handed on to a DefaultHttpClient as Android's own did (Apache httpclient
 * 4.5 on a plain JVM, the platform's legacy copy under Robolectric, whose old classes clash with
 * 4.5's HttpClientBuilder).
 */
public final class AndroidHttpClient {
	private final DefaultHttpClient client;

	private AndroidHttpClient(String argUserAgent) {
		client = new DefaultHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), argUserAgent);
	}

	public static AndroidHttpClient newInstance(String argUserAgent, Context argContext) {
		return new AndroidHttpClient(argUserAgent);
	}

	public HttpResponse execute(HttpUriRequest argRequest) throws IOException {
		return client.execute(argRequest);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}
}
