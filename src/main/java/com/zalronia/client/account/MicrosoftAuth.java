/*
 * Signs a user in with the OAuth device code flow, then exchanges the Microsoft token through Xbox
 * Live and XSTS for a Minecraft access token and profile. A caller first calls startDeviceLogin
 * and shows the returned code and URL. It then calls waitDeviceLogin, which polls the token
 * endpoint until the user approves. The resulting Microsoft access token goes to minecraftLogin,
 * which fills in the account's name, uuid, token and expiry. Later, refresh trades a stored
 * refresh token for new tokens without user action. Every HTTP call goes through request, which
 * returns the status and any JSON body, so each step checks the status and builds its own error.
 */
package com.zalronia.client.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Microsoft account sign-in for use in game:
 * Microsoft (device code) -> Xbox Live -> XSTS -> Minecraft -> profile.
 */
public final class MicrosoftAuth {

    /** Azure application id; can be overridden with the reload.msClientId system property. */
    public static final String CLIENT_ID = System.getProperty("reload.msClientId", "00000000-0000-0000-0000-000000000000");
    /**
     * offline_access asks the token endpoint for a refresh token, which Accounts.save needs before
     * it keeps a Microsoft account.
     */
    private static final String SCOPE = "XboxLive.signin offline_access";
    /**
     * Shared by waitDeviceLogin polling and by refresh.
     */
    private static final String TOKEN_URL = "https://login.microsoftonline.com/consumers/oauth2/v2.0/token";

    private MicrosoftAuth() {}

    /** What to show the user while we wait for them to approve the code on another device. */
    public static final class DeviceCode {
        public final String userCode;
        public final String url;
        /**
         * Sent back on each poll. Only userCode and url are for display.
         */
        public final String deviceCode;
        public final int interval;
        public final int expiresIn;

        DeviceCode(JsonObject o) {
            userCode = o.get("user_code").getAsString();
            url = o.get("verification_uri").getAsString();
            deviceCode = o.get("device_code").getAsString();
            // A missing interval defaults to 5 seconds and a missing expires_in to 900 seconds. A
            // missing user_code, verification_uri or device_code makes get return null, so the
            // constructor throws.
            interval = o.has("interval") ? o.get("interval").getAsInt() : 5;
            expiresIn = o.has("expires_in") ? o.get("expires_in").getAsInt() : 900;
        }
    }

    public static final class MsTokens {
        public final String access;
        /**
         * When the response carries no new refresh token, this holds the one passed to tokens.
         */
        public final String refresh;

        MsTokens(String access, String refresh) {
            this.access = access;
            this.refresh = refresh;
        }
    }

