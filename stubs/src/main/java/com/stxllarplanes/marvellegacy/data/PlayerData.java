// Stand-in for the Marvel Legacy mod: com.stxllarplanes.marvellegacy.data.PlayerData, hero data as plain state with NBT round trip.
package com.stxllarplanes.marvellegacy.data;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public class PlayerData {
    public static int syncs;

    private String primaryPower = "none";
    private CompoundTag extra = new CompoundTag();

    public String getPrimaryPower() {
        return primaryPower;
    }

    public void setPrimaryPower(String primaryPower) {
        this.primaryPower = primaryPower;
    }

    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        CompoundTag tag = extra.copy();
        tag.putString("PrimaryPower", primaryPower);
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        this.extra = tag.copy();
        this.extra.remove("PrimaryPower");
        this.primaryPower = tag.contains("PrimaryPower") ? tag.getString("PrimaryPower") : "none";
    }

    public static void sync(ServerPlayer player) {
        syncs++;
    }
}
