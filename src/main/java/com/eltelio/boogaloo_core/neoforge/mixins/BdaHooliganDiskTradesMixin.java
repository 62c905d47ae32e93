/*
 * Gives adult hooligans extra trades on the server: floppy-disk trades, plus trades that buy and
 * sell dragon goods. It also keeps the Red Death chart out of their trades. A return hook on
 * trade-definition selection filters the chart out and records, in a per-entity flag, whether it
 * had been chosen. The trade-update and trade-preparation hooks both run one routine that reads
 * that flag. That routine picks disks and goods from the entity's UUID, so each hooligan keeps a
 * fixed set. Every adding helper checks the offer list first, so repeated runs leave existing
 * offers alone.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.entity.hooligan.HooliganArchetype;
import com.bda.common.entity.hooligan.HooliganEntity;
import com.bda.common.entity.hooligan.HooliganTradePool;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds floppy-disk and dragon-goods trades to adult BDA hooligans, and replaces
 * the Red Death chart offer with a disk trade.
 */
@Mixin(value = HooliganEntity.class, remap = false)
public abstract class BdaHooliganDiskTradesMixin {
    /**
     * Joined with a short disk name to form the value stored in the disk component, for example
     * the prefix plus "gronckle".
     */
    @Unique private static final String BOOGALOO_DISK_PREFIX = "integrated_boogaloo:viking_";

    /**
     * When this is null or not an adult archetype, the trade routine adds nothing.
     */
    @Shadow private HooliganArchetype archetype;

    /**
     * Defaults to false until selectedTradeDefinitions runs on this entity; each run overwrites
     * it, so the latest selection decides whether the extra disk is offered.
     */
    @Unique private boolean boogalooCore$sellsHelheimsGate;

    /**
     * Runs after the original method has built its list, so it sees the final selection; when no
     * chart is present, the returned list is left untouched.
     */
    @Inject(method = "selectedTradeDefinitions(Z)Ljava/util/List;", at = @At("RETURN"), cancellable = true)
    private void boogalooCore$dropChart(boolean modern, CallbackInfoReturnable<List<HooliganTradePool.OfferDefinition>> cir) {
        List<HooliganTradePool.OfferDefinition> selected = cir.getReturnValue();
        // Matches on the definition id only, so every definition with that id counts.
        boolean hasChart = selected.stream().anyMatch(def -> "red_death_chart".equals(def.id()));
        this.boogalooCore$sellsHelheimsGate = hasChart;
        if (hasChart) {
            // Stream.toList yields an unmodifiable list that replaces the original return value.
            cir.setReturnValue(selected.stream().filter(def -> !"red_death_chart".equals(def.id())).toList());
        }
    }

    /**
     * Paired with the hook below, so offers are topped up both when trades are built and when they
     * are prepared for display.
     */
    @Inject(method = "updateTrades", at = @At("TAIL"))
    private void boogalooCore$diskTradesOnCreate(CallbackInfo ci) {
        boogalooCore$addDiskTrades();
    }

    @Inject(method = "prepareTradeOffers", at = @At("TAIL"))
    private void boogalooCore$diskTradesOnOpen(CallbackInfo ci) {
        boogalooCore$addDiskTrades();
    }

