// GeocoderStub: a plain stand-in for the map provider's geocoding web service (the geocode JSON
// service the map page asks in gotoaddress), for searching addresses without that service.
// Plain Java 17, no Android classes.
//   java stubs/GeocoderStub.java [--port 8099] --place "NAME;LAT;LNG;LOCALITY;COUNTRY" [--place ...]
// It answers GET /maps/api/geocode/json?address=TEXT (also as a proxy's absolute-URI request) with
// every given place whose name contains TEXT, ignoring case, in the service's JSON shape: status
// "OK" or "ZERO_RESULTS", and per result formatted_address (the name), geometry.location and
// address_components (locality, country). The language parameter is ignored. It allows any origin.

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocoderStub {
	static final String USAGE = "usage: java stubs/GeocoderStub.java [--bind HOST] [--port 8099] --place \"NAME;LAT;LNG;LOCALITY;COUNTRY\" [--place ...]\n"
			+ "HOST defaults to the loopback address.";

	/** Places, each {name, lat, lng, locality, country}. */
	public final List<String[]> places = new ArrayList<>();

	static String q(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

	static String component(String name, String type) {
		return "{\"long_name\":" + q(name) + ",\"short_name\":" + q(name) + ",\"types\":[\"" + type + "\",\"political\"]}";
	}

	/** The service's JSON answer for the query string of a request (address=...&language=...). */
	public String answer(String query) {
		String text = "";
		for (String kv : query == null ? new String[0] : query.split("&"))
			if (kv.startsWith("address=")) text = URLDecoder.decode(kv.substring(8), StandardCharsets.UTF_8).toLowerCase();
		List<String> found = new ArrayList<>();
		for (String[] p : places)
			if (!text.isEmpty() && p[0].toLowerCase().contains(text))
				found.add("{\"formatted_address\":" + q(p[0]) + ",\"geometry\":{\"location\":{\"lat\":" + p[1] + ",\"lng\":" + p[2]
						+ "}},\"address_components\":[" + component(p[3], "locality") + "," + component(p[4], "country") + "]}");
		// An empty or missing address gives ZERO_RESULTS in this stub, where the real service
		// answers INVALID_REQUEST.
		return "{\"results\":[" + String.join(",", found) + "],\"status\":\"" + (found.isEmpty() ? "ZERO_RESULTS" : "OK") + "\"}";
	}

	public static void main(String[] args) throws Exception {
		GeocoderStub g = new GeocoderStub();
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		int port = 8099;
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if (a.equals("--help") || a.equals("-h") || i + 1 >= args.length) { System.out.println(USAGE); return; }
			String v = args[++i];
			switch (a) {
			case "--bind": host = v; break;
			case "--port": port = Integer.parseInt(v); break;
			case "--place": g.places.add(v.split(";", 5)); break;
			default: System.out.println("unknown option " + a + "\n" + USAGE); return;
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/maps/api/geocode/json", ex -> {
			byte[] body = g.answer(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + new String(body, StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		System.out.println("geocoder stand-in on " + host + ":" + port + " with " + g.places.size() + " places");
	}
}
