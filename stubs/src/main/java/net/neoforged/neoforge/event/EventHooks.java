// Stand-in for NeoForge net.neoforged.neoforge.event.EventHooks: the hooks the project calls directly.
package net.neoforged.neoforge.event;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import org.jetbrains.annotations.Nullable;

public class EventHooks {
    @Deprecated
    @Nullable
    public static SpawnGroupData finalizeMobSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        // This calls finalizeSpawn directly; NeoForge first posts its finalize-spawn event, which
        // can stop the call.
        return mob.finalizeSpawn(level, difficulty, spawnType, spawnData);
    }
}
