// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.Advancement: advancement definition (data only).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;
import java.util.Optional;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display, AdvancementRewards rewards,
                          Map<String, Criterion<?>> criteria, AdvancementRequirements requirements, boolean sendsTelemetryEvent,
                          Optional<Component> name) {
}
