/*
 * Stand-in for the crash collection server, on this machine: keeps each report it is posted to
 * /cpi/crash, with its action header, and answers {"en":0}.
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

public class CrashServer {
	/** Each report as {action, body}. */
	public final List<String[]> received = new CopyOnWriteArrayList<String[]>();
	private final HttpServer server;

	public CrashServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/cpi/crash", exchange -> {
			received.add(new String[] {exchange.getRequestHeaders().getFirst("action"), readAll(exchange.getRequestBody())});
			byte[] answer = "{\"en\":0}".getBytes("UTF-8");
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

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		return body.toString("UTF-8");
	}
}
