// Stand-in for the app's coupon server: answers version_android.json and rock.do from a JSON data file (stubs/coupons.json).
package com.renrotro.mengyao.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponServer {
	private static HttpServer server;
	private static JsonObject data;
	private static final Map<String, Integer> shakes = new HashMap<>();
	private static final Map<String, List<JsonObject>> boxes = new HashMap<>();
	private static final Map<Integer, String> won = new HashMap<>(); // coupon id -> user who won it last
	private static final Map<String, Integer> records = new HashMap<>(); // "oid/field" -> clicks

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8020, args.length > 1 ? args[1] : "stubs/coupons.json");
		System.out.println("coupon server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	public static void start(int port, String dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
		shakes.clear();
		boxes.clear();
		won.clear();
		records.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/version/version_android.json", ex -> send(ex, data.get("version")));
		server.createContext("/rock.do", CouponServer::rock);
		server.start();
	}

	public static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void rock(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String act = p.getOrDefault("act", "");
		String user = p.get("user");
		JsonArray coupons = data.getAsJsonArray("coupons");
		if (act.equals("getHomeMessage")) {
			send(ex, answer(10000, "", data.get("messages")));
		} else if (act.equals("getCouponByUser") && user != null) {
			// a user's n-th shake wins when it raises floor(n * chance), so wins come at the file's rate; they take the coupons not yet in the box in turn
			int n = shakes.merge(user, 1, Integer::sum);
			double chance = data.get("chance").getAsDouble();
			List<JsonObject> left = new ArrayList<>();
			for (JsonElement c : coupons) {
				if (!box(user).contains(c.getAsJsonObject())) {
					left.add(c.getAsJsonObject());
				}
			}
			if ((int) (n * chance) > (int) ((n - 1) * chance) && !left.isEmpty()) {
				JsonObject c = left.get((int) ((n - 1) * chance) % left.size());
				won.put(c.get("id").getAsInt(), user);
				send(ex, answer(10000, "", c));
			} else {
				send(ex, answer(10002, "", data.get("nothing")));
			}
		} else if (act.equals("drawCoupon") && p.containsKey("oid")) {
			String winner = won.remove(Integer.valueOf(p.get("oid")));
			if (winner == null) {
				send(ex, answer(10001, "这张优惠券没有摇到或已领取", null));
				return;
			}
			for (JsonElement c : coupons) {
				if (c.getAsJsonObject().get("id").getAsString().equals(p.get("oid"))) {
					box(winner).add(c.getAsJsonObject());
				}
			}
			send(ex, answer(10000, "领取成功，已放入卡包", null));
		} else if (act.equals("getMyCoupons") && user != null) {
			List<JsonObject> box = box(user);
			int rows = Integer.parseInt(p.getOrDefault("rows", "100"));
			int from = Math.min(box.size(), Math.max(0, Integer.parseInt(p.getOrDefault("page", "1")) - 1) * rows);
			JsonObject page = new JsonObject();
			page.addProperty("total", box.size());
			page.add("rows", new Gson().toJsonTree(box.subList(from, Math.min(box.size(), from + rows))));
			send(ex, answer(10000, "", page));
		} else if (act.equals("saveRecord") && p.containsKey("oid")) {
			int clicks = records.merge(p.get("oid") + "/" + p.get("field"), 1, Integer::sum);
			send(ex, answer(10000, "", new JsonPrimitive(clicks)));
		} else {
			send(ex, answer(10001, "bad request: " + act, null));
		}
	}

	private static List<JsonObject> box(String user) {
		return boxes.computeIfAbsent(user, u -> new ArrayList<>());
	}

	private static Map<String, String> params(String s) {
		Map<String, String> p = new HashMap<>();
		for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			String[] a = kv.split("=", 2);
			p.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
		}
		return p;
	}

	private static JsonObject answer(int code, String msg, JsonElement payload) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		o.add("data", payload);
		return o;
	}

	private static void send(HttpExchange ex, JsonElement body) throws IOException {
		byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
