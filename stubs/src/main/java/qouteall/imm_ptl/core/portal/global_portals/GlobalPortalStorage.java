// Stand-in for the Immersive Portals mod: qouteall.imm_ptl.core.portal.global_portals.GlobalPortalStorage, a plain list kept as level saved data.
package qouteall.imm_ptl.core.portal.global_portals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import qouteall.imm_ptl.core.portal.Portal;

public class GlobalPortalStorage extends SavedData {
    public final List<Portal> data = new ArrayList<>();

    public static GlobalPortalStorage get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(GlobalPortalStorage::new, (tag, registries) -> new GlobalPortalStorage(), null),
                "global_portal");
    }

    public void removePortals(Predicate<Portal> predicate) {
        if (data.removeIf(predicate)) {
            setDirty();
        }
    }

    /**
     * No portals are written, and the loader in get ignores the tag, unlike Immersive Portals,
     * which saves and reloads the list.
     */
    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        return tag;
    }
}
