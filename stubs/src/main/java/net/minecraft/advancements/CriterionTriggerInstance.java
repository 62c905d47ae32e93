// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.CriterionTriggerInstance: configured trigger condition.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
