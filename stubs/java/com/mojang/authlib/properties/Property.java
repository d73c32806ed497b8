package com.mojang.authlib.properties;

/** Stand-in for authlib's Property: one named, optionally signed, profile value. */

public class Property {
}
