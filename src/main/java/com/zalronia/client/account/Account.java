package com.zalronia.client.account;

/**
 * One saved account. Microsoft accounts keep the refresh token so they can be signed in again
 * later without another code; offline accounts keep no tokens.
 */
public final class Account {
    /** "msa" for Microsoft, "offline" for offline accounts. */
    public String type = "msa";
    public String name;
    /** Dashed-less UUID. */
    public String uuid;
    /** Microsoft refresh token, null for offline accounts. */
    public String refresh;
    /** Minecraft access token. */
    public String token;
    /** Milliseconds since the epoch when the access token stops working. */
    public long expires;

    /**
     * Any type other than "msa", null included, counts as not Microsoft, so such an account is
     * saved and used like an offline one.
     */
    public boolean isMicrosoft() {
        return "msa".equals(type);
    }
}
