package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's Session: the signed-in account's name, id, token and type. */
public class Session {
    private final String username;
    private final String playerID;
    private final String token;
    private final Type sessionType;

    public Session(String username, String playerID, String token, String type) {
        this.username = username;
        this.playerID = playerID;
        this.token = token;
        this.sessionType = Type.func_152421_a(type);
    }

    public String func_148255_b() {
        return playerID;
    }

    public String func_111285_a() {
        return username;
    }

    public String func_148254_d() {
        return token;
    }

    public Type func_152428_f() {
        return sessionType;
    }

    /** Stand-in for Session.Type. */
    public enum Type {
        LEGACY("legacy"),
        MOJANG("mojang");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        public static Type func_152421_a(String name) {
            for (Type t : values()) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
            return null;
        }
    }
}
