/*
 * Lists the watching entity's skins; each maps to a texture path built from its lower-case name
 * and, when its flag is set, a glowing eye texture beside it. Skins travel as id strings and are
 * turned back into constants with byId, which falls back to DEFAULT.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum WatchingSkin {
    DEFAULT(true),
    CLASSIC(true),
    ALEX(true),
    APPARITION(true),
    BLACK_EYED(false),
    DISTORTED(false),
    ENTITY_303(true),
    FACELESS(false),
    FALLEN_KINGDOM(true),
    FARLANDER(true),
    GRIMREAPER(false),
    LICK(false),
    LUMBERING_JACK(true),
    NETHERBRINE(true),
    NULL(false),
    NULLIFIED(false),
    SCULK_INFESTED(true),
    SMILE(true),
    THE_HEADLESS(false),
    WHITE_EYES_CLASSIC(true),
    ZOMBIE(true);

    /**
     * Built once in declaration order, giving ids such as "entity_303" and "white_eyes_classic".
     */
    public static final List<String> IDS = Arrays.stream(values()).map(WatchingSkin::id).toList();

    private final boolean eyes;
    private final ResourceLocation texture;
    private final ResourceLocation eyesTexture;

    WatchingSkin(boolean eyes) {
        this.eyes = eyes;
        // ENTITY_303 maps to textures/entity/watching/entity_303.png and entity_303_eyes.png; the
        // eye path is built for every skin but returned only when flagged.
        String id = name().toLowerCase(Locale.ROOT);
        this.texture = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "textures/entity/watching/" + id + ".png");
        this.eyesTexture = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "textures/entity/watching/" + id + "_eyes.png");
    }

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public ResourceLocation texture() {
        return texture;
    }

    /** The glowing eye overlay, or null if this skin has none. */
    public ResourceLocation eyes() {
        return eyes ? eyesTexture : null;
    }

    /**
     * Linear, case-sensitive scan, so null, unknown or upper-case ids all return DEFAULT instead
     * of failing.
     */
    public static WatchingSkin byId(String id) {
        for (WatchingSkin skin : values()) {
            if (skin.id().equals(id)) {
                return skin;
            }
        }
        return DEFAULT;
    }
}