    public static DeviceCode startDeviceLogin() throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("client_id", CLIENT_ID);
        form.put("scope", SCOPE);
        Response r = post("https://login.microsoftonline.com/consumers/oauth2/v2.0/devicecode", form);
        // error() prefers error_description, then error, then the bare HTTP status.
        if (r.status != HttpURLConnection.HTTP_OK) throw new Exception("Microsoft sign-in could not start: " + r.error());
        return new DeviceCode(r.json);
    }

    /**
     * Polls until the user approves, the request fails, or the code runs out. Sleeps in small
     * slices so a cancel is noticed promptly instead of after the full interval.
     */
    public static MsTokens waitDeviceLogin(DeviceCode code, Cancel cancel) throws Exception {
        // The deadline counts from this call, not from when the code was issued. For example, 900
        // gives 15 minutes from now.
        long until = System.currentTimeMillis() + code.expiresIn * 1000L;
        int interval = code.interval;
        while (System.currentTimeMillis() < until) {
            // interval * 10 sleeps of 100 ms add up to interval seconds; for example, 5 gives 50
            // sleeps. Cancel is checked after each sleep, so it takes effect within about 100 ms,
            // and the first poll waits one full interval.
            for (int i = 0; i < interval * 10; i++) {
                Thread.sleep(100);
                if (cancel.cancelled()) throw new Exception("Sign-in cancelled");
            }
            Map<String, String> form = new LinkedHashMap<String, String>();
            form.put("client_id", CLIENT_ID);
            form.put("grant_type", "urn:ietf:params:oauth:grant-type:device_code");
            form.put("device_code", code.deviceCode);
            Response r = post(TOKEN_URL, form);
            if (r.status == HttpURLConnection.HTTP_OK) return tokens(r.json, null);
            // Empty when there is no JSON body or no error field. That case matches neither
            // pending code, so it reaches the throw below.
            String err = r.json != null && r.json.has("error") ? r.json.get("error").getAsString() : "";
            if ("authorization_pending".equals(err)) continue;
            // slow_down lengthens every later wait by 5 seconds; for example, 5 becomes 10, then
            // 15.
            if ("slow_down".equals(err)) { interval += 5; continue; }
            throw new Exception("Microsoft sign-in failed: " + r.error());
        }
        // Reached once the deadline passes between polls.
        throw new Exception("The sign-in code expired, try again");
    }

    public static MsTokens refresh(String refresh) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("client_id", CLIENT_ID);
        form.put("grant_type", "refresh_token");
        form.put("refresh_token", refresh);
        form.put("scope", SCOPE);
        Response r = post(TOKEN_URL, form);
        // Every non-200 reply is reported as an expired sign-in. Connection failures are thrown by
        // request unchanged.
        if (r.status != HttpURLConnection.HTTP_OK) throw new Exception("The Microsoft sign-in expired, sign in again");
        // The old refresh token is passed so it stays in use if the response omits a new one.
        return tokens(r.json, refresh);
    }

    private static MsTokens tokens(JsonObject o, String oldRefresh) {
        // From waitDeviceLogin the fallback is null, and Accounts.save then skips the account.
        String refresh = o.has("refresh_token") ? o.get("refresh_token").getAsString() : oldRefresh;
        return new MsTokens(o.get("access_token").getAsString(), refresh);
    }

    /**
     * Exchanges a Microsoft access token for a Minecraft session and fills in the profile.
     * Throws with a readable message for the known failure cases.
     */
    public static void minecraftLogin(Account acc, String msAccess) throws Exception {
        // Xbox Live
        JsonObject props = new JsonObject();
        props.addProperty("AuthMethod", "RPS");
        props.addProperty("SiteName", "user.auth.xboxlive.com");
        // The Microsoft access token goes in RpsTicket with a "d=" prefix.
        props.addProperty("RpsTicket", "d=" + msAccess);
        JsonObject body = new JsonObject();
        body.add("Properties", props);
        body.addProperty("RelyingParty", "http://auth.xboxlive.com");
        body.addProperty("TokenType", "JWT");
        Response xbl = postJson("https://user.auth.xboxlive.com/user/authenticate", body, null);
        if (xbl.status != HttpURLConnection.HTTP_OK) throw new Exception("Xbox Live sign-in failed (" + xbl.status + ")");
        String xblToken = xbl.json.get("Token").getAsString();
        // Takes the user hash from the first xui claim; it is needed later for the Minecraft
        // identity token. This throws if DisplayClaims or xui is missing or empty.
        String uhs = xbl.json.getAsJsonObject("DisplayClaims").getAsJsonArray("xui")
                .get(0).getAsJsonObject().get("uhs").getAsString();

        // XSTS
        JsonObject xprops = new JsonObject();
        xprops.addProperty("SandboxId", "RETAIL");
        JsonArray users = new JsonArray();
        // XSTS takes the Xbox Live token from the first step, not the Microsoft token.
        users.add(new JsonPrimitive(xblToken));
        xprops.add("UserTokens", users);
        JsonObject xbody = new JsonObject();
        xbody.add("Properties", xprops);
        xbody.addProperty("RelyingParty", "rp://api.minecraftservices.com/");
        xbody.addProperty("TokenType", "JWT");
        Response xsts = postJson("https://xsts.auth.xboxlive.com/xsts/authorize", xbody, null);
        if (xsts.status != HttpURLConnection.HTTP_OK) {
            // XErr is read as a long because its values exceed the int range. It is 0 when absent,
            // in which case the generic message shows the HTTP status. The three listed codes each
            // get their own message.
            long code = xsts.json != null && xsts.json.has("XErr") ? xsts.json.get("XErr").getAsLong() : 0;
            if (code == 2148916233L) throw new Exception("This Microsoft account has no Xbox profile yet. Sign in once at minecraft.net.");
            if (code == 2148916235L) throw new Exception("Xbox Live is not available in your country.");
            if (code == 2148916238L) throw new Exception("This is a child account. An adult needs to add it to a Microsoft family.");
            throw new Exception("Xbox sign-in failed (" + (code != 0 ? code : xsts.status) + ")");
        }

        // Minecraft
        JsonObject mcBody = new JsonObject();
        // The identity token has the form "XBL3.0 x=" + user hash + ";" + XSTS token.
        mcBody.addProperty("identityToken", "XBL3.0 x=" + uhs + ";" + xsts.json.get("Token").getAsString());
        Response login = postJson("https://api.minecraftservices.com/authentication/login_with_xbox", mcBody, null);
        // 403 gets its own message; any other non-200 status is reported with its number.
        if (login.status == HttpURLConnection.HTTP_FORBIDDEN) throw new Exception("Minecraft login refused this client (the app is not approved by Mojang yet).");
        if (login.status != HttpURLConnection.HTTP_OK) throw new Exception("Minecraft login failed (" + login.status + ")");
        String token = login.json.get("access_token").getAsString();
        // expires_in is in seconds and defaults to 86400, one day.
        int expiresIn = login.json.has("expires_in") ? login.json.get("expires_in").getAsInt() : 86400;

        // Profile
        Response profile = request("GET",
                "https://api.minecraftservices.com/minecraft/profile", null, null, "Bearer " + token);
        // 404 from the profile endpoint is reported as not owning the game.
        if (profile.status == HttpURLConnection.HTTP_NOT_FOUND) throw new Exception("This account does not own Minecraft Java Edition.");
        if (profile.status != HttpURLConnection.HTTP_OK) throw new Exception("Could not load the Minecraft profile (" + profile.status + ")");

        acc.name = profile.json.get("name").getAsString();
        acc.uuid = profile.json.get("id").getAsString();
        acc.token = token;
        // One minute (60000 ms) is taken off, so ensureToken refreshes before the token lapses.
        // For example, expires_in 86400 gives now + 86,340,000 ms.
        acc.expires = System.currentTimeMillis() + expiresIn * 1000L - 60000L;
    }

    /** Lets the caller stop polling. */
    public interface Cancel {
        boolean cancelled();
    }

    // HTTP helpers. Error responses are read from the error stream so their JSON can be reported.

    private static final class Response {
        final int status;
        final JsonObject json;

        Response(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }

        String error() {
            if (json != null && json.has("error_description")) return json.get("error_description").getAsString();
            if (json != null && json.has("error")) return json.get("error").getAsString();
            return "HTTP " + status;
        }
    }

    private static Response post(String url, Map<String, String> form) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Joins key=value pairs with '&', URL-encoding each side as UTF-8. LinkedHashMap keeps
            // insertion order, and spaces become '+', so SCOPE is sent as
            // XboxLive.signin+offline_access.
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return request("POST", url, sb.toString(), "application/x-www-form-urlencoded", null);
    }

    private static Response postJson(String url, JsonObject body, String auth) throws Exception {
        // Every caller in this class passes null for auth.
        return request("POST", url, body.toString(), "application/json", auth);
    }

    private static Response request(String method, String url, String body, String type, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Allows 15 s to connect and 30 s per read. A timeout reaches the caller as an exception,
        // not as a Response.
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setRequestProperty("Accept", "application/json");
        if (auth != null) c.setRequestProperty("Authorization", auth);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int status = c.getResponseCode();
        // Statuses of 400 and above read the error stream, so waitDeviceLogin can see error codes
        // such as authorization_pending. If getErrorStream returns null, text stays empty.
        InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? c.getErrorStream() : c.getInputStream();
        String text = "";
        if (in != null) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            in.close();
            text = buf.toString("UTF-8");
        }
        JsonObject json = null;
        try {
            // An empty, unparsable or non-object body leaves json null instead of failing. Callers
            // that check json for null rely on this.
            if (!text.isEmpty()) json = new JsonParser().parse(text).getAsJsonObject();
        } catch (Exception ignored) {}
        return new Response(status, json);
    }
}
