/*
 * Builds the registry of relic behaviours. A static initializer fills ALL with one Def per id.
 * Each Def pairs host item ids, rarity, colour, a worn flag, an optional stack setup and an
 * anonymous Relic whose overridden hooks (hit, kill, kill-prevented, drops, use, tick, hurt, owner
 * death, modifiers) carry the effect. get maps a stack to its Def through the id RelicData reads
 * from it, and yields null for stacks without a registered id. Shared helpers filter targets
 * (melee, fair), build effects (pop, title, knife) and check armour slots; two static maps keep
 * per-player counters by UUID in memory, while per-entity state such as launch and bonk counts
 * lives in each entity's persistent data.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Every relic, defined in one place. */
public final class Relics {

    /**
     * One registry entry. hosts holds the namespaced item ids that can carry the relic: one
     * through def, four for edible_armor. worn is true for armour relics, whose tick hooks check
     * the slot themselves. setup is null everywhere here except duplicator, which passes knife.
     */
    public record Def(String id, List<String> hosts, Rarity rarity, ChatFormatting color,
                      boolean worn, Relic relic, Consumer<ItemStack> setup) {}

    /**
     * Keyed by id in insertion order, so iteration follows the order of the static block. Putting
     * the same id twice keeps its original position but replaces the Def.
     */
    public static final Map<String, Def> ALL = new LinkedHashMap<>();

