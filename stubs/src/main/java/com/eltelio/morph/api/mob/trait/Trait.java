// Stand-in for the Morph mod: com.eltelio.morph.api.mob.trait.Trait, type, owner and hook state as plain fields.
package com.eltelio.morph.api.mob.trait;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Trait<T extends Trait> {
    public String type;
    public boolean hidden;
    public transient Player player;
    public transient boolean hooked;

    public void addHooks() {
        hooked = true;
        if (this instanceof IEventBusRequired) {
            NeoForge.EVENT_BUS.register(this);
        }
    }

    public void removeHooks() {
        if (hooked && this instanceof IEventBusRequired) {
            NeoForge.EVENT_BUS.unregister(this);
        }
        hooked = false;
    }

    public void tick(float strength) {
    }

    public abstract T copy();
}
