/*
 * Exercises AccountScreen through real clicks and keys placed from the screen's layout constants.
 * It covers listing, switching, removing, adding offline names, Microsoft device-code sign-in and
 * its cancellation, the avatar heads and switch failures. Device codes are approved by fetching
 * the verification URL over HTTP. until() runs the game loop so background sign-ins and scheduled
 * tasks can finish. After each test the screen is cleared, the list is put back from the boot copy
 * and saved, and the launch session is written back by reflection.
 */
package com.zalronia.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalronia.client.Game;
import com.zalronia.client.account.Account;
import com.zalronia.client.account.Accounts;
import com.zalronia.client.account.MicrosoftAuth;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.jnlp.BasicService;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Session;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.WebServices;

/** G4: the account screen over the web services stand-in, by real clicks and keys. */
public class AccountScreenTest {
    /**
     * Session at boot; tests compare against it to prove that a refused or failed action left the
     * session unchanged.
     */
    private static Session launch;
    /**
     * A copy taken at boot, because tests add to and remove from the live Accounts.all() list.
     */
    private static List<Account> saved;

    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
        Screens.record();
        launch = Game.mc.func_110432_I();
        saved = new ArrayList<Account>(Accounts.all());
    }

    @After
    public void restore() throws Exception {
        Game.mc.func_147108_a(null);
        Accounts.all().clear();
        Accounts.all().addAll(saved);
        Accounts.save();
        // Switching accounts replaces the session, so restore() writes the launch one back through
        // the field_71449_j field.
        Field session = Minecraft.class.getDeclaredField("field_71449_j");
        session.setAccessible(true);
        session.set(Game.mc, launch);
    }

    private static AccountScreen open() {
        AccountScreen screen = new AccountScreen(null);
        Game.mc.func_147108_a(screen);
        // One frame is drawn so Screens.drawn() and the layout reflect the new screen before any
        // click.
        Game.frame();
        return screen;
    }

    private static float vw() {
        // Screen width divided by Screens.u(), giving the width in the same units as the layout
        // constants in this class.
        return Game.mc.field_71462_r.field_146294_l / Screens.u();
    }

    /** Clicks a row's name, or its cross. */
    private static void clickRow(Account acc, boolean cross) throws Exception {
        // The panel is 380 wide and centred, with rows starting at 128 and spaced 48 apart. For
        // example, with vw 854 the row's x is 249, and the third row has y 224. The name is
        // clicked 100 in and the cross at 337 in, both 22 below the row's top.
        float x = (vw() - 380) / 2 + 12, y = 128 + Accounts.all().indexOf(acc) * 48;
        Screens.click(cross ? x + 356 - 19 : x + 100, y + 22, 1);
    }

    /** Runs the game loop (scheduled tasks included) until done, at most 15 s. */
    private static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // On timeout the failure lists everything drawn, to show which screen or message was
            // up instead.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + ": " + Screens.drawn());
            Game.mc.func_71411_J();
        }
    }

    /**
     * A prefix match, for messages that carry trailing text after a known start.
     */
    private static boolean shows(String start) {
        for (String s : Screens.drawn()) {
            if (s.startsWith(start)) return true;
        }
        return false;
    }

    private static String session() {
        return Game.mc.func_110432_I().func_111285_a();
    }

    private static String accountsJson() throws Exception {
        return new String(Files.readAllBytes(new File(Game.dir, "reloadclient/accounts.json").toPath()), StandardCharsets.UTF_8);
    }

    /** Fetches the verification page with the code, as a person's browser would. */
    private static int approve(String url, String code) throws Exception {
        // Only the status code is returned; callers expect 200 for an approved code.
        return ((HttpURLConnection) new URL(url + "?code=" + code).openConnection()).getResponseCode();
    }

    /** A Microsoft account signed in through the device code, its access token expired. */
    private static Account expiredMicrosoft() throws Exception {
        // Runs the whole device flow: start it, approve the code over HTTP, wait with a supplier
        // that never cancels, then log in to set the name and uuid. The token is then replaced and
        // expires set one second in the past, so a switch must refresh first.
        MicrosoftAuth.DeviceCode code = MicrosoftAuth.startDeviceLogin();
        assertEquals(200, approve(code.url, code.userCode));
        MicrosoftAuth.MsTokens tokens = MicrosoftAuth.waitDeviceLogin(code, () -> false);
        Account acc = new Account();
        acc.refresh = tokens.refresh;
        MicrosoftAuth.minecraftLogin(acc, tokens.access);
        acc.token = "expired-minecraft-token";
        acc.expires = System.currentTimeMillis() - 1000;
        return acc;
    }

    /** The list starts with the launch session; a click switches to an offline and to an expired Microsoft account. */
    @Test
    public void listAndSwitch() throws Exception {
        Account alex = Accounts.offline("Alex_1");
        Accounts.put(alex);
        Account ms = expiredMicrosoft();
        // Kept so the test can check that the refresh token is rotated by the switch.
        String oldRefresh = ms.refresh;
        Accounts.put(ms);
        open();
        assertEquals(launch.func_111285_a(), Accounts.all().get(0).name);
        List<String> drawn = Screens.drawn();
        int first = drawn.indexOf(launch.func_111285_a());
        // Checks the drawn order: launch name, ACTIVE badge, Alex_1, then MsPlayer. indexOf gives
        // -1 for a missing string, so "first >= 0" also checks that the launch name is present.
        assertTrue(drawn.toString(), first >= 0 && first < drawn.indexOf("ACTIVE") && drawn.indexOf("ACTIVE") < drawn.indexOf("Alex_1")
                && drawn.indexOf("Alex_1") < drawn.indexOf("MsPlayer") && drawn.contains("Microsoft account"));

        clickRow(alex, false);
        until("Alex_1", () -> "Alex_1".equals(session()));
        assertEquals(alex.uuid, Game.mc.func_110432_I().func_148255_b());
        // An offline session carries "0" as its token.
        assertEquals("0", Game.mc.func_110432_I().func_148254_d());
        assertTrue(shows("Playing as Alex_1"));

        clickRow(ms, false);
        until("MsPlayer", () -> "MsPlayer".equals(session()));
        Session s = Game.mc.func_110432_I();
        assertEquals(Session.Type.MOJANG, s.func_152428_f());
        assertEquals(ms.uuid, s.func_148255_b());
        // A new token with the "mc." prefix and an expiry over an hour ahead show that the expired
        // account was refreshed before use; the rotated refresh token must also reach
        // accounts.json.
        assertTrue(s.func_148254_d(), s.func_148254_d().startsWith("mc.") && !s.func_148254_d().equals("expired-minecraft-token"));
        assertTrue(ms.expires > System.currentTimeMillis() + 3600 * 1000L);
        assertNotEquals(oldRefresh, ms.refresh);
        assertTrue(accountsJson().contains(ms.refresh));
    }

    /** The cross removes an account and accounts.json is rewritten; the active row has none. */
    @Test
    public void removeRewritesAccountsJson() throws Exception {
        Account keep = Accounts.offline("Keep_me");
        Account gone = Accounts.offline("Remove_me");
        Accounts.put(keep);
        Accounts.put(gone);
        assertTrue(accountsJson().contains("Remove_me"));
        open();
        clickRow(gone, true);
        assertFalse(Accounts.all().contains(gone));
        String json = accountsJson();
        assertTrue(json, json.contains("Keep_me") && !json.contains("Remove_me"));
        assertFalse(Screens.drawn().contains("Remove_me"));

        // Row 0 is the active one; clicking where its cross would be must neither remove it nor
        // change the session.
        Account active = Accounts.all().get(0);
        clickRow(active, true);
        assertSame(active, Accounts.all().get(0));
        assertEquals(launch, Game.mc.func_110432_I());
    }

    /** A wheel notch up and a click on the top row in one tick: the click goes by the clamped scroll. */
    @Test
    public void wheelAndClickInOneTick() throws Exception {
        Account wheel = Accounts.offline("Wheel_1");
        Accounts.put(wheel);
        open();
        // xdotool takes window pixels, so the point in layout units is multiplied by Screens.u()
        // and then by the GUI scale, plus half a scale step to land mid-pixel; with scale 2, gy
        // 300 becomes 601.
        int scale = new ScaledResolution(Game.mc).func_78325_e();
        int gx = (int) (((vw() - 380) / 2 + 112) * Screens.u()), gy = (int) ((128 + Accounts.all().indexOf(wheel) * 48 + 22) * Screens.u());
        // Wheel button 4 and button 1 go in one xdotool call so both land in the same tick; the
        // list is already at the top, so clamping keeps the row in place.
        Game.run("xdotool", "mousemove", "--window", Game.window(), String.valueOf(gx * scale + scale / 2),
                String.valueOf(gy * scale + scale / 2), "click", "4", "click", "1");
        until("Wheel_1", () -> "Wheel_1".equals(session()));
    }

    /** Add offline takes 3-16 of [A-Za-z0-9_] and switches to it; "ab" and "no spaces" are refused. */
    @Test
    public void addOffline() throws Exception {
        open();
        int before = Accounts.all().size();
        float bw = 174;
        // The second of the 174-wide buttons starts at panel x + 20 + 174; with vw 854 its centre
        // is at 518, y 391.
        Screens.click((vw() - 380) / 2 + 20 + bw + bw / 2, 391, 1);
        assertTrue(Screens.drawn().contains("Offline account"));
        // Each bad name is typed and submitted with Return. It must stay in the field with the
        // error shown, and is then erased with one BackSpace per character.
        for (String bad : new String[] {"ab", "no spaces"}) {
            Game.type(bad);
            Game.key("Return");
            assertTrue(shows("Names are 3-16 letters, numbers or _"));
            assertTrue(Screens.drawn().contains(bad));
            for (int i = 0; i < bad.length(); i++) Game.key("BackSpace");
        }
        assertEquals(before, Accounts.all().size());
        assertEquals(launch, Game.mc.func_110432_I());

        Game.type("Steve_2");
        // The dialog is 240 wide and centred; the click 58 in, at y 284, confirms the typed name.
        float sx = (vw() - 240) / 2;
        Screens.click(sx + 58, 284, 1);
        assertEquals("Steve_2", session());
        // The new account is appended, landing at index `before`.
        assertEquals("Steve_2", Accounts.all().get(before).name);
        assertTrue(accountsJson().contains("\"Steve_2\""));
        assertTrue(Screens.drawn().contains("Accounts"));
        assertTrue(shows("Playing as Steve_2 (offline)"));
    }

    /** Microsoft sign-in: the code is shown, copied and its link opened; approved, the account is added and used; Cancel abandons. */
    @Test
    public void microsoftSignIn() throws Exception {
        open();
        int before = Accounts.all().size();
        String code = startMicrosoft();
        assertTrue(shows("Waiting for you to sign in"));
        // Cleared so that only links opened by the next click are counted.
        BasicService.OPENED.clear();
        Screens.click(vw() / 2, 305, 1);
        assertEquals(code, GuiScreen.func_146277_j());
        assertEquals("[" + WebServices.VERIFICATION_URL + "]", BasicService.OPENED.toString());
        assertTrue(shows("Code copied, paste it in the browser"));
        // Waits 1.5 s and draws a frame without approving; the session must still be the launch
        // one, so nothing switches before approval.
        Thread.sleep(1500);
        Game.frame();
        assertEquals(launch, Game.mc.func_110432_I());

        assertEquals(200, approve(BasicService.OPENED.get(0), code));
        until("the account", () -> "MsPlayer".equals(session()));
        Account added = Accounts.all().get(before);
        assertEquals("MsPlayer", added.name);
        assertNotNull(added.refresh);
        assertEquals(added.token, Game.mc.func_110432_I().func_148254_d());
        assertTrue(accountsJson().contains(added.refresh));
        assertTrue(shows("Added and switched to MsPlayer"));

        code = startMicrosoft();
        // The click at the centre, y 391, cancels; approving that code afterwards must not add an
        // account or show a message.
        Screens.click(vw() / 2, 391, 1);
        assertTrue(Screens.drawn().contains("Accounts"));
        assertEquals(200, approve(WebServices.VERIFICATION_URL, code));
        // Runs the loop for 2.5 s with nothing to wait for, giving a late sign-in time to show up
        // if cancellation failed.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) Game.mc.func_71411_J();
        assertEquals(before + 1, Accounts.all().size());
        assertSame(added, Accounts.all().get(before));
        assertTrue(Screens.drawn().contains("Accounts"));
        assertFalse(shows("Added and switched") || shows("Sign-in cancelled"));

        // Escape and a new sign-in at once: the first one stays cancelled.
        String first = startMicrosoft();
        AccountScreen screen = (AccountScreen) Game.mc.field_71462_r;
        // Key code 1 is Escape in LWJGL. The press and a click on Add Microsoft go straight to the
        // screen with no frame between, so the first sign-in's cancel and the second's start
        // overlap.
        screen.func_73869_a('\0', 1);
        screen.func_73864_a((int) (((vw() - 380) / 2 + 12 + 87) * Screens.u()), (int) (391 * Screens.u()), 0);
        // Waits until the first code is gone and a different code of 8 or more characters is
        // drawn.
        until("the second code", () -> !shows(first) && Screens.drawn().stream().anyMatch(s -> s.matches("[A-Z0-9]{8,}")));
        assertEquals(200, approve(WebServices.VERIFICATION_URL, first));
        end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) Game.mc.func_71411_J();
        assertSame(added, Accounts.all().get(before));
        assertFalse(shows(first) || shows("Added and switched"));
    }

    /** An unreadable accounts.json is kept as accounts.json.bad, not overwritten by the next save. */
    @Test
    public void unreadableAccountsJsonIsKeptAside() throws Exception {
        File file = new File(Game.dir, "reloadclient/accounts.json"), bad = new File(file.getPath() + ".bad");
        // Truncated JSON is written, and the static list is set to null by reflection so Accounts
        // reads the file again on next use.
        Files.write(file.toPath(), "[{\"name\":\"Half_".getBytes(StandardCharsets.UTF_8));
        Field list = Accounts.class.getDeclaredField("list");
        list.setAccessible(true);
        list.set(null, null);
        open();
        Accounts.put(Accounts.offline("After_1"));
        // The unreadable content must survive byte for byte in the .bad file while accounts.json
        // takes the new save; the .bad file is deleted for later runs.
        assertEquals("[{\"name\":\"Half_", new String(Files.readAllBytes(bad.toPath()), StandardCharsets.UTF_8));
        assertTrue(accountsJson().contains("After_1"));
        assertTrue(bad.delete());
    }

    /** Clicks Add Microsoft and waits for the user code on the screen. */
    private static String startMicrosoft() throws Exception {
        // Add Microsoft sits 87 past the panel's inner left edge, at y 391.
        Screens.click((vw() - 380) / 2 + 12 + 87, 391, 1);
        // A one-element array lets the lambda store the code it finds.
        final String[] code = new String[1];
        until("the code", () -> {
            for (String s : Screens.drawn()) {
                // Any drawn string of 8 or more capitals and digits is taken as the code; if
                // several match, the last one wins.
                if (s.matches("[A-Z0-9]{8,}")) code[0] = s;
            }
            return code[0] != null;
        });
        assertTrue(Screens.drawn().contains("Sign in with Microsoft"));
        return code[0];
    }

    /** Each row's head is the avatar service's picture for its account. */
    @Test
    public void headsFromTheAvatarService() throws Exception {
        Account acc = Accounts.offline("Heady");
        Accounts.put(acc);
        open();
        until("the heads", () -> {
            Game.mc.func_71411_J();
            int heads = 0;
            // A draw recorded as 0, 0, 64, 64, -1 counts as one head; the wait ends when there is
            // one per account.
            for (int[] d : Gui.DRAWN) {
                if (d[0] == 0 && d[1] == 0 && d[2] == 64 && d[3] == 64 && d[4] == -1) heads++;
            }
            return heads == Accounts.all().size();
        });
        boolean found = false;
        // Checks textures reloadhead_1 to reloadhead_99. One must be 64×64, with its first and
        // last pixel both equal to WebServices.colour of the account's uuid.
        for (int n = 1; n < 100; n++) {
            Object t = Game.mc.func_110434_K().func_110581_b(new ResourceLocation("dynamic/reloadhead_" + n));
            if (t instanceof DynamicTexture) {
                int[] px = ((DynamicTexture) t).func_110565_c();
                found |= px.length == 64 * 64 && px[0] == WebServices.colour(acc.uuid) && px[64 * 64 - 1] == px[0];
            }
        }
        assertTrue(found);
    }

    /** A failed refresh keeps the current account and shows why; so does an expired one with no refresh token. */
    @Test
    public void switchFailuresKeepTheSession() throws Exception {
        Account refused = expiredMicrosoft();
        // Replacing the refresh token makes the refresh during the switch fail.
        refused.refresh = "msr.revoked";
        Accounts.put(refused);
        open();
        clickRow(refused, false);
        until("the error", () -> shows("The Microsoft sign-in expired, sign in again"));
        assertEquals(launch, Game.mc.func_110432_I());

        // With no refresh token the expired account cannot be refreshed at all, so the row and the
        // error both ask for a new sign-in.
        refused.refresh = null;
        assertTrue(Screens.drawn().contains("Microsoft · sign in again to use"));
        clickRow(refused, false);
        until("the error", () -> shows("Sign in to this account again (add it with Microsoft)"));
        assertEquals(launch, Game.mc.func_110432_I());
    }
}
