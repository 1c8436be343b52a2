// Stand-in for the app's data server: serves a folder over HTTP on this machine. A GET or POST
// for a path answers with the file at that path (the qari list, the surah index, and each audio
// zip at audio/<qari link>/<surah audio link>), and 404 when there is none.
// Run: java -cp target/classes dataserver.DataServer <folder> [port]   (port 8750 by default)
package dataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DataServer {
	public static final int PORT = 8750;

	public static HttpServer start(Path folder, int port) throws IOException {
		final Path root = folder.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		start(Paths.get(args[0]), port);
		System.out.println("Serving " + args[0] + " on http://localhost:" + port + "/");
	}
}
