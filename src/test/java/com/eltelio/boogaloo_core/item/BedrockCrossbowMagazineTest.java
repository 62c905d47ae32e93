/*
 * Checks loading and firing of the crossbow magazine with only pastel and antarchy loaded, and
 * with Antarchy's charge speed multiplier set to 2 before any test runs. Each test joins a new
 * survival player carrying arrows in slot 5. It calls BedrockCrossbowMagazine's static
 * releaseUsing and use directly on a crossbow stack and reads the loaded rounds back from the
 * tooltip.
 */
package com.eltelio.boogaloo_core.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.eltelio.antarchy.config.AntarchySettings;
import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BedrockCrossbowMagazineTest {
    /**
     * A single unregistered item instance is shared, and the cooldown check is made against this
     * same instance.
     */
    private static final CrossbowItem CROSSBOW = new CrossbowItem(new Item.Properties());
    private static StandInServer server;
    /**
     * The counter gives each player a new name, and so a new UUID, since join derives the UUID
     * from the name.
     */
    private static int archers;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("pastel", "antarchy"));
        // Vanilla charge 25 ticks at speed 2 gives a full load of 12 ticks (use duration 15).
        AntarchySettings.ultimateCrossbowChargeSpeedMultiplier = 2.0;
    }

    private static ServerPlayer player(int arrows) {
        ServerPlayer player = TestServer.join("Archer" + ++archers);
        player.setGameMode(GameType.SURVIVAL);
        player.getInventory().items.set(5, new ItemStack(Items.ARROW, arrows));
        return player;
    }

    /** The rounds the tooltip reports: the "loaded" line's first argument. */
    private static int rounds(ItemStack crossbow) {
        List<Component> tooltip = new ArrayList<>();
        BedrockCrossbowMagazine.appendHoverText(crossbow, tooltip);
        // Expects the first tooltip line to be translatable with an Integer first argument; any
        // other shape throws here.
        return (Integer) ((TranslatableContents) tooltip.getFirst().getContents()).getArgs()[0];
    }

    // MIX-27
    @Test
    void halfDrawLoadsSixteenRounds() {
        ServerPlayer player = player(64);
        ItemStack crossbow = new ItemStack(CROSSBOW);
        assertEquals(12, BedrockCrossbowMagazine.fullLoadTicks(crossbow, player));
        // With 9 ticks left of a 15-tick use, 6 ticks were drawn, which is half of the 12-tick
        // full load. This loads 16 rounds and takes 16 arrows, leaving 64 - 16 = 48.
        BedrockCrossbowMagazine.releaseUsing(crossbow, server.overworld(), player, 9);
        assertEquals(16, rounds(crossbow));
        assertEquals(48, player.getInventory().items.get(5).getCount());
    }

    // No draw loads nothing; a survival player loads at most the ammo carried; a charged crossbow isn't reloaded.
    @Test
    void loadLimits() {
        ServerPlayer player = player(5);
        ItemStack crossbow = new ItemStack(CROSSBOW);
        // With 15 ticks left nothing was drawn, so the crossbow stays uncharged.
        BedrockCrossbowMagazine.releaseUsing(crossbow, server.overworld(), player, 15);
        assertFalse(CrossbowItem.isCharged(crossbow));
        // With 0 ticks left it is a full draw, but only 5 arrows are carried, so 5 rounds load and
        // slot 5 empties.
        BedrockCrossbowMagazine.releaseUsing(crossbow, server.overworld(), player, 0);
        assertEquals(5, rounds(crossbow));
        assertTrue(player.getInventory().items.get(5).isEmpty());
        player.getInventory().items.set(6, new ItemStack(Items.ARROW, 10));
        // The crossbow is already charged, so the second full draw leaves it at 5 rounds and the
        // 10 new arrows untouched.
        BedrockCrossbowMagazine.releaseUsing(crossbow, server.overworld(), player, 0);
        assertEquals(5, rounds(crossbow));
        assertEquals(10, player.getInventory().items.get(6).getCount());
    }

    // A charged crossbow fires one round per click, the rest stay in the magazine, then a short cooldown.
    @Test
    void firesOneRoundPerClick() {
        ServerPlayer player = player(64);
        ItemStack crossbow = new ItemStack(CROSSBOW);
        BedrockCrossbowMagazine.releaseUsing(crossbow, server.overworld(), player, 9);
        // use works on the hand, so the stack must be in the main hand first.
        player.setItemInHand(InteractionHand.MAIN_HAND, crossbow);
        BedrockCrossbowMagazine.use(CROSSBOW, server.overworld(), player, InteractionHand.MAIN_HAND);
        // One of the 16 rounds is fired, leaving 15.
        assertEquals(15, rounds(crossbow));
        assertTrue(player.getCooldowns().isOnCooldown(CROSSBOW));
    }
}
