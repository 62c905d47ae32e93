/*
 * Turns a crossbow into a 32-shot magazine. Holding the load fills a share of the magazine with
 * copies of the player's current ammo, and each use while charged fires one of them. The head
 * projectile lives in the vanilla charged-projectiles component so the crossbow counts as charged,
 * and the rest are kept as saved item tags in custom data. load merges both stores into one list,
 * callers change that list, and save splits it back, so every change must go through that round
 * trip. The public methods take all state as arguments and keep none between calls.
 */
package com.eltelio.boogaloo_core.item;

import com.eltelio.antarchy.config.AntarchySettings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/** Magazine state rides on the crossbow's charged payload plus a reserve list. */
public final class BedrockCrossbowMagazine {
    /** Full bedrock crossbow magazine, including the loaded projectile on the string. */
    public static final int MAX_ARROWS = 32;
    /**
     * Set after every shot, so shots come at most once per 5 ticks and loading cannot start in
     * that gap either.
     */
    private static final int FIRE_COOLDOWN_TICKS = 5;
    /**
     * Launch speeds passed to performShooting; fireworks get the slower value.
     */
    private static final float ARROW_POWER = 3.15F;
    private static final float FIREWORK_POWER = 1.6F;
    /**
     * Custom-data key of the reserve list; each entry is a compound holding the saved item under
     * ITEM_TAG.
     */
    private static final String RESERVE_TAG = "BoogalooBedrockCrossbowMagazine";
    private static final String ITEM_TAG = "Item";

    private BedrockCrossbowMagazine() {
    }

