/*
 * Runs a bounty hunt for one player. start finds a spawn spot in a ring around the origin, summons
 * an infernal mob by command with three random modifiers and then locates that mob in the world.
 * It names and marks the mob and gives the player a compass tied to the hunt by a random token. A
 * repeating callback re-reads the owner each time, keeps the boss bar and compass pointed at the
 * mob, and pays out or reports escape once the mob is gone. When time runs out the mob is
 * discarded, and the same gone branch then closes the show.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;
import com.eltelio.boogaloo_core.neoforge.relic.RelicScheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * THE BOUNTY HUNT. A single named infernal mob with three random modifiers, its own
 * boss bar, and a compass that tracks it. Slay it and you get 100 antcoins, two lucky
 * blocks, and a firework from the corpse.
 */
final class Bounty {
    private Bounty() {}

    static final String KIND = "bounty";

    /**
     * Key in the compass's custom data that holds the hunt token.
     */
    private static final String COMPASS = "boogaloo_bounty";

    /**
     * Counted in callbacks of the hunt loop. The bar turns the remaining count into seconds by
     * dividing by 20, so it starts at 5:00.
     */
    private static final int DURATION = 6000;

    private static final List<String> MOBS = List.of(
            "zombie", "skeleton", "husk", "stray", "spider", "vindicator");

    /**
     * Passed by name on the spawninfernal command line. start picks three distinct ones.
     */
    private static final List<String> MODIFIERS = List.of(
            "Lifesteal", "Blastoff", "Ninja", "Bulwark", "Fiery", "Webber",
            "Berserk", "Vengeance", "Regen", "Sprint", "Poisonous", "1UP", "Unyielding");

    // 12 first names × 12 titles.
    private static final int FIRST_NAMES = 12;
    /**
     * Bounds for the random indices in the translation keys bounty.first.N and bounty.title.N, N
     * from 0 to 11.
     */
    private static final int TITLES = 12;

    // ── helpers ────────────────────────────────────────────────────────────

