package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Relic stat edits, applied as transient modifiers with fixed ids and removed once no
 * relic asks for them. Amounts requested for the same id are summed each tick.
 */
public final class RelicModifiers {
    public static final ResourceLocation TINY = id("relic_tiny");
    public static final ResourceLocation HEAVY_SPEED = id("relic_heavy_speed");
    public static final ResourceLocation HEAVY_DAMAGE = id("relic_heavy_damage");
    public static final ResourceLocation MOONWALK = id("relic_moonwalk");

    private RelicModifiers() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("boogaloo_core", path);
    }

    /** Accumulates this tick's amounts per modifier id. */
    public static final class Builder {
        private final Map<ResourceLocation, Entry> entries = new HashMap<>();

        public void add(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
            // Ids that are not in ATTRIBUTES are silently ignored.
            Holder<Attribute> attribute = ATTRIBUTES.get(id);
            if (attribute == null) {
                return;
            }
            Entry existing = entries.get(id);
            // Amounts for the same id add up; the latest operation is kept.
            double total = existing == null ? amount : existing.amount + amount;
            entries.put(id, new Entry(attribute, total, operation));
        }
    }

    private record Entry(Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {
    }

    /**
     * Only these ids are ever removed, so a modifier with any other id is never touched here.
     */
    private static final List<ResourceLocation> KNOWN = List.of(TINY, HEAVY_SPEED, HEAVY_DAMAGE, MOONWALK);

    private static final Map<ResourceLocation, Holder<Attribute>> ATTRIBUTES = Map.of(
            TINY, Attributes.SCALE,
            HEAVY_SPEED, Attributes.MOVEMENT_SPEED,
            HEAVY_DAMAGE, Attributes.ATTACK_DAMAGE,
            MOONWALK, Attributes.MOVEMENT_SPEED
    );

    /** Bring the player's relic modifiers in line with the builder, removing those no longer wanted. */
    public static void apply(ServerPlayer player, Builder builder) {
        for (ResourceLocation id : KNOWN) {
            AttributeInstance instance = player.getAttribute(ATTRIBUTES.get(id));
            if (instance == null) {
                continue;
            }
            Entry wanted = builder.entries.get(id);
            AttributeModifier old = instance.getModifier(id);
            if (wanted == null) {
                if (old != null) {
                    instance.removeModifier(id);
                }
                continue;
            }
            // Exact double equality; an amount that changes every tick is removed and added again
            // every tick.
            if (old != null && old.amount() == wanted.amount && old.operation() == wanted.operation) {
                continue; // no churn, no dirty attribute sync
            }
            if (old != null) {
                instance.removeModifier(id);
            }
            // Transient modifiers are not saved; each tick puts them back while a relic still asks
            // for them.
            instance.addTransientModifier(new AttributeModifier(id, wanted.amount, wanted.operation));
        }
    }
}
