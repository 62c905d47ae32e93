/*
 * Checks the fang rewards given when a Red Death dies, by posting LivingDeathEvent for bosses
 * spawned on a shared server with bda and kubejs loaded. Registered participants who are online
 * each get one fang, with no extra for the killer. A boss with no participants gives one to a
 * player beside it but not to one 500 blocks away. With nobody around, a single fang is dropped at
 * the boss. Each case uses its own x so that rewards and drops from different cases cannot mix.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bda.common.entity.boss.RedDeathEntity;
import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BdaIslandQueensTest {
    private static StandInServer server;
    private static ServerLevel level;
    private static EntityType<RedDeathEntity> redDeath;
    private static Item fang;

    @BeforeAll
    static void start() {
        // The fang is registered under its kubejs id here, and fangs() counts that item.
        server = TestServer.start(Set.of("bda", "kubejs"));
        level = server.overworld();
        redDeath = (EntityType<RedDeathEntity>) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("bda:red_death"));
        fang = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("kubejs:red_death_fang"), new Item(new Item.Properties()));
    }

    private static ServerPlayer join(String name, double x) {
        ServerPlayer player = TestServer.join(name);
        player.moveTo(x, 64, 0, 0F, 0F);
        return player;
    }

    private static RedDeathEntity boss(double x) {
        RedDeathEntity boss = redDeath.create(level);
        boss.moveTo(x, 64, 0, 0F, 0F);
        level.addFreshEntity(boss);
        return boss;
    }

    /**
     * Counts fangs only in the main inventory list, summing stack sizes.
     */
    private static int fangs(ServerPlayer player) {
        return player.getInventory().items.stream().filter(stack -> stack.is(fang)).mapToInt(ItemStack::getCount).sum();
    }

    // CMP-3
    @Test
    void redDeathKillRewards() {
        ServerPlayer a = join("A", 50000);
        ServerPlayer b = join("B", 50000);
        ServerPlayer c = join("C", 50000);
        RedDeathEntity boss = boss(50000);
        boss.registeredParticipantIds().add(a.getUUID());
        boss.registeredParticipantIds().add(b.getUUID());
        boss.registeredParticipantIds().add(c.getUUID());
        // C is credited with the kill, yet each of the three gets exactly one fang.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(boss, c.damageSources().playerAttack(c)));
        assertEquals(1, fangs(a));
        assertEquals(1, fangs(b));
        assertEquals(1, fangs(c));
    }

    @Test
    void withoutFightersNearbyPlayersGetTheFangElseItDrops() {
        ServerPlayer near = join("Near", 60000);
        ServerPlayer far = join("Far", 60500);
        RedDeathEntity boss = boss(60000);
        // The participant list is not empty, so nobody nearby is given a fang even though the only
        // participant is absent.
        boss.registeredParticipantIds().add(UUID.randomUUID()); // offline: skipped
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(boss, level.damageSources().generic()));
        assertEquals(0, fangs(near));

        // No participants: the player at the boss's x gets one, and the one 500 blocks off gets
        // none.
        RedDeathEntity unwatched = boss(60000);
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(unwatched, level.damageSources().generic()));
        assertEquals(1, fangs(near));
        assertEquals(0, fangs(far));

        RedDeathEntity alone = boss(90000);
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(alone, level.damageSources().generic()));
        long dropped = 0;
        // getAllEntities also returns items from earlier cases; matching x 90000 keeps only the
        // drop from the lone boss.
        for (var entity : level.getAllEntities()) {
            if (entity instanceof ItemEntity item && item.getItem().is(fang) && item.getX() == 90000) {
                dropped++;
            }
        }
        assertEquals(1, dropped);
    }
}
