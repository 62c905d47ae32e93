/*
 * Checks how keycards read as door access levels for the card reader. A card's item gives its
 * level, a card bound to another player gives none, and a holder item matches through the cards it
 * contains. matches applies the reader's mode, EXACT or MINIMUM, to the level that was read.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import dev.mostlyharmless.malisisdoorsreborn.access.DoorAccessLevel;
import dev.mostlyharmless.malisisdoorsreborn.block.AccessCardReaderCardLevelMode;
import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.components.KeycardData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityCraftKeycardsTest {
    /**
     * The server's own player; its name is the one a bound card must carry to be read.
     */
    private static ServerPlayer player;

    @BeforeAll
    static void start() {
        player = TestServer.start(Set.of("malisisdoorsreborn", "securitycraft")).player;
    }

    /**
     * Picks the keycard item for levels 1 to 5 by index level - 1, so any other level fails with
     * an index error. It then attaches keycard data, binding the card to user when one is present.
     */
    private static ItemStack card(int level, Optional<String> user) {
        ItemStack stack = new ItemStack(List.of(SCContent.KEYCARD_LVL_1, SCContent.KEYCARD_LVL_2, SCContent.KEYCARD_LVL_3,
                SCContent.KEYCARD_LVL_4, SCContent.KEYCARD_LVL_5).get(level - 1).get());
        stack.set(SCContent.KEYCARD_DATA.get(), new KeycardData(0, false, 0, user));
        return stack;
    }

    // MIX-16
    @Test
    void levelTwoCardReadsAsLevelTwo() {
        assertEquals(DoorAccessLevel.LEVEL_2, SecurityCraftKeycards.levelOf(card(2, Optional.empty()), player));
    }

    // Cards bound to another player, limited-use cards and non-cards give no level; the owner may use a bound card.
    @Test
    void unreadableCards() {
        assertNull(SecurityCraftKeycards.levelOf(card(3, Optional.of("Someone")), player));
        // Bound to the player's own name, the same card reads as level three.
        assertEquals(DoorAccessLevel.LEVEL_3, SecurityCraftKeycards.levelOf(card(3, Optional.of("Dev")), player));
        assertNull(SecurityCraftKeycards.levelOf(new ItemStack(SCContent.LIMITED_USE_KEYCARD.get()), player));
        assertNull(SecurityCraftKeycards.levelOf(new ItemStack(Items.STICK), player));
        // A level-one card with no keycard data attached still reads as level one.
        assertEquals(DoorAccessLevel.LEVEL_1, SecurityCraftKeycards.levelOf(new ItemStack(SCContent.KEYCARD_LVL_1.get()), player));
    }

    // EXACT wants the same level, MINIMUM at least it; a holder matches through any card inside, an empty one never.
    @Test
    void modesAndHolders() {
        ItemStack three = card(3, Optional.empty());
        assertTrue(SecurityCraftKeycards.matches(three, player, DoorAccessLevel.LEVEL_2, AccessCardReaderCardLevelMode.MINIMUM));
        assertFalse(SecurityCraftKeycards.matches(three, player, DoorAccessLevel.LEVEL_2, AccessCardReaderCardLevelMode.EXACT));
        assertFalse(SecurityCraftKeycards.matches(card(1, Optional.empty()), player, DoorAccessLevel.LEVEL_2,
                AccessCardReaderCardLevelMode.MINIMUM));
        ItemStack holder = new ItemStack(SCContent.KEYCARD_HOLDER.get());
        assertFalse(SecurityCraftKeycards.matches(holder, player, DoorAccessLevel.LEVEL_1, AccessCardReaderCardLevelMode.MINIMUM));
        // The holder now contains a level-one card and a level-three card.
        holder.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(card(1, Optional.empty()), three)));
        // EXACT level three matches through the second card, even though the first card is level
        // one.
        assertTrue(SecurityCraftKeycards.matches(holder, player, DoorAccessLevel.LEVEL_3, AccessCardReaderCardLevelMode.EXACT));
        // MINIMUM four fails because the highest card inside is level three.
        assertFalse(SecurityCraftKeycards.matches(holder, player, DoorAccessLevel.LEVEL_4, AccessCardReaderCardLevelMode.MINIMUM));
    }
}
