/*
 * Checks the event handlers for stats on other mods' gear, for rainfall-arrow damage, and for
 * stardust shed by tamed glimmers. Items, an attribute and two entity types are registered before
 * the server starts. Attribute modifier events are then posted with fixed defaults, and incoming
 * damage events are posted against a fresh zombie. Post-tick events drive glimmer drops under two
 * config values that the tests set and that are reset after each test.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StarlitForgeEventsTest {
    private static StandInServer server;
    /**
     * The celestial damage attribute, registered as a holder so it can be compared with the keys
     * of the modifier map.
     */
    private static Holder<Attribute> celestial;
    private static EntityType<Arrow> rainfallArrow;
    private static EntityType<Glimmer> glimmer;
    /**
     * The item whose drops are counted around a glimmer.
     */
    private static Item stardust;

    @BeforeAll
    static void start() {
        // The other mods' items are there before the start posts ModifyDefaultComponentsEvent.
        for (String id : List.of("celestisynth:keres", "celestisynth:rainfall_serenity", "celestisynth:solar_crystal_chestplate",
                "marvel:vibranium_shield", "marvel:mjolnir")) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item(new Item.Properties()));
        }
        stardust = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("pastel:stardust"), new Item(new Item.Properties()));
        // Range 0 to 1024, with a default of 1.0.
        celestial = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.parse("celestisynth:celestial_damage"),
                new RangedAttribute("attribute.celestisynth.celestial_damage", 1.0, 0.0, 1024.0));
        // The damage test tells this arrow apart from a plain arrow only by its entity type.
        rainfallArrow = TestServer.entityType("celestisynth:rainfall_arrow", EntityType.Builder.<Arrow>of(Arrow::new, MobCategory.MISC));
        // The glimmer type is built from the nested class at the end of the file.
        glimmer = TestServer.entityType("antarchy:glimmer", EntityType.Builder.<Glimmer>of(Glimmer::new, MobCategory.CREATURE));
        server = TestServer.start(Set.of("celestisynth", "antarchy", "pastel"));
    }

    /**
     * Puts both config values back after each test, because the stardust tests lower the average
     * ticks to 1 and one of them turns night-only on.
     */
    @AfterEach
    void reset() {
        StarlitForgeConfig.GLIMMER_STARDUST_AVERAGE_TICKS.set(9000);
        StarlitForgeConfig.GLIMMER_STARDUST_NIGHT_ONLY.set(false);
    }

    private static Item item(String id) {
        // Looks up an item by id in the item registry.
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /** The modifiers the stack ends up with: attribute -> amount. */
    private static Map<Holder<Attribute>, List<Double>> modifiers(String id) {
        // Defaults fed to the event: 7 attack damage in the main hand and 3 armor in the chest
        // slot. Handlers may replace, remove or add modifiers. Amounts are grouped by attribute
        // into lists, so a duplicated modifier shows as two entries and a replaced one as a single
        // new value.
        ItemAttributeModifiers defaults = ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, 7.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ARMOR, new AttributeModifier(ResourceLocation.parse("armor.chestplate"), 3.0,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                .build();
        // Returns the event after the handlers have run; its modifiers hold the result.
        ItemAttributeModifierEvent event = NeoForge.EVENT_BUS.post(new ItemAttributeModifierEvent(new ItemStack(item(id)), defaults));
        return event.getModifiers().stream().collect(Collectors.groupingBy(ItemAttributeModifiers.Entry::attribute,
                Collectors.mapping(e -> e.modifier().amount(), Collectors.toList())));
    }

    // CMP-34
    @Test
    void starlitForgeStats() {
        Map<Holder<Attribute>, List<Double>> keres = modifiers("celestisynth:keres");
        // A single 399 in place of the default 7 shows that the attack damage is replaced, not
        // added alongside.
        assertEquals(List.of(399.0), keres.get(Attributes.ATTACK_DAMAGE));
        assertEquals(List.of(17.0), keres.get(celestial));
        // Unbreakable is set on the item's default components, so a fresh stack already has it.
        assertTrue(new ItemStack(item("celestisynth:keres")).has(DataComponents.UNBREAKABLE));
    }

    @Test
    void armourShieldsAndUnsetStats() {
        Map<Holder<Attribute>, List<Double>> chest = modifiers("celestisynth:solar_crystal_chestplate");
        // Armor 12 replaces the default 3, and toughness 4 is added as a new attribute.
        assertEquals(List.of(12.0), chest.get(Attributes.ARMOR));
        assertEquals(List.of(4.0), chest.get(Attributes.ARMOR_TOUGHNESS));
        assertEquals(List.of(7.0), chest.get(Attributes.ATTACK_DAMAGE), "armour gets no weapon stats");

        Map<Holder<Attribute>, List<Double>> serenity = modifiers("celestisynth:rainfall_serenity");
        assertEquals(List.of(7.0), serenity.get(Attributes.ATTACK_DAMAGE), "-1 leaves the attack damage");
        assertEquals(List.of(14.0), serenity.get(celestial));

        // The shield gets attack damage 99 in place of the default 7.
        assertEquals(List.of(99.0), modifiers("marvel:vibranium_shield").get(Attributes.ATTACK_DAMAGE));
        assertFalse(modifiers("marvel:mjolnir").containsKey(celestial), "-1 celestial damage adds nothing");
        // An item with no entry keeps the defaults.
        assertEquals(List.of(7.0), modifiers("minecraft:stick").get(Attributes.ATTACK_DAMAGE));
        assertFalse(new ItemStack(item("marvel:mjolnir")).has(DataComponents.UNBREAKABLE), "only Celestisynth weapons");
    }

    /**
     * Posts incoming damage of the given amount from the given source at a fresh zombie, which is
     * never added to the level, and returns the amount left after the handlers.
     */
    private static float incoming(DamageSource source, float amount) {
        Zombie victim = new Zombie(EntityType.ZOMBIE, server.overworld());
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(victim, new DamageContainer(source, amount))).getAmount();
    }

    // CMP-35
    @Test
    void rainfallArrowDamage() {
        Arrow arrow = new Arrow(rainfallArrow, server.overworld());
        // 6 becomes 150, a factor of 25; the tolerance allows for float rounding in the scaling.
        assertEquals(150.0F, incoming(server.overworld().damageSources().indirectMagic(arrow, server.player), 6.0F), 1e-4);
    }

    @Test
    void otherDirectSourcesAreNotScaled() {
        Arrow plain = new Arrow(EntityType.ARROW, server.overworld());
        // The same kind of source and the same amount, but with a plain arrow type, so there is no
        // scaling. Generic damage has no direct entity at all.
        assertEquals(6.0F, incoming(server.overworld().damageSources().indirectMagic(plain, server.player), 6.0F));
        assertEquals(6.0F, incoming(server.overworld().damageSources().generic(), 6.0F));
    }

    /**
     * Spawns a glimmer centred on block column x at y 64, tamed or not. Each test passes its own x
     * so drops near one glimmer are not counted for another.
     */
    private static Glimmer glimmer(int x, boolean tame) {
        Glimmer entity = new Glimmer(glimmer, server.overworld());
        entity.setPos(x + 0.5, 64.0, 0.5);
        entity.setTame(tame, false);
        server.overworld().addFreshEntity(entity);
        return entity;
    }

    private static int stardustNear(Glimmer entity) {
        // Sums the stack counts of stardust item entities within 2 blocks of the glimmer's block,
        // so one drop of a single item gives 1.
        return server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(entity.blockPosition()).inflate(2.0),
                drop -> drop.getItem().is(stardust)).stream().mapToInt(drop -> drop.getItem().getCount()).sum();
    }

    // CMP-36
    @Test
    void glimmersShedStardust() {
        // With an average of 1 tick, one tick is enough for a tamed glimmer to drop here.
        StarlitForgeConfig.GLIMMER_STARDUST_AVERAGE_TICKS.set(1);
        Glimmer tamed = glimmer(100, true);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(tamed));
        assertEquals(1, stardustNear(tamed));
    }

    @Test
    void noStardustWhenWildOrByDayWithNightOnly() {
        StarlitForgeConfig.GLIMMER_STARDUST_AVERAGE_TICKS.set(1);
        Glimmer wild = glimmer(200, false);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(wild));
        assertEquals(0, stardustNear(wild));

        StarlitForgeConfig.GLIMMER_STARDUST_NIGHT_ONLY.set(true);
        // 6000 is treated as day and 18000 as night here; the day time set here stays on the
        // shared level after the test.
        server.overworld().setDayTime(6000L);
        Glimmer byDay = glimmer(300, true);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(byDay));
        assertEquals(0, stardustNear(byDay));
        server.overworld().setDayTime(18000L);
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(byDay));
        // The same glimmer drops at night, so the earlier miss came from the time of day, not from
        // the glimmer.
        assertEquals(1, stardustNear(byDay), "at night it drops");

    }

    /**
     * A minimal tamable animal for the glimmer type: it accepts no food and breeds no offspring,
     * and only gives the handlers a tamable entity to check.
     */
    private static final class Glimmer extends TamableAnimal {
        Glimmer(EntityType<? extends TamableAnimal> type, Level level) {
            super(type, level);
        }

        @Override
        public boolean isFood(ItemStack stack) {
            return false;
        }

        @Override
        public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
            return null;
        }
    }
}
