// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.CriterionTrigger: a kind of advancement trigger.
package net.minecraft.advancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
}
