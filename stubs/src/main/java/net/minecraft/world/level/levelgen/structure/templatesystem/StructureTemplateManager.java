// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager: templates kept in memory by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> structureRepository = new HashMap<>();

    // Stand-in constructor: the real one reads templates from resources and the world folder.
    public StructureTemplateManager() {
    }

    public StructureTemplate getOrCreate(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, key -> new StructureTemplate());
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        // Empty unless getOrCreate made it; Minecraft also loads templates from files.
        return Optional.ofNullable(structureRepository.get(id));
    }

    public void remove(ResourceLocation id) {
        structureRepository.remove(id);
    }
}
