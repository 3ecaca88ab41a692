package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the weather service, which cannot be reached here: a small HTTP server on loopback
 * answering GET /today?city=C with the city's summary line and /more?city=C with its detail text,
 * both from a data file of "city|summary|detail" lines; an unknown city gets 404.
 */
public class WeatherServer {
	final Map<String, String[]> cities = new HashMap<String, String[]>();
	HttpServer server;

	public WeatherServer(String file) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.split("\\|");
			if (f.length == 3)
				cities.put(f[0], f);
		}
		in.close();
	}

	/** Starts on a free loopback port and returns the address to put in the "weatherurl" setting. */
	public String start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void answer(HttpExchange ex) throws java.io.IOException {
		String query = ex.getRequestURI().getRawQuery();
		String city = query != null && query.startsWith("city=") ? URLDecoder.decode(query.substring(5), "UTF-8") : "";
		String[] f = cities.get(city);
		String path = ex.getRequestURI().getPath();
		byte[] body = f == null ? "unknown city".getBytes("UTF-8") : (path.equals("/more") ? f[2] : f[1]).getBytes("UTF-8");
		ex.sendResponseHeaders(f == null ? 404 : 200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
