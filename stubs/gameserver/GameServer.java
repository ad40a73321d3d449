// Stand-in for the game's server (www.game-server.example) and the ad service (ads.example),
// which do not exist here. It answers the app's plain http:// requests by their path once the
// JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port) points at it. Its data
// lives in memory; it listens on 127.0.0.1 only.
package gameserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	private static final String GAME_PATH = "/gameserver/games/tknt/";
	private static final int TOP_COUNT = 10;
	private static final int STAGE_COUNT = 1;

	private static final String HOUSE_AD_PATH = "/MyAd/tk_nt_a_";

	/** The house ad's two images, told apart by their colours: orange, then blue. */
	private static final int[] HOUSE_AD_COLOURS = {0xFF8800, 0x2266CC};

	/**
	 * The ad service's answer: a fixed plain configuration standing in for the ad rotation
	 * (display seconds in tenths, the full-screen ad on after every second count) and one house
	 * ad for the sibling app, whose two images this server serves on the ad host.
	 */
	static final String AD_ROTATION_JSON = "{\"tkNtAdMob_android\":50,\"tkNtZucks_android\":50,"
			+ "\"tkNtIMobile_android\":50,\"full_ad_active\":1,\"imobile_wall_active\":0,"
			+ "\"full_ad_display_count_max\":2,\"tkNtMyAdSed_a\":50,"
			+ "\"tkNtMyAdUrl0_a\":\"http://ads.example" + HOUSE_AD_PATH + "0.png\","
			+ "\"tkNtMyAdUrl1_a\":\"http://ads.example" + HOUSE_AD_PATH + "1.png\","
			+ "\"tkNtMyAdUri_a\":\"market://details?id=com.calrora.tk\",\"tkNtMyAdUriPk_a\":\"com.calrora.tk\"}";

	/** What one device has uploaded. */
	private static class Player {
		String name = "";
		String deviceToken = "";
		final int[] highScores = new int[STAGE_COUNT];
		final String[] highScoreDates = new String[STAGE_COUNT];
	}

	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	private GameServer(int _port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), _port), 0);
		server.createContext("/", this::handle);
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static GameServer start(int _port) throws IOException {
		GameServer gameServer = new GameServer(_port);
		gameServer.server.start();
		return gameServer;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The "METHOD path" of each request so far. */
	public List<String> getRequestLog() {
		return new ArrayList<String>(requestLog);
	}

	public void stop() {
		server.stop(0);
	}

	/** The token that a device posted last, or null. */
	public String getDeviceToken(String _deviceID) {
		synchronized (players) {
			Player player = players.get(_deviceID);
			return (player == null) ? null : player.deviceToken;
		}
	}

	private void handle(HttpExchange _exchange) throws IOException {
		String path = _exchange.getRequestURI().getPath();
		requestLog.add(_exchange.getRequestMethod() + " " + path);
		for (int i = 0; i < HOUSE_AD_COLOURS.length; i++) {
			if (path.equals(HOUSE_AD_PATH + i + ".png")) {
				send(_exchange, 200, "image/png", houseAdImage(HOUSE_AD_COLOURS[i]));
				return;
			}
		}
		Headers headers = _exchange.getRequestHeaders();
		String answer = null;
		synchronized (players) {
			if (path.equals(GAME_PATH + "uploadScore")) {
				answer = uploadScore(headers);
			}
			else if (path.equals(GAME_PATH + "getLeaderboardTopSelf")) {
				answer = leaderboardTopSelf(headers.getFirst("device_id"));
			}
			else if (path.equals(GAME_PATH + "postDeviceToken")) {
				String deviceID = headers.getFirst("device_id");
				String token = headers.getFirst("device_token");
				if (deviceID != null && token != null) {
					player(deviceID).deviceToken = token;
					answer = "[{\"result\":\"ok\"}]";
				}
			}
			else if (path.equals("/AdRotation/json_tk_nt_a.php")) {
				answer = AD_ROTATION_JSON;
			}
		}
		byte[] body = (answer == null ? "not found" : answer + "\n").getBytes(StandardCharsets.UTF_8);
		send(_exchange, answer == null ? 404 : 200, "text/plain; charset=utf-8", body);
	}

	private static void send(HttpExchange _exchange, int _status, String _contentType, byte[] _body) throws IOException {
		_exchange.getResponseHeaders().set("Content-Type", _contentType);
		_exchange.sendResponseHeaders(_status, _body.length);
		OutputStream outputStream = _exchange.getResponseBody();
		outputStream.write(_body);
		outputStream.close();
	}

	/** A plain 320 x 50 PNG of one colour, made in memory. */
	private static byte[] houseAdImage(int _colour) throws IOException {
		BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(_colour));
		graphics.fillRect(0, 0, 320, 50);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private Player player(String _deviceID) {
		Player player = players.get(_deviceID);
		if (player == null) {
			player = new Player();
			players.put(_deviceID, player);
		}
		return player;
	}

	/** Keeps the name as sent and each stage's best score with its date. */
	private String uploadScore(Headers _headers) {
		String deviceID = _headers.getFirst("device_id");
		if (deviceID == null || deviceID.length() <= 0) return "[{\"result\":\"no device_id\"}]";
		Player player = player(deviceID);
		String name = _headers.getFirst("name");
		if (name != null) player.name = name;
		for (int i = 0; i < STAGE_COUNT; i++) {
			String score = _headers.getFirst("stage_" + i + "_high_score");
			String date = _headers.getFirst("stage_" + i + "_high_score_date");
			if (score == null || date == null) continue;
			try {
				int value = Integer.parseInt(score.trim());
				if (value > player.highScores[i]) {
					player.highScores[i] = value;
					player.highScoreDates[i] = date;
				}
			} catch (NumberFormatException e) {
			}
		}
		return "[{\"result\":\"ok\"}]";
	}

	/** The stage's players with a score, best first; an earlier date wins a tie. */
	private List<String> rankedDevices(final int _stage) {
		List<String> deviceIDs = new ArrayList<String>();
		for (Map.Entry<String, Player> entry : players.entrySet()) {
			if (entry.getValue().highScores[_stage] > 0) deviceIDs.add(entry.getKey());
		}
		deviceIDs.sort((a, b) -> {
			Player playerA = players.get(a), playerB = players.get(b);
			if (playerA.highScores[_stage] != playerB.highScores[_stage]) {
				return Integer.compare(playerB.highScores[_stage], playerA.highScores[_stage]);
			}
			return playerA.highScoreDates[_stage].compareTo(playerB.highScoreDates[_stage]);
		});
		return deviceIDs;
	}

	private String leaderboardTopSelf(String _deviceID) {
		StringBuilder answer = new StringBuilder("[{");
		for (int i = 0; i < STAGE_COUNT; i++) {
			List<String> ranked = rankedDevices(i);
			StringBuilder top = new StringBuilder("[");
			for (int r = 0; r < ranked.size() && r < TOP_COUNT; r++) {
				Player player = players.get(ranked.get(r));
				if (r > 0) top.append(',');
				top.append("{\"r\":\"").append(r).append("\",\"n\":\"").append(escape(player.name))
					.append("\",\"s\":\"").append(player.highScores[i]).append("\",\"d\":\"")
					.append(escape(ranked.get(r))).append("\"}");
			}
			top.append(']');
			int rank = (_deviceID == null) ? -1 : ranked.indexOf(_deviceID);
			int highScore = rank >= 0 ? players.get(_deviceID).highScores[i] : 0;
			if (i > 0) answer.append(',');
			answer.append("\"stage_").append(i).append("_top_leaderboard\":\"").append(escape(top.toString()))
				.append("\",\"stage_").append(i).append("_high_score\":").append(highScore)
				.append(",\"stage_").append(i).append("_rank\":").append(rank);
		}
		return answer.append("}]").toString();
	}

	private static String escape(String _text) {
		StringBuilder escaped = new StringBuilder();
		for (char c : _text.toCharArray()) {
			if (c == '"' || c == '\\') escaped.append('\\').append(c);
			else if (c < 0x20) escaped.append(String.format("\\u%04x", (int) c));
			else escaped.append(c);
		}
		return escaped.toString();
	}

	public static void main(String[] args) throws IOException {
		GameServer gameServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Game server stand-in at http://127.0.0.1:" + gameServer.getPort() + "/");
	}
}
