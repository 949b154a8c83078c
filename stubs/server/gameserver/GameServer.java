package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's servers, which can't be had here: the leaderboard
 * (https://leaderboard.example:3006/api/players), push registration (https://www.slotserver.example/app/reg.php)
 * and crash reports (crashreports.example/report/report.php). A host-name setting maps those
 * names to this machine. It keeps in memory what it is sent, answers only from that, and
 * prints what it receives.
 */
public class GameServer implements HttpHandler {

	/** Players {_id, name, score} by IMEI. */
	public static final Map<String, JSONObject> players = new ConcurrentHashMap<>();
	/** "name email" by GCM registration id. */
	public static final Map<String, String> registrations = new ConcurrentHashMap<>();
	public static final List<JSONObject> reports = new CopyOnWriteArrayList<>();
	private static boolean started;

	/** Starts the server once for this JVM, on ports 3006 and 443 (HTTPS, javax.net.ssl.keyStore's key) and 80. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		GameServer handler = new GameServer();
		for (HttpServer server : new HttpServer[] { HttpsServer.create(new InetSocketAddress(3006), 0),
				HttpServer.create(new InetSocketAddress(80), 0), HttpsServer.create(new InetSocketAddress(443), 0) }) {
			if (server instanceof HttpsServer) {
				((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			}
			server.createContext("/", handler);
			server.start();
		}
		started = true;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println("game server: " + method + " " + path + " " + body);
		String answer;
		synchronized (GameServer.class) {
			try {
				answer = answer(method, path, body);
			} catch (Exception e) {
				answer = null;
			}
		}
		byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static String answer(String method, String path, String body) throws Exception {
		if (path.equals("/report/report.php")) {
			JSONObject report = new JSONObject(body);
			reports.add(report);
			System.out.println("crash report " + report.getString("REPORT_ID") + ": "
					+ report.getString("STACK_TRACE").split("\n")[0]);
			return "ok";
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2) {
				form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
			}
		}
		if (path.equals("/app/reg.php")) {
			if (form.containsKey("unregister")) {
				registrations.remove(form.get("regId"));
			} else {
				registrations.put(form.get("regId"), form.get("name") + " " + form.get("email"));
			}
			return "1";
		}
		if (method.equals("GET") && path.equals("/api/players")) {
			return new JSONArray(players.values()).toString();
		}
		if (method.equals("GET") && path.startsWith("/api/players/")) {
			JSONObject player = players.get(path.substring("/api/players/".length()));
			return (player == null ? new JSONArray() : new JSONArray().put(player)).toString();
		}
		if (method.equals("POST") && path.equals("/api/players")) {
			String imei = form.get("IMEI");
			String name = form.get("name");
			for (Map.Entry<String, JSONObject> other : players.entrySet()) {
				if (!name.isEmpty() && !other.getKey().equals(imei)
						&& other.getValue().getString("name").equalsIgnoreCase(name)) {
					return new JSONObject().put("message", "0").toString();
				}
			}
			JSONObject player = players.get(imei);
			long score = Long.parseLong(form.get("score"));
			if (player == null) {
				player = new JSONObject().put("_id", "p" + (players.size() + 1))
						.put("name", name).put("score", score);
				players.put(imei, player);
				return player.toString();
			}
			player.put("score", score);
			if (!name.isEmpty()) {
				player.put("name", name);
			}
			return new JSONObject().put("message", "1").toString();
		}
		return null;
	}
}
