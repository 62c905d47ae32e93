// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.Sheets: the sign materials known per wood type.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.WoodType;

public class Sheets {
    public static final ResourceLocation SIGN_SHEET = ResourceLocation.withDefaultNamespace("textures/atlas/signs.png");
    /**
     * Empty until addWoodType runs; Minecraft fills both maps with every wood type at class load.
     */
    public static final Map<WoodType, Material> SIGN_MATERIALS = new HashMap<>();
    public static final Map<WoodType, Material> HANGING_SIGN_MATERIALS = new HashMap<>();

    public static void addWoodType(WoodType woodType) {
        ResourceLocation id = ResourceLocation.parse(woodType.name());
        SIGN_MATERIALS.put(woodType, new Material(SIGN_SHEET, id.withPath("entity/signs/" + id.getPath())));
        HANGING_SIGN_MATERIALS.put(woodType, new Material(SIGN_SHEET, id.withPath("entity/signs/hanging/" + id.getPath())));
    }
}
