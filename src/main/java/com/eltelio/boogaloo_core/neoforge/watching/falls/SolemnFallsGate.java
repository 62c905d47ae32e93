package com.eltelio.boogaloo_core.neoforge.watching.falls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.geforcemods.securitycraft.blockentities.InventoryScannerBlockEntity;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Inventory scanners in the Solemn Falls dimension act as a toll gate: a player
 * carrying one of each of the scanner's items pays one of each and is let
 * through for the rest of the run. Until then it reports how many are carried.
 *
 * <p>Outside the Solemn Falls dimension scans are left to the scanner.</p>
 */
public final class SolemnFallsGate {

    /**
     * In game ticks; 60 is three seconds.
     */
    private static final long MESSAGE_COOLDOWN = 60L;

    /**
     * Kept in memory only, so both maps start empty after a restart.
     */
    private static final Map<UUID, Long> LAST_MESSAGE = new HashMap<>();
    /** The run each player last paid for. */
    private static final Map<UUID, Integer> PAID = new HashMap<>();

    private SolemnFallsGate() {
    }

    /** Take the scanner's items and open the way. Null leaves the scan to the scanner. */
    public static Boolean scan(Entity entity, InventoryScannerBlockEntity scanner) {
        // Returning null defers to the scanner's own checks; true lets the entity through, false
        // refuses it.
        if (scanner.getLevel() == null || !scanner.getLevel().dimension().equals(SolemnFalls.DIMENSION)) {
            return null;
        }
        if (!(entity instanceof ServerPlayer player) || player.isCreative() || player.isSpectator()) {
            // Non-players are refused; creative and spectator players are left to the scanner.
            return entity instanceof ServerPlayer ? null : false;
        }
        int run = SolemnFallsArena.get(player.serverLevel()).run();
        // A payment counts only for the run it was made in, and -1 never matches a run count.
        if (PAID.getOrDefault(player.getUUID(), -1) == run) {
            return true;
        }
        List<ItemStack> wanted = scanner.getAllProhibitedItems().stream()
                .filter(stack -> !stack.isEmpty()).toList();
        if (wanted.isEmpty()) {
            // No items configured: not a toll gate.
            return null;
        }

        Inventory inventory = player.getInventory();
        int carried = 0;
        for (ItemStack required : wanted) {
            // Items match by type only, ignoring count and components.
            if (inventory.hasAnyMatching(stack -> ItemStack.isSameItem(stack, required))) {
                carried++;
            }
        }
        if (carried < wanted.size()) {
            long now = player.level().getGameTime();
            // Long.MIN_VALUE / 2 as the default keeps the subtraction from overflowing, so the
            // first message always shows.
            if (now - LAST_MESSAGE.getOrDefault(player.getUUID(), Long.MIN_VALUE / 2) >= MESSAGE_COOLDOWN) {
                LAST_MESSAGE.put(player.getUUID(), now);
                player.displayClientMessage(Component.translatable(
                        "boogaloo_core.solemn_falls.gate_missing", carried, wanted.size()), true);
            }
            return false;
        }

        // Everything carried: take one of each at once.
        for (ItemStack required : wanted) {
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                // One item is taken from the first matching slot; duplicates among the wanted
                // items would need as many matching stacks.
                if (ItemStack.isSameItem(inventory.getItem(slot), required)) {
                    inventory.removeItem(slot, 1);
                    break;
                }
            }
        }
        PAID.put(player.getUUID(), run);
        player.displayClientMessage(Component.translatable("boogaloo_core.solemn_falls.gate_open"), true);
        return true;
    }

    public static void forget() {
        LAST_MESSAGE.clear();
        PAID.clear();
    }
}