    @Unique
    private void boogalooCore$addDiskTrades() {
        final HooliganEntity self = (HooliganEntity) (Object) this;
        // Offers are only changed on the server, and never for a missing or non-adult archetype.
        if (self.level().isClientSide() || this.archetype == null || !this.archetype.isAdult()) {
            return;
        }
        MerchantOffers offers = self.getOffers();
        // Also strips chart offers that are already in the list, which the definition filter
        // cannot reach.
        offers.removeIf(HooliganTradePool::isRedDeathChartOffer);

        boogalooCore$ensure(self, offers, "dragon_training", 6, 4);

        // One advanced disk, picked deterministically from the hooligan's UUID.
        final UUID id = self.getUUID();
        // floorMod keeps the roll in 0..9 even when the XOR is negative; an XOR of -3 gives 7.
        final int roll = Math.floorMod(id.getMostSignificantBits() ^ id.getLeastSignificantBits(), 10);

        // Rolls 0-3 give the nadder (4 in 10), 4-7 the gronckle (4 in 10), and 8-9 the night fury
        // (2 in 10).
        if (roll < 4) {
            boogalooCore$ensure(self, offers, "deadly_nadder", 12, 4);
        } else if (roll < 8) {
            boogalooCore$ensure(self, offers, "gronckle", 12, 4);
        } else {
            boogalooCore$ensure(self, offers, "night_fury", 24, 2);
        }

        // Only hooligans whose trades included the Red Death chart sell this disk
        if (this.boogalooCore$sellsHelheimsGate) {
            boogalooCore$ensure(self, offers, "helheims_gate", 64, 2);
        }

        // Hoard disk and dragon goods, each chosen from different bits of the UUID
        final long seed = id.getLeastSignificantBits();
        final String[] hoard = {"monstrous_nightmare", "snow_wraith", "skrill"};
        final String[] elements = {"fire", "ice", "lightning"};
        final String[] scales = {
                "red", "green", "bronze", "gray", "blue", "white", "sapphire",
                "silver", "electric", "amethyst", "copper", "black"
        };
        // Shared only by the flesh trade; the skull uses its own shift, so its element can differ.
        int element = Math.floorMod(seed, 3);
        boogalooCore$ensure(self, offers, hoard[Math.floorMod(seed >> 8, 3)], 16, 3);
        // Arguments are item count, emerald payout and max uses; the hooligan pays 3 emeralds for
        // 4 bones.
        boogalooCore$buys(offers, "iceandfire:dragonbone", 4, 3, 12);
        boogalooCore$buys(offers, "iceandfire:" + elements[element] + "_dragon_flesh", 4, 2, 12);
        boogalooCore$buys(offers, "iceandfire:dragonscales_" + scales[Math.floorMod(seed >> 16, scales.length)], 3, 5, 8);
        boogalooCore$buys(offers, "iceandfire:dragon_skull_" + elements[Math.floorMod(seed >> 24, 3)], 1, 24, 3);
        // Here the counts are reversed: the player pays 5 emeralds for 2 meals.
        boogalooCore$sells(offers, "iceandfire:dragon_meal", 2, 5, 6);
        boogalooCore$sells(offers, "bda:hooligan_bolas", 1, 3, 8);
    }

    @Unique
    private void boogalooCore$buys(MerchantOffers offers, String itemId, int count, int emeralds, int uses) {
        // An unknown id resolves to air in this defaulted registry, so items that are not
        // registered are skipped by the check below.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        if (item != Items.AIR && !boogalooCore$has(offers, item, Items.EMERALD)) {
            // Each added offer gives 10 experience and uses a 0.05 price multiplier.
            offers.add(new MerchantOffer(new ItemCost(item, count), new ItemStack(Items.EMERALD, emeralds), uses, 10, 0.05F));
        }
    }

    @Unique
    private void boogalooCore$sells(MerchantOffers offers, String itemId, int count, int emeralds, int uses) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
        if (item != Items.AIR && !boogalooCore$has(offers, Items.EMERALD, item)) {
            offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, emeralds), new ItemStack(item, count), uses, 10, 0.05F));
        }
    }

    @Unique
    private static boolean boogalooCore$has(MerchantOffers offers, Item cost, Item result) {
        for (MerchantOffer offer : offers) {
            if (offer.getItemCostA().item().value() == cost && offer.getResult().is(result)) {
                return true;
            }
        }
        return false;
    }

    @Unique
    private void boogalooCore$ensure(HooliganEntity self, MerchantOffers offers, String disk, int emeralds, int uses) {
        String diskId = BOOGALOO_DISK_PREFIX + disk;
        for (MerchantOffer offer : offers) {
            String existing = boogalooCore$diskId(offer.getResult());
            // A contains test, not equality, so a longer stored id that includes this one also
            // counts as present.
            if (existing != null && existing.contains(diskId)) {
                return;
            }
        }
        JsonObject components = new JsonObject();
        components.addProperty("antos:floppy_disk", diskId);
        JsonObject json = new JsonObject();
        json.addProperty("id", "antos:floppy_disk");
        json.addProperty("count", 1);
        json.add("components", components);
        // Parsed with registry-aware JSON ops; if the item or component is not known, result() is
        // empty and no offer is added.
        ItemStack.CODEC.parse(self.registryAccess().createSerializationContext(JsonOps.INSTANCE), json).result()
                .ifPresent(stack -> offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, emeralds), stack, uses, 10, 0.05F)));
    }

    @Unique
    private static String boogalooCore$diskId(ItemStack stack) {
        for (TypedDataComponent<?> component : stack.getComponents()) {
            // An unregistered type has no key and becomes the text "null", which never matches.
            if ("antos:floppy_disk".equals(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(component.type())))) {
                // Returns the value's string form, which the contains test in the caller searches.
                return String.valueOf(component.value());
            }
        }
        return null;
    }
}
