/*
 * Saved data holding one boolean under the "Active" tag key. FACTORY builds an empty instance for
 * a new world or loads the tag for an existing one. A missing key reads as false, so worlds saved
 * without it start inactive.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public final class AntarchyDifficultyData extends SavedData {
    public static final SavedData.Factory<AntarchyDifficultyData> FACTORY = new SavedData.Factory<>(
            AntarchyDifficultyData::new,
            AntarchyDifficultyData::load,
            DataFixTypes.LEVEL
    );

    private boolean active;

    public static AntarchyDifficultyData load(CompoundTag tag, HolderLookup.Provider registries) {
        AntarchyDifficultyData data = new AntarchyDifficultyData();
        data.active = tag.getBoolean("Active");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("Active", active);
        return tag;
    }

    public boolean active() {
        return active;
    }

    /**
     * Marks the data dirty only on an actual change, so repeated writes of the same value don't
     * force a save.
     */
    public void active(boolean value) {
        if (active == value) {
            return;
        }
        active = value;
        setDirty();
    }
}
