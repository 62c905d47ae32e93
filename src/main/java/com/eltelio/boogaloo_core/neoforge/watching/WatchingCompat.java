package com.eltelio.boogaloo_core.neoforge.watching;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

/**
 * Integration hooks for optional mods, resolved at runtime through the registries, reflection and commands:
 * <ul>
 *   <li><b>Witchery</b>: a placed Dream Weaver of Nightmares wards a spot; the Icy Needle's return handler wakes a player
 *       from the dream worlds.</li>
 *   <li><b>Gravestone</b>: detection of nearby gravestone blocks.</li>
 *   <li><b>SecurityCraft</b>: detection of a player viewing through a Security Camera.</li>
 *   <li><b>Weather2</b>: summoning a lightning storm by command.</li>
 * </ul>
 */
public final class WatchingCompat {
    private WatchingCompat() {}

    private static final ResourceLocation WARD = ResourceLocation.fromNamespaceAndPath("witchery", "dream_weaver_of_nightmares");
    private static final ResourceLocation ICY_NEEDLE = ResourceLocation.fromNamespaceAndPath("witchery", "icy_needle");
    private static final ResourceLocation GRAVESTONE = ResourceLocation.fromNamespaceAndPath("gravestone", "gravestone");
    private static final String SECURITY_CAMERA = "net.geforcemods.securitycraft.entity.camera.SecurityCamera";

    /**
     * The reflective lookup is cached: wakeLookedUp makes the attempt happen once, and a null
     * method afterwards means it failed and is not retried.
     */
    private static Method wakeMethod;
    private static boolean wakeLookedUp;

    /** The level is Witchery's dream world or its nightmare world. */
    public static boolean isDreamWorld(Level level) {
        String id = level.dimension().location().toString();
        return id.equals("witchery:dream_world") || id.equals("witchery:nightmare_world");
    }

    /** A Dream Weaver of Nightmares is placed within the configured radius of {@code bed} (when the ward is enabled). */
    public static boolean wardNear(ServerLevel level, BlockPos bed) {
        if (!WatchingConfig.DREAM_WEAVER_WARD.get()) {
            return false;
        }
        Optional<Block> weaver = BuiltInRegistries.BLOCK.getOptional(WARD);
        // A missing Witchery block is absent from the registry or resolves to air; both mean no
        // ward.
        if (weaver.isEmpty() || weaver.get() == Blocks.AIR) {
            return false;
        }
        int radius = WatchingConfig.WARD_RADIUS.get();
        // The scan covers the configured radius sideways, 2 blocks below the bed and 3 above, so
        // radius 4 checks a 9 by 6 by 9 box.
        for (BlockPos scan : BlockPos.betweenClosed(bed.offset(-radius, -2, -radius), bed.offset(radius, 3, radius))) {
            if (level.getBlockState(scan).is(weaver.get())) {
                return true;
            }
        }
        return false;
    }

    /** Wake the player from a Witchery dream world through the Icy Needle's return handler, looked up once by reflection.
     * Returns whether the call succeeded. */
    public static boolean wake(ServerPlayer player) {
        if (!WatchingConfig.NIGHTMARE_WAKE.get() || !isDreamWorld(player.level())) {
            return false;
        }
        Optional<Item> needle = BuiltInRegistries.ITEM.getOptional(ICY_NEEDLE);
        if (needle.isEmpty()) {
            return false;
        }
        if (!wakeLookedUp) {
            // The flag is set before the attempt so a thrown lookup is not repeated on later
            // calls.
            wakeLookedUp = true;
            try {
                wakeMethod = needle.get().getClass().getDeclaredMethod("handleSpiritWorldReturn", ServerPlayer.class, Level.class);
                wakeMethod.setAccessible(true);
            } catch (ReflectiveOperationException | RuntimeException e) {
                wakeMethod = null;
            }
        }
        if (wakeMethod == null) {
            return false;
        }
        try {
            wakeMethod.invoke(needle.get(), player, player.level());
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /** Is there a Gravestone block within 3 blocks of {@code grave}? Returns true when the block is not registered. */
    public static boolean gravestoneNear(ServerLevel level, BlockPos grave) {
        Optional<Block> marker = BuiltInRegistries.BLOCK.getOptional(GRAVESTONE);
        if (marker.isEmpty() || marker.get() == Blocks.AIR) {
            // When Gravestone is not installed, every spot counts as having a gravestone, the
            // opposite of the ward check.
            return true;
        }
        // Scans a 7 by 7 by 7 cube centred on the grave position.
        for (BlockPos scan : BlockPos.betweenClosed(grave.offset(-3, -3, -3), grave.offset(3, 3, 3))) {
            if (level.getBlockState(scan).is(marker.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Security Camera the player is currently looking through, or null when the camera is the player itself or is not
     * a SecurityCraft camera (matched by class name up the class hierarchy).
     */
    public static Entity securityCamera(ServerPlayer player) {
        Entity camera = player.getCamera();
        if (camera == null || camera == player) {
            return null;
        }
        // Comparing by name up the hierarchy avoids linking against SecurityCraft classes, so this
        // works without that mod and also matches camera subclasses.
        for (Class<?> type = camera.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals(SECURITY_CAMERA)) {
                return camera;
            }
        }
        return null;
    }

    /** Summon a Weather2 lightning storm at the player by command; does nothing when Weather2 is not loaded. */
    public static void storm(ServerPlayer player) {
        if (!ModList.get().isLoaded("weather2")) {
            return;
        }
        // Permission 4 lets the command run whatever the player's own level, and suppressed output
        // keeps its feedback out of the player's chat.
        CommandSourceStack source = player.createCommandSourceStack().withPermission(4).withSuppressedOutput();
        player.server.getCommands().performPrefixedCommand(source, "weather2 summon storm_lightning");
    }
}
