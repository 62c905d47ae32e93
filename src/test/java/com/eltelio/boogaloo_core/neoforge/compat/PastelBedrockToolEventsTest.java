/*
 * Checks Pastel's Bedrock tools under Antarchy's ultimate-tool rules. A sneak-use cycles a mining
 * mode, stored as an int under AREA in the stack's custom data. Breaking a block with a tool in an
 * enabled mode adds a Request to UltimateToolHelper.REQUESTS, and arrows fired from the Bedrock
 * bow or crossbow have their base damage scaled when they join the level. The tests post NeoForge
 * events for the one server player and read the stack data, the request list and arrow damage.
 * Config flags, sneak state and the request list are static, so reset restores them after every
 * test.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.eltelio.antarchy.config.AntarchySettings;
import com.eltelio.antarchy.content.item.ultimate.UltimateToolHelper;
import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PastelBedrockToolEventsTest {
    private static final String AREA = "boogaloo_core.bedrock_area";
    private static StandInServer server;
    private static Item pickaxe;
    private static Item shovel;
    private static Item bow;
    private static Item crossbow;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("antarchy", "pastel"));
        // These are plain Items registered under Pastel's names, so only their registry names mark
        // them as Bedrock tools.
        pickaxe = pastel("bedrock_pickaxe");
        shovel = pastel("bedrock_shovel");
        bow = pastel("bedrock_bow");
        crossbow = pastel("bedrock_crossbow");
    }

    @AfterEach
    void reset() {
        AntarchySettings.ultimateToolsThreeByThreeEnabled = true;
        AntarchySettings.ultimateToolsVeinMiningEnabled = true;
        server.player.setShiftKeyDown(false);
        // REQUESTS is a static list that keeps filling across tests unless it is cleared here.
        UltimateToolHelper.REQUESTS.clear();
    }

    private static Item pastel(String path) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("pastel", path), new Item(new Item.Properties()));
    }

    private static ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        server.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private static PlayerInteractEvent.RightClickItem use() {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(server.player, InteractionHand.MAIN_HAND));
    }

    private static CustomData data(ItemStack stack) {
        // A stack without custom data reads as an empty tag, and getInt on a missing key gives 0,
        // so no key and mode 0 read the same.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
    }

    private static void breakBlock() {
        BlockPos pos = new BlockPos(5, 64, 5);
        // Breaks stone at (5, 64, 5); the tests expect a Request only when the held tool and its
        // stored mode call for more than one block.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(server.overworld(), pos, Blocks.STONE.defaultBlockState(), server.player));
    }

    // CMP-28
    @Test
    void bedrockPickaxeMiningModes() {
        ItemStack stack = hold(pickaxe);
        server.player.setShiftKeyDown(true);
        PlayerInteractEvent.RightClickItem event = use();
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.CONSUME, event.getCancellationResult());
        assertEquals(1, data(stack).copyTag().getInt(AREA));
        breakBlock();
        // Mode 1 yields a non-vein PICKAXE request at the broken block; compare mode 3 in a later
        // test, which gives true and 128.
        assertEquals(List.of(new UltimateToolHelper.Request(UltimateToolHelper.ToolKind.PICKAXE, new BlockPos(5, 64, 5), false, 1)),
                UltimateToolHelper.REQUESTS);
    }

    @Test
    void modesCycleByToolKindAndConfig() {
        server.player.setShiftKeyDown(true);
        ItemStack pick = hold(pickaxe);
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            use();
            seen.add(data(pick).copyTag().getInt(AREA));
        }
        assertEquals(List.of(1, 2, 3, 0), seen, "pickaxe: 3x3, 5x5, vein, back to 1x1");
        assertFalse(data(pick).contains(AREA), "mode 0 drops the key");
        BlockPos pos = new BlockPos(5, 64, 5);
        // The pickaxe sits at 0 after the loop, so this block click takes it to 1.
        assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(server.player, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false))).isCanceled(), "sneak-use on a block cycles too");
        assertEquals(1, data(pick).copyTag().getInt(AREA));

        // A new stack starts at 0, so three uses bring the shovel back to 0 with the key dropped.
        ItemStack shove = hold(shovel);
        use();
        use();
        use();
        assertFalse(data(shove).contains(AREA), "a shovel has no vein mode: 1, 2, then 0");

        // With 3x3 off, modes 1 and 2 are both skipped, and a fresh pickaxe goes from 0 straight
        // to 3.
        AntarchySettings.ultimateToolsThreeByThreeEnabled = false;
        ItemStack veinOnly = hold(pickaxe);
        use();
        assertEquals(3, data(veinOnly).copyTag().getInt(AREA));

        AntarchySettings.ultimateToolsVeinMiningEnabled = false;
        // With both flags off the cycle has nowhere to go, so the event is left uncancelled for
        // normal item use.
        assertFalse(use().isCanceled(), "only 1x1 left: the use falls through");
        hold(shovel);
        // 3x3 is on again, so the shovel could cycle; only the released sneak key stops it.
        AntarchySettings.ultimateToolsThreeByThreeEnabled = true;
        server.player.setShiftKeyDown(false);
        assertFalse(use().isCanceled(), "not sneaking");
        hold(Items.STICK);
        server.player.setShiftKeyDown(true);
        assertFalse(use().isCanceled(), "not a Bedrock tool");
    }

    @Test
    void breakingFollowsTheStoredModeWhileItIsEnabled() {
        ItemStack stack = hold(pickaxe);
        // Writes mode 3 straight into the tag instead of cycling to it.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(AREA, 3));
        breakBlock();
        assertEquals(List.of(new UltimateToolHelper.Request(UltimateToolHelper.ToolKind.PICKAXE, new BlockPos(5, 64, 5), true, 128)),
                UltimateToolHelper.REQUESTS, "vein limit doubled");
        UltimateToolHelper.REQUESTS.clear();

        AntarchySettings.ultimateToolsVeinMiningEnabled = false;
        breakBlock();
        // The tag still says 3, but with vein mining off the break stays a single block.
        assertTrue(UltimateToolHelper.REQUESTS.isEmpty(), "a mode turned off in the config stays a single block");

        // A fresh pickaxe has no tag, which reads as mode 0.
        hold(pickaxe);
        breakBlock();
        ItemStack stick = hold(Items.STICK);
        CustomData.update(DataComponents.CUSTOM_DATA, stick, tag -> tag.putInt(AREA, 2));
        breakBlock();
        assertTrue(UltimateToolHelper.REQUESTS.isEmpty(), "no tag, or not a Bedrock tool");
    }

    private static Arrow arrow(Item weapon) {
        // The pickup stack is a stick; the last argument is the weapon the arrow counts as fired
        // from, or null for none.
        return new Arrow(server.overworld(), server.player, new ItemStack(Items.STICK), weapon == null ? null : new ItemStack(weapon));
    }

    // CMP-29
    @Test
    void bedrockBowArrows() {
        Arrow arrow = arrow(bow);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(arrow, server.overworld()));
        assertEquals(24.0, arrow.getBaseDamage(), 1e-9);
        // A second join event leaves 24 as it is: an arrow is scaled once, not on every join.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(arrow, server.overworld()));
        assertEquals(24.0, arrow.getBaseDamage(), 1e-9);
    }

    @Test
    void onlyNewArrowsFromBedrockLaunchersAreScaled() {
        Arrow fromCrossbow = arrow(crossbow);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(fromCrossbow, server.overworld()));
        // 2.0 × 64 / 14 ≈ 9.14, worked from the arrow's 2.0 base damage.
        assertEquals(2.0 * 64.0 / 14.0, fromCrossbow.getBaseDamage(), 1e-9);

        Arrow loaded = arrow(bow);
        // The true flag marks the arrow as loaded from disk, and the handler leaves such arrows
        // unscaled.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(loaded, server.overworld(), true));
        Arrow noWeapon = arrow(null);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(noWeapon, server.overworld()));
        Arrow otherBow = arrow(Items.STICK);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(otherBow, server.overworld()));
        assertEquals(2.0, loaded.getBaseDamage(), 1e-9, "loaded from disk");
        assertEquals(2.0, noWeapon.getBaseDamage(), 1e-9);
        assertEquals(2.0, otherBow.getBaseDamage(), 1e-9);
    }
}
