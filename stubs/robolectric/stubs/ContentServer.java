/*
 * Stand-in for the resort's content server, which can't be had here: an HTTP server on 127.0.0.1
 * that answers proxy requests for any host by serving the file at the request URL's path from a
 * folder, with the file's content type, and 404 for a missing file. The app's own URL.openStream
 * code reaches it through the http.proxyHost and http.proxyPort system properties (start() sets
 * them). It holds no content: whoever starts it writes the feeds and pictures into the folder.
 *
 * On its own: java stubs/robolectric/stubs/ContentServer.java FOLDER [PORT]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class ContentServer {

	private final HttpServer server;
	private final File folder;

	private ContentServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/** Serves folder on a free loopback port and points Java's HTTP proxy at it. */
	public static ContentServer start(File folder) throws IOException {
		ContentServer contentServer = new ContentServer(folder, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(contentServer.server.getAddress().getPort()));
		return contentServer;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void serve(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream body = exchange.getResponseBody()) {
			Files.copy(file.toPath(), body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		new ContentServer(new File(args[0]), port);
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + port
				+ "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}
}
