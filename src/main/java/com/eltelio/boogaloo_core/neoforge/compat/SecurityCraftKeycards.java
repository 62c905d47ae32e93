package com.eltelio.boogaloo_core.neoforge.compat;

import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessLevel;
import dev.mostlyharmless.malisisdoorsreborn.block.AccessCardReaderCardLevelMode;

import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.components.KeycardData;
import net.geforcemods.securitycraft.items.KeycardHolderItem;
import net.geforcemods.securitycraft.items.KeycardItem;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Reads SecurityCraft keycards as Malisis Doors access levels.
 */
public final class SecurityCraftKeycards {

    private SecurityCraftKeycards() {
    }

    /**
     * The access level a keycard stack grants, or {@code null} if it is not a
     * readable keycard. Limited-use cards and cards restricted to another
     * player are rejected; only levels 1 to 5 are mapped.
     */
    public static DoorAccessLevel levelOf(ItemStack stack, Player player) {
        // A limited-use card is never treated as a door key, whatever its level.
        if (!(stack.getItem() instanceof KeycardItem keycard)
                || stack.is(SCContent.LIMITED_USE_KEYCARD.get())) {
            return null;
        }
        KeycardData data = stack.get(SCContent.KEYCARD_DATA.get());
        // A card with no data, or one without a named user, is readable by anyone.
        if (data != null && data.usableBy().isPresent()
                && !data.usableBy().get().equals(player.getGameProfile().getName())) {
            return null;
        }
        // Keycard levels count from 0, so a level-1 card maps to LEVEL_1; any level outside 1 to 5
        // gives null, so it never grants access.
        int level = keycard.getLevel() + 1;
        return level >= 1 && level <= 5 ? DoorAccessLevel.fromOrdinal(level) : null;
    }

    /**
     * True when a stack (or any card inside a keycard holder) satisfies the
     * configured card level mode against the door's required level.
     */
    public static boolean matches(ItemStack stack, Player player, DoorAccessLevel required, AccessCardReaderCardLevelMode mode) {
        // Holders are searched recursively, and the first matching card wins; an empty holder or
        // one with no contents matches nothing.
        if (stack.getItem() instanceof KeycardHolderItem) {
            ItemContainerContents contents = stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
            for (ItemStack card : contents.nonEmptyItems()) {
                if (matches(card, player, required, mode)) {
                    return true;
                }
            }
            return false;
        }
        DoorAccessLevel level = levelOf(stack, player);
        return level != null && mode.accepts(required, level);
    }
}
