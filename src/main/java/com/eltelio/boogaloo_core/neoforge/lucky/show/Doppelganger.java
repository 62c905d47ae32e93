/*
 * Spawns a hostile zombie or husk a few blocks behind a player, wearing the player's own head, a
 * filtered copy of their armour and main-hand weapon, and the player's maximum health, and sets it
 * to target that player. start registers the show with LuckyShows only after the spawn succeeds,
 * and tags the twin with its owner through ShowKit so that died can read the owner back and finish
 * the show when the twin is killed. A task scheduled for LIFETIME later removes a twin that is
 * still alive and finishes the show unless the twin died first, so whichever ending comes first
 * clears the running entry.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** A zombie wearing the player's head and gear, hunting the player. */
final class Doppelganger {
    static final String KIND = "doppelganger";
    /**
     * Delay handed to RelicScheduler.later before a surviving twin is removed.
     */
    private static final int LIFETIME = 3600;

    /** Gear from these namespaces, or whose path holds one of these words,
     *  is swapped for vanilla iron. */
    private static final List<String> BANNED_NAMESPACES = List.of(
            "infinity_gauntlet", "marvel", "marvellegacy", "integrated_superheroes",
            "celestisynth", "dog", "orbital_railgun");
    /**
     * Words are matched as substrings of the item id's path, so a path such as royal_leggings or
     * big_bertha_mk2 would count as banned.
     */
    private static final List<String> BANNED_WORDS = List.of(
            "ultimate", "royal", "nightmare", "infinity",
            "big_bertha", "blood_gods", "krakens", "eye_of_the_storm");

    private Doppelganger() {}

    /**
     * The namespace must match an entry exactly, while each word only has to appear somewhere in
     * the path; both checks are case-sensitive.
     */
    private static boolean banned(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (BANNED_NAMESPACES.contains(id.getNamespace())) return true;
        for (String word : BANNED_WORDS) if (id.getPath().contains(word)) return true;
        return false;
    }

    /**
     * Empty slots stay empty, and banned pieces become the iron piece for the slot; the default
     * branch serves FEET here, and start never passes HEAD.
     */
    private static ItemStack armor(ItemStack worn, EquipmentSlot slot) {
        if (worn.isEmpty()) return ItemStack.EMPTY;
        if (banned(worn)) {
            return new ItemStack(switch (slot) {
                case CHEST -> Items.IRON_CHESTPLATE;
                case LEGS -> Items.IRON_LEGGINGS;
                default -> Items.IRON_BOOTS;
            });
        }
        // A count-one copy keeps the piece's other components, such as enchantments and damage;
        // only custom data is stripped below.
        ItemStack copy = worn.copyWithCount(1);
        copy.remove(DataComponents.CUSTOM_DATA); // custom data is not copied onto the twin
        return copy;
    }

    /**
     * Unlike armour, the weapon is rebuilt from the bare item, so enchantments, damage and custom
     * names are not carried over.
     */
    private static ItemStack weapon(ItemStack held) {
        if (held.isEmpty()) return ItemStack.EMPTY;
        if (banned(held)) return new ItemStack(Items.IRON_SWORD);
        return new ItemStack(held.getItem());
    }

    static void start(ServerPlayer player, ServerLevel level, BlockPos origin) {
        UUID owner = player.getUUID();

        // Five blocks behind the player, on the surface; falls back to the player's height.
        Vec3 back = player.getLookAngle().multiply(1, 0, 1).normalize().scale(-5);
        // The look vector with its vertical part zeroed, normalised and scaled by -5 gives a point
        // five blocks behind; looking along +X gives (-5, 0, -0). Looking straight up or down
        // leaves almost no horizontal part, normalize returns zero, and the twin spawns in the
        // player's own column.
        BlockPos spawn = BlockPos.containing(player.getX() + back.x, 0,
                player.getZ() + back.z);
        // The Y of 0 above is discarded; the heightmap gives the first position above the highest
        // motion-blocking block that isn't leaves.
        spawn = new BlockPos(spawn.getX(),
                level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX(), spawn.getZ()),
                spawn.getZ());
        // In a cave under a surface 30 blocks higher, the surface is too far away, so the twin
        // uses the player's block Y instead.
        if (Math.abs(spawn.getY() - player.getY()) > 4) {
            spawn = new BlockPos(spawn.getX(), player.blockPosition().getY(), spawn.getZ());
        }

