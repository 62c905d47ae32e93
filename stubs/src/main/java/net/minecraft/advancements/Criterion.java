// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.Criterion: trigger + its instance.
package net.minecraft.advancements;

public record Criterion<T extends CriterionTriggerInstance>(CriterionTrigger<T> trigger, T triggerInstance) {
}
