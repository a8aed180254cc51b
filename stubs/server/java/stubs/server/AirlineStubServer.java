// Stand-in for the airline's backend server, used by the tests and the start command: a small working replacement
// (JDK HttpServer on 127.0.0.1 + Gson) answering by request PATH from its own data (classpath /stubdata/*.json) and
// in-memory state. The app reaches it by rewriting its fixed https hosts to baseUrl() and keeping the path.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.*;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.Cipher;

public final class AirlineStubServer {
	interface Route { Object handle(Req r) throws Exception; }
	record Req(String raw, JsonObject body, Headers headers) {}
	/** An error answer: non-2xx status with a JSON body. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1;
		final int status; final transient JsonElement body;
		Fail(int status, JsonElement body) { super(null, null, false, false); this.status = status; this.body = body; }
	}
	static Fail fail(int status, String code, String msg) { return new Fail(status, o("errorCode", code, "errorMessage", msg, "errorDescription", msg)); }

	static final Gson GSON = new Gson();
	private static final RSAPrivateCrtKey KEY;
	static {
		try { KEY = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(resource("server_key.txt").replaceAll("#.*", "")))); }
		catch (GeneralSecurityException x) { throw new IllegalStateException(x); }
	}
	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<>();
	private volatile boolean accept;
	private volatile Runnable networkTime = () -> { };
	final Network net = new Network();
	final Members members; final Booking booking;

	private AirlineStubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "airline-stub"); t.setDaemon(true); return t; }));
		http.createContext("/", this::serve);
		Content.register(this);
		members = new Members(this); booking = new Booking(this); new Manage(this);
	}

	/** Starts on 127.0.0.1:port (0 = a free port). */
	public static AirlineStubServer start(int port) {
		try { AirlineStubServer s = new AirlineStubServer(port); s.http.start(); return s; } catch (IOException x) { throw new UncheckedIOException(x); }
	}
	public int port() { return http.getAddress().getPort(); }
	public String baseUrl() { return "http://127.0.0.1:" + port(); }
	public void stop() { http.stop(0); ((ExecutorService) http.getExecutor()).shutdownNow(); }
	/** Network time: runs before each answer (by default nothing, the answer leaves at once). */
	public AirlineStubServer networkTime(Runnable wait) { networkTime = wait; return this; }
	/** Billing stand-in: payments are declined unless a test turns this on. */
	public AirlineStubServer acceptPayments(boolean yes) { accept = yes; return this; }
	boolean accepts() { return accept; }
	/** Idle time after which a booking session expires (default 900 s or -Dstub.sessionIdleSeconds). */
	public AirlineStubServer sessionIdleSeconds(long s) { booking.idle = s * 1000; return this; }
	/** How long before departure a flight's sale closes (default 2 h); a test's own call. */
	public AirlineStubServer salesCloseHours(long h) { net.closeHours = h; return this; }
	/** The last one-time password or temporary password sent to a user id, e-mail or phone (also printed on the console). */
	public String lastOtp(String who) { return members.lastOtp.get(String.valueOf(who).toLowerCase()); }
	/** The PNRs of the promotion mappings received (the app sends one after a booking with a promo code). */
	public List<String> promoMappings() { synchronized (booking) { return booking.records.stream().filter(r -> r.has("pc")).map(r -> s(r, "pnr")).toList(); } }

	void on(String path, Route r) { routes.put(path, r); }

