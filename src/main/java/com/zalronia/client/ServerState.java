package com.zalronia.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the server last sent us, in one place the hud renders from.
 */
public final class ServerState {

	/** Our own faction as last reported, or null. */
	public static FactionInfo faction;
	/** The territory last reported by the server, or null. */
	public static Territory territory;
	/** Chunk map around the player, null until the first grid has arrived. */
	public static Claims claims;

	/**
	 * Filled by the "faction" handler. A missing number reads as 0 and a missing string as null.
	 */
	public static final class FactionInfo {
		public String name;
		public String role;
		public int online;
		public int members;
		public int power;
		public int maxPower;
		public int land;
		public boolean raidable;
	}

	public static final class Territory {
		public String name;
		public String kind;
		public String relation;
		/**
		 * 'f' is the code that rgbOf turns into white.
		 */
		public char color = 'f';
		public int power;
		public int land;
		public boolean raidable;
	}

	/** One running cooldown, seconds drain themselves. A module reads, it does not count. */
	public static final class Cooldown {
		public final String id;
		public final String label;
		public final long start;
		public final long end;

		/**
		 * The duration is counted from the moment the packet is handled.
		 */
		Cooldown(String id, String label, long ms) {
			this(id, label, System.currentTimeMillis(), System.currentTimeMillis() + ms);
		}

		private Cooldown(String id, String label, long start, long end) {
			this.id = id;
			this.label = label;
			this.start = start;
			this.end = end;
		}

		/**
		 * A cooldown rendered from the outside, where the endpoints are fixed rather
		 * than derived from the moment a packet arrives.
		 */
		public static Cooldown preview(String id, String label, long leftMs, long totalMs) {
			final long now = System.currentTimeMillis();
			// Example: leftMs 3000 of totalMs 10000 puts start 7 s back and end 3 s ahead, so
			// progress() reads 0.3.
			return new Cooldown(id, label, now - (totalMs - leftMs), now + leftMs);
		}

		public float left() {
			// Seconds left, never negative. Example: 2500 ms left reads 2.5.
			return Math.max(0, (end - System.currentTimeMillis()) / 1000f);
		}

		/** Full to empty over the whole duration, for a bar. */
		public float progress() {
			final long total = end - start;
			// A zero or negative span reads as empty, which avoids dividing by zero.
			if (total <= 0) return 0;
			// Example: a 10 s cooldown with 4 s left gives 0.4.
			return Math.max(0, Math.min(1, (float) (end - System.currentTimeMillis()) / total));
		}
	}

	/**
	 * A marker the hud should point at. Pushed by inbound "waypoint".
	 */
	public static final class Waypoint {
		public String id;
		public String name;
		public String world;
		public int x, y, z;
		/** 0xRRGGBB. */
		public int color = 0xffffff;
		/** Absolute unix ms, 0 = until the server takes it back. */
		public long expires;
		public boolean personal;
	}

	/** A line the server sent that belongs on the screen. */
	public static final class Notice {
		public final String title;
		public final String text;
		public final int color;
		public final long time = System.currentTimeMillis();

		public Notice(String title, String text, int color) {
			this.title = title;
			this.text = text;
			this.color = color;
		}
	}

	public static final class Claims {
		public String world;
		public int cx, cz, r;
		/** ClaimOwner per cell, row-major, dx varies fastest, null where no owner is known. */
		public ClaimOwner[] grid;

		public ClaimOwner at(int chunkX, int chunkZ) {
			// Long arithmetic keeps the offsets from overflowing int. Example: with r 2, n is 5,
			// and the cell at cx+1, cz-2 gives dx 3, dz 0, index 3.
			final long dx = (long) chunkX - cx + r, dz = (long) chunkZ - cz + r, n = r * 2L + 1;
			if (dx < 0 || dz < 0 || dx >= n || dz >= n || dz >= grid.length) return null;
			final long i = dz * n + dx;
			// The grid may hold fewer than n*n cells. Any cell past its end has no known owner.
			return i < grid.length ? grid[(int) i] : null;
		}

		public boolean covers(int chunkX, int chunkZ) {
			// This checks only the square around the centre, not whether the grid actually holds
			// the cell.
			return Math.abs(chunkX - cx) <= r && Math.abs(chunkZ - cz) <= r;
		}
	}

	public static final class ClaimOwner {
		public String tag;
		public String kind;
		public String relation;
		public char color = 'f';
	}

