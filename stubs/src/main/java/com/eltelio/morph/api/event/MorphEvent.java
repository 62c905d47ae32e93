// Stand-in for the Morph mod: com.eltelio.morph.api.event.MorphEvent, events with Morph's own listener list.
package com.eltelio.morph.api.event;

import com.eltelio.morph.api.morph.MorphVariant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MorphEvent extends Event {
    private final Player player;

    protected MorphEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class Morph extends MorphEvent implements ICancellableEvent {
        public static final List<Consumer<Morph>> LISTENERS = new CopyOnWriteArrayList<>();

        private final MorphVariant variant;

        public Morph(Player player, MorphVariant variant) {
            super(player);
            this.variant = variant;
        }

        public MorphVariant getVariant() {
            return variant;
        }

        /** Hands the event to every listener; true when one cancelled it. */
        public boolean fire() {
            for (Consumer<Morph> listener : LISTENERS) {
                listener.accept(this);
            }
            return isCanceled();
        }
    }
}
