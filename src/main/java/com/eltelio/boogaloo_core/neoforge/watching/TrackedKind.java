package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.Locale;

/**
 * The kinds of tracked things, each identified by its lower-case name.
 */
public enum TrackedKind {
    TORCH,
    CANDLE,
    DOOR,
    CHEST,
    BED,
    LANTERN,
    FIRE;

    public String id() {
        return this.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Matches the lower-case id exactly, so "Torch" or "TORCH" finds nothing; an unknown or null
     * id returns null.
     */
    public static TrackedKind byId(String id) {
        for (TrackedKind kind : values()) {
            if (kind.id().equals(id)) {
                return kind;
            }
        }
        return null;
    }
}
