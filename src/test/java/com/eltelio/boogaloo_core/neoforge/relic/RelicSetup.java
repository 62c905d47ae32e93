package com.eltelio.boogaloo_core.neoforge.relic;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Random;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.junit.jupiter.api.BeforeAll;

/** What the relic event tests share: the mod with no other mods, fresh players, zombies, relics, hits and ticks. */
abstract class RelicSetup {
    static StandInServer server;
    /**
     * Shared across the whole class, so the names Relic1, Relic2 and so on never repeat within a
     * run.
     */
    private static int players;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of());
    }

    /** A fresh player, 1000 blocks from every other test's, looking along +z. */
    static ServerPlayer player() {
        ServerPlayer player = TestServer.join("Relic" + ++players);
        // Player n stands at x = n * 1000, for example x 3000 for the third, so one test's
        // entities never reach another's.
        player.moveTo(players * 1000.0, 64.0, 0.0, 0.0F, 0.0F);
        return player;
    }

    static Zombie zombie(ServerPlayer near, double dz) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, near.level());
        // The zombie is placed dz blocks along +z, which is the direction the player faces at yaw
        // 0.
        zombie.moveTo(near.getX(), near.getY(), near.getZ() + dz, 0.0F, 0.0F);
        near.level().addFreshEntity(zombie);
        return zombie;
    }

    /** A relic on a vanilla host item (the other mods' host items are not registered here). */
    static ItemStack relic(String id, Item host, String quirk) {
        // The host is stored as its registry id string, in namespace:path form.
        return RelicData.create(Relics.ALL.get(id), BuiltInRegistries.ITEM.getKey(host).toString(), quirk);
    }

    /** Seeds the player's random so that its next nextInt(bound) is 0 (hit) or not. */
    static void nextRoll(ServerPlayer player, int bound, boolean hit) {
        long seed = 0;
        // Tries seeds from 0 upward and relies on the player's random giving the same nextInt as
        // java.util.Random with that seed. With bound 1 and hit false no seed matches, because
        // nextInt(1) is always 0.
        while ((new Random(seed).nextInt(bound) == 0) != hit) {
            seed++;
        }
        player.getRandom().setSeed(seed);
    }

    static <T extends Event> T post(T event) {
        // Returns the same event object, so callers can inspect what the handlers changed.
        return NeoForge.EVENT_BUS.post(event);
    }

    static LivingIncomingDamageEvent hit(LivingEntity victim, DamageSource source, float amount) {
        return post(new LivingIncomingDamageEvent(victim, new DamageContainer(source, amount)));
    }

    static void tick(ServerPlayer player, int tickCount) {
        // tickCount is set before posting, so handlers that gate on the tick count see the given
        // value.
        player.tickCount = tickCount;
        post(new PlayerTickEvent.Post(player));
    }

    static void serverTicks(int n) {
        for (int i = 0; i < n; i++) {
            post(new ServerTickEvent.Post(() -> true, server));
        }
    }
}
