package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.BoogalooCore;

import java.util.HashSet;
import java.util.Set;

import net.geforcemods.securitycraft.api.IPasscodeProtected;
import net.geforcemods.securitycraft.util.PasscodeUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The dungeon's keypads. Each one is given its code through SecurityCraft's
 * {@link IPasscodeProtected} API, so the stored passcode has the shape SecurityCraft produces.
 *
 * <p>Typed codes are checked here against the layout; on success we call {@code activate} on the
 * keypad's block entity.
 */
public final class SolemnFallsKeypads {
    /**
     * Positions with an async passcode write still in flight. While a position is here it is not set
     * again, and its chunk is kept loaded until every write in that chunk has finished.
     */
    private static final Set<BlockPos> PENDING = new HashSet<>();

    private SolemnFallsKeypads() {}

    /** Give every keypad in the layout its code. */
    public static void setAll(ServerLevel level, SolemnFallsLayout layout) {
        for (SolemnFallsLayout.Keypad keypad : layout.keypads()) {
            set(level, keypad);
        }
    }

    /**
     * A click on a layout keypad that has no passcode yet gives it its code right there.
     *
     * @return true when the click was ours to handle (set now, or still being set)
     */
    public static boolean clicked(ServerLevel level, BlockPos pos) {
        // Only the first layout keypad at this position counts. A position with no keypad block
        // entity returns false.
        for (SolemnFallsLayout.Keypad keypad : SolemnFallsLayout.get(level.getServer()).keypads()) {
            if (!keypad.pos().equals(pos)) {
                continue;
            }
            if (level.getBlockEntity(pos) instanceof IPasscodeProtected protectedBlock) {
                // A keypad that already has a passcode is left to SecurityCraft's normal click
                // handling.
                if (protectedBlock.getPasscode() != null) return false;
                set(level, keypad);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * A code was typed into a keypad. If the keypad is one of the layout's, the typed hash is compared
     * with the hash of its code and the block entity is activated or told the code was wrong.
     *
     * @return true when the code was ours (right or wrong); false lets normal handling through
     */
    public static boolean checkTyped(Player player, BlockPos pos, String typedHash) {
        // Outside the dungeon dimension, positions could match layout coordinates by accident, so
        // nothing is handled there.
        if (!(player.level() instanceof ServerLevel level) || !level.dimension().equals(SolemnFalls.DIMENSION)) {
            return false;
        }
        for (SolemnFallsLayout.Keypad keypad : SolemnFallsLayout.get(level.getServer()).keypads()) {
            if (!keypad.pos().equals(pos)) {
                continue;
            }
            if (level.getBlockEntity(pos) instanceof IPasscodeProtected protectedBlock) {
                // The code is hashed without salt, so it can be compared with the hash the client
                // typed.
                if (PasscodeUtils.hashPasscodeWithoutSalt(keypad.code()).equals(typedHash)) {
                    protectedBlock.activate(player);
                } else {
                    protectedBlock.onIncorrectPasscodeEntered(player, typedHash);
                }
                // Right or wrong, the event is consumed so SecurityCraft does not check its own
                // stored passcode as well.
                return true;
            }
            return false;
        }
        return false;
    }

    private static void set(ServerLevel level, SolemnFallsLayout.Keypad keypad) {
        BlockPos pos = keypad.pos();

        if (!(level.getBlockEntity(pos) instanceof IPasscodeProtected protectedBlock)) {
            BoogalooCore.LOGGER.error("Solemn Falls keypad at {} is missing", pos);
            return;
        }

        // Don't set a pad again just because the secret hasn't landed yet.
        if (!PENDING.add(pos)) {
            return;
        }

        ChunkPos chunk = new ChunkPos(pos);
        // The ticket keeps the chunk loaded until the callback runs, so the block entity it looks
        // up is still there.
        SolemnFallsArena.ticket(level, chunk);
        // The passcode is hashed asynchronously, so the callback hands its work back to the server
        // thread. PENDING and the chunk ticket are only ever touched there, which is why a plain
        // HashSet is enough.
        protectedBlock.hashAndSetPasscode(keypad.code(), hash -> level.getServer().execute(() -> {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            // The block may have been removed while the hash was computed. In that case only the
            // bookkeeping is done.
            if (blockEntity != null) {
                blockEntity.setChanged();
            }
            PENDING.remove(pos);
            // Only drop the ticket once nothing else in the chunk is still waiting.
            if (PENDING.stream().noneMatch(other -> new ChunkPos(other).equals(chunk))) {
                SolemnFallsArena.release(level, chunk);
            }
        }));
    }

    /** Drops all pending writes. */
    public static void forget() {
        PENDING.clear();
    }
}
