/*
 * Keeps a lazily loaded in-memory list of saved accounts, backed by a JSON file in the game
 * directory, and switches the running game's session to one of them. all() loads the file on first
 * use and adds the launch session if neither its uuid nor its name is already listed. put, remove
 * and ensureToken change the list or an account, then write the whole list back through save. all,
 * save, find, put and remove synchronize on the class, so the load happens once. For Microsoft
 * accounts, ensureToken should run before use, because use copies whatever token the account
 * holds.
 */
package com.zalronia.client.account;

import com.zalronia.client.ReloadClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.properties.PropertyMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Session;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

/**
 * Saved accounts, persisted to accounts.json in the reloadclient folder.
 */
public final class Accounts {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Stays null until the first all() call. After that the same list object is returned and
     * changed in place, so callers see later puts and removes.
     */
    private static List<Account> list;

    private Accounts() {}

    private static File file() {
        // Resolves to reloadclient/accounts.json inside the directory held by the Minecraft
        // instance.
        return new File(new File(Minecraft.func_71410_x().field_71412_D, "reloadclient"), "accounts.json");
    }

    public static synchronized List<Account> all() {
        if (list == null) load();
        return list;
    }

    private static void load() {
        // Starts empty, so a missing or unreadable file still leaves a usable list.
        list = new ArrayList<Account>();
        File f = file();
        if (f.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                List<Account> read = GSON.fromJson(r, new TypeToken<List<Account>>() {}.getType());
                if (read != null) {
                    // Entries without a name are dropped, because find and isActive compare names.
                    for (Account a : read) if (a != null && a.name != null) list.add(a);
                }
            } catch (Exception e) {
                // The unreadable file is kept aside, so the next save does not overwrite the
                // accounts in it.
                ReloadClient.LOG.warn("Could not read accounts.json, kept as accounts.json.bad: " + e);
                f.renameTo(new File(f.getPath() + ".bad"));
            }
        }
        // The session the game was launched with is added as an account if it is not saved yet.
        Session s = Minecraft.func_71410_x().func_110432_I();
        // Checks both uuid and name, so a saved account is not added twice when either one
        // matches. find strips dashes from the session uuid before comparing.
        if (s != null && find(s.func_148255_b()) == null && find(s.func_111285_a()) == null) {
            Account a = new Account();
            // A token that is missing or shorter than 20 characters counts as offline. For
            // example, the token "0" that use() sets for offline sessions has length 1, so it
            // gives an offline account.
            boolean offline = s.func_148254_d() == null || s.func_148254_d().length() < 20;
            a.type = offline ? "offline" : "msa";
            a.name = s.func_111285_a();
            a.uuid = s.func_148255_b();
            a.token = offline ? null : s.func_148254_d();
            // The launch token's real expiry is unknown, so one hour (3600 * 1000 ms) is assumed.
            // After that, ensureToken fails for this account because it has no refresh token.
            a.expires = offline ? 0 : System.currentTimeMillis() + 3600 * 1000L;
            // Index 0 puts the launch session at the front of the list.
            list.add(0, a);
        }
    }

    public static synchronized void save() {
        File f = file();
        try {
            f.getParentFile().mkdirs();
            // Writes accounts.json.tmp first and replaces the real file only afterwards, so a
            // failed write leaves the old file in place.
            File tmp = new File(f.getPath() + ".tmp");
            Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
            List<Account> out = new ArrayList<Account>();
            // Filters a copy, so the in-memory list still holds refresh-less Microsoft accounts,
            // such as the launch session, for the rest of this run.
            for (Account a : all()) {
                // Microsoft accounts without a refresh token are not saved.
                if (!a.isMicrosoft() || a.refresh != null) out.add(a);
            }
            try {
                GSON.toJson(out, w);
            } finally {
                w.close();
            }
            // The old file is deleted before the rename because File.renameTo may not replace an
            // existing file.
            if (f.exists() && !f.delete()) ReloadClient.LOG.warn("Could not replace accounts.json");
            if (!tmp.renameTo(f)) ReloadClient.LOG.warn("Could not write accounts.json");
        } catch (Exception e) {
            ReloadClient.LOG.warn("Could not write accounts.json: " + e);
        }
    }

    public static synchronized Account find(String key) {
        if (key == null) return null;
        // Dashes are stripped only from the key, so a stored uuid matches only in dashless form.
        // Both the uuid and the name are compared case-insensitively.
        for (Account a : all()) {
            if (key.replace("-", "").equalsIgnoreCase(a.uuid) || key.equalsIgnoreCase(a.name)) return a;
        }
        return null;
    }

    public static boolean isActive(Account a) {
        Session s = Minecraft.func_71410_x().func_110432_I();
        // Compares by name only, ignoring case.
        return s != null && a.name.equalsIgnoreCase(s.func_111285_a());
    }

    public static synchronized void put(Account a) {
        // Replacing by uuid keeps one entry per profile. The new entry goes to the end of the
        // list.
        Account old = find(a.uuid);
        if (old != null) all().remove(old);
        all().add(a);
        save();
    }

    public static synchronized void remove(Account a) {
        all().remove(a);
        save();
    }

    /**
     * Builds the account without adding it to the list; a caller must pass it to put to keep it.
     */
    public static Account offline(String name) {
        Account a = new Account();
        a.type = "offline";
        a.name = name;
        // Name-based UUID derived from "OfflinePlayer:" + name.
        a.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return a;
    }

    /** Makes sure a Microsoft account has a live access token. No-op for offline accounts. */
    public static void ensureToken(Account a) throws Exception {
        if (!a.isMicrosoft()) return;
        // A stored token is reused only while the current time is before expires. minecraftLogin
        // sets expires one minute early.
        if (a.token != null && System.currentTimeMillis() < a.expires) return;
        if (a.refresh == null) throw new Exception("Sign in to this account again (add it with Microsoft)");
        MicrosoftAuth.MsTokens ms = MicrosoftAuth.refresh(a.refresh);
        // The possibly rotated refresh token is stored in memory at once. It reaches disk only
        // through the save below, which runs only if minecraftLogin succeeds.
        a.refresh = ms.refresh;
        MicrosoftAuth.minecraftLogin(a, ms.access);
        save();
    }

    /** Points the running game at this account. */
    public static void use(Account a) {
        // Offline sessions get the token "0" and type "legacy". Microsoft sessions use the stored
        // token as is.
        Session session = a.isMicrosoft()
                ? new Session(a.name, a.uuid, a.token, "mojang")
                : new Session(a.name, a.uuid, "0", "legacy");
        Minecraft mc = Minecraft.func_71410_x();
        // The session field is private, so it is set by reflection, trying the readable field name
        // first and then the runtime name.
        ReflectionHelper.setPrivateValue(Minecraft.class, mc, session, "session", "field_71449_j");
        // Clear the profile properties left from the previous session.
        try {
            PropertyMap props = ReflectionHelper.getPrivateValue(
                    Minecraft.class, mc, "profileProperties", "field_181038_N");
            // A failure here is only logged; the session switch above stays in effect.
            props.clear();
        } catch (Exception e) {
            ReloadClient.LOG.warn("Could not reset profile properties: " + e);
        }
        ReloadClient.LOG.info("Switched account to " + a.name);
    }
}
