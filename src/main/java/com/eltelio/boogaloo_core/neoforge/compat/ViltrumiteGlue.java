package com.eltelio.boogaloo_core.neoforge.compat;

import dev.baranhan.viltrumitecore.entity.ViltrumiteFakePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

// Integration with Viltrumite Core: a world-age grace period, extra blood drops from Conquest,
// and boss bars for the Viltrumite fake players.
public final class ViltrumiteGlue {
    /**
     * Ten in-game days; at 24000 ticks of day time per day the grace period ends at day time
     * 240000.
     */
    public static final long GRACE_DAYS = 10L;
    private static final int CONQUEST_EXTRA_BLOOD = 2;
    private static final double BAR_RANGE = 96.0D;
    private static final ResourceLocation BLOOD = ResourceLocation.fromNamespaceAndPath("viltrumitecore", "viltrumite_blood_sample");
    /**
     * Keyed by fake-player UUID, shared across every level and only touched from server ticks and
     * death events.
     */
    private static final Map<UUID, ServerBossEvent> BARS = new HashMap<>();

    private ViltrumiteGlue() {}

    // True while the world is younger than GRACE_DAYS in-game days (24000 ticks of day time each).
    public static boolean inGracePeriod(ServerLevel level) {
        return level.getDayTime() / 24000L < GRACE_DAYS;
    }

    // Conquest drops extra blood samples; the dead Viltrumite's boss bar is removed.
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof ViltrumiteFakePlayer npc) || !(entity.level() instanceof ServerLevel level)) {
            return;
        }
        if ("Conquest".equals(npc.getName().getString())) {
            ItemEntity drop = new ItemEntity(level, npc.getX(), npc.getY() + 0.5d, npc.getZ(), new ItemStack(BuiltInRegistries.ITEM.get(BLOOD), CONQUEST_EXTRA_BLOOD));
            drop.setDefaultPickUpDelay();
            level.addFreshEntity(drop);
        }
        // Removing the entry as well as clearing viewers keeps the next tick from reusing a bar
        // for a dead entity.
        ServerBossEvent bar = BARS.remove(npc.getUUID());
        if (bar != null) {
            bar.removeAllPlayers();
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Throttled to once every 10 ticks.
        if (!(event.getLevel() instanceof ServerLevel level) || level.getGameTime() % 10L != 0L) {
            return;
        }
        Set<UUID> seen = new HashSet<>();
        for (ServerPlayer player : level.players()) {
            if (!(player instanceof ViltrumiteFakePlayer npc)) {
                continue;
            }
            if (!npc.isAlive()) {
                continue;
            }
            seen.add(npc.getUUID());
            // The name and colour are fixed when the bar is created; a later rename does not
            // update an existing bar.
            ServerBossEvent bar = BARS.computeIfAbsent(npc.getUUID(), id -> new ServerBossEvent(npc.getDisplayName(),
                    "Conquest".equals(npc.getName().getString()) ? BossEvent.BossBarColor.RED : BossEvent.BossBarColor.PURPLE,
                    BossEvent.BossBarOverlay.PROGRESS));
            // Clamped to 0..1 because health can briefly exceed max health or drop below zero; a
            // zero max health gives NaN, which the clamp does not catch.
            bar.setProgress(Math.max(0.0F, Math.min(1.0F, npc.getHealth() / npc.getMaxHealth())));
            for (ServerPlayer viewer : level.players()) {
                // Only real players see the bar - the fake players are part of the same
                // players() list, so without this filter they would become viewers too.
                boolean near = !(viewer instanceof ViltrumiteFakePlayer) && viewer.distanceToSqr(npc) <= BAR_RANGE * BAR_RANGE;
                if (near) {
                    bar.addPlayer(viewer);
                } else {
                    bar.removePlayer(viewer);
                }
            }
            for (ServerPlayer viewer : new ArrayList<>(bar.getPlayers())) {
                if (viewer.level() != level || viewer.hasDisconnected()) {
                    bar.removePlayer(viewer);
                }
            }
        }
        // Drop bars of Viltrumites that are neither in this level nor still on the server's
        // player list.
        Iterator<Map.Entry<UUID, ServerBossEvent>> it = BARS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ServerBossEvent> entry = it.next();
            if (!seen.contains(entry.getKey())
                    && level.getEntity(entry.getKey()) == null
                    && !(level.getServer().getPlayerList().getPlayer(entry.getKey()) instanceof ViltrumiteFakePlayer)) {
                entry.getValue().removeAllPlayers();
                it.remove();
            }
        }
    }
}