	/** Another player's faction and relation to us, as the server reports it. */
	public static final class PlayerInfo {
		public String name, faction, relation;
		public char color = 'f';
		public boolean enemy() { return "enemy".equals(relation); }
		public boolean friendly() { return "member".equals(relation) || "ally".equals(relation) || "truce".equals(relation); }
	}

	/** Players the server reported, keyed by lower-case name. */
	public static final Map<String, PlayerInfo> PLAYERS = new HashMap<String, PlayerInfo>();

	public static PlayerInfo player(String name) {
		// The lookup ignores case, matching how PLAYERS is keyed.
		return name == null ? null : PLAYERS.get(name.toLowerCase());
	}

	/**
	 * The sixteen chat colors, by formatting code; white for an unknown code.
	 */
	public static int rgbOf(char code) {
		// Example: 'C' lowercases to 'c', which is index 12, giving 0xff5555.
		final int i = "0123456789abcdef".indexOf(Character.toLowerCase(code));
		if (i < 0) return 0xffffff;
		final int[] c = {0x000000, 0x0000aa, 0x00aa00, 0x00aaaa, 0xaa0000, 0xaa00aa, 0xffaa00, 0xaaaaaa,
		                 0x555555, 0x5555ff, 0x55ff55, 0x55ffff, 0xff5555, 0xff55ff, 0xffff55, 0xffffff};
		return c[i];
	}

	/**
	 * Keeps insertion order. Re-sending an id replaces the entry but keeps its place.
	 */
	public static final Map<String, Cooldown> COOLDOWNS = new LinkedHashMap<String, Cooldown>();

	public static final Map<String, Waypoint> WAYPOINTS = new LinkedHashMap<String, Waypoint>();

	/** Newest last. Title + line. */
	public static final List<Notice> NOTICES = new ArrayList<Notice>();

	/**
	 * Called once by ServerLink, after the channel exists, so the handlers cannot be missed.
	 */
	static void register(ServerLink link) {
		// Every handler builds a fresh object, so a field missing from a message does not carry
		// over from the previous one.
		link.on("faction", new ServerLink.Handler() {
			public void handle(JsonObject m) {
				final FactionInfo f = new FactionInfo();
				f.name = str(m, "name");
				f.role = str(m, "role");
				f.online = num(m, "online");
				f.members = num(m, "members");
				f.power = num(m, "power");
				f.maxPower = num(m, "maxPower");
				f.land = num(m, "land");
				f.raidable = m.has("raidable") && m.get("raidable").getAsBoolean();
				faction = f;
			}
		});
		link.on("territory", new ServerLink.Handler() {
			public void handle(JsonObject m) {
				final Territory t = new Territory();
				t.name = str(m, "name");
				t.kind = str(m, "kind");
				t.relation = str(m, "relation");
				final String c = str(m, "color");
				if (c != null && c.length() == 1) t.color = c.charAt(0);
				t.power = num(m, "power");
				t.land = num(m, "land");
				t.raidable = m.has("raidable") && m.get("raidable").getAsBoolean();
				territory = t;
			}
		});
		link.on("claims", new ServerLink.Handler() {
			public void handle(JsonObject m) {
				final Claims c = new Claims();
				c.world = str(m, "world");
				c.cx = num(m, "cx");
				c.cz = num(m, "cz");
				c.r = num(m, "r");
				final JsonArray factions = m.getAsJsonArray("factions");
				final JsonArray grid = m.getAsJsonArray("grid");
				// Values in "grid" are indexes into this list.
				final ClaimOwner[] owners = new ClaimOwner[factions == null ? 0 : factions.size()];
				for (int i = 0; i < owners.length; i++) {
					final JsonObject o = factions.get(i).getAsJsonObject();
					final ClaimOwner owner = new ClaimOwner();
					owner.tag = str(o, "tag");
					owner.kind = str(o, "kind");
					owner.relation = str(o, "relation");
					final String col = str(o, "color");
					if (col != null && col.length() == 1) owner.color = col.charAt(0);
					owners[i] = owner;
				}
				// Only as many cells as the grid actually carries.
				final long n = c.r * 2L + 1;
				// Example: r 1 gives n 3, so at most 9 cells. A grid of 12 keeps 9 and a grid of 4
				// keeps 4. A negative r gives no cells.
				final long cells = c.r < 0 || grid == null ? 0 : Math.min(grid.size(), n * n);
				c.grid = new ClaimOwner[(int) cells];
				for (int i = 0; grid != null && i < grid.size() && i < c.grid.length; i++) {
					final int k = grid.get(i).getAsInt();
					// An index outside the list, such as -1, means no owner.
					c.grid[i] = (k >= 0 && k < owners.length) ? owners[k] : null;
				}
				claims = c;
			}
		});
		link.on("players", new ServerLink.Handler() {
			public void handle(JsonObject m) {
				// The list is replaced in full, so a player missing from it is forgotten.
				PLAYERS.clear();
				final JsonArray list = m.getAsJsonArray("players");
				if (list == null) return;
				for (int i = 0; i < list.size(); i++) {
					final JsonObject o = list.get(i).getAsJsonObject();
					final PlayerInfo p = new PlayerInfo();
					p.name = str(o, "name");
					p.faction = str(o, "faction");
					p.relation = str(o, "relation");
					final String col = str(o, "color");
					if (col != null && col.length() == 1) p.color = col.charAt(0);
					// A later entry with the same name, ignoring case, overwrites the earlier one.
					if (p.name != null) PLAYERS.put(p.name.toLowerCase(), p);
				}
			}
		});
		link.on("cooldown", new ServerLink.Handler() {
			public void handle(JsonObject m) {
				final String id = str(m, "id");
				if (id == null) return;
				// ms <= 0 is the server taking one back.
				final long ms = m.has("ms") ? m.get("ms").getAsLong() : 0;
				if (ms <= 0) COOLDOWNS.remove(id);
				else COOLDOWNS.put(id, new Cooldown(id, str(m, "label") == null ? id : str(m, "label"), ms));
			}
		});
		link.on("notify", new ServerLink.Handler() {
			public void handle(JsonObject m) {
				ReloadClient.LOG.info("Notification: " + str(m, "title") + " - " + str(m, "text"));
				notice(str(m, "title"), str(m, "text"), rgb(str(m, "color"), 0x55f0ff));
			}
		});
		link.on("waypoint", new ServerLink.Handler() {
			public void handle(JsonObject m) {
				final String id = str(m, "id");
				if (id == null) return;
				// A removal needs only the id. All other fields are ignored.
				if (m.has("remove") && m.get("remove").getAsBoolean()) {
					WAYPOINTS.remove(id);
					return;
				}
				final Waypoint w = new Waypoint();
				w.id = id;
				w.name = str(m, "name");
				w.world = str(m, "world");
				w.x = num(m, "x");
				w.y = num(m, "y");
				w.z = num(m, "z");
				w.color = rgb(str(m, "color"), 0xffffff);
				// ttl 0 = until the server takes it back.
				final int ttl = num(m, "ttl");
				// Example: ttl 30 gives now + 30000 ms. A ttl of 0 or below keeps the waypoint
				// until it is removed.
				w.expires = ttl > 0 ? System.currentTimeMillis() + ttl * 1000L : 0;
				WAYPOINTS.put(id, w);
			}
		});
	}

