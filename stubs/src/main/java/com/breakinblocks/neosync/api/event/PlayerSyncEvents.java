// Stand-in for the NeoSync mod: com.breakinblocks.neosync.api.event.PlayerSyncEvents, cancellable player events a test can post.
package com.breakinblocks.neosync.api.event;

import com.breakinblocks.neosync.api.shell.ShellState;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public final class PlayerSyncEvents {
    public interface SyncFailureReason {
        Component toText();

        static SyncFailureReason create(Component text) {
            return () -> text;
        }
    }

    public interface ShellConstructionFailureReason {
        Component toText();

        static ShellConstructionFailureReason create(Component text) {
            return () -> text;
        }
    }

    public static class AllowSyncing extends Event implements ICancellableEvent {
        private final Player player;
        private final ShellState targetState;
        private SyncFailureReason failureReason;

        public AllowSyncing(Player player, ShellState targetState) {
            this.player = player;
            this.targetState = targetState;
        }

        public Player getEntity() {
            return player;
        }

        public ShellState getTargetState() {
            return targetState;
        }

        public SyncFailureReason getFailureReason() {
            return failureReason;
        }

        public void setFailureReason(SyncFailureReason reason) {
            this.failureReason = reason;
        }
    }

    public static class AllowShellConstruction extends Event implements ICancellableEvent {
        private final Player player;
        private ShellConstructionFailureReason failureReason;

        public AllowShellConstruction(Player player) {
            this.player = player;
        }

        public Player getEntity() {
            return player;
        }

        public ShellConstructionFailureReason getFailureReason() {
            return failureReason;
        }

        public void setFailureReason(ShellConstructionFailureReason reason) {
            this.failureReason = reason;
        }
    }
}
