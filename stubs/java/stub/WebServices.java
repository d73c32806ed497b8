package stub;

/* Stand-in for the Microsoft, Xbox Live, Minecraft sign-in and mc-heads.net avatar web services:
 * one HTTPS server on 127.0.0.1:443, not the real services. */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The device-code sign-in, Xbox Live, XSTS, the Minecraft login and profile, and the avatars.
 * Tokens name their account ("kind.name-in-base64.random"), so each service answers from the
 * token it receives. The device code is approved when its verification URL is fetched with the
 * user code (?code=...), as a person would in a browser. The signed-in account's name is
 * -Dstub.ms.player (default MsPlayer). The server's key is the PKCS12 file -Dstub.web.keystore
 * (default web.p12 next to -Djavax.net.ssl.trustStore), password changeit.
 */
public final class WebServices {
    private static final Logger LOG = LogManager.getLogger("WebServices");
    private static final String CODE_CHARS = "BCDFGHJKLMNPQRSTVWXZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The page a person opens to enter the code (reached from this machine's browser too). */
    public static final String VERIFICATION_URL = "https://127.0.0.1/link";
    private static HttpsServer server;
    private static final Map<String, Device> DEVICES = new HashMap<String, Device>();

    private WebServices() {
    }

    /** One device-code sign-in. */
    private static final class Device {
        String userCode;
        String clientId;
        String name;
        boolean offlineAccess;
        boolean approved;
        long expires;
        long lastPoll;
        int interval = 1;
    }

