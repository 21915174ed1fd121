/*
 * A small working replacement of the promo content server, which can't be had here. It serves, over
 * plain HTTP on 127.0.0.1, the files under a root folder (stubs/promo-server/files) by each request's
 * path, and 404 for the rest. The app keeps the server's address; the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort) bring its requests here, with absolute URIs.
 * By hand, from the project's root: java stubs/promo-server/java/promoserver/PromoServer.java [port]
 */
package promoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromoServer {
	private final HttpServer server;

	public PromoServer(Path root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = file.startsWith(root) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		PromoServer server = new PromoServer(Paths.get("stubs/promo-server/files").toAbsolutePath(),
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("promo server on 127.0.0.1:" + server.getPort());
	}
}
