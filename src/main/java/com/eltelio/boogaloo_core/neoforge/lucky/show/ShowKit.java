/*
 * Shared helpers for the lucky-block shows: on-screen titles and server commands, marking entities
 * with a show kind and owner in their persistent data, and spawning vanilla display entities whose
 * look is set by patching their saved NBT. Each display spawner creates the entity, positions it,
 * merges an NBT patch, tags it as a display and only then adds it to the level, so the patch is
 * already in place when the entity first appears. The set methods reuse the same merge path to
 * change a live display without respawning it. The loot, pop and confetti helpers roll rewards and
 * scatter them.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder; the private constructor keeps it from being instantiated.
 */
public final class ShowKit {

    private ShowKit() {}

    /**
     * Persistent-data key holding the show kind string that tag writes and kind reads back.
     */
    public static final String TAG = "boogaloo_core.show";
    /**
     * Persistent-data key holding the owning player's UUID; it is written only when tag gets a
     * non-null owner.
     */
    public static final String OWNER = "boogaloo_core.show_owner";

    // ------------------------------------------------------------------
    // Feedback
    // ------------------------------------------------------------------

    /** Timed on-screen title + subtitle. */
    public static void title(ServerPlayer player, Component title, Component sub) {
        // Fade-in 5, stay 50 and fade-out 15 ticks, so the title is on screen for 70 ticks (3.5 s)
        // in all; the timing packet goes first so it applies to the text sent after it.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 50, 15));
        // The subtitle is sent before the title because the client shows a stored subtitle only
        // alongside a title that arrives afterwards; a null sub skips it.
        if (sub != null) {
            player.connection.send(new ClientboundSetSubtitleTextPacket(sub));
        }
        player.connection.send(new ClientboundSetTitleTextPacket(title));
    }

    /** Run a server command (level 4, output suppressed) without needing a player. */
    public static void command(ServerLevel level, String command) {
        // Builds a server-sourced command stack bound to this level at permission level 4 with its
        // feedback muted, so it works with no player as the source.
        level.getServer().getCommands().performPrefixedCommand(
                level.getServer().createCommandSourceStack().withLevel(level).withPermission(4).withSuppressedOutput(),
                command);
    }

    /** Give the player antcoins via the addon command. */
    public static void antcoins(ServerPlayer player, int amount) {
        // Zero or negative amounts send no command at all.
        if (amount <= 0) {
            return;
        }
        // Targets the player by profile name, so amount 5 runs "antcoin give <name> 5".
        command(player.serverLevel(), "antcoin give " + player.getGameProfile().getName() + " " + amount);
    }

    // ------------------------------------------------------------------
    // Tagged helpers
    // ------------------------------------------------------------------

    public static void tag(Entity entity, String kind, UUID owner) {
        // Overwrites any earlier kind; with a null owner the owner key is left untouched, so the
        // entity keeps any owner it already had.
        entity.getPersistentData().putString(TAG, kind);
        if (owner != null) {
            entity.getPersistentData().putUUID(OWNER, owner);
        }
    }

    /** The show that owns this entity ("" when untagged). */
    public static String kind(Entity entity) {
        // A null entity short-circuits before any persistent data is read.
        return entity == null ? "" : entity.getPersistentData().getString(TAG);
    }

    /** The uuid of the player a tagged entity belongs to, or null. */
    public static UUID owner(Entity entity) {
        // hasUUID guards the read, so an entity tagged with a null owner yields null here.
        return entity.getPersistentData().hasUUID(OWNER) ? entity.getPersistentData().getUUID(OWNER) : null;
    }

    /**
     * Round-trips the entity through its own save format: the full saved tag is overlaid with the
     * patch and loaded back, so every field the patch omits keeps its current value. Nested
     * compounds such as transformation are merged key by key rather than replaced wholesale.
     */
    private static void merge(Entity entity, CompoundTag patch) {
        var tag = entity.saveWithoutId(new CompoundTag());
        tag.merge(patch);
        entity.load(tag);
    }

    /**
     * Packs the floats into an NBT list in argument order, the shape display NBT uses for vectors
     * and quaternions.
     */
    private static ListTag floats(float... v) {
        var list = new ListTag();
        for (float component : v) {
            list.add(FloatTag.valueOf(component));
        }
        return list;
    }

    /**
     * Both rotations are the identity quaternion (x, y, z, w) = (0, 0, 0, 1), so only the
     * translation and a uniform scale take effect; scale 0.7 becomes (0.7, 0.7, 0.7).
     */
    private static CompoundTag transform(float translateX, float translateY, float translateZ, float scale) {
        var t = new CompoundTag();
        t.put("left_rotation", floats(0F, 0F, 0F, 1F));
        t.put("right_rotation", floats(0F, 0F, 0F, 1F));
        t.put("translation", floats(translateX, translateY, translateZ));
        t.put("scale", floats(scale, scale, scale));
        return t;
    }

    // ------------------------------------------------------------------
    // Displays — vanilla display entities configured through entity NBT.
    // ------------------------------------------------------------------

