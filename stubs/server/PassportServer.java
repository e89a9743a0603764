/*
 * Stand-in for the passport and pay web server, over HTTPS on this machine. It serves one app
 * (its id and key) and computes each answer from the request's query string and form body: init
 * tells the pay host, whether the server asks for the terms (show_terms) and, for a version below
 * the latest, the update URL (forced below the minimum); login gives each device one uid and a
 * new session per sign-in; push names the device's topics; pay/verify accepts a purchase token
 * once, for a uid with its current session; site/terms is a short HTML page, type 1 the terms of
 * service and type 2 the privacy policy.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassportServer {
	private static final Map<String, String> TERMS = Map.of(
			"1", "<html><body><h3>Terms of Service</h3><p>Play fair, keep your account to yourself and don't sell what you win.</p></body></html>",
			"2", "<html><body><h3>Privacy Policy</h3><p>We keep your account id, device id and progress to run the game, and share no more.</p></body></html>");
	private final HttpsServer server;
	private final String appId;
	private final String appKey;
	private final int latestVersion;
	private final int minVersion;
	private final String updateUrl;
	private final boolean showTerms;
	private final Map<String, Integer> uids = new ConcurrentHashMap<String, Integer>();
	private final Map<Integer, String> sessions = new ConcurrentHashMap<Integer, String>();
	private final Set<String> usedTokens = ConcurrentHashMap.newKeySet();

	/**
	 * Serves on the port with the key pair in the trust store that the JVM is given
	 * (javax.net.ssl.trustStore).
	 */
	public PassportServer(int port, String appId, String appKey, int latestVersion, int minVersion, String updateUrl,
			boolean showTerms) throws Exception {
		this.appId = appId;
		this.appKey = appKey;
		this.latestVersion = latestVersion;
		this.minVersion = minVersion;
		this.updateUrl = updateUrl;
		this.showTerms = showTerms;
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query + "&") + CrashServer.readAll(exchange.getRequestBody())).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		String page = path.equals("/site/terms") && appId.equals(form.get("appid")) ? TERMS.get(form.get("type")) : null;
		byte[] answer = (page != null ? page : answer(path.replaceFirst("^/[^/]+/", ""), form).toString()).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", (page != null ? "text/html" : "application/json") + "; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private JSONObject answer(String call, Map<String, String> form) {
		JSONObject answer = new JSONObject();
		try {
			String udid = form.getOrDefault("udid", "");
			if (!appId.equals(form.get("appid")) || udid.isEmpty()) {
				return answer.put("ret", 1).put("msg", "unknown app or device");
			}
			switch (call) {
			case "init":
				if (!appKey.equals(form.get("sk"))) {
					return answer.put("ret", 1).put("msg", "wrong app key");
				}
				int version = Integer.parseInt(form.getOrDefault("version", "0"));
				answer.put("ret", 0).put("pay_host", "localhost:" + server.getAddress().getPort()).put("show_terms", String.valueOf(showTerms));
				if (version < latestVersion) {
					answer.put("update_url", updateUrl).put("force", version < minVersion ? 1 : 0);
				}
				return answer;
			case "login":
				int uid = uids.computeIfAbsent(udid, key -> 100001 + uids.size());
				String sid = UUID.randomUUID().toString();
				sessions.put(uid, sid);
				return answer.put("ret", 0).put("uid", uid).put("sid", sid).put("guest", 1).put("username", "guest" + uid);
			case "push":
				return answer.put("ret", 0).put("topics", new JSONArray().put("app_" + appId).put("app_" + appId + "_" + form.get("l")));
			case "pay/verify":
				String token = form.getOrDefault("purchase_token", "");
				if (!form.getOrDefault("sid", "").equals(sessions.get(Integer.parseInt(form.getOrDefault("uid", "0"))))
						|| token.isEmpty() || !usedTokens.add(token)) {
					return answer.put("ret", 1).put("msg", "purchase not confirmed");
				}
				return answer.put("ret", 0).put("order_id", form.get("order_id")).put("product_id", form.get("product_id"));
			default:
				return answer.put("ret", 1).put("msg", "no such call");
			}
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
