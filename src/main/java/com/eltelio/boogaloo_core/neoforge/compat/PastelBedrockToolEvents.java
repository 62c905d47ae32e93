/*
 * Adds switchable mining modes to Pastel's Bedrock tools and scales the damage of arrows fired
 * from its Bedrock bow and crossbow. A sneak-use from either right-click handler goes through
 * cycle. On the server, cycle advances the mode, which is stored as an int in the stack's custom
 * data, and the use is cancelled on both sides. onBreak reads that mode back and hands the broken
 * block to UltimateToolHelper for area or vein breaking. The allowed modes are rebuilt from
 * AntarchySettings on every call, so cycle, onBreak and the tooltip all treat a stored mode that
 * has since been switched off as 1×1.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.antarchy.config.AntarchySettings;
import com.eltelio.antarchy.content.item.ultimate.UltimateToolHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Gives Pastel's Bedrock tools selectable mining modes: a sneak-use cycles the
 * mode (1×1 → 3×3 → 5×5, plus vein mining for the pickaxe and axe), which then
 * applies to every block broken with the tool.
 *
 * <p>{@code "boogaloo_core.bedrock_area"} in the tool's CustomData holds the
 * mode, and {@code UltimateToolHelper} performs the breaking.
 */
public final class PastelBedrockToolEvents {
    /**
     * Stored radius: absent or 0 means 1×1, 1 and 2 mean 3×3 and 5×5, and VEIN_MODE means vein
     * mining.
     */
    private static final String AREA_TAG = "boogaloo_core.bedrock_area";
    // Arrows shot from Bedrock bows/crossbows get their base damage scaled once.
    private static final String SCALED_TAG = "boogaloo_core.bedrock_arrow_scaled";
    /**
     * Shares the number space of the area radii and is checked for equality before any area
     * handling, so it must differ from 1 and 2 or an area mode would be treated as vein mining.
     */
    private static final int VEIN_MODE = 3;
    private static final int VEIN_LIMIT_MULTIPLIER = 2;
    /**
     * Works out to 12.0, so a bow arrow with base damage 2.0 ends up at 24.0.
     */
    private static final double BOW_ARROW_MULTIPLIER = 120.0D / 10.0D;
    /**
     * Works out to about 4.57.
     */
    private static final double CROSSBOW_ARROW_MULTIPLIER = 64.0D / 14.0D;
    private static final ResourceLocation BOW = ResourceLocation.fromNamespaceAndPath("pastel", "bedrock_bow");
    private static final ResourceLocation CROSSBOW = ResourceLocation.fromNamespaceAndPath("pastel", "bedrock_crossbow");

    private PastelBedrockToolEvents() {
    }

    /** Maps Pastel's Bedrock tools to tool kinds by registry id. */
    private static UltimateToolHelper.ToolKind kindOf(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Any non-Pastel item yields null, which every caller treats as "not a Bedrock tool".
        if (!"pastel".equals(id.getNamespace())) {
            return null;
        }
        return switch (id.getPath()) {
            case "bedrock_pickaxe" -> UltimateToolHelper.ToolKind.PICKAXE;
            case "bedrock_axe" -> UltimateToolHelper.ToolKind.AXE;
            case "bedrock_shovel" -> UltimateToolHelper.ToolKind.SHOVEL;
            case "bedrock_hoe" -> UltimateToolHelper.ToolKind.HOE;
            default -> null;
        };
    }

    private static int radius(ItemStack stack) {
        // getInt gives 0 when the key is missing, so a tool that was never cycled reads as 1×1.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt(AREA_TAG);
    }

    private static Component modeName(int radius) {
        if (radius == VEIN_MODE) {
            return Component.translatableWithFallback("message.boogaloo_core.bedrock_area.vein", "Vein Mining");
        }
        // Radius 1 gives size 3, the key suffix "3x3" and the fallback "3×3"; radius 2 gives 5×5.
        int size = radius * 2 + 1;
        return Component.translatableWithFallback("message.boogaloo_core.bedrock_area." + size + "x" + size,
                size + "×" + size);
    }

    /** Modes (radius values) this tool can cycle through: 0 = 1×1, 1/2 for 3×3/5×5, and VEIN_MODE. */
    private static List<Integer> modes(UltimateToolHelper.ToolKind kind) {
        // The list order is the cycle order, and 0 is always first, so wrapping around returns to
        // 1×1.
        List<Integer> modes = new ArrayList<>(4);
        modes.add(0);
        if (AntarchySettings.ultimateToolsThreeByThreeEnabled()) {
            modes.add(1);
            modes.add(2);
        }
        if (AntarchySettings.ultimateToolsVeinMiningEnabled()
                && (kind == UltimateToolHelper.ToolKind.PICKAXE || kind == UltimateToolHelper.ToolKind.AXE)) {
            modes.add(VEIN_MODE);
        }
        return modes;
    }