    /** A floating, camera-facing item sprite. */
    public static Display.ItemDisplay itemDisplay(ServerLevel level, Vec3 at, ItemStack stack, float scale) {
        // create returns null when the entity cannot be made, and that null is passed back, so
        // callers must check it.
        var display = EntityType.ITEM_DISPLAY.create(level);
        if (display == null) {
            return null;
        }

        // Position is set before merge on purpose: merge saves and reloads the entity, so the
        // saved position must already hold the target, or the reload would restore the default
        // one.
        display.moveTo(at.x, at.y, at.z, 0F, 0F);
        var patch = new CompoundTag();
        // center billboarding turns the sprite to face the viewer on both axes.
        patch.putString("billboard", "center");
        patch.put("transformation", transform(0F, 0F, 0F, scale));
        // Item serialization needs the level's registry access, so the stack is saved with it.
        patch.put("item", stack.save(level.registryAccess()));
        merge(display, patch);
        // Tagged as kind display with no owner, before addFreshEntity, so the tag exists when the
        // entity enters the world.
        tag(display, "display", null);
        level.addFreshEntity(display);
        return display;
    }

    /** Swap the item and scale of a live item display. */
    public static void setItem(Display.ItemDisplay display, ItemStack stack, float scale) {
        var patch = new CompoundTag();
        patch.put("item", stack.save(display.registryAccess()));
        // The transformation is rewritten too because it carries the scale; SlotMachine uses this
        // to enlarge a reel to 0.95 and shrink it back to 0.7.
        patch.put("transformation", transform(0F, 0F, 0F, scale));
        merge(display, patch);
    }

    /** Floating text (vanilla text display); re-set via {@link #setText} to update live. */
    public static Display.TextDisplay textDisplay(ServerLevel level, Vec3 at, Component text) {
        var display = EntityType.TEXT_DISPLAY.create(level);
        if (display == null) {
            return null;
        }

        display.moveTo(at.x, at.y, at.z, 0F, 0F);
        var patch = new CompoundTag();
        patch.putString("billboard", "center");
        // shadow draws a drop shadow behind the text.
        patch.putBoolean("shadow", true);
        // Text displays store their component as a JSON string, so the component is serialized
        // with registry access and then wrapped in a StringTag.
        patch.put("text", StringTag.valueOf(Component.Serializer.toJson(text, level.registryAccess())));
        merge(display, patch);
        tag(display, "display", null);
        level.addFreshEntity(display);
        return display;
    }

    /** Update a live text display's NBT without re-spawning the entity. */
    public static void setText(Display.TextDisplay display, Component text) {
        var patch = new CompoundTag();
        patch.put("text", StringTag.valueOf(Component.Serializer.toJson(text, display.registryAccess())));
        merge(display, patch);
    }

    /** A full-size block sprite centred on the position. */
    public static Display.BlockDisplay blockDisplay(ServerLevel level, Vec3 at, BlockState state) {
        var display = EntityType.BLOCK_DISPLAY.create(level);
        if (display == null) {
            return null;
        }

        display.moveTo(at.x, at.y, at.z, 0F, 0F);
        var patch = new CompoundTag();
        patch.put("block_state", NbtUtils.writeBlockState(state));
        // Block models render from the entity's corner, so shifting -0.5 on x and z centres the
        // block over at while its bottom stays at at.y.
        patch.put("transformation", transform(-0.5F, 0F, -0.5F, 1F));
        merge(display, patch);
        tag(display, "display", null);
        level.addFreshEntity(display);
        return display;
    }

    /** Roll a loot table as a chest at the given origin; the caller pops the result. */
    public static List<ItemStack> loot(ServerLevel level, String table, Vec3 at) {
        // ResourceLocation.parse takes a namespaced id such as minecraft:chests/simple_dungeon and
        // throws on malformed text.
        var key = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(table));
        var loot = level.getServer().reloadableRegistries().getLootTable(key);
        // The CHEST context set needs only ORIGIN, which at supplies, so the table is rolled as it
        // would be for a chest at that point.
        var params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, at).create(LootContextParamSets.CHEST);
        return loot.getRandomItems(params);
    }

    /** A single physics-enabled item drop with a little sideways pop. */
    public static void pop(ServerLevel level, Vec3 at, ItemStack stack) {
        // Empty stacks are ignored, so callers can pass split remainders or failed item lookups
        // without spawning blank drops.
        if (stack.isEmpty()) {
            return;
        }

        var drop = new ItemEntity(level, at.x, at.y, at.z, stack);
        // Horizontal speed is uniform in [-0.2, 0.2) on x and z and vertical speed is in [0.3,
        // 0.5); for example, randoms 0.75, 0.5 and 0.25 give (0.1, 0.4, -0.1).
        drop.setDeltaMovement((level.random.nextDouble() - 0.5) * 0.4, 0.3 + level.random.nextDouble() * 0.2, (level.random.nextDouble() - 0.5) * 0.4);
        // The standard pickup delay keeps the drop visible for a moment before it can be
        // collected.
        drop.setDefaultPickUpDelay();
        level.addFreshEntity(drop);
    }

    /** Confetti particles + a popper sound, with vanilla fallbacks. */
    public static void confetti(ServerLevel level, Vec3 at, int count) {
        // Each effect names a modded id together with a vanilla particle or sound, which is passed
        // alongside it to RelicFx.
        RelicFx.particles(level, "supplementaries:confetti", ParticleTypes.FIREWORK, at.x, at.y, at.z, count, 0.6, 0.2);
        RelicFx.sound(level, at.x, at.y, at.z, "supplementaries:item.confetti_popper", SoundEvents.FIREWORK_ROCKET_BLAST, 1.0F, 1.1F);
    }

    /** The bottom center of the block. */
    public static Vec3 center(BlockPos pos) {
        // Returns (x + 0.5, y, z + 0.5); for example, block (3, 64, -2) gives (3.5, 64, -1.5).
        return Vec3.atBottomCenterOf(pos);
    }
}