    public static InteractionResultHolder<ItemStack> use(CrossbowItem item, Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A charged crossbow fires instead of loading. The shot is only made on the server, but
        // the cooldown and the consume result apply on both sides.
        if (CrossbowItem.isCharged(stack)) {
            if (level instanceof ServerLevel serverLevel) {
                fireOne(item, serverLevel, player, hand, stack);
            }
            player.getCooldowns().addCooldown(item, FIRE_COOLDOWN_TICKS);
            return InteractionResultHolder.consume(stack);
        }
        // Loading fails while on cooldown or with no ammo the player can fire; otherwise use
        // starts and the load is settled in releaseUsing.
        if (player.getCooldowns().isOnCooldown(item) || player.getProjectile(stack).isEmpty()) {
            return InteractionResultHolder.fail(stack);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_LOADING_START.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    public static void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Loading happens only on the server, only for players, and never on top of an existing
        // load.
        if (level.isClientSide || !(entity instanceof Player player) || CrossbowItem.isCharged(stack)) {
            return;
        }

        int useTicks = getUseDuration(stack, entity) - timeLeft;
        int fullTicks = fullLoadTicks(stack, entity);
        // The fraction of full load time held, scaled to 32 and floored. Example: if fullLoadTicks
        // is 25, use lasts 28, and release with timeLeft 15 gives useTicks 13, so 13/25*32 = 16.64
        // gives 16 arrows; holding until timeLeft is 3 or less gives 32.
        int wanted = Mth.clamp((int) Math.floor((double) useTicks / fullTicks * MAX_ARROWS), 0, MAX_ARROWS);
        if (wanted == 0) {
            return;
        }

        ItemStack ammo = player.getProjectile(stack);
        if (ammo.isEmpty()) {
            return;
        }

        // A count-1 template used to match, count and copy the ammo, so the whole load is one item
        // type.
        ItemStack ammoType = ammo.copyWithCount(1);
        // Creative players (instabuild) get the full wanted amount and pay nothing; others get at
        // most what their inventory holds.
        int toLoad = player.getAbilities().instabuild ? wanted : Math.min(wanted, countAmmo(player, ammoType));
        if (toLoad == 0) {
            return;
        }

        if (!player.getAbilities().instabuild) {
            consumeAmmo(player, ammoType, toLoad);
        }

        List<ItemStack> loaded = new ArrayList<>(toLoad);
        for (int i = 0; i < toLoad; i++) {
            loaded.add(ammoType.copy());
        }
        save(stack, level.registryAccess(), loaded);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_LOADING_END.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Three ticks longer than a full load, so full load is reached before use runs out.
     */
    public static int getUseDuration(ItemStack stack, LivingEntity entity) {
        return fullLoadTicks(stack, entity) + 3;
    }

    public static int fullLoadTicks(ItemStack stack, LivingEntity entity) {
        double multiplier = AntarchySettings.ultimateCrossbowChargeSpeedMultiplier();
        // Vanilla charge time divided by the configured speed multiplier, floored. Example: 25 /
        // 2.0 = 12.5 gives 12. The floor of 1 keeps the division in releaseUsing away from zero.
        return Math.max(1, Mth.floor((float) (CrossbowItem.getChargeDuration(stack, entity) / multiplier)));
    }

    public static void appendHoverText(ItemStack stack, List<Component> tooltip) {
        ChargedProjectiles charged = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        int count = 0;
        Component ammoName = null;
        for (ItemStack projectile : charged.getItems()) {
            if (projectile.isEmpty()) {
                continue;
            }
            count++;
            if (ammoName == null) {
                ammoName = projectile.getHoverName();
            }
        }
        // Reserve entries are counted as raw tag entries without parsing, and the total is capped
        // at 32 to match the load cap.
        count = Math.min(MAX_ARROWS, count + reserve(stack).size());

        tooltip.add(Component.translatable("tooltip.boogaloo_core.bedrock_crossbow.loaded", count, MAX_ARROWS)
                .withStyle(ChatFormatting.GRAY));
        if (ammoName != null) {
            tooltip.add(Component.translatable("tooltip.boogaloo_core.bedrock_crossbow.ammo", ammoName)
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Fires the head projectile, then stores the rest with save, which moves the next one onto the
     * string. When nothing is left, save clears the charge, so the next use starts loading.
     */
    private static void fireOne(CrossbowItem item, ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        List<ItemStack> all = load(stack, level.registryAccess());
        if (all.isEmpty()) {
            return;
        }

        ItemStack shot = all.remove(0);
        // Multishot enchantments can raise the count. Only the head comes from the magazine, and
        // the extra copies are marked intangible, as vanilla does for multishot extras.
        int count = Math.max(1, EnchantmentHelper.processProjectileCount(level, stack, player, 1));
        List<ItemStack> volley = new ArrayList<>(count);
        volley.add(shot);
        for (int i = 1; i < count; i++) {
            ItemStack copy = shot.copy();
            copy.set(DataComponents.INTANGIBLE_PROJECTILE, Unit.INSTANCE);
            volley.add(copy);
        }

        ChargedProjectiles toFire = ChargedProjectiles.of(volley);
        float power = toFire.contains(Items.FIREWORK_ROCKET) ? FIREWORK_POWER : ARROW_POWER;
        // The crossbow briefly holds only this volley so performShooting fires it and nothing
        // else.
        stack.set(DataComponents.CHARGED_PROJECTILES, toFire);
        item.performShooting(level, player, hand, stack, power, 1.0F, null);

        // If the charged component is still set after shooting, the shot is taken as not fired and
        // goes back to the front of the list.
        if (!stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty()) {
            all.add(0, shot);
        }
        save(stack, level.registryAccess(), all);
    }

    private static ListTag reserve(ItemStack stack) {
        // copyTag gives a copy, so reading never changes the stack. A missing key or wrong list
        // type yields an empty list.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.getList(RESERVE_TAG, Tag.TAG_COMPOUND);
    }

    /**
     * Charged projectiles come first, then reserve entries in order, each at count 1 and capped at
     * 32. Reserve entries that parse to an empty stack are skipped.
     */
    private static List<ItemStack> load(ItemStack stack, HolderLookup.Provider registries) {
        List<ItemStack> out = new ArrayList<>();
        ChargedProjectiles charged = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        for (ItemStack projectile : charged.getItems()) {
            if (!projectile.isEmpty() && out.size() < MAX_ARROWS) {
                out.add(projectile.copyWithCount(1));
            }
        }

        ListTag reserve = reserve(stack);
        for (int i = 0; i < reserve.size() && out.size() < MAX_ARROWS; i++) {
            ItemStack projectile = ItemStack.parseOptional(registries, reserve.getCompound(i).getCompound(ITEM_TAG));
            if (!projectile.isEmpty()) {
                out.add(projectile.copyWithCount(1));
            }
        }
        return out;
    }

    /**
     * Empties are dropped, the list is cut to 32 and counts are set to 1. An empty result clears
     * both stores. Otherwise, for example, 32 items become 1 charged projectile plus 31 reserve
     * entries.
     */
    private static void save(ItemStack stack, HolderLookup.Provider registries, List<ItemStack> projectiles) {
        List<ItemStack> clean = projectiles.stream()
                .filter(projectile -> !projectile.isEmpty())
                .limit(MAX_ARROWS)
                .map(projectile -> projectile.copyWithCount(1))
                .toList();
        if (clean.isEmpty()) {
            stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(RESERVE_TAG));
            return;
        }

        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(clean.get(0)));
        ListTag reserve = new ListTag();
        for (int i = 1; i < clean.size(); i++) {
            CompoundTag entry = new CompoundTag();
            entry.put(ITEM_TAG, clean.get(i).save(registries));
            reserve.add(entry);
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // The key is removed rather than left as an empty list when only one projectile
            // remains.
            if (reserve.isEmpty()) {
                tag.remove(RESERVE_TAG);
            } else {
                tag.put(RESERVE_TAG, reserve);
            }
        });
    }

    /**
     * Counts only offhand and main-inventory slots whose item and components match the template
     * exactly.
     */
    private static int countAmmo(Player player, ItemStack ammoType) {
        int count = 0;
        for (ItemStack slot : player.getInventory().offhand) {
            if (ItemStack.isSameItemSameComponents(slot, ammoType)) count += slot.getCount();
        }
        for (ItemStack slot : player.getInventory().items) {
            if (ItemStack.isSameItemSameComponents(slot, ammoType)) count += slot.getCount();
        }
        return count;
    }

    private static void consumeAmmo(Player player, ItemStack ammoType, int amount) {
        // Offhand is drained first and the rest comes from the main inventory, the same slots
        // countAmmo counted, so a toLoad within that count is fully paid.
        int remaining = shrink(player.getInventory().offhand, ammoType, amount);
        shrink(player.getInventory().items, ammoType, remaining);
    }

    /**
     * Returns the amount still owed and replaces emptied slots with EMPTY. Example: amount 10 over
     * matching slots of 4 and 16 takes 4 then 6 and returns 0.
     */
    private static int shrink(List<ItemStack> slots, ItemStack ammoType, int amount) {
        int remaining = amount;
        for (int i = 0; i < slots.size() && remaining > 0; i++) {
            ItemStack slot = slots.get(i);
            if (ItemStack.isSameItemSameComponents(slot, ammoType)) {
                int take = Math.min(remaining, slot.getCount());
                slot.shrink(take);
                remaining -= take;
                if (slot.isEmpty()) {
                    slots.set(i, ItemStack.EMPTY);
                }
            }
        }
        return remaining;
    }
}
