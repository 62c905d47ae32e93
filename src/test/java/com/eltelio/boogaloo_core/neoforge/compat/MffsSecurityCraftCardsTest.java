/*
 * Tests the capability that lets keycards and list modules act as force-field identification
 * cards. Players are built fresh with random UUIDs in the overworld, so inventories never carry
 * over between cases. keycard() builds a card stack with a signature and an optional bound owner,
 * and card() fetches the IdentificationCard capability from a stack. checkIdentity is asserted
 * against what each player carries, while isDenied and the permission add, remove and get calls
 * are exercised on modules and keycards.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import dev.su5ed.mffs.api.card.IdentificationCard;
import dev.su5ed.mffs.api.security.FieldPermission;
import dev.su5ed.mffs.setup.ModCapabilities;
import dev.su5ed.mffs.util.inventory.InventorySlot;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.geforcemods.securitycraft.SCContent;
import net.geforcemods.securitycraft.components.KeycardData;
import net.geforcemods.securitycraft.components.ListModuleData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MffsSecurityCraftCardsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("mffs", "securitycraft"));
    }

    private static ServerPlayer player(String name) {
        // Built directly rather than joined. Each has a random UUID, so several players may share
        // the name "P" and still be distinct.
        return new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name), ClientInformation.createDefault());
    }

    private static ItemStack keycard(ItemLike item, int signature, String usableBy) {
        ItemStack stack = new ItemStack(item);
        // A null owner becomes an empty Optional, which the tests use for an unbound card.
        stack.set(SCContent.KEYCARD_DATA.get(), new KeycardData(signature, false, 0, Optional.ofNullable(usableBy)));
        return stack;
    }

    private static IdentificationCard card(ItemStack stack) {
        return stack.getCapability(ModCapabilities.IDENTIFICATION_CARD);
    }

    // CMP-19
    @Test
    void securityCraftCardsAsMffsIdCards() {
        ServerPlayer player = player("P");
        // The carried card is level 5 with the same signature 7, and checking it against a level-3
        // card passes, so a higher carried level satisfies a lower card.
        player.getInventory().items.set(0, keycard(SCContent.KEYCARD_LVL_5.get(), 7, null));
        assertTrue(card(keycard(SCContent.KEYCARD_LVL_3.get(), 7, null)).checkIdentity(player));
    }

    @Test
    void carriedKeycardMustMatchLevelSignatureOwnerAndNotBeLimited() {
        IdentificationCard card = card(keycard(SCContent.KEYCARD_LVL_3.get(), 7, null));
        ServerPlayer lower = player("P");
        // Carried level 2 is below the card's level 3, so this fails.
        lower.getInventory().items.set(0, keycard(SCContent.KEYCARD_LVL_2.get(), 7, null));
        assertFalse(card.checkIdentity(lower));
        ServerPlayer otherSignature = player("P");
        // Signature 8 against the card's 7 fails even at level 5.
        otherSignature.getInventory().items.set(0, keycard(SCContent.KEYCARD_LVL_5.get(), 8, null));
        assertFalse(card.checkIdentity(otherSignature));
        ServerPlayer limited = player("P");
        // A limited-use keycard fails even with the matching signature.
        limited.getInventory().items.set(0, keycard(SCContent.LIMITED_USE_KEYCARD.get(), 7, null));
        assertFalse(card.checkIdentity(limited));
        ServerPlayer boundToOther = player("P");
        // The carried card is bound to "Q" while the player is "P", so it is refused.
        boundToOther.getInventory().items.set(0, keycard(SCContent.KEYCARD_LVL_5.get(), 7, "Q"));
        assertFalse(card.checkIdentity(boundToOther));

        // Offhand and a keycard holder count; a card of signature 0 takes any signature.
        ServerPlayer offhand = player("P");
        // The offhand counts as a carried slot.
        offhand.getInventory().offhand.set(0, keycard(SCContent.KEYCARD_LVL_3.get(), 7, null));
        assertTrue(card.checkIdentity(offhand));
        ServerPlayer holder = player("P");
        ItemStack holderStack = new ItemStack(SCContent.KEYCARD_HOLDER.get());
        // A keycard inside a holder's container component counts too, here from inventory slot 3.
        holderStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(keycard(SCContent.KEYCARD_LVL_4.get(), 7, null))));
        holder.getInventory().items.set(3, holderStack);
        assertTrue(card.checkIdentity(holder));
        // A card of signature 0 accepts the carried card of signature 8 that the level-3 card
        // refused above.
        assertTrue(card(keycard(SCContent.KEYCARD_LVL_1.get(), 0, null)).checkIdentity(otherSignature));
        // The card itself bound to another player identifies nobody else.
        assertFalse(card(keycard(SCContent.KEYCARD_LVL_1.get(), 7, "Q")).checkIdentity(holder));
    }

    @Test
    void listModulesAndRights() {
        ServerPlayer listed = player("Alice");
        ItemStack allow = new ItemStack(SCContent.ALLOWLIST_MODULE.get());
        // The list stores the name in lower case while the player's name is capitalised, so name
        // matching ignores case.
        allow.set(SCContent.LIST_MODULE_DATA.get(), new ListModuleData(List.of("alice"), List.of(), false));
        assertTrue(card(allow).checkIdentity(listed));
        // An unlisted player is not identified by the allowlist.
        assertFalse(card(allow).checkIdentity(player("Bob")));

        ItemStack deny = new ItemStack(SCContent.DENYLIST_MODULE.get());
        deny.set(SCContent.LIST_MODULE_DATA.get(), new ListModuleData(List.of("alice"), List.of(), false));
        InventorySlot slot = new InventorySlot();
        slot.setItem(deny);
        // isDenied is satisfied by a denylist naming the player and not by one missing them.
        assertTrue(MffsSecurityCraftCards.isDenied(List.of(slot), listed));
        assertFalse(MffsSecurityCraftCards.isDenied(List.of(slot), player("Bob")));
        // A denylist module never identifies anyone, not even the player it lists.
        assertFalse(card(deny).checkIdentity(listed));
        card(deny).addPermission(FieldPermission.WARP);
        // card() fetches a new capability object each time, so anything stored must live on the
        // stack. Here the denylist does not keep the right at all.
        assertFalse(card(deny).hasPermission(FieldPermission.WARP));

        // The same capability object is reused for adding and removing, and the state is read back
        // from it.
        IdentificationCard keycard = card(keycard(SCContent.KEYCARD_LVL_1.get(), 1, null));
        keycard.addPermission(FieldPermission.WARP);
        keycard.addPermission(FieldPermission.CONFIGURE);
        keycard.removePermission(FieldPermission.WARP);
        // Set.copyOf makes the comparison independent of the collection type and order that
        // getPermissions returns.
        assertEquals(Set.of(FieldPermission.CONFIGURE), Set.copyOf(keycard.getPermissions()));
        keycard.removePermission(FieldPermission.CONFIGURE);
        assertTrue(keycard.getPermissions().isEmpty());
    }
}
