/*
 * Posts death events for Viltrumite fake players and a zombie, then counts the blood sample stacks
 * dropped nearby. Only a Viltrumite named Conquest is expected to drop blood, as one stack of 2.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;
import dev.baranhan.viltrumitecore.entity.ViltrumiteFakePlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ViltrumiteGlueTest {
    private static StandInServer server;
    private static Item blood;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("viltrumitecore"));
        // Registers an item under the blood sample id and keeps it, so dies can match drops
        // against it.
        blood = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("viltrumitecore:viltrumite_blood_sample"),
                new Item(new Item.Properties()));
    }

    /**
     * The UUID comes from the name's UTF-8 bytes, so the same name always gives the same UUID; x
     * gives each entity its own spot.
     */
    private static ViltrumiteFakePlayer viltrumite(String name, int x) {
        ViltrumiteFakePlayer npc = new ViltrumiteFakePlayer(server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        npc.setPos(x + 0.5, 64.0, 0.5);
        return npc;
    }

    /** The counts of the blood stacks dropped around the entity after it dies. */
    private static List<Integer> dies(LivingEntity entity) {
        // Only the death event is posted; the entity is never added to the level or hurt.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity, server.overworld().damageSources().generic()));
        // Collects blood item entities in the entity's block box grown by 2 on each side; the
        // 10-block spacing between test entities keeps these boxes apart.
        return server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(entity.blockPosition()).inflate(2.0),
                drop -> drop.getItem().is(blood)).stream().map(drop -> drop.getItem().getCount()).toList();
    }

    // CMP-40
    @Test
    void conquestDrops() {
        ViltrumiteFakePlayer conquest = viltrumite("Conquest", 0);
        assertEquals(List.of(2), dies(conquest));
    }

    @Test
    void onlyConquestAmongViltrumitesDropsBlood() {
        // Another Viltrumite name drops nothing.
        assertEquals(List.of(), dies(viltrumite("Thragg", 10)));
        Zombie named = new Zombie(EntityType.ZOMBIE, server.overworld());
        named.setPos(20.5, 64.0, 0.5);
        // The same name on a zombie: the name alone is not enough.
        named.setCustomName(net.minecraft.network.chat.Component.literal("Conquest"));
        assertEquals(List.of(), dies(named), "not a Viltrumite");
    }
}
