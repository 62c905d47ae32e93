/*
 * Checks relic quirks on a player through the helpers of RelicSetup. Tiny and heavy exist as
 * attribute modifiers that follow what is carried, echo repeats a hit after a delay, hungry
 * strengthens a hit, and butterfingers drops the relic. RelicData must refuse unknown quirk names.
 * The third argument of relic picks the quirk, and tick and serverTicks advance time so modifiers
 * are recomputed and delayed hits land.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class QuirksTest extends RelicSetup {
    // REL-11
    @Test
    void tinyHalvesTheScale() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "tiny"));
        tick(player, 1);
        AttributeModifier tiny = player.getAttribute(Attributes.SCALE).getModifier(RelicModifiers.TINY);
        // ADD_MULTIPLIED_TOTAL multiplies the final value by one plus the amount, so -0.5 turns a
        // scale of 1.0 into 0.5.
        assertEquals(-0.5, tiny.amount());
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, tiny.operation());
        // Put away: the modifier goes on the next tick.
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        tick(player, 2);
        // Once the hand is empty, the modifier is removed entirely rather than left at zero.
        assertNull(player.getAttribute(Attributes.SCALE).getModifier(RelicModifiers.TINY));
    }

    @Test
    void heavyFromTwoRelicsAddsUp() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "heavy"));
        player.setItemSlot(EquipmentSlot.HEAD, relic("big_brain", Items.STICK, "heavy"));
        tick(player, 1);
        // Two heavy relics give -0.3 speed and 4.0 damage; the tolerance absorbs floating-point
        // error in the summed speed.
        assertEquals(-0.3, player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(RelicModifiers.HEAVY_SPEED).amount(), 1.0E-9);
        assertEquals(4.0, player.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(RelicModifiers.HEAVY_DAMAGE).amount());
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        tick(player, 2);
        // With one relic left, the damage modifier is recomputed to 2.0 rather than removed, so
        // each heavy relic adds 2.0.
        assertEquals(2.0, player.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(RelicModifiers.HEAVY_DAMAGE).amount());
    }

    @Test
    void echoHitsAgainForHalf() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "echo"));
        Zombie target = zombie(player, 2);
        hit(target, player.damageSources().playerAttack(player), 8.0F);
        serverTicks(20);
        // The hit itself leaves health at 20, and nothing changes for 20 ticks; on the 21st the
        // echo lands for half of 8, so 20 - 4 = 16.
        assertEquals(20.0F, target.getHealth());
        serverTicks(1);
        assertEquals(16.0F, target.getHealth());
        // The stick zeroes its hits before the echo reads them: nothing to echo.
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("the_stick", Items.STICK, "echo"));
        Zombie other = zombie(player, 2);
        assertEquals(0.0F, hit(other, player.damageSources().playerAttack(player), 8.0F).getAmount());
        // Twenty-five ticks is past the echo's delay, so full health shows that no echo was
        // scheduled.
        serverTicks(25);
        assertEquals(20.0F, other.getHealth());
    }

    @Test
    void hungryHitsHarderAndButterfingersDrops() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "hungry"));
        Zombie target = zombie(player, 2);
        // Hungry turns a 10.0 hit into 12.0, a factor of 1.2; the tolerance covers float rounding.
        assertEquals(12.0F, hit(target, player.damageSources().playerAttack(player), 10.0F).getAmount(), 1.0E-5F);
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "butterfingers"));
        nextRoll(player, 100, true);
        hit(target, player.damageSources().playerAttack(player), 1.0F);
        assertTrue(player.getMainHandItem().isEmpty());
        // The relic leaves the hand, and exactly one dropped item entity within 3 blocks carries
        // it.
        assertEquals(1, player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(3),
                item -> RelicData.is(item.getItem(), "midas_blade")).size());
    }

    @Test
    void unknownQuirkIsIgnored() {
        ItemStack stack = relic("midas_blade", Items.GOLDEN_SWORD, "tiny");
        // An unknown quirk name is ignored and the earlier quirk stays.
        RelicData.setQuirk(stack, "nope");
        assertEquals("tiny", RelicData.quirk(stack));
        RelicData.setQuirk(new ItemStack(Items.STICK), "tiny");
        // A plain item without relic data reports no quirk.
        assertNull(RelicData.quirk(new ItemStack(Items.STICK)));
    }
}
