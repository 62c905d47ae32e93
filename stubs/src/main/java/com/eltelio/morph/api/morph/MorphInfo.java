// Stand-in for the Morph mod: com.eltelio.morph.api.morph.MorphInfo, a player's morph state; NBT keeps the next variant's ids.
package com.eltelio.morph.api.morph;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class MorphInfo {
    public Player player;
    public MorphState nextState;

    public MorphInfo(Player player) {
        this.player = player;
    }

    public CompoundTag write(CompoundTag tag) {
        if (nextState != null && nextState.variant != null) {
            tag.putString("variantId", nextState.variant.id);
            if (nextState.variant.thisVariant != null) {
                tag.putString("variant", nextState.variant.thisVariant.identifier);
            }
        }
        return tag;
    }

    public void read(CompoundTag tag) {
        if (!tag.contains("variantId")) {
            nextState = null;
            return;
        }
        MorphVariant.Variant variant = tag.contains("variant") ? new MorphVariant.Variant(tag.getString("variant")) : null;
        MorphState state = new MorphState(new MorphVariant(tag.getString("variantId"), variant));
        if (nextState != null) {
            state.traits = nextState.traits;
        }
        nextState = state;
    }
}
