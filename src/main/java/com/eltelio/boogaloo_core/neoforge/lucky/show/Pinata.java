package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A knockback-immune jeb_ sheep, leashed to a fence when there is room for one. Each hit drops
 * loot; the tenth hit bursts it with three rolls of the final loot. It leaves after two minutes.
 */
final class Pinata {
    static final String KIND = "pinata";
    private static final String HITS = "boogaloo_core.pinata_hits";
    private static final String FENCE = "boogaloo_core.pinata_fence";
    private static final int HITS_TOTAL = 10;
    /**
     * 20 ticks a second, so 2400 ticks is the two-minute lifetime.
     */
    private static final int LIFETIME = 20 * 120;

    private Pinata() {
    }

    static void start(ServerPlayer player, ServerLevel level, BlockPos origin) {
        UUID owner = player.getUUID();
        LuckyShows.begin(owner, KIND);

        // The fence goes only where the block can be replaced; otherwise the sheep spawns at the
        // origin unleashed.
        boolean fence = level.getBlockState(origin).canBeReplaced();
        if (fence) {
            level.setBlockAndUpdate(origin, Blocks.OAK_FENCE.defaultBlockState());
        }
        // With a fence, the sheep stands one block on the player's side of it, so it sits between
        // the player and the knot.
        BlockPos spawn = fence ? origin.relative(player.getDirection().getOpposite()) : origin;

        Sheep sheep = EntityType.SHEEP.spawn(level, spawn, MobSpawnType.EVENT);
        if (sheep == null) {
            // Ends the show started above, so a failed spawn leaves no show running for this
            // owner.
            LuckyShows.finish(owner, KIND);
            return;
        }
        sheep.setCustomName(Component.literal("jeb_"));
        sheep.setCustomNameVisible(false);
        sheep.setPersistenceRequired();
        AttributeInstance hp = sheep.getAttribute(Attributes.MAX_HEALTH);
        if (hp != null) {
            // Max health is raised before setHealth, since health is capped at the current
            // maximum.
            hp.setBaseValue(40.0);
        }
        sheep.setHealth(40f);
        AttributeInstance knockback = sheep.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockback != null) {
            // A resistance of 1.0 cancels all knockback, so hits don't drag the sheep off its
            // leash.
            knockback.setBaseValue(1.0);
        }
        ShowKit.tag(sheep, KIND, owner);
        // Hits count down from 10; a sheep without the tag reads 0 and bursts on its first hit.
        sheep.getPersistentData().putInt(HITS, HITS_TOTAL);

        // Leash the sheep to the placed fence and remember where it is for cleanup.
        if (fence) {
            // The fence position is saved on the sheep so cleanup can find the knot and fence
            // later, even from the timer.
            sheep.getPersistentData().putLong(FENCE, origin.asLong());
            LeashFenceKnotEntity knot = LeashFenceKnotEntity.getOrCreateKnot(level, origin);
            sheep.setLeashedTo(knot, true);
        }

        ShowKit.confetti(level, ShowKit.center(spawn).add(0, 1, 0), 40);
        RelicScheduler.later(LIFETIME, () -> {
            // A pinata that burst was already cleaned up, and cleanup must not run twice. A
            // sheep that died or unloaded still needs its fence, knot and show cleaned up.
            if (sheep.getRemovalReason() == Entity.RemovalReason.DISCARDED) {
                return;
            }
            if (sheep.isAlive()) {
                RelicFx.particles(level, ParticleTypes.POOF, sheep, 30, 0.5, 0.05);
            }
            cleanup(level, sheep);
        });
    }

    /**
     * Counts one hit. Each hit before the last drops loot; the last one bursts the pinata.
     */
    static boolean hit(ServerPlayer player, Sheep sheep) {
        ServerLevel level = player.serverLevel();
        // Decrement first: with 10 hits, hits one to nine drop loot and the tenth sees left == 0
        // and bursts.
        int left = sheep.getPersistentData().getInt(HITS) - 1;
        sheep.getPersistentData().putInt(HITS, left);

        Vec3 at = sheep.position().add(0, 1, 0);
        // Play the hurt animation for every tracking client.
        level.getChunkSource().broadcastAndSend(sheep, new ClientboundHurtAnimationPacket(sheep));
        if (left > 0) {
            for (ItemStack stack : ShowKit.loot(level, "boogaloo_core:lucky/pinata_hit", at)) {
                ShowKit.pop(level, at, stack);
            }
            RelicFx.particles(level, "supplementaries:confetti", ParticleTypes.FIREWORK,
                    at.x, at.y, at.z, 12, 0.4, 0.15);
            RelicFx.sound(level, sheep, "minecraft:entity.sheep.hurt", SoundEvents.SHEEP_HURT, 1f, 1.3f);
            return true;
        }

        // The final blow: three rolls of the final loot table.
        for (int i = 0; i < 3; i++) {
            for (ItemStack stack : ShowKit.loot(level, "boogaloo_core:lucky/pinata_final", at)) {
                ShowKit.pop(level, at, stack);
            }
        }
        ShowKit.confetti(level, at, 120);
        RelicFx.sound(level, sheep, "minecraft:entity.firework_rocket.twinkle", SoundEvents.FIREWORK_ROCKET_TWINKLE,
                1.5f, 1f);
        cleanup(level, sheep);
        return true;
    }

    private static void cleanup(ServerLevel level, Sheep sheep) {
        UUID owner = ShowKit.owner(sheep);
        // Only pinatas that placed a fence have one to remove.
        if (sheep.getPersistentData().contains(FENCE)) {
            BlockPos fence = BlockPos.of(sheep.getPersistentData().getLong(FENCE));
            // Unleash without dropping a lead item.
            sheep.dropLeash(true, false);
            level.getEntitiesOfClass(LeashFenceKnotEntity.class, new AABB(fence)).forEach(k -> k.discard());
            // The fence is removed only while it is still an oak fence, so a block that replaced
            // it is left alone.
            if (level.getBlockState(fence).is(Blocks.OAK_FENCE)) {
                level.removeBlock(fence, false);
            }
        }
        sheep.discard();
        // The owner tag may be absent, in which case no show is finished.
        if (owner != null) {
            LuckyShows.finish(owner, KIND);
        }
    }
}
