package org.AlnoTix;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDownloaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadWritesTheBodyIntoNewFolders() throws Exception {
		final byte[] body = new byte[10000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i * 7);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tile", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			File target = new File(tmp.getRoot(), "3/5/2.til");
			FileDownloader.download("http://127.0.0.1:" + server.getAddress().getPort() + "/tile",
					target.getPath());

			assertArrayEquals(body, Files.readAllBytes(target.toPath()));
		} finally {
			server.stop(0);
		}
	}
}
