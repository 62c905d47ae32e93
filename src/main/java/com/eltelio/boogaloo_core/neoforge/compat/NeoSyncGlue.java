/*
 * Hooks NeoSync events to refuse syncing and shell construction involving the SolemnFalls
 * dimension, each refusal giving the player a translated reason. It also answers whether an entity
 * is an artificial shell.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.breakinblocks.neosync.api.event.PlayerSyncEvents;
import com.breakinblocks.neosync.api.shell.Shell;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;

public final class NeoSyncGlue {
    /**
     * Computed once when the class loads, so it reflects the mod list at that moment.
     */
    private static final boolean LOADED = ModList.get().isLoaded("neosync");

    private NeoSyncGlue() {}

    /**
     * The short-circuit means isArtificial, and the Shell type it uses, is only reached when
     * neosync is loaded.
     */
    public static boolean isShell(Entity e) {
        return LOADED && isArtificial(e);
    }

    private static boolean isArtificial(Entity e) {
        return e instanceof Shell shell && shell.isArtificial();
    }

    @SubscribeEvent
    public static void allowSyncing(PlayerSyncEvents.AllowSyncing e) {
        // Syncing is blocked both from inside Solemn Falls and into a shell located there.
        if (e.getEntity().level().dimension().equals(SolemnFalls.DIMENSION)) {
            // Only one reason is set: a player inside the dimension gets falls_here even when the
            // target is there too.
            e.setFailureReason(PlayerSyncEvents.SyncFailureReason.create(Component.translatable("message.boogaloo_core.neosync.falls_here")));
            e.setCanceled(true);
        } else if (e.getTargetState() != null && SolemnFalls.DIMENSION.location().equals(e.getTargetState().getWorld())) {
            e.setFailureReason(PlayerSyncEvents.SyncFailureReason.create(Component.translatable("message.boogaloo_core.neosync.falls_target")));
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void allowShellConstruction(PlayerSyncEvents.AllowShellConstruction e) {
        // Unlike syncing, construction is only checked against the player's current dimension.
        if (e.getEntity().level().dimension().equals(SolemnFalls.DIMENSION)) {
            e.setFailureReason(PlayerSyncEvents.ShellConstructionFailureReason.create(Component.translatable("message.boogaloo_core.neosync.falls_construction")));
            e.setCanceled(true);
        }
    }
}
