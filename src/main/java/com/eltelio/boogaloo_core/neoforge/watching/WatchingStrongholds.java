/*
 * Tracks by UUID which players were inside a configured stronghold at the last check, so the entry
 * effects fire once per stay rather than on every pass. On each check, a level is skipped when it
 * has no players or its presence tier is inactive. Haunted players get a structure lookup, and a
 * player who is outside or not haunted loses any entry. The set is server-wide static state and is
 * emptied when the server stops.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

// every 40 ticks, checks haunted players inside configured strongholds: entering plays
// a warning (and may start the haunting), and staying inside may spawn a sighting
@EventBusSubscriber(modid = "boogaloo_core")
public final class WatchingStrongholds {

    /**
     * A random sighting picks uniformly from these three modes.
     */
    private static final WatchingEntity.Mode[] MODES = {WatchingEntity.Mode.STALKING, WatchingEntity.Mode.LURKING,
            WatchingEntity.Mode.CREEPING};
    /**
     * UUIDs of players found inside a stronghold at the last check.
     */
    private static final Set<UUID> INSIDE = new HashSet<>();

    private WatchingStrongholds() {
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        // The overworld clock gates every dimension, so all levels are checked on the same tick:
        // game time 120 runs, 121 does not.
        if (!WatchingConfig.STRONGHOLDS.get() || event.getServer().overworld().getGameTime() % 40L != 0L) {
            return;
        }
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Players in a skipped level keep whatever entry they already had.
            if (level.players().isEmpty() || !WatchingPresence.active(WatchingPresence.tier(level))) {
                continue;
            }
            for (ServerPlayer player : level.players()) {
                if (!WatchingPresence.haunts(player)) {
                    INSIDE.remove(player.getUUID());
                    continue;
                }
                if (!inside(level, player)) {
                    INSIDE.remove(player.getUUID());
                    continue;
                }
                // add returns true only when the UUID was absent, so entered runs once per stay.
                if (INSIDE.add(player.getUUID())) {
                    entered(level, player);
                }
                // Every check inside rolls the configured chance while no apparition is active; at
                // 0.05 per 40-tick check, that averages one sighting per 800 ticks.
                if (WatchingDirector.active(level) == null
                        && level.random.nextDouble() < WatchingConfig.STRONGHOLD_SIGHTING_CHANCE.get()) {
                    WatchingDirector.spawn(player, MODES[level.random.nextInt(MODES.length)]);
                }
            }
        }
    }

    /** True if the player is standing inside any of the configured stronghold structures. */
    public static boolean inside(ServerLevel level, ServerPlayer player) {
        // Resolved on each call, so changes to the configured id list apply at the next check.
        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (String id : WatchingConfig.STRONGHOLD_STRUCTURES.get()) {
            // Malformed ids parse to null and unknown ids are not found, so both are skipped
            // instead of failing.
            var location = ResourceLocation.tryParse(id);
            Structure structure = location == null ? null : registry.get(location);
            if (structure != null
                    && level.structureManager().getStructureWithPieceAt(player.blockPosition(), structure).isValid()) {
                return true;
            }
        }
        return false;
    }

    private static void entered(ServerLevel level, ServerPlayer player) {
        // Server-wide haunting state, shared across all levels.
        var global = WatchingDirector.data(level.getServer());
        // A null player makes the sound play for everyone nearby, this player included, at a
        // lowered pitch of 0.7.
        level.playSound(null, player.blockPosition(), WatchingSounds.WARNING.get(), SoundSource.AMBIENT, 1.0F, 0.7F);
        // Once started() is true, later entries only play the warning and do not force a creeping
        // spawn.
        if (WatchingConfig.STRONGHOLD_STARTS_HAUNTING.get() && !global.started()) {
            global.start();
            WatchingDirector.spawn(player, WatchingEntity.Mode.CREEPING);
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        INSIDE.clear();
    }
}
