/*
 * A server tick listener checks each player every tenth tick and moves hero data between the live
 * PlayerData and a stash compound under PlayerPersisted. The stash key itself marks that powers
 * are suppressed: entering the suppressed state serializes and then resets the hero data, and
 * leaving deserializes the stash back and deletes it. A right-click listener uses the same
 * suppressedHere test to cancel syringe use, and register adds both listeners to the game bus.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;
import com.eltelio.integrated_superheroes.hero.HeroAttributes;
import com.eltelio.integrated_superheroes.hero.HeroPower;
import com.eltelio.integrated_superheroes.hero.HeroPowers;
import com.eltelio.integrated_superheroes.hero.HeroSyringeItem;
import com.stxllarplanes.marvellegacy.data.PlayerData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Strips hero powers from non-creative, non-spectator players while they are in the
 * Solemn Falls dimension. The hero data is stashed in the player's persisted NBT and
 * restored once they leave; hero syringes are refused while inside.
 */
public final class FallsHeroSuppression {
    /**
     * Key of the stash under PlayerPersisted; whether it is present alone decides if tick stashes
     * or restores.
     */
    private static final String STASH = "boogaloo_core_falls_hero";
    private static final String ROGUE_MEMORIES = "integrated_superheroes_rogue_memories";

    private FallsHeroSuppression() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(FallsHeroSuppression::tick);
        NeoForge.EVENT_BUS.addListener(FallsHeroSuppression::useItem);
    }

    /**
     * Public test used by both listeners; creative and spectator players keep their powers even
     * inside the dimension.
     */
    public static boolean suppressedHere(Player player) {
        return player.level().dimension().equals(SolemnFalls.DIMENSION)
               && !player.isCreative()
               && !player.isSpectator();
    }

    private static CompoundTag persisted(Player player) {
        CompoundTag root = player.getPersistentData();
        // A missing or non-compound entry is replaced by an empty
        // compound so callers always write into an attached tag.
        if (!root.contains("PlayerPersisted", Tag.TAG_COMPOUND)) {
            root.put("PlayerPersisted", new CompoundTag());
        }
        return root.getCompound("PlayerPersisted");
    }

    private static void tick(PlayerTickEvent.Post event) {
        // Only the server side acts, and only when tickCount is a multiple of ten (ticks 0, 10, 20
        // and so on), so entering or leaving takes effect within half a second.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 10 != 0) {
            return;
        }
        CompoundTag persisted = persisted(player);
        boolean suppressed = suppressedHere(player);
        // The stash key guards both branches, so a player who stays inside is stashed once and a
        // player outside with no stash is left alone.
        if (suppressed && !persisted.contains(STASH)) {
            stash(player, persisted);
        } else if (!suppressed && persisted.contains(STASH)) {
            restore(player, persisted);
        }
    }

    private static void stash(ServerPlayer player, CompoundTag persisted) {
        PlayerData data = HeroPowers.data(player);
        String primary = data.getPrimaryPower();
        // With no primary power nothing is written, so no stash key appears and the check repeats
        // on later ticks without effect.
        if (primary == null || "none".equals(primary)) {
            return;
        }
        CompoundTag saved = data.serializeNBT(player.registryAccess());
        // Rogue memories live outside the hero data; keep them across the reset.
        Tag rogue = player.getPersistentData().get(ROGUE_MEMORIES);
        Tag rogueCopy = rogue == null ? null : rogue.copy();
        // Looked up before attributes are cleared and the data is reset, so extract runs against
        // the pre-reset state.
        HeroPower hero = HeroPowers.activeHero(player);
        HeroAttributes.clear(player);
        if (hero != null) {
            hero.hooks().extract(player);
        }
        // Resets the hero data to defaults by loading the serialization of a freshly constructed
        // PlayerData.
        data.deserializeNBT(player.registryAccess(), new PlayerData().serializeNBT(player.registryAccess()));
        if (rogueCopy != null) {
            player.getPersistentData().put(ROGUE_MEMORIES, rogueCopy);
        }
        // Written last, after the reset, so the stash marker only exists once the powers have been
        // cleared.
        persisted.put(STASH, saved);
        PlayerData.sync(player);
    }

    private static void restore(ServerPlayer player, CompoundTag persisted) {
        PlayerData data = HeroPowers.data(player);
        data.deserializeNBT(player.registryAccess(), persisted.getCompound(STASH));
        persisted.remove(STASH);
        HeroPowers.syncStats(player);
        PlayerData.sync(player);
    }

    private static void useItem(PlayerInteractEvent.RightClickItem event) {
        if (suppressedHere(event.getEntity()) && isSyringe(event.getItemStack())) {
            event.setCanceled(true);
            event.getEntity().displayClientMessage(
                    Component.translatable("boogaloo_core.solemn_falls.refused"), true);
        }
    }

    private static boolean isSyringe(ItemStack stack) {
        if (stack.getItem() instanceof HeroSyringeItem) {
            return true;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Fallback by id: any item in the marvellegacy namespace whose path contains syringe, for
        // example a path like blue_syringe, is also refused.
        return id.getNamespace().equals("marvellegacy") && id.getPath().contains("syringe");
    }
}
