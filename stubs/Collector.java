/*
 * Stand-in for the statistics collector server (not the real one), for runs and tests on this
 * machine. Start: java stubs/Collector.java USER PASSWORD KEY
 * It listens on 127.0.0.1:8080 at /collect/ext/gather, takes the form posts of
 * NetworkUtils.sendData (appId, data), checks their Basic auth against USER and PASSWORD (401
 * otherwise), decrypts data with KEY (AES key = SHA-256 of the key text, AES/ECB/PKCS5Padding,
 * Base64), splits it into records and areas (separators U+0003 and U+0002, values U+0001), prints
 * each record as "appId APPID: area | area | ..." with the values of an area joined by ",", and
 * answers with the number of records it took.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Collector {
	public static void main(String[] args) throws Exception {
		String auth = "Basic " + Base64.getEncoder().encodeToString(
				(args[0] + ":" + args[1]).getBytes(StandardCharsets.UTF_8));
		SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
				.digest(args[2].getBytes(StandardCharsets.UTF_8)), "AES");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/collect/ext/gather", exchange -> {
			try {
				if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					System.out.println("refused: wrong user or password");
					answer(exchange, 401, "unauthorized");
					return;
				}
				Map<String, String> form = new HashMap<>();
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : body.split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				String data = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("data"))),
						StandardCharsets.UTF_8);
				String[] records = data.split("\u0003");
				for (String record : records) {
					System.out.println("appId " + form.get("appId") + ": "
							+ record.replace("\u0002", " | ").replace("\u0001", ","));
				}
				answer(exchange, 200, String.valueOf(records.length));
			} catch (Exception e) {
				System.out.println("bad request: " + e);
				answer(exchange, 400, "bad request");
			}
		});
		server.start();
		System.out.println("collector listening on 127.0.0.1:8080");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws java.io.IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