    /** Starts the server once; a failure (no key, port taken by another stand-in) is logged only. */
    public static synchronized void start() {
        if (server != null) return;
        if (System.getProperty("jdk.net.hosts.file") == null) {
            LOG.warn("No -Djdk.net.hosts.file: the sign-in and avatar names are not pointed at this stand-in");
        }
        String trust = System.getProperty("javax.net.ssl.trustStore");
        String path = System.getProperty("stub.web.keystore",
                trust == null ? null : new File(new File(trust).getAbsoluteFile().getParentFile(), "web.p12").getPath());
        if (path == null || !new File(path).isFile()) {
            LOG.warn("Web services stand-in not started: no key store (" + path + ")");
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(path);
            keys.load(in, password);
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            final HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "WebServices");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) {
                    serve(ex);
                }
            });
            // Started from a daemon thread so the server's dispatcher never keeps the game running.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            LOG.info("Web services stand-in on https://127.0.0.1:443");
        } catch (Exception e) {
            LOG.warn("Web services stand-in not started: " + e);
        }
    }

    /** The one colour of the avatar served for a name (or id). */
    public static int colour(String name) {
        return 0xFF000000 | (name.toLowerCase().hashCode() * 0x9E3779B1) >>> 8;
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] raw = read(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            LOG.debug(method + " " + ex.getRequestHeaders().getFirst("Host") + path);
            if (path.equals("/consumers/oauth2/v2.0/devicecode") && method.equals("POST")) {
                deviceCode(ex, form(body));
            } else if (path.equals("/consumers/oauth2/v2.0/token") && method.equals("POST")) {
                token(ex, form(body));
            } else if (path.equals("/link")) {
                link(ex, form(ex.getRequestURI().getRawQuery()));
            } else if (path.equals("/user/authenticate") && method.equals("POST")) {
                JsonObject p = json(body).getAsJsonObject("Properties");
                String ticket = p.get("RpsTicket").getAsString();
                String name = ticket.startsWith("d=") ? name("msa", ticket.substring(2)) : null;
                if (name == null) send(ex, 401, null);
                else send(ex, 200, xbox(name, "xbl"));
            } else if (path.equals("/xsts/authorize") && method.equals("POST")) {
                JsonObject o = json(body);
                String name = name("xbl", o.getAsJsonObject("Properties").getAsJsonArray("UserTokens").get(0).getAsString());
                boolean minecraft = "rp://api.minecraftservices.com/".equals(o.get("RelyingParty").getAsString());
                if (name == null || !minecraft) send(ex, 401, null);
                else send(ex, 200, xbox(name, "xsts"));
            } else if (path.equals("/authentication/login_with_xbox") && method.equals("POST")) {
                String identity = json(body).get("identityToken").getAsString();
                int semi = identity.indexOf(';');
                String name = semi < 0 ? null : name("xsts", identity.substring(semi + 1));
                if (name == null || !identity.substring(0, semi).equals("XBL3.0 x=" + userHash(name))) {
                    send(ex, 401, null);
                    return;
                }
                JsonObject o = new JsonObject();
                o.addProperty("username", profileId(name));
                o.add("roles", new JsonArray());
                o.addProperty("access_token", token("mc", name));
                o.addProperty("token_type", "Bearer");
                o.addProperty("expires_in", 86400);
                send(ex, 200, o);
            } else if (path.equals("/minecraft/profile") && method.equals("GET")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String name = auth != null && auth.startsWith("Bearer ") ? name("mc", auth.substring(7)) : null;
                if (name == null) {
                    send(ex, 401, null);
                    return;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", profileId(name));
                o.addProperty("name", name);
                o.add("skins", new JsonArray());
                o.add("capes", new JsonArray());
                send(ex, 200, o);
            } else if (path.startsWith("/avatar/") && method.equals("GET")) {
                String name = path.substring(8).split("/")[0];
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                int colour = colour(name);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) img.setRGB(x, y, colour);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                reply(ex, 200, "image/png", png.toByteArray());
            } else {
                send(ex, 404, null);
            }
        } catch (Exception e) {
            LOG.warn("Web services stand-in: " + e);
            try {
                send(ex, 400, null);
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static void deviceCode(HttpExchange ex, Map<String, String> form) throws Exception {
        String client = form.get("client_id");
        if (client == null || client.isEmpty()) {
            send(ex, 400, error("invalid_request", "client_id is required"));
            return;
        }
        Device d = new Device();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 9; i++) code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        d.userCode = code.toString();
        d.clientId = client;
        d.name = System.getProperty("stub.ms.player", "MsPlayer");
        d.offlineAccess = String.valueOf(form.get("scope")).contains("offline_access");
        d.expires = System.currentTimeMillis() + 900 * 1000L;
        String deviceCode = random();
        synchronized (DEVICES) {
            DEVICES.put(deviceCode, d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_code", d.userCode);
        o.addProperty("device_code", deviceCode);
        o.addProperty("verification_uri", VERIFICATION_URL);
        o.addProperty("expires_in", 900);
        o.addProperty("interval", d.interval);
        o.addProperty("message", "To sign in, open " + VERIFICATION_URL + " and enter the code " + d.userCode + ".");
        send(ex, 200, o);
    }

    private static void token(HttpExchange ex, Map<String, String> form) throws Exception {
        String grant = String.valueOf(form.get("grant_type"));
        if (form.get("client_id") == null || form.get("client_id").isEmpty()) {
            send(ex, 400, error("invalid_request", "client_id is required"));
        } else if (grant.equals("refresh_token")) {
            String name = name("msr", form.get("refresh_token"));
            if (name == null) send(ex, 400, error("invalid_grant", "The refresh token is not valid"));
            else send(ex, 200, tokens(name, true));
        } else if (grant.equals("urn:ietf:params:oauth:grant-type:device_code")) {
            String deviceCode = form.get("device_code");
            Device d;
            synchronized (DEVICES) {
                d = DEVICES.get(deviceCode);
                long now = System.currentTimeMillis();
                if (d == null || !d.clientId.equals(form.get("client_id"))) {
                    send(ex, 400, error("bad_verification_code", "Unknown device code"));
                    return;
                }
                if (now > d.expires) {
                    DEVICES.remove(deviceCode);
                    send(ex, 400, error("expired_token", "The code expired"));
                    return;
                }
                boolean early = now - d.lastPoll < d.interval * 1000L;
                d.lastPoll = now;
                if (early) {
                    d.interval += 5;
                    send(ex, 400, error("slow_down", "Polled too fast"));
                    return;
                }
                if (!d.approved) {
                    send(ex, 400, error("authorization_pending", "The user has not entered the code yet"));
                    return;
                }
                DEVICES.remove(deviceCode);
            }
            send(ex, 200, tokens(d.name, d.offlineAccess));
        } else {
            send(ex, 400, error("unsupported_grant_type", grant));
        }
    }

    private static void link(HttpExchange ex, Map<String, String> query) throws Exception {
        String code = query.get("code");
        String page;
        int status = 200;
        if (code == null) {
            page = "<form method=get><p>Enter the code shown in the game</p><input name=code><button>Next</button></form>";
        } else {
            Device found = null;
            synchronized (DEVICES) {
                for (Device d : DEVICES.values()) {
                    if (d.userCode.equalsIgnoreCase(code.replace("-", "").trim())) found = d;
                }
                if (found != null) found.approved = true;
            }
            if (found != null) {
                LOG.info("Device code " + found.userCode + " approved for " + found.name);
                page = "<p>Signed in as " + found.name + ". You can go back to the game.</p>";
            } else {
                status = 400;
                page = "<p>That code is not valid.</p>";
            }
        }
        reply(ex, status, "text/html; charset=utf-8",
                ("<!doctype html><title>Sign in</title>" + page).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject tokens(String name, boolean withRefresh) {
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("scope", "XboxLive.signin offline_access");
        o.addProperty("expires_in", 3600);
        o.addProperty("access_token", token("msa", name));
        if (withRefresh) o.addProperty("refresh_token", token("msr", name));
        return o;
    }

    private static JsonObject xbox(String name, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("IssueInstant", "2020-01-01T00:00:00.0000000Z");
        o.addProperty("NotAfter", "2100-01-01T00:00:00.0000000Z");
        o.addProperty("Token", token(kind, name));
        JsonObject claim = new JsonObject();
        claim.addProperty("uhs", userHash(name));
        JsonArray xui = new JsonArray();
        xui.add(claim);
        JsonObject claims = new JsonObject();
        claims.add("xui", xui);
        o.add("DisplayClaims", claims);
        return o;
    }

    private static String token(String kind, String name) {
        return kind + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(name.getBytes(StandardCharsets.UTF_8))
                + "." + random();
    }

    /** The account a token of this kind names, or null when it is not one of ours. */
    private static String name(String kind, String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !parts[0].equals(kind) || parts[2].length() != 32) return null;
        try {
            return new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String userHash(String name) {
        return Long.toString(UUID.nameUUIDFromBytes(("uhs:" + name).getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
    }

    private static String profileId(String name) {
        return UUID.nameUUIDFromBytes(("Microsoft:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static String random() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject error(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        return o;
    }

    private static JsonObject json(String body) {
        JsonElement e = new JsonParser().parse(body);
        return e.getAsJsonObject();
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws Exception {
        reply(ex, status, "application/json", json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
