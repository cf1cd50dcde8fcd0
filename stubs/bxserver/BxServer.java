/*
 * Working replacement (stubs/) for the Bx settings server: answers
 * GET /web_services/RequestInfo.aspx?package=PACKAGE&getcountry=Y|N on a loopback port, in the
 * '#'-separated protocol BxAds.ConnectToAdsServer reads, built from a data file (packages.txt
 * beside this file): "257" and the package's entries for a listed package, "404" for any other,
 * then IPCOUNTRY and the caller's country when getcountry=Y.
 */
package bxserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BxServer {

	public static final File DATA = new File("stubs/bxserver/packages.txt");

	/** Starts the server on the loopback port given (0 takes a free one). */
	public static HttpServer start(int port, final File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/web_services/RequestInfo.aspx", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			byte[] body = answer(data, query.get("package"), "Y".equalsIgnoreCase(query.get("getcountry")),
					exchange.getRemoteAddress().getAddress().getHostAddress()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String answer(File data, String packageName, boolean country, String caller) throws IOException {
		StringBuilder entries = new StringBuilder();
		String countryCode = null;
		boolean listed = false;
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			String[] words = line.trim().split("\\s+");
			if (words.length < 2 || words[0].startsWith("#"))
				continue;
			if (words[0].equals("country")) {
				if (countryCode == null && words[1].equals(caller))
					countryCode = words[2];
			} else if (words[0].equals(packageName)) {
				listed = true;
				entries.append('#').append(words[1]);
				// dip y dipwifi llevan cuantos nombres siguen
				if (words[1].equalsIgnoreCase("dip") || words[1].equalsIgnoreCase("dipwifi"))
					entries.append('#').append(words.length - 2);
				for (int i = 2; i < words.length; i++)
					entries.append('#').append(words[i]);
			}
		}
		if (country)
			entries.append("#IPCOUNTRY#").append(countryCode == null ? "none" : countryCode);
		return (listed ? "257" : "404") + entries;
	}
}
