// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.critereon.KilledTrigger: records each trigger call (no criteria matching).
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records the entity, unlike Minecraft, which matches criteria and grants advancements.
 */
public class KilledTrigger implements CriterionTrigger<KilledTrigger.TriggerInstance> {
    public final List<Entity> triggered = new ArrayList<>();

    public void trigger(ServerPlayer player, Entity entity, DamageSource source) {
        triggered.add(entity);
    }

    public record TriggerInstance() implements CriterionTriggerInstance {
    }
}
