package com.elsavia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's backend server, which cannot be had: answers the app's form POSTs at
 * its /API/... paths with HTTP 200 and JSON ({"Result":"ok"|"no","Msg":...,"Data":...}), computed
 * from the in-memory State, and serves the files whose paths it hands out (uploaded ones, real QR
 * codes under /Upload/QrCode/, and a plain placeholder picture for any other picture path). Each
 * area's endpoints live in one class (AccountApi, ShopApi, OrderApi, WalletApi, PointsApi,
 * PromotionApi).
 */
public class BackendServer {

	/** One endpoint: the request's form fields in, the reply (usually a Reply map) out. */
	public interface Api {
		Object handle(Map<String, String> params);
	}

	private static BackendServer running;

	public final State state = new State();
	/** Files the server hands out, by path: uploads such as voice notes. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private HttpServer http;

	public BackendServer() {
		AccountApi.register(this);
		ShopApi.register(this);
		OrderApi.register(this);
		WalletApi.register(this);
		PointsApi.register(this);
		PromotionApi.register(this);
	}

	/**
	 * Starts the server of this process on 127.0.0.1:port once (on a free port where that one is
	 * taken, e.g. by another build's tests); later calls give the same one.
	 */
	public static synchronized BackendServer start(int port) throws IOException {
		if (running == null) {
			BackendServer server = new BackendServer();
			try {
				server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			}
			server.http.createContext("/", server::serve);
			server.http.setExecutor(Executors.newFixedThreadPool(4));
			server.http.start();
			running = server;
		}
		return running;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The endpoint registered for the path so far, or null. */
	public Api handler(String path) {
		return apis.get(path.toLowerCase());
	}

	public void api(String path, Api api) {
		apis.put(path.toLowerCase(), api);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Api api = apis.get(path.toLowerCase());
			if (api != null) {
				Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
				String query = exchange.getRequestURI().getRawQuery();
				if (query != null) {
					params.putAll(parseForm(query));
				}
				Object reply;
				synchronized (state) {
					reply = api.handle(params);
				}
				System.out.println("[backend] " + path + " " + params);
				send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			} else if (files.containsKey(path)) {
				send(exchange, 200, path.startsWith("/Web/") ? "text/html; charset=utf-8" : "application/octet-stream", files.get(path));
			} else if (path.startsWith("/Upload/QrCode/")) {
				String text;
				synchronized (state) {
					text = PromotionApi.qrText(this, path);
				}
				if (text == null) {
					send(exchange, 404, "text/plain", ("no such code: " + path).getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", QrCode.png(text));
				}
			} else if (path.matches("(?i).*\\.(png|jpg|jpeg|gif|bmp)$")) {
				send(exchange, 200, "image/png", Placeholder.png(path));
			} else {
				send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | Error e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Sends a reply on a connection that then closes: the app's HTTP library does not resend a POST
	 * that meets a kept-alive connection the server has just dropped as idle.
	 */
	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	static Map<String, String> parseForm(String form) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}
}
