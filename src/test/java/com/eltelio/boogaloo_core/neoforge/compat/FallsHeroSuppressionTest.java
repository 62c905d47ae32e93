/*
 * Checks how hero powers are handled in the Solemn Falls dimension through PlayerTickEvent.Post
 * and PlayerInteractEvent.RightClickItem. On a tick in the Falls, a survival player's primary
 * power is copied into a stash compound under PlayerPersisted and set to "none". On a tick
 * outside, the power comes back and the stash is removed. Stashing happens on tick counts 10 and
 * 30 but not on 11, and is skipped for creative players and for a power of "none". The rogue
 * memories data is left alone. Both syringe items have their right-click cancelled inside the
 * Falls; a hero syringe's is not cancelled outside.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.SolemnFalls;
import com.eltelio.integrated_superheroes.hero.HeroPowers;
import com.eltelio.integrated_superheroes.hero.HeroSyringeItem;
import com.mojang.authlib.GameProfile;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallsHeroSuppressionTest {
    /**
     * Name of the stash compound inside the player's PlayerPersisted data.
     */
    private static final String STASH = "boogaloo_core_falls_hero";
    private static StandInServer server;
    private static Item heroSyringe;
    private static Item marvelSyringe;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("integrated_superheroes", "marvellegacy"));
        // A HeroSyringeItem under its own id and a plain Item under the marvellegacy id give the
        // test both syringes it expects to be refused.
        heroSyringe = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("integrated_superheroes:hero_syringe"),
                new HeroSyringeItem(new Item.Properties()));
        marvelSyringe = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("marvellegacy:super_soldier_syringe"),
                new Item(new Item.Properties()));
    }

    private static ServerPlayer player(String power) {
        // Each player is created directly in the Falls dimension and gets the given primary power
        // before any tick.
        ServerPlayer player = new ServerPlayer(server, server.getLevel(SolemnFalls.DIMENSION), new GameProfile(UUID.randomUUID(), "P"),
                ClientInformation.createDefault());
        HeroPowers.data(player).setPrimaryPower(power);
        return player;
    }

    private static void tick(ServerPlayer player, int tickCount) {
        // Setting tickCount by hand lets a test choose whether the tick falls on a multiple of
        // ten.
        player.tickCount = tickCount;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    private static CompoundTag persisted(ServerPlayer player) {
        // getCompound gives an empty compound when the key is absent, so contains(STASH) on a
        // player never stashed is false rather than an error.
        return player.getPersistentData().getCompound("PlayerPersisted");
    }

    // CMP-13
    @Test
    void heroPowersOffInTheFalls() {
        ServerPlayer player = player("speedster");
        // Rogue memories live directly in the persistent data, outside PlayerPersisted, and are
        // expected to survive the stash untouched.
        player.getPersistentData().put("integrated_superheroes_rogue_memories", StringTag.valueOf("remembered"));
        tick(player, 10);
        assertEquals("speedster", persisted(player).getCompound(STASH).getString("PrimaryPower"));
        assertEquals("none", HeroPowers.data(player).getPrimaryPower());
        assertEquals("remembered", player.getPersistentData().getString("integrated_superheroes_rogue_memories"));
    }

    @Test
    void stashOnlyEveryTenthTickWithAPowerAndNotInCreativeThenRestoredOutside() {
        ServerPlayer player = player("speedster");
        // 11 is not a multiple of ten, so nothing is stashed; at 20 creative mode blocks it; at 30
        // in survival it happens.
        tick(player, 11);
        assertFalse(persisted(player).contains(STASH));
        player.setGameMode(GameType.CREATIVE);
        tick(player, 20);
        assertFalse(persisted(player).contains(STASH));
        player.setGameMode(GameType.SURVIVAL);
        tick(player, 30);
        assertTrue(persisted(player).contains(STASH));

        player.teleportTo(server.overworld(), 0, 64, 0, 0F, 0F);
        // 40 is a multiple of ten; in the overworld the stash is removed and speedster is back as
        // the primary power.
        tick(player, 40);
        assertFalse(persisted(player).contains(STASH));
        assertEquals("speedster", HeroPowers.data(player).getPrimaryPower());

        ServerPlayer powerless = player("none");
        // Tick 10 would stash, but a player whose power is "none" has nothing to keep.
        tick(powerless, 10);
        assertFalse(persisted(powerless).contains(STASH));
    }

    @Test
    void syringesRefusedInsideOnly() {
        ServerPlayer player = player("none");
        for (Item syringe : new Item[] {heroSyringe, marvelSyringe}) {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(syringe));
            // post returns the event, so isCanceled shows whether the right-click was refused.
            assertTrue(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND));
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(heroSyringe));
        player.teleportTo(server.overworld(), 0, 64, 0, 0F, 0F);
        // The same hero syringe is allowed once the player is outside the Falls.
        assertFalse(NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
    }
}