        // Husk in hot biomes, zombie elsewhere.
        Biome biome = level.getBiome(spawn).value();
        // Biomes with a base temperature of 1.5 or more get a husk; the cast below holds for both
        // because Husk extends Zombie.
        EntityType<?> type = biome.getBaseTemperature() >= 1.5f ? EntityType.HUSK : EntityType.ZOMBIE;
        Zombie twin = (Zombie) type.spawn(level, spawn, MobSpawnType.EVENT);
        // Returning before begin means a failed spawn leaves no running entry behind.
        if (twin == null) return;

        LuckyShows.begin(owner, KIND);

        // A spawn may roll a baby zombie, so the adult size is forced.
        twin.setBaby(false);
        String name = player.getGameProfile().getName();
        twin.setCustomName(Component.literal(name + "?").withStyle(ChatFormatting.DARK_RED));
        twin.setCustomNameVisible(true);
        // Keeps the twin from despawning before the scheduled removal.
        twin.setPersistenceRequired();
        twin.setCanPickUpLoot(false);

        ItemStack head = new ItemStack(Items.PLAYER_HEAD);
        head.set(DataComponents.PROFILE, new ResolvableProfile(player.getGameProfile()));
        twin.setItemSlot(EquipmentSlot.HEAD, head);
        for (EquipmentSlot slot : new EquipmentSlot[]
                {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            twin.setItemSlot(slot, armor(player.getItemBySlot(slot), slot));
        }
        twin.setItemSlot(EquipmentSlot.MAINHAND, weapon(player.getMainHandItem()));
        twin.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        // Zero drop chance in every slot means killing the twin never yields the copied gear or
        // the player head.
        for (EquipmentSlot slot : EquipmentSlot.values()) twin.setDropChance(slot, 0f);

        // The attribute is raised first because setHealth clamps to max health; a player with 40
        // max health gives a twin with 40 of 40, not 20.
        AttributeInstance health = twin.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) health.setBaseValue(player.getMaxHealth());
        twin.setHealth(player.getMaxHealth());
        // The tag stores KIND and the owner's UUID, which died later reads back through
        // ShowKit.owner.
        ShowKit.tag(twin, KIND, owner);
        twin.setTarget(player);

        RelicFx.effect(player, "minecraft:darkness", 40, 0);
        RelicFx.sound(level, player, "minecraft:ambient.cave", SoundEvents.AMBIENT_CAVE.value(), 1.5f, 0.6f);
        ShowKit.title(player,
                Component.literal(name + "?").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                Component.translatable("show.boogaloo_core.doppelganger.subtitle")
                        .withStyle(ChatFormatting.GRAY));

        // If the twin already died, died has cleared the running entry. A twin that unloaded
        // with health left still ends the show here.
        RelicScheduler.later(LIFETIME, () -> {
            if (!twin.isRemoved() && twin.isAlive()) {
                RelicFx.particles(level, ParticleTypes.LARGE_SMOKE, twin, 30, 0.4, 0.02);
                twin.discard();
            }
            // discard leaves health untouched, so a twin removed just above, or unloaded alive,
            // still finishes the show here; a dead twin has health 0 and was already finished by
            // died.
            if (twin.getHealth() > 0f) {
                LuckyShows.finish(owner, KIND);
            }
        });
    }

    /**
     * Untagged zombies return quietly; the running entry is cleared even when the owner is
     * offline, and only the title needs them online.
     */
    static void died(Zombie twin, ServerLevel level) {
        UUID owner = ShowKit.owner(twin);
        if (owner == null) return;
        LuckyShows.finish(owner, KIND);
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(owner);
        if (player != null) {
            ShowKit.title(player,
                    Component.translatable("show.boogaloo_core.doppelganger.dead")
                            .withStyle(ChatFormatting.GRAY), null);
        }
    }
}
