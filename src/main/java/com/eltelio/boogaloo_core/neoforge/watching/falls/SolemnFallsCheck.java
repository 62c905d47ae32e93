/*
 * Builds text lines describing the arena in one level: build progress and phase, a line per keypad
 * saying whether a passcode hash is stored, whether netherrack sits under the shrine fire, then a
 * summary line per floor. Each floor line counts chests and inventory scanners whose Y falls in
 * that floor's band, across every chunk of the layout's footprint. Only reads block entities and
 * block states.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import java.util.ArrayList;
import java.util.List;

import net.geforcemods.securitycraft.api.IPasscodeProtected;
import net.geforcemods.securitycraft.blockentities.InventoryScannerBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

/**
 * A read-only report on the Solemn Falls build: build state, keypads, the
 * shrine, and each floor's chests and scanners. Changes nothing.
 */
public final class SolemnFallsCheck {

    private SolemnFallsCheck() {
    }

    /**
     * Lines come in a fixed order: build, keypads, shrine, then floors numbered from 1.
     */
    public static List<String> run(ServerLevel level) {
        List<String> lines = new ArrayList<>();
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        SolemnFallsArena arena = SolemnFallsArena.get(level);

        // ready is tested first: a built arena with empty queues reads done, any non-empty queue
        // (build or restore) reads still placing, and anything else reads not built.
        lines.add("Build: " + (arena.ready() ? "done"
                : SolemnFallsArena.rebuilding() ? "still placing" : "not built")
                + ", state " + arena.state());

        for (SolemnFallsLayout.Keypad keypad : layout.keypads()) {
            BlockEntity blockEntity = level.getBlockEntity(keypad.pos());
            String status;
            // Any block entity that is not passcode protected, including none at all, reports
            // MISSING.
            if (blockEntity instanceof IPasscodeProtected protectedBlock) {
                status = protectedBlock.getPasscode() != null ? "hash set"
                        : "NO HASH (typed code still works)";
            } else {
                status = "MISSING";
            }
            lines.add("Keypad " + keypad.pos().toShortString() + " code " + keypad.code() + ": " + status);
        }

        // Netherrack is expected under the shrine fire.
        lines.add("Shrine: " + (level.getBlockState(layout.shrineFire().below()).is(Blocks.NETHERRACK)
                ? "netherrack ok" : "NETHERRACK MISSING"));

        // The whole layout footprint is rescanned for each floor; the Y band decides which floor a
        // block entity belongs to.
        for (int f = 0; f < layout.floors().size(); f++) {
            SolemnFallsLayout.Floor floor = layout.floors().get(f);
            int chests = 0;
            int gold = 0;
            int withTable = 0;
            int filled = 0;
            int empty = 0;
            int scanners = 0;
            List<String> named = new ArrayList<>();
            List<String> scannerItems = new ArrayList<>();

            // Every chunk the layout covers (level.getChunk, not getChunkNow,
            // so chunks that are not loaded are counted too).
            for (int cx = layout.minX() >> 4; cx <= layout.maxX() >> 4; cx++) {
                for (int cz = layout.minZ() >> 4; cz <= layout.maxZ() >> 4; cz++) {
                    for (BlockEntity blockEntity : level.getChunk(cx, cz).getBlockEntities().values()) {
                        BlockPos pos = blockEntity.getBlockPos();
                        // Bounds are inclusive: a block entity at exactly baseY or topY counts for
                        // this floor.
                        if (pos.getY() < floor.baseY() || pos.getY() > floor.topY()) {
                            continue;
                        }
                        if (blockEntity instanceof RandomizableContainerBlockEntity chest) {
                            chests++;
                            // Gold chests are recognised by the path of the block entity type's
                            // registry key alone, whatever its namespace.
                            if (BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(chest.getType()).getPath()
                                    .equals("gold_chest")) {
                                gold++;
                            }
                            // A chest with a loot table is counted but not opened, so it is
                            // neither filled nor empty, and chests always equals withTable +
                            // filled + empty.
                            if (chest.getLootTable() != null) {
                                withTable++;
                                continue;
                            }
                            boolean any = false;
                            for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                                ItemStack stack = chest.getItem(slot);
                                if (!stack.isEmpty()) {
                                    any = true;
                                    if (stack.has(DataComponents.CUSTOM_NAME)) {
                                        // The description id is cut to its last dot segment, so
                                        // item.minecraft.diamond becomes diamond, then paired with
                                        // the stack's display name.
                                        named.add(stack.getItem().getDescriptionId().replaceAll(".*\\.", "")
                                                + "=" + stack.getHoverName().getString());
                                    }
                                }
                            }
                            if (any) {
                                filled++;
                            } else {
                                empty++;
                            }
                        } else if (blockEntity instanceof InventoryScannerBlockEntity scanner) {
                            scanners++;
                            // Only the first scanner found supplies the item list; later scanners
                            // on the floor are only counted.
                            if (scannerItems.isEmpty()) {
                                scanner.getAllProhibitedItems().stream().filter(stack -> !stack.isEmpty())
                                        .forEach(stack -> scannerItems.add(
                                                stack.getItem().getDescriptionId().replaceAll(".*\\.", "")));
                            }
                        }
                    }
                }
            }
            // The named-item and scanner parts are appended only when non-empty.
            lines.add("Floor " + (f + 1) + ": " + chests + " chests (" + gold + " gold, "
                    + withTable + " with a loot table, " + filled + " pre-filled, "
                    + empty + " empty)"
                    + (named.isEmpty() ? "" : ", named items " + named)
                    + (scanners == 0 ? "" : ", " + scanners + " scanners wanting " + scannerItems));
        }
        return lines;
    }
}