    private static boolean cycle(Player player, ItemStack stack, Level level) {
        UltimateToolHelper.ToolKind kind = kindOf(stack);
        // Returning false lets a normal use go through when the player is not sneaking or the item
        // is not a Bedrock tool.
        if (!player.isShiftKeyDown() || kind == null) {
            return false;
        }
        List<Integer> modes = modes(kind);
        // When neither area nor vein modes are enabled for this kind, only 1×1 remains, so the use
        // is not consumed.
        if (modes.size() < 2) {
            return false;
        }
        // Only the server writes the tag, but the client still returns true so both sides cancel
        // the use.
        if (!level.isClientSide) {
            // A stored mode missing from the list gives indexOf -1, so the next mode is index 0
            // (1×1). With modes [0,1,2,3], a stored 2 becomes 3 and a stored 3 wraps to 0.
            int next = modes.get((modes.indexOf(radius(stack)) + 1) % modes.size());
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                // Mode 0 removes the key instead of storing 0; radius reads both cases back as 0.
                if (next == 0) {
                    tag.remove(AREA_TAG);
                } else {
                    tag.putInt(AREA_TAG, next);
                }
            });
            player.displayClientMessage(Component.translatableWithFallback("message.boogaloo_core.bedrock_area.mode",
                    "Mining mode: %s", modeName(next)), true);
        }
        return true;
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (cycle(event.getEntity(), event.getItemStack(), event.getLevel())) {
            // Cancelling stops the item's own use, so a sneak-use with a Bedrock tool only changes
            // the mode.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide));
        }
    }

    // Sneak-use on a block cycles the mode too.
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (cycle(event.getEntity(), event.getItemStack(), event.getLevel())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide));
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Skips breaks not made by a server-side player, and breaks in a LevelAccessor that is not
        // a full Level.
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(event.getLevel() instanceof Level level)) {
            return;
        }
        ItemStack stack = player.getMainHandItem();
        UltimateToolHelper.ToolKind kind = kindOf(stack);
        // Non-Bedrock items get 0 and return at the next check, so modes is never reached with a
        // null kind.
        int radius = kind == null ? 0 : radius(stack);
        // A stored mode that the settings have since disabled is ignored, which leaves a plain
        // single-block break.
        if (radius <= 0 || !modes(kind).contains(radius)) {
            return;
        }
        BlockPos pos = event.getPos();
        if (radius == VEIN_MODE) {
            // The helper's per-state vein limit is doubled for these tools; a limit of 32 becomes
            // 64.
            int limit = UltimateToolHelper.veinLimit(event.getState()) * VEIN_LIMIT_MULTIPLIER;
            UltimateToolHelper.mineVein(kind, stack, level, event.getState(), pos, player, limit);
        } else {
            UltimateToolHelper.mineArea(kind, stack, level, event.getState(), pos, player, radius);
        }
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        UltimateToolHelper.ToolKind kind = kindOf(stack);
        if (kind == null) {
            return;
        }
        int radius = radius(stack);
        // Matches onBreak, which also breaks a single block for such a mode.
        if (!modes(kind).contains(radius)) {
            radius = 0; // a stored mode that is not currently enabled
        }
        event.getToolTip().add(Component.translatableWithFallback("tooltip.boogaloo_core.bedrock_area",
                "Sneak-use to change mining mode: %s", modeName(radius)).withStyle(ChatFormatting.GRAY));
    }

    @SubscribeEvent
    public static void onArrowJoin(EntityJoinLevelEvent event) {
        // Arrows reloaded from disk and client-side arrows are skipped, so scaling only happens
        // when a new arrow joins a server level.
        if (event.loadedFromDisk() || event.getLevel().isClientSide()
                || !(event.getEntity() instanceof AbstractArrow arrow)) {
            return;
        }
        ItemStack weapon = arrow.getWeaponItem();
        // The persistent flag stops the same arrow from being scaled again if it joins a level a
        // second time.
        if (weapon == null || weapon.isEmpty() || arrow.getPersistentData().getBoolean(SCALED_TAG)) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(weapon.getItem());
        // Any other weapon gets 0, which skips the scaling below.
        double multiplier = id.equals(BOW) ? BOW_ARROW_MULTIPLIER
                : id.equals(CROSSBOW) ? CROSSBOW_ARROW_MULTIPLIER : 0.0D;
        if (multiplier > 0.0D) {
            arrow.setBaseDamage(arrow.getBaseDamage() * multiplier);
            arrow.getPersistentData().putBoolean(SCALED_TAG, true);
        }
    }
}