    /** A dry ground spot in an annulus around the origin, or null after ten misses. */
    private static BlockPos findSpot(ServerLevel level, BlockPos origin, int min, int max) {
        // Each try picks a random angle and a distance in [min, max). For 60 and 100 that is 60 to
        // 99 blocks. A try is skipped when its chunk is not loaded, and it fails when the block
        // under the surface is fluid or too close to the world floor.
        for (int i = 0; i < 10; i++) {
            double angle = level.random.nextDouble() * Math.PI * 2;
            int distance = min + level.random.nextInt(Math.max(1, max - min));
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
            if (!level.hasChunkAt(new BlockPos(x, origin.getY(), z))) {
                continue;
            }
            // The heightmap gives the first free block above the surface, ignoring leaves, so the
            // mob stands on top of it.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (level.getFluidState(pos.below()).isEmpty() && y > level.getMinBuildHeight() + 1) {
                return pos;
            }
        }
        return null;
    }

    /**
     * The tracking compass — a vanilla compass with an untracked lodestone component
     * pointing at the target. CUSTOM_DATA marks it; {@link #eachCompass} finds it by that mark.
     */
    private static ItemStack compass(ServerLevel level, String token, BlockPos target) {
        ItemStack stack = new ItemStack(Items.COMPASS);
        stack.set(DataComponents.CUSTOM_NAME, Component.translatable("show.boogaloo_core.bounty.compass")
                .withStyle(Style.EMPTY.withColor(ChatFormatting.GOLD).withItalic(false)));
        // With tracked false, vanilla keeps pointing at the position even though no lodestone
        // stands there.
        stack.set(DataComponents.LODESTONE_TRACKER,
                new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), target)), false));
        CompoundTag tag = new CompoundTag();
        // The token separates this hunt's compass from compasses of other hunts.
        tag.putString(COMPASS, token);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    private static boolean isCompass(ItemStack stack, String token) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null && token.equals(data.copyTag().getString(COMPASS));
    }

    /**
     * Changes the matching stacks in place, which is how the hunt loop moves the needle.
     */
    private static void eachCompass(ServerPlayer player, String token, Consumer<ItemStack> action) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (isCompass(stack, token)) {
                action.accept(stack);
            }
        }
    }

    private static void removeCompass(ServerLevel level, UUID owner, String token) {
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(owner);
        // An offline owner keeps the compass.
        if (player == null) {
            return;
        }
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (isCompass(player.getInventory().getItem(i), token)) {
                player.getInventory().setItem(i, ItemStack.EMPTY);
            }
        }
    }

    // ── the hunt ───────────────────────────────────────────────────────────

    static void start(ServerPlayer player, ServerLevel level, BlockPos origin) {
        UUID owner = player.getUUID();
        // Tries the far ring of 60 to 100 blocks, then the near ring of 30 to 45. As a last resort
        // it uses the surface 20 blocks toward +x.
        BlockPos spot = findSpot(level, origin, 60, 100);
        if (spot == null) {
            spot = findSpot(level, origin, 30, 45);
        }
        if (spot == null) {
            spot = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.offset(20, 0, 0));
        }

        // Spawn an infernal mob with three distinct random modifiers via command.
        String mob = MOBS.get(level.random.nextInt(MOBS.size()));
        List<String> pool = new ArrayList<>(MODIFIERS);
        StringBuilder mods = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Removing each pick from the pool keeps the three modifiers distinct. For example,
            // the command becomes "spawninfernal 120 64 -40 zombie Ninja Fiery 1UP".
            mods.append(' ').append(pool.remove(level.random.nextInt(pool.size())));
        }
        ShowKit.command(level, "spawninfernal " + spot.getX() + " " + spot.getY() + " " + spot.getZ()
                + " " + mob + mods);

        // Find the freshly-summoned mob: right type near the spot, with the lowest tickCount.
        EntityType<?> type = EntityType
                .byString("minecraft:" + mob).orElse(null);
        // The command returns no entity, so the mob is found by searching within 3 blocks of the
        // spot and taking the one with the lowest tickCount as the newest. If the type could not
        // be resolved, any mob there matches.
        Mob target = level.getEntitiesOfClass(Mob.class, new AABB(spot).inflate(3.0),
                        e -> type == null || e.getType() == type).stream()
                .min(Comparator.comparingInt(e -> e.tickCount))
                .orElse(null);
        if (target == null) {
            // Fallback: spawn a plain one directly.
            target = type == null ? null : (Mob) type.spawn(level, spot, MobSpawnType.EVENT);
            // When no mob can be found or spawned, the method returns before LuckyShows.begin, so
            // no show is opened.
            if (target == null) {
                return;
            }
        }

        LuckyShows.begin(owner, KIND);
        Component name = Component.translatable("show.boogaloo_core.bounty.name",
                Component.translatable("show.boogaloo_core.bounty.first." + level.random.nextInt(FIRST_NAMES)),
                Component.translatable("show.boogaloo_core.bounty.title." + level.random.nextInt(TITLES)));
        target.setCustomName(name.copy().withStyle(ChatFormatting.GOLD));
        target.setCustomNameVisible(true);
        target.setGlowingTag(true);
        target.setPersistenceRequired();
        ShowKit.tag(target, KIND, owner);
        // The token is stored both on the mob and on the compass.
        String token = UUID.randomUUID().toString();
        target.getPersistentData().putString("boogaloo_core.bounty_token", token);

        // The compass first points at the spawn spot. The loop retargets it to the mob's position
        // every 20 callbacks.
        RelicFx.give(player, compass(level, token, spot));
        ShowKit.title(player,
                Component.translatable("show.boogaloo_core.bounty.posted")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                name.copy().withStyle(ChatFormatting.WHITE));
        RelicFx.sound(level, player, "minecraft:event.raid.horn",
                SoundEvents.RAID_HORN.value(), 0.6F, 1.2F);

        ServerBossEvent bar = new ServerBossEvent(name.copy(),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        bar.addPlayer(player);

        Mob bounty = target;
        int[] tick = {0};
        RelicScheduler.repeat(DURATION + 5, () -> {
            int t = ++tick[0];
            // The owner is looked up on every callback, so a reconnected player gets the bar and
            // compass updates again.
            ServerPlayer p = level.getServer().getPlayerList().getPlayer(owner);

            // isDeadOrDying separates a kill from other removal such as the timeout discard. Only
            // a kill with the owner online pays out; every other case reports escape.
            if (bounty.isRemoved() || !bounty.isAlive()) {
                bar.removeAllPlayers();
                removeCompass(level, owner, token);
                LuckyShows.finish(owner, KIND);
                if (bounty.isDeadOrDying() && p != null) {
                    ShowKit.antcoins(p, 100);
                    RelicFx.give(p, new ItemStack(RelicFx.item("lucky:lucky_block"), 2));
                    ShowKit.title(p,
                            Component.translatable("show.boogaloo_core.bounty.done")
                                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), null);
                    ShowKit.command(level, "summon firework_rocket " + bounty.getX()
                            + " " + bounty.getY() + " " + bounty.getZ() + " {LifeTime:15}");
                } else if (p != null) {
                    ShowKit.title(p,
                            Component.translatable("show.boogaloo_core.bounty.escaped")
                                    .withStyle(ChatFormatting.RED), null);
                }
                return true;
            }
            // Worked example at t=20: left=(6000−20)/20=299, which shows as 4:59.
            if (t % 20 == 0) {
                int left = (DURATION - t) / 20;
                bar.setName(Component.translatable("show.boogaloo_core.bounty.bar",
                        name, left / 60, String.format("%02d", left % 60)));
                bar.setProgress(Math.max(0F, Math.min(1F, bounty.getHealth() / bounty.getMaxHealth())));
                if (p != null) {
                    if (!bar.getPlayers().contains(p)) {
                        bar.addPlayer(p);
                    }
                    GlobalPos pos = GlobalPos.of(bounty.level().dimension(), bounty.blockPosition());
                    eachCompass(p, token, stack -> stack.set(DataComponents.LODESTONE_TRACKER,
                            new LodestoneTracker(Optional.of(pos), false)));
                }
            }
            // The loop budget of DURATION+5 leaves room for the callback after this discard.
            if (t >= DURATION) {
                bounty.discard();
                return false; // next tick: the removed branch closes the show
            }
            return false;
        });
    }
}
