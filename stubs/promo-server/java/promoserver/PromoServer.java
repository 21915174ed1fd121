/*
 * A small working replacement of the promo content server, which can't be had here. It serves, over
 * HTTPS on 127.0.0.1, the files under a root folder (stubs/promo-server/files) by each request's
 * path, and 404 for the rest, with a self-signed certificate for promo-server.example that keytool
 * makes on the first start (target/promo-server.p12). The app keeps the server's address; a JVM whose
 * https.proxyHost=127.0.0.1 and https.proxyPort point at the proxy port has its requests tunnelled
 * here, and trusts the certificate through clientSocketFactory().
 * By hand, from the project's root: java stubs/promo-server/java/promoserver/PromoServer.java [port]
 */
package promoserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class PromoServer {
	private static final String HOST = "promo-server.example";
	private static final char[] PASSWORD = "promo-server".toCharArray();
	private final HttpsServer server;
	private final ServerSocket proxy;
	private final KeyStore keys;

	public PromoServer(Path root, int proxyPort) throws IOException, GeneralSecurityException, InterruptedException {
		Path store = Paths.get("target/promo-server.p12");
		if (!Files.exists(store)) {
			Files.createDirectories(store.getParent());
			new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
					"-alias", HOST, "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-validity", "3650",
					"-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", new String(PASSWORD))
					.inheritIO().start().waitFor();
		}
		keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(store)) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = file.startsWith(root) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();

		// Takes each CONNECT request, answers it and then passes the bytes both ways to the server.
		proxy = new ServerSocket(proxyPort, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!proxy.isClosed()) {
				try {
					Socket client = proxy.accept();
					InputStream in = client.getInputStream();
					for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
						last = last << 8 | c;
					}
					Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					pipe(in, target.getOutputStream(), client, target);
					pipe(target.getInputStream(), client.getOutputStream(), client, target);
				} catch (IOException closed) {
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	private static void pipe(InputStream in, OutputStream out, Socket... ends) {
		Thread thread = new Thread(() -> {
			try {
				in.transferTo(out);
			} catch (IOException closed) {
			}
			for (Socket end : ends) {
				try {
					end.close();
				} catch (IOException ignored) {
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return proxy.getLocalPort();
	}

	/** Sockets that trust this server's certificate alone. */
	public SSLSocketFactory clientSocketFactory() throws GeneralSecurityException, IOException {
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry(HOST, keys.getCertificate(HOST));
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(trusted);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		return tls.getSocketFactory();
	}

	public void stop() throws IOException {
		proxy.close();
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		PromoServer server = new PromoServer(Paths.get("stubs/promo-server/files").toAbsolutePath(),
				args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("promo server's proxy on 127.0.0.1:" + server.getPort());
	}
}
