/*
 * Serves every path from one HttpServer context on a cached thread pool. POST bodies are parsed as
 * URL-encoded forms and routed by path, and other methods read a file under the data folder. The
 * web-service answer depends on the form's action and its dataList JSON. Registrations and
 * statistics records go into synchronized lists that the getters copy. Any exception while
 * handling becomes a 500 whose body is the exception text.
 */
package com.renmevex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the apps' web service (config.json's wsUrl), update server (updateUrl and the input
 * method's update XML), statistics server and file host, on this machine (JDK HttpServer).
 * <ul>
 * <li>POST {@value #WS_PATH}, action=15: device registration; the sent dataList is stored and the
 * answer's ChannelId, RankingId, Manufacturer and DownLoadPath are looked up in
 * manufacturers.json by the sent argManufacturer ({"result":false} for an unknown one).</li>
 * <li>POST {@value #WS_PATH}, action=5: the monitored-game list of games.json, only the games newer
 * than the sent argTime (errorCode 0), or errorCode 1 when none is newer.</li>
 * <li>POST {@value #STATISTICS_PATH}: a statistics record, stored and answered "1".</li>
 * <li>GET of any other path: that file of the data folder (update XML, APKs, .gmaxE files).</li>
 * </ul>
 * Usage: StandInServer [port, default 80] [data folder, default stubs/data]
 */
public class StandInServer {
	public static final String WS_PATH = "/renmevex/ws";
	public static final String STATISTICS_PATH = "/statistics";

	private final HttpServer server;
	private final File dataDir;
	private final List<JSONObject> machines = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private StandInServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static StandInServer start(int port, File dataDir) throws IOException {
		return new StandInServer(port, dataDir);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		File dir = new File(args.length > 1 ? args[1] : "stubs/data");
		StandInServer server = start(port, dir);
		System.out.println("stand-in server on port " + server.getPort() + ", data " + dir.getAbsolutePath());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The registered machines, as sent. */
	public List<JSONObject> getMachines() {
		return new ArrayList<JSONObject>(machines);
	}

	/** The statistics records, as posted. */
	public List<Map<String, String>> getStatistics() {
		return new ArrayList<Map<String, String>>(statistics);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				System.out.println("POST " + path + " " + form);
				if (WS_PATH.equals(path)) {
					answer(exchange, 200, webService(form), "application/json");
				} else if (STATISTICS_PATH.equals(path)) {
					statistics.add(form);
					answer(exchange, 200, "1", "text/plain");
				} else {
					answer(exchange, 404, "", "text/plain");
				}
			} else {
				File file = new File(dataDir, path).getCanonicalFile();
				System.out.println("GET " + path);
				// The file's canonical path must lie under the canonical data folder, so a request
				// path whose ".." climbs out of it gets 404.
				if (file.toPath().startsWith(dataDir.getCanonicalFile().toPath()) && file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				} else {
					answer(exchange, 404, "", "text/plain");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer(exchange, 500, String.valueOf(e), "text/plain");
		}
	}

	private String webService(Map<String, String> form) throws IOException {
		JSONObject dataList = new JSONObject(form.getOrDefault("dataList", "{}"));
		String manufacturer = dataList.optString("argManufacturer");
		if ("15".equals(form.get("action"))) {
			machines.add(dataList);
			JSONObject known = readJSONObject("manufacturers.json").optJSONObject(manufacturer);
			JSONObject result = new JSONObject().put("result", known != null);
			if (known != null) {
				for (Iterator<String> keys = known.keys(); keys.hasNext();) {
					String key = keys.next();
					result.put(key, known.get(key));
				}
			}
			return result.toString();
		}
		if ("5".equals(form.get("action"))) {
			long since = Long.parseLong(dataList.optString("argTime", "0"));
			JSONArray games = new JSONArray(read("games.json"));
			JSONArray newer = new JSONArray();
			long newest = since;
			for (int i = 0; i < games.length(); i++) {
				JSONObject game = games.getJSONObject(i);
				if (game.getLong("time") > since) {
					newer.put(new JSONObject().put("packageName", game.getString("packageName")));
					newest = Math.max(newest, game.getLong("time"));
				}
			}
			if (newer.length() == 0) {
				return new JSONObject().put("errorCode", 1).toString();
			}
			JSONObject listData = new JSONObject().put("time", String.valueOf(newest)).put("appinfo", newer);
			return new JSONObject().put("errorCode", 0).put("ListData", listData).toString();
		}
		return new JSONObject().put("result", false).toString();
	}

	private JSONObject readJSONObject(String name) throws IOException {
		return new JSONObject(read(name));
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}
}