    /**
     * Persistent-data flag set on a victim once it has been launched, so the delayed finishing hit
     * cannot launch the same entity a second time.
     */
    private static final String LAUNCHED = "boogaloo_core.home_run";
    /**
     * Persistent-data count of bonks taken by one entity; it is only ever incremented here, never
     * cleared.
     */
    private static final String BONKS = "boogaloo_core.bonks";
    /**
     * Fixed modifier id, so each bonk replaces the entity's previous shrink modifier instead of
     * piling up several.
     */
    private static final ResourceLocation BONK_SCALE =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "relic_bonk");
    /**
     * Per-player hit count for thundercrack, summed across all targets. It is held only in memory,
     * is not saved with the player, and its entries are never removed.
     */
    private static final Map<UUID, Integer> THUNDER_HITS = new HashMap<>();
    /**
     * Consecutive sitting ticks per player for the throne; the entry is removed whenever sitting
     * stops, the cooldown is active or the heal fires.
     */
    private static final Map<UUID, Integer> THRONE_SITS = new HashMap<>();

    private Relics() {}

    /** Registers a relic hosted by a single item, with no stack setup. */
    static void def(String id, String host, Rarity rarity, ChatFormatting color, boolean worn, Relic relic) {
        // Wraps the single host in a one-element list and passes a null setup; a later def with
        // the same id replaces the earlier one.
        ALL.put(id, new Def(id, List.of(host), rarity, color, worn, relic, null));
    }

    public static Def get(ItemStack stack) {
        // Returns null when RelicData finds no id on the stack and also when the id has no Def, so
        // callers must handle both cases.
        String id = RelicData.id(stack);
        return id == null ? null : ALL.get(id);
    }

    /* ---------- shared helpers ---------- */

    /** True when the player struck the target directly. */
    static boolean melee(ServerPlayer player, LivingIncomingDamageEvent event) {
        // Compares the direct entity, so arrows or other projectiles the player fired do not
        // count; yoink_whip checks the causing entity instead.
        return event.getSource().getDirectEntity() == player;
    }

    /**
     * Gate used before effects that shrink, copy, convert, launch or kill. Only alive living
     * entities pass, and only when RelicFx.isBoss and RelicAllies.isAlly are both false for them.
     */
    static boolean fair(Entity entity) {
        return entity instanceof LivingEntity && entity.isAlive()
                && !RelicFx.isBoss(entity) && !RelicAllies.isAlly(entity);
    }

    private static DamageSource attack(ServerPlayer player) {
        // A player-attack source, so damage dealt through it credits the player.
        return player.damageSources().playerAttack(player);
    }

    private static void title(ServerPlayer player, Component title) {
        // Timing is sent before the text: 5 ticks fade in, 40 ticks stay, 15 ticks fade out.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 40, 15));
        player.connection.send(new ClientboundSetTitleTextPacket(title));
    }

    private static void pop(ServerLevel level, double x, double y, double z) {
        ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
        // One large-ball explosion with three colours, one fade colour, trail and twinkle. A
        // flight duration of 0 gives the shortest flight before it bursts.
        rocket.set(DataComponents.FIREWORKS, new Fireworks(0, List.of(
                new FireworkExplosion(FireworkExplosion.Shape.LARGE_BALL,
                        IntList.of(0xFFD700, 0xFF5555, 0x55FFFF), IntList.of(0xFFFFFF), true, true))));
        // Spawned half a block above the given point.
        FireworkRocketEntity entity = new FireworkRocketEntity(level, x, y + 0.5, z, rocket);
        level.addFreshEntity(entity);
    }

    /**
     * fish_slapper picks one of these uniformly with nextInt(FISH.size()).
     */
    private static final List<Item> FISH = List.of(
            Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.PUFFERFISH);

    private static void knife(ItemStack stack) {
        // Replaces the host's attack modifiers using the vanilla base ids. With a player's base
        // damage of 1 and speed of 4, the main hand ends up at 7 damage and 1.8 attacks per
        // second.
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID,
                        6.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID,
                        -2.2, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build());
    }

    /**
     * True only if all four armour slots hold this relic id; edible_armor uses it for its full-set
     * effect.
     */
    private static boolean wearingAll(ServerPlayer player, String id) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!RelicData.is(player.getItemBySlot(slot), id)) return false;
        }
        return true;
    }

    /**
     * True if any one armour slot holds the id; the hands are not checked.
     */
    public static boolean wearing(Player player, String id) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (RelicData.is(player.getItemBySlot(slot), id)) return true;
        }
        return false;
    }

    /** Turns a shot into a flying chicken; one in a hundred comes out giant. */
    static void chickenCannon(ServerPlayer player, Projectile ammo) {
        ServerLevel level = player.serverLevel();
        // Rolled before spawning: a 1 in 100 chance.
        boolean giant = player.getRandom().nextInt(100) == 0;
        Chicken chicken = EntityType.CHICKEN.create(level);
        // create can return null, and then the shot yields no chicken here.
        if (chicken == null) return;
        // Placed where the projectile is, facing the player's yaw.
        chicken.moveTo(ammo.getX(), ammo.getY(), ammo.getZ(), player.getYRot(), 0);
        chicken.finalizeSpawn(level, level.getCurrentDifficultyAt(chicken.blockPosition()),
                MobSpawnType.MOB_SUMMONED, null);
        if (giant) {
            AttributeInstance scale = chicken.getAttribute(Attributes.SCALE);
            // A giant gets scale 6 and 40 max health. setHealth follows because raising the
            // maximum does not refill current health.
            if (scale != null) scale.setBaseValue(6.0);
            AttributeInstance health = chicken.getAttribute(Attributes.MAX_HEALTH);
            if (health != null) health.setBaseValue(40.0);
            chicken.setHealth(40.0F);
        }
        // Inherits the projectile's velocity, slowed to 60% for a giant.
        chicken.setDeltaMovement(ammo.getDeltaMovement().scale(giant ? 0.6 : 1.0));
        level.addFreshEntity(chicken);
        // The giant gets a lower pitch, 0.5 against 1.3.
        level.playSound(null, chicken.getX(), chicken.getY(), chicken.getZ(), SoundEvents.CHICKEN_HURT,
                chicken.getSoundSource(), 1.0F, giant ? 0.5F : 1.3F);
    }

    /* ---------- the relics ---------- */

    static {
        /* Rare stuns nearby foes; a killing blow launches the victim, which pops like a firework on landing. */
        def("home_run_pan", "antarchy:giant_frying_pan", Rarity.EPIC, ChatFormatting.GOLD, false, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                // Every direct melee hit plays the pan sound; only after that comes the 1 in 20
                // roll for the stun.
                if (!melee(player, event)) return;
                ServerLevel level = player.serverLevel();
                RelicFx.sound(level, target, "refurbished_furniture:block.frying_pan.hit",
                        SoundEvents.ANVIL_LAND, 1.0F, 0.8F);
                if (player.getRandom().nextInt(20) != 0) return;
                RelicFx.sound(level, target, "minecraft:block.bell.use", SoundEvents.BELL_BLOCK, 2.0F, 0.5F);
                level.sendParticles(ParticleTypes.SONIC_BOOM, target.getX(), target.getY() + 1, target.getZ(),
                        1, 0, 0, 0, 0);
                // Everything within 6 blocks of the target's box is hit, except the player and
                // anything RelicAllies counts as friendly. Each gets 40 ticks of slowness at
                // amplifier 4 plus nausea.
                for (LivingEntity mob : level.getEntitiesOfClass(LivingEntity.class,
                        target.getBoundingBox().inflate(6), e -> e != player &&
                                !RelicAllies.friendly(player, e))) {
                    RelicFx.effect(mob, "minecraft:slowness", 40, 4);
                    RelicFx.effect(mob, "minecraft:nausea", 40, 0);
                }
            }

            @Override public boolean onKillPrevented(ServerPlayer player, ItemStack stack,
                                                     LivingEntity victim, LivingDeathEvent event) {
                // Only mobs killed by the player's own direct blow qualify; any other case returns
                // false and changes nothing.
                if (!(victim instanceof Mob) || !fair(victim)
                        || event.getSource().getDirectEntity() != player) return false;
                // The flag stops a relaunch when the scheduled hurt below kills the victim with a
                // player attack again.
                if (victim.getPersistentData().getBoolean(LAUNCHED)) return false;
                victim.getPersistentData().putBoolean(LAUNCHED, true);
                // Left at 1 health so it survives the flight.
                victim.setHealth(1);
                // The horizontal look is scaled to 1.6 and paired with a fixed upward speed of
                // 2.2.
                Vec3 look = player.getLookAngle().multiply(1, 0, 1).normalize().scale(1.6);
                victim.setDeltaMovement(look.x, 2.2, look.z);
                // hurtMarked makes the server send the new velocity to clients.
                victim.hurtMarked = true;
                ServerLevel level = player.serverLevel();
                RelicFx.sound(level, victim, "minecraft:entity.player.attack.crit",
                        SoundEvents.PLAYER_ATTACK_CRIT, 1.5F, 0.6F);
                // Only the UUID is captured, so the killer is looked up again at landing. If that
                // player has left, the kill falls back to genericKill.
                UUID owner = player.getUUID();
                // A one-element array lets the lambda keep a tick counter.
                int[] age = {0};
                RelicScheduler.repeat(200, () -> {
                    // The task returns true when done. A victim that is already removed or dead
                    // finishes it with no pop.
                    if (victim.isRemoved() || !victim.isAlive()) return true;
                    // Zeroing fall distance every tick keeps the landing from killing the victim
                    // through fall damage before the pop.
                    victim.fallDistance = 0;
                    age[0]++;
                    // age > 6 skips the first ticks, when the victim may still be touching the
                    // ground at launch. age 199 forces the pop before the 200 given to the
                    // scheduler runs out. Example: a victim landing on tick 30 pops on tick 30.
                    if ((age[0] > 6 && (victim.onGround() || victim.isInWater())) || age[0] >= 199) {
                        pop(level, victim.getX(), victim.getY(), victim.getZ());
                        ServerPlayer killer = level.getServer().getPlayerList().getPlayer(owner);
                        // Cleared so the final hurt is not swallowed by the invulnerability window
                        // left from the earlier blow.
                        victim.invulnerableTime = 0;
                        RelicEvents.quietly(() -> victim.hurt(killer != null ? attack(killer)
                                : level.damageSources().genericKill(), Float.MAX_VALUE));
                        return true;
                    }
                    return false;
                });
                return true;
            }
        });

        /* Kills either duplicate the victim or double its drops. */
        ALL.put("duplicator", new Def("duplicator", List.of("refurbished_furniture:knife"), Rarity.RARE,
                ChatFormatting.LIGHT_PURPLE, false, new Relic() {
            @Override public void onDrops(ServerPlayer player, ItemStack stack, LivingEntity victim,
                                          Collection<ItemEntity> drops) {
                ServerLevel level = player.serverLevel();
                RelicFx.sound(level, victim, "refurbished_furniture:item.knife.chop",
                        SoundEvents.SHEEP_SHEAR, 1.0F, 1.2F);
                // A 1 in 8 roll for fair mobs spawns a new entity of the same type at the victim's
                // block, and the drops stay single.
                if (victim instanceof Mob && fair(victim) && player.getRandom().nextInt(8) == 0) {
                    Entity copy = RelicFx.spawn(level, EntityType.getKey(victim.getType()).toString(),
                            victim.blockPosition());
                    // If the spawn returns null, the code falls through and doubles the drops
                    // instead.
                    if (copy != null) {
                        RelicFx.particles(level, ParticleTypes.POOF, copy, 20, 0.4, 0.02);
                        return;
                    }
                }
                // Copies go into a separate list first, so drops is not changed while it is being
                // streamed. Each stack is copied, so the originals and the duplicates are separate
                // stacks.
                List<ItemEntity> extra = drops.stream()
                        .map(item -> new ItemEntity(level, item.getX(), item.getY(), item.getZ(),
                                item.getItem().copy()))
                        .toList();
                // Gives the copies the normal pickup delay, like ordinary drops.
                extra.forEach(ItemEntity::setDefaultPickUpDelay);
                drops.addAll(extra);
                RelicFx.particles(level, ParticleTypes.HAPPY_VILLAGER, victim, 12, 0.4, 0.02);
            }
        }, Relics::knife));

        /* Each bonk shrinks the target; the fourth one finishes it. */
        def("bonk_stick", "alexscaves:primitive_club", Rarity.RARE, ChatFormatting.YELLOW, false, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                if (!melee(player, event) || !fair(target)) return;
                ServerLevel level = player.serverLevel();
                // The count is read from the target itself, so it follows that entity across hits
                // from any holder of the relic.
                int bonks = target.getPersistentData().getInt(BONKS) + 1;
                target.getPersistentData().putInt(BONKS, bonks);
                // The fourth bonk, and any later one, sets the damage to Float.MAX_VALUE instead
                // of shrinking the target.
                if (bonks >= 4) {
                    RelicFx.particles(level, ParticleTypes.POOF, target, 25, 0.3, 0.05);
                    RelicFx.sound(level, target, "minecraft:entity.chicken.egg",
                            SoundEvents.CHICKEN_EGG, 1.5F, 2.0F);
                    event.setAmount(Float.MAX_VALUE);
                    return;
                }
                AttributeInstance scale = target.getAttribute(Attributes.SCALE);
                if (scale != null) {
                    // Example: bonk 1 adds -0.2, scale ×0.8; bonk 2 adds -0.4, ×0.6; bonk 3 adds
                    // -0.6, ×0.4. Removing first replaces the previous step.
                    scale.removeModifier(BONK_SCALE);
                    scale.addPermanentModifier(new AttributeModifier(BONK_SCALE, -0.2 * bonks,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                // Pitch rises through 0.9, 1.2 and 1.5 across the three shrinking bonks.
                RelicFx.sound(level, target, "minecraft:block.wood.hit", SoundEvents.WOOD_HIT,
                        1.5F, 0.6F + bonks * 0.3F);
            }
        });

        /* A kill raises a ghost ally, up to three at once. */
        def("second_round", "iceandfire:ghost_sword", Rarity.RARE, ChatFormatting.AQUA, false, new Relic() {
            @Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim,
                                         DamageSource source) {
                // An ally's death summons nothing. Otherwise the player's count under the "ghost"
                // tag must be below three.
                if (RelicAllies.isAlly(victim) || RelicAllies.count(player, "ghost") >= 3) return;
                // summon may return null; the sound plays only when a ghost actually appeared.
                Mob ghost = RelicAllies.summon(player, "iceandfire:ghost", victim.blockPosition(),
                        "ghost", 600);
                if (ghost != null) RelicFx.sound(player.serverLevel(), ghost, "minecraft:entity.vex.charge",
                        SoundEvents.VEX_CHARGE, 1.0F, 0.6F);
            }
        });

        /* A kill summons a gingerbread ally, up to four at once. */
        def("sugar_rush_staff", "alexscaves:sugar_staff", Rarity.RARE, ChatFormatting.LIGHT_PURPLE, false, new Relic() {
            @Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim,
                                         DamageSource source) {
                // Same pattern as second_round, with the "gingerbread" tag, a cap of four and 3600
                // passed to summon.
                if (RelicAllies.isAlly(victim) || RelicAllies.count(player, "gingerbread") >= 4) return;
                Mob man = RelicAllies.summon(player, "alexscaves:gingerbread_man", victim.blockPosition(),
                        "gingerbread", 3600);
                if (man != null) RelicFx.sound(player.serverLevel(), man, "alexscaves:gingerbread_man_talk",
                        SoundEvents.ITEM_PICKUP, 1.0F, 1.0F);
            }
        });

        /* Pulls anything not a boss toward the player and steals its held item. */
        def("yoink_whip", "antarchy:scorpion_whip", Rarity.RARE, ChatFormatting.DARK_GREEN, false, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                // Uses the causing entity, so a hit from the player's projectile also pulls.
                // Bosses are the only targets skipped; allies and players are not filtered.
                if (RelicFx.isBoss(target) || event.getSource().getEntity() != player) return;
                // Direction from the target to the player, normalized in 3D. Only x and z are
                // kept, with a fixed 0.35 upward, so the horizontal pull is under 0.9 when the two
                // differ in height.
                Vec3 pull = player.position().subtract(target.position()).normalize().scale(0.9);
                target.setDeltaMovement(pull.x, 0.35, pull.z);
                target.hurtMarked = true;
                // A copy goes to the player, then the mob's main hand is emptied.
                if (target instanceof Mob mob && !mob.getMainHandItem().isEmpty()) {
                    RelicFx.give(player, mob.getMainHandItem().copy());
                    mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                    RelicFx.sound(player.serverLevel(), player, "minecraft:entity.item.pickup",
                            SoundEvents.ITEM_PICKUP, 1.0F, 0.6F);
                }
            }
        });

        /* Every hit drops a fish; a rare kill in the rain summons a sharknado. */
        def("fish_slapper", "iceandfire:fishing_spear", Rarity.RARE, ChatFormatting.BLUE, false, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                if (!melee(player, event)) return;
                ServerLevel level = player.serverLevel();
                // A random fish from FISH, spawned one block above the target.
                ItemEntity fish = new ItemEntity(level, target.getX(), target.getY() + 1, target.getZ(),
                        new ItemStack(FISH.get(player.getRandom().nextInt(FISH.size()))));
                fish.setDefaultPickUpDelay();
                level.addFreshEntity(fish);
                RelicFx.sound(level, target, "minecraft:entity.cod.flop", SoundEvents.COD_FLOP, 1.5F, 1.0F);
            }

            @Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim,
                                         DamageSource source) {
                ServerLevel level = player.serverLevel();
                // Needs rain at the block above the player, then a 1 in 50 roll.
                if (!level.isRainingAt(player.blockPosition().above())
                        || player.getRandom().nextInt(50) != 0) return;
                // The point 24 blocks ahead along the horizontal look.
                Vec3 at = player.position().add(player.getLookAngle().multiply(1, 0, 1)
                        .normalize().scale(24));
                // Runs a server command at that point with permission level 4 and its output
                // suppressed.
                level.getServer().getCommands().performPrefixedCommand(
                        level.getServer().createCommandSourceStack().withLevel(level).withPosition(at)
                                .withPermission(4).withSuppressedOutput(),
                        "weather2 summon sharknado");
            }
        });

        /* Hits dilate the target; kills contract the wielder. */
        def("clockwork_mace", "scguns:cog_mace", Rarity.RARE, ChatFormatting.GOLD, false, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                if (!melee(player, event)) return;
                // 100 ticks of the effect on each direct melee hit.
                RelicFx.effect(target, "anthology:dilated", 100, 0);
                RelicFx.sound(player.serverLevel(), target, "minecraft:block.note_block.hat",
                        SoundEvents.NOTE_BLOCK_HAT.value(), 1.0F, 0.5F);
            }

            @Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim,
                                         DamageSource source) {
                // Applied to the wielder on any kill, whether melee or not.
                RelicFx.effect(player, "anthology:contracted", 100, 0);
            }
        });

        /** Every fifth hit calls lightning; sneak-use slams the ground and knocks foes away. */
        def("thundercrack", "iceandfire:troll_weapon_hammer", Rarity.EPIC, ChatFormatting.DARK_AQUA, false, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                if (!melee(player, event)) return;
                // merge adds 1 and returns the new count, so the 5th, 10th, 15th and later
                // multiples fire.
                int hits = THUNDER_HITS.merge(player.getUUID(), 1, Integer::sum);
                if (hits % 5 != 0) return;
                ServerLevel level = player.serverLevel();
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                if (bolt == null) return;
                bolt.moveTo(target.getX(), target.getY(), target.getZ());
                // Visual only, so the bolt itself deals no damage and lights no fire; the bonus
                // comes from the 6 extra damage and 3 seconds of burning below.
                bolt.setVisualOnly(true);
                level.addFreshEntity(bolt);
                event.setAmount(event.getAmount() + 6);
                target.igniteForSeconds(3);
            }

            @Override public boolean claimsUse(Player player) {
                // Only sneaking takes over the use action.
                return player.isShiftKeyDown();
            }

            @Override public void onUse(ServerPlayer player, ItemStack stack, InteractionHand hand) {
                // While on cooldown, shows the remaining time divided by 20 in the action bar and
                // stops.
                if (!RelicFx.ready(player, "thundercrack")) {
                    player.displayClientMessage(Component.translatable("relic.boogaloo_core.recharging",
                            RelicFx.remaining(player, "thundercrack") / 20), true);
                    return;
                }
                // The 1200 cooldown is set before the slam runs.
                RelicFx.cooldown(player, "thundercrack", 1200);
                ServerLevel level = player.serverLevel();
                RelicFx.sound(level, player, "iceandfire:troll_roar", SoundEvents.GENERIC_EXPLODE.value(),
                        1.5F, 0.8F);
                RelicFx.sound(level, player, "minecraft:entity.generic.explode",
                        SoundEvents.GENERIC_EXPLODE.value(), 1.0F, 0.7F);
                level.sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY(), player.getZ(),
                        8, 2.5, 0.2, 2.5, 0);
                // Within 6 blocks of the player, skipping the player, friendlies and every other
                // player.
                for (LivingEntity mob : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(6), e -> e != player
                                && !RelicAllies.friendly(player, e) && !(e instanceof Player))) {
                    // Pushed 1.5 horizontally away from the player and 0.6 upward.
                    Vec3 away = mob.position().subtract(player.position()).multiply(1, 0, 1).normalize().scale(1.5);
                    mob.setDeltaMovement(away.x, 0.6, away.z);
                    mob.hurtMarked = true;
                    // 4 damage as a player attack, run inside RelicEvents.quietly like the home
                    // run's finishing hit.
                    RelicEvents.quietly(() -> mob.hurt(attack(player), 4.0F));
                }
            }
        });

        /** Trade places with whatever you're looking at. */
        def("pixie_pointer", "iceandfire:pixie_wand", Rarity.RARE, ChatFormatting.LIGHT_PURPLE, false, new Relic() {
            @Override public boolean claimsUse(Player player) {
                // Claims every use, sneaking or not.
                return true;
            }

            @Override public void onUse(ServerPlayer player, ItemStack stack, InteractionHand hand) {
                // Returns silently while on cooldown.
                if (!RelicFx.ready(player, "pixie_pointer")) return;
                ServerLevel level = player.serverLevel();
                Vec3 eye = player.getEyePosition();
                // The ray runs 32 blocks along the look.
                Vec3 end = eye.add(player.getLookAngle().scale(32));
                // Stop at a wall; a target behind solid blocks is safe.
                HitResult block = level.clip(new ClipContext(eye, end,
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                // Shortens the ray to the first collider hit, so the entity search below stops
                // there.
                if (block.getType() != HitResult.Type.MISS) end = block.getLocation();
                // Searches the box between eye and end, inflated by 1, for alive living
                // non-spectators within the squared ray length.
                EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end,
                        new AABB(eye, end).inflate(1.0), e -> e instanceof LivingEntity
                                && e.isAlive() && !e.isSpectator(), eye.distanceToSqr(end));
                // A miss, a non-living hit or a boss plays a fizzle and sets no cooldown.
                if (hit == null || !(hit.getEntity() instanceof LivingEntity target) || RelicFx.isBoss(target)) {
                    RelicFx.sound(level, player, "minecraft:block.fire.extinguish",
                            SoundEvents.FIRE_EXTINGUISH, 0.5F, 2.0F);
                    return;
                }
                // The 20 cooldown applies only once a valid target is found.
                RelicFx.cooldown(player, "pixie_pointer", 20);
                // Both positions are read before either teleport, so each side lands where the
                // other stood.
                Vec3 mine = player.position();
                Vec3 theirs = target.position();
                RelicFx.particles(level, "iceandfire:pixie_dust", ParticleTypes.END_ROD, mine.x, mine.y + 1,
                        mine.z, 30, 0.4, 0.05);
                RelicFx.particles(level, "iceandfire:pixie_dust", ParticleTypes.END_ROD, theirs.x, theirs.y + 1,
                        theirs.z, 30, 0.4, 0.05);
                target.teleportTo(mine.x, mine.y, mine.z);
                player.teleportTo(theirs.x, theirs.y, theirs.z);
                // Clears fall distance so the player takes no damage from a fall built up before
                // the swap.
                player.fallDistance = 0;
                RelicFx.sound(level, player, "iceandfire:pixie_wand", SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.2F);
            }
        });

        /** Behaviour lives in chickenCannon. */
        def("chicken_cannon", "supplementaries:slingshot", Rarity.RARE, ChatFormatting.YELLOW, false, new Relic() {});

        /*
         * Worn relics. They check the slot they are worn in.
         */

        /** Sitting still for a while fully heals, then goes on cooldown. */
        def("throne", "hats:toilet", Rarity.RARE, ChatFormatting.WHITE, true, new Relic() {
            @Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
                // Acts only in the head slot.
                if (slot != EquipmentSlot.HEAD) return;
                // Sitting means sneaking on the ground with squared horizontal speed under 0.001,
                // about 0.03 blocks per tick.
                boolean sitting = player.isShiftKeyDown() && player.onGround()
                        && player.getDeltaMovement().horizontalDistanceSqr() < 0.001;
                // Any break in sitting, or an active cooldown, wipes the count, so the ticks must
                // be unbroken.
                if (!sitting || !RelicFx.ready(player, "throne")) {
                    THRONE_SITS.remove(player.getUUID());
                    return;
                }
                int sat = THRONE_SITS.merge(player.getUUID(), 1, Integer::sum);
                // 60 ticks is three seconds at 20 ticks per second.
                if (sat < 60) return;
                THRONE_SITS.remove(player.getUUID());
                // Sets the 2400 cooldown, then heals the player to full.
                RelicFx.cooldown(player, "throne", 2400);
                player.setHealth(player.getMaxHealth());
                ServerLevel level = player.serverLevel();
                RelicFx.sound(level, player, "refurbished_furniture:block.kitchen_sink.fill",
                        SoundEvents.BUCKET_EMPTY, 1.2F, 0.8F);
                level.sendParticles(ParticleTypes.SPLASH, player.getX(), player.getY() + 0.3, player.getZ(),
                        40, 0.4, 0.2, 0.4, 0.1);
            }
        });

        /** Keeps them at bay. */
        def("do_not_cross", "hats:traffic_cone", Rarity.UNCOMMON, ChatFormatting.GOLD, true, new Relic() {
            @Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
                // Acts only in the head slot and only on every 10th tick.
                if (slot != EquipmentSlot.HEAD || player.tickCount % 10 != 0) return;
                for (Mob mob : player.level().getEntitiesOfClass(Mob.class,
                        player.getBoundingBox().inflate(3), e -> e instanceof Enemy && fair(e))) {
                    // Slowness at amplifier 1 for 40 ticks, which outlasts the 10-tick interval.
                    RelicFx.effect(mob, "minecraft:slowness", 40, 1);
                    Vec3 away = mob.position().subtract(player.position()).multiply(1, 0, 1).normalize().scale(0.6);
                    mob.setDeltaMovement(away.x, 0.1, away.z);
                    mob.hurtMarked = true;
                    // Clears the target only if that target was this player.
                    if (mob.getTarget() == player) mob.setTarget(null);
                }
            }
        });

        /** Endless air underwater, but dry air runs out unless it is raining. */
        def("fishbowl", "alexscaves:diving_helmet", Rarity.UNCOMMON, ChatFormatting.AQUA, true, new Relic() {
            @Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
                // Creative and spectator players are left alone.
                if (slot != EquipmentSlot.HEAD || player.isCreative() || player.isSpectator()) return;
                if (player.isEyeInFluid(net.minecraft.tags.FluidTags.WATER)) {
                    // Underwater the air is refilled every tick. Dolphin's grace is renewed every
                    // 20 ticks for 40, so it never lapses.
                    player.setAirSupply(player.getMaxAirSupply());
                    if (player.tickCount % 20 == 0) RelicFx.effect(player, "minecraft:dolphins_grace", 40, 0);
                    return;
                }
                // Rain at the eye's block leaves air untouched.
                if (player.level().isRainingAt(net.minecraft.core.BlockPos.containing(player.getEyePosition()))) return;
                // Out of water the bowl drains air quickly.
                int air = player.getAirSupply() - 4 - (player.tickCount % 2);
                // At -20 or below, air resets to 0 and the player takes 2 drowning damage. From 0
                // the trace runs -4, -9, -13, -18, -22, so it fires again about every fifth tick.
                if (air <= -20) {
                    air = 0;
                    player.hurt(player.damageSources().drown(), 2.0F);
                }
                player.setAirSupply(air);
            }
        });

        /** Now and then turns a struck mob into a chicken. */
        def("polymorph_hat", "witchery:baba_yagas_hat", Rarity.RARE, ChatFormatting.DARK_PURPLE, true, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                // Requires a direct melee hit on a fair mob that is not already a chicken, then a
                // 1 in 15 roll.
                if (!melee(player, event) || !(target instanceof Mob) || target instanceof Chicken
                        || !fair(target) || player.getRandom().nextInt(15) != 0) return;
                ServerLevel level = player.serverLevel();
                // spawn may return null, and then the target is left as it was.
                Entity chicken = EntityType.CHICKEN.spawn(level, target.blockPosition(), MobSpawnType.CONVERSION);
                if (chicken == null) return;
                // Moved to the target's exact position and yaw.
                chicken.moveTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), 0);
                RelicFx.particles(level, ParticleTypes.WITCH, target, 30, 0.4, 0.05);
                RelicFx.particles(level, ParticleTypes.POOF, target, 15, 0.4, 0.02);
                RelicFx.sound(level, target, "minecraft:entity.evoker.cast_spell",
                        SoundEvents.EVOKER_CAST_SPELL, 1.0F, 1.4F);
                // discard removes the mob without it dying, so it drops no loot. The event is
                // canceled because its target is gone.
                target.discard();
                event.setCanceled(true);
            }
        });

        /** Walking backwards grants a speed boost. */
        def("moonwalkers", "antarchy:blood_crystal_boots", Rarity.UNCOMMON, ChatFormatting.DARK_RED, true, new Relic() {
            @Override public void modifiers(ServerPlayer player, ItemStack stack, RelicModifiers.Builder builder) {
                // Checks the feet slot itself, since this hook gets no slot.
                if (!RelicData.is(player.getItemBySlot(EquipmentSlot.FEET), "moonwalkers")) return;
                Vec3 moved = RelicEvents.moved(player);
                double speed = moved.horizontalDistance();
                // Below 0.03 per tick counts as standing still.
                if (speed < 0.03) return;
                Vec3 look = player.getLookAngle().multiply(1, 0, 1).normalize();
                // Cosine between horizontal movement and horizontal look, where -1 is straight
                // back. Example: moving (0, -0.2) while looking (0, 1) gives -0.2 / 0.2 = -1.
                double backwards = (moved.x * look.x + moved.z * look.z) / speed;
                // Under -0.7, roughly within 45 degrees of backwards, adds MOONWALK at 1.0 with
                // ADD_MULTIPLIED_TOTAL, a factor of 2 on the value it applies to.
                if (backwards < -0.7) builder.add(RelicModifiers.MOONWALK, 1.0,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            }
        });

        /* Any piece feeds a hungry wearer; the full set summons gingerbread allies at low health. */
        ALL.put("edible_armor", new Def("edible_armor", List.of("alexscaves:gingerbread_helmet",
                "alexscaves:gingerbread_chestplate", "alexscaves:gingerbread_leggings",
                "alexscaves:gingerbread_boots"), Rarity.RARE, ChatFormatting.GOLD, true, new Relic() {
            @Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
                // Hungry: nibble on the armour at the cost of durability.
                if (player.tickCount % 20 == 0 && player.getFoodData().getFoodLevel() <= 6
                        && RelicFx.ready(player, "edible_snack")) {
                    RelicFx.cooldown(player, "edible_snack", 600);
                    // Costs an eighth of max durability, at least 1; for example, max 80 costs 10.
                    // eat then adds 4 food with saturation modifier 0.3.
                    stack.hurtAndBreak(Math.max(1, stack.getMaxDamage() / 8), player, slot);
                    player.getFoodData().eat(4, 0.3F);
                    RelicFx.sound(player.serverLevel(), player, "minecraft:entity.generic.eat",
                            SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
                }
            }

            @Override public void onHurt(ServerPlayer player, ItemStack stack,
                                         LivingIncomingDamageEvent event) {
                // Triggers when this hit would leave under 8 health, for example 10 health and 3
                // damage leaves 7. It also needs all four pieces worn and edible_set ready.
                if (player.getHealth() - event.getAmount() >= 8 || !wearingAll(player, "edible_armor")
                        || !RelicFx.ready(player, "edible_set")) return;
                // The cooldown is set before summoning.
                RelicFx.cooldown(player, "edible_set", 3600);
                for (int i = 0; i < 3; i++) {
                    // Each ally is offset by -1, 0 or 1 on x and z.
                    BlockPos pos = player.blockPosition().offset(player.getRandom().nextInt(3) - 1, 0,
                            player.getRandom().nextInt(3) - 1);
                    // The return value is ignored, so a failed summon just means fewer allies.
                    RelicAllies.summon(player, "alexscaves:gingerbread_man", pos, "edible", 1200);
                }
                RelicFx.sound(player.serverLevel(), player, "alexscaves:gingerbread_man_talk",
                        SoundEvents.ITEM_PICKUP, 1.2F, 1.0F);
            }
        }, null));

        /* Cheats death once per cooldown. */
        def("plot_armor", "antarchy:ultimate_chestplate", Rarity.EPIC, ChatFormatting.RED, true, new Relic() {
            @Override public boolean onOwnerDeath(ServerPlayer player, ItemStack stack,
                                                  LivingDeathEvent event) {
                // Acts only from the chest slot and only when not on cooldown.
                if (!RelicData.is(player.getItemBySlot(EquipmentSlot.CHEST), "plot_armor")
                        || !RelicFx.ready(player, "plot_armor")) return false;
                DamageSource source = event.getSource();
                // Generic-kill and out-of-world deaths are let through.
                if (source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD)) return false;
                RelicFx.cooldown(player, "plot_armor", 12000);
                player.setHealth(1);
                player.clearFire();
                player.fallDistance = 0;
                // The nearest fair creature dies instead.
                ServerLevel level = player.serverLevel();
                // The nearest fair non-player within 16 blocks is killed; if there is none,
                // nothing happens.
                level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(16),
                                e -> e != player && !(e instanceof Player) && fair(e)).stream()
                        .min((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)))
                        .ifPresent(LivingEntity::kill);
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + 1,
                        player.getZ(), 60, 0.5, 0.8, 0.5, 0.4);
                RelicFx.sound(level, player, "minecraft:item.totem.use", SoundEvents.TOTEM_USE, 1.0F, 1.0F);
                title(player, Component.translatable("relic.boogaloo_core.plot_armor.saved")
                        .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
                return true;
            }
        });

        /* Deals no damage, but a rare hit turns the mob into a lucky block. */
        def("the_stick", "minecraft:stick", Rarity.EPIC, ChatFormatting.GREEN, false, new Relic() {
            @Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target,
                                        LivingIncomingDamageEvent event) {
                // Every direct melee hit deals zero damage, whether or not the roll below
                // succeeds.
                if (!melee(player, event)) return;
                event.setAmount(0);
                // A 3% roll, and only on fair mobs.
                if (!(target instanceof Mob) || !fair(target)
                        || player.getRandom().nextFloat() >= 0.03F) return;
                ServerLevel level = player.serverLevel();
                net.minecraft.core.BlockPos pos = target.blockPosition();
                // If the block id resolves, it is placed at the mob's position when that spot is
                // replaceable, or else given as an item. If the id does not resolve, the item is
                // given.
                RelicFx.block("lucky:lucky_block").ifPresentOrElse(block -> {
                    if (level.getBlockState(pos).canBeReplaced()) {
                        level.setBlockAndUpdate(pos, block.defaultBlockState());
                    } else {
                        RelicFx.give(player, RelicFx.luckyBlock());
                    }
                }, () -> RelicFx.give(player, RelicFx.luckyBlock()));
                RelicFx.particles(level, ParticleTypes.HAPPY_VILLAGER, target, 30, 0.5, 0.05);
                RelicFx.sound(level, target, "minecraft:entity.player.levelup",
                        SoundEvents.PLAYER_LEVELUP, 1.0F, 1.5F);
                // Removed without dying; the event is canceled since the target is gone.
                target.discard();
                event.setCanceled(true);
            }
        });

        // Overrides no hooks; the def only ties the id to its host, rarity and colour.
        def("lucky_charm", "hats:halo", Rarity.EPIC, ChatFormatting.YELLOW, true, new Relic() {});

        // Runs after every def above, so it sees the full map and can add more ids.
        MoreRelics.register();

    }
}
