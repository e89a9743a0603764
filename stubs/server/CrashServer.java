/*
 * Stand-in for the crash collection server, on this machine: keeps each report it is posted to
 * /cpi/crash, with its action header, and answers {"en":0} to a report it can read (submore: a
 * JSON array of entries with a type and content; sdkcatch: a JSON object with et), else {"en":1}.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashServer {
	/** Each report as {action, body}. */
	public final List<String[]> received = new CopyOnWriteArrayList<String[]>();
	private final HttpServer server;

	public CrashServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/cpi/crash", exchange -> {
			String action = exchange.getRequestHeaders().getFirst("action");
			String body = readAll(exchange.getRequestBody());
			received.add(new String[] {action, body});
			byte[] answer = ("{\"en\":" + (readable(action, body) ? 0 : 1) + "}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static boolean readable(String action, String body) {
		try {
			if ("sdkcatch".equals(action)) {
				return new JSONObject(body).has("et");
			}
			JSONArray entries = new JSONArray(body);
			for (int i = 0; i < entries.length(); i++) {
				if (!entries.getJSONObject(i).has("type") || !entries.getJSONObject(i).has("content")) {
					return false;
				}
			}
			return "submore".equals(action);
		} catch (JSONException e) {
			return false;
		}
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		return body.toString("UTF-8");
	}
}