	private void serve(HttpExchange ex) throws IOException {
		networkTime.run();
		int status = 200; String out, path = ex.getRequestURI().getPath(), m = ex.getRequestMethod();
		try (InputStream in = ex.getRequestBody()) {
			String raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Route r = routes.get(path);
			// The device-risk SDK's registration/log server (path not known yet): a licence service that always refuses.
			if (r == null && m.equals("POST") && path.matches("/(mme|inmobile).*")) throw new Fail(403, o("status", "denied", "errorCode", "403", "errorMessage", "Licence refused"));
			if (r == null && path.endsWith("hpcarousel.model.json")) r = q -> Content.banners();
			if (r == null) throw fail(404, "404", "No service at " + m + " " + path);
			Object res = r.handle(new Req(raw, raw.trim().startsWith("{") ? JsonParser.parseString(raw).getAsJsonObject() : new JsonObject(), ex.getRequestHeaders()));
			if (res instanceof byte[] png) { ex.getResponseHeaders().set("Content-Type", "image/png"); ex.sendResponseHeaders(200, png.length); try (OutputStream os = ex.getResponseBody()) { os.write(png); } return; }
			out = res instanceof String h ? h : GSON.toJson(t(res));
		} catch (Fail f) { status = f.status; out = f.body.toString();
		} catch (JsonParseException | IllegalStateException x) { status = 400; out = o("errorCode", "400", "errorMessage", "Bad JSON").toString();
		} catch (Exception x) { status = 500; out = o("errorCode", "500", "errorMessage", "" + x).toString(); x.printStackTrace(); }
		byte[] b = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (out.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(b); }
	}

	public static void main(String[] args) {
		System.out.println("Airline stand-in server at " + start(Integer.getInteger("stub.port", 8089)).baseUrl());
	}

	/** Decrypts a field the app RSA-encrypted with PUBLIC_KEY.txt (PKCS#1 v1.5, Base64); plain text passes through. */
	static String reveal(String v) {
		if (v == null || v.length() < 160) return v; // a 1024-bit key gives 172+ Base64 characters
		try { Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding"); c.init(Cipher.DECRYPT_MODE, KEY); return new String(c.doFinal(Base64.getMimeDecoder().decode(v)), StandardCharsets.UTF_8); }
		catch (GeneralSecurityException | IllegalArgumentException x) { return v; }
	}
	static String publicKey() {
		try { return Base64.getEncoder().encodeToString(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(KEY.getModulus(), KEY.getPublicExponent())).getEncoded()); }
		catch (GeneralSecurityException x) { throw new IllegalStateException(x); }
	}

	// JSON helpers. o(): object from key/value pairs, null values left out; paths are dotted ("a.b.c").
	static JsonObject o(Object... kv) { JsonObject o = new JsonObject(); for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], t(kv[i + 1])); return o; }
	static JsonArray a(Object... items) { return t(Arrays.asList(items)).getAsJsonArray(); }
	static JsonElement t(Object v) {
		if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(t(x))); return a; }
		return v instanceof JsonElement e ? e : GSON.toJsonTree(v);
	}
	static JsonElement at(JsonElement e, String path) {
		for (String k : path.split("\\.")) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(k) : null;
		return e == null || e.isJsonNull() ? null : e;
	}
	static String s(JsonElement e, String path) { JsonElement v = at(e, path); return v == null ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString(); }
	static String s(JsonElement e, String path, String def) { String v = s(e, path); return v == null || v.isEmpty() ? def : v; }
	static int i(JsonElement e, String path, int def) { try { return (int) Double.parseDouble(s(e, path)); } catch (RuntimeException x) { return def; } }
	static boolean b(JsonElement e, String path) { return "true".equalsIgnoreCase(s(e, path)); }
	static JsonObject obj(JsonElement e, String path) { JsonElement v = at(e, path); return v != null && v.isJsonObject() ? v.getAsJsonObject() : null; }
	static JsonArray list(JsonElement e, String path) { JsonElement v = at(e, path); return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray(); }
	static List<JsonObject> objs(JsonElement e, String path) { List<JsonObject> r = new ArrayList<>(); list(e, path).forEach(x -> { if (x.isJsonObject()) r.add(x.getAsJsonObject()); }); return r; }
	static String resource(String name) { return new String(bytes(name), StandardCharsets.UTF_8); }
	static JsonElement data(String name) { return JsonParser.parseString(resource(name)); }
	static byte[] bytes(String name) {
		try (InputStream in = AirlineStubServer.class.getResourceAsStream("/stubdata/" + name)) { return in.readAllBytes(); }
		catch (IOException | NullPointerException x) { throw new IllegalStateException("missing /stubdata/" + name, x); }
	}
}