	public static void notice(String title, String text, int color) {
		NOTICES.add(new Notice(title == null ? "" : title, text == null ? "" : text, color));
		while (NOTICES.size() > 6) NOTICES.remove(0); // keep the newest six
	}

	/** Drops expired entries. */
	public static void prune() {
		final long now = System.currentTimeMillis();
		final Iterator<Cooldown> c = COOLDOWNS.values().iterator();
		while (c.hasNext()) if (c.next().end <= now) c.remove();
		final Iterator<Waypoint> w = WAYPOINTS.values().iterator();
		while (w.hasNext()) {
			final Waypoint p = w.next();
			// A waypoint with expires 0 is never pruned here.
			if (p.expires > 0 && p.expires <= now) w.remove();
		}
	}

	/** Called on disconnect, nothing of the old server may stay on screen. */
	static void clear() {
		faction = null;
		territory = null;
		claims = null;
		PLAYERS.clear();
		COOLDOWNS.clear();
		WAYPOINTS.clear();
		NOTICES.clear();
	}

	private static String str(JsonObject m, String k) {
		// A JSON null reads the same as a missing key.
		return m.has(k) && !m.get(k).isJsonNull() ? m.get(k).getAsString() : null;
	}

	private static int num(JsonObject m, String k) {
		return m.has(k) && !m.get(k).isJsonNull() ? m.get(k).getAsInt() : 0;
	}

	/** Server sends a hex string. */
	private static int rgb(String hex, int fallback) {
		try {
			// Only the low 24 bits are kept. Example: "1ff0000" gives 0xff0000. Text that doesn't
			// parse falls back.
			return hex == null ? fallback : (Integer.parseInt(hex, 16) & 0xffffff);
		} catch (final NumberFormatException e) {
			return fallback;
		}
	}

	private ServerState() {
	}
}
