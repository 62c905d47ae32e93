/*
 * Places the temple template so that its local point (12, 54, 60) lands on the mountain tip column
 * computed by the structure. Default placement settings are used both at creation and on reload,
 * so the template is never rotated or mirrored. Data markers in the template do nothing.
 */
package com.eltelio.boogaloo_core.neoforge.soultemple;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class TemplePiece extends TemplateStructurePiece {

    /**
     * Serves both as the template to load and, via toString, as the name stored for reloading the
     * piece.
     */
    public static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath("boogaloo_core", "soul_temple/soul_temple");

    /** Template-local Y that is placed level with the mountain tip. */
    public static final int MOUNTAIN_FACE_Y = 54;

    private static final int CENTER_X = 12;
    private static final int CENTER_Z = 60;

    public TemplePiece(StructureTemplateManager manager, BlockPos origin) {
        super(SoulTempleRegistries.TEMPLE_PIECE.get(), 0, manager, TEMPLATE, TEMPLATE.toString(),
                new StructurePlaceSettings(), origin);
    }

    public TemplePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        // Reloaded pieces get the same default settings as new ones, so a saved piece places
        // identically after loading.
        super(SoulTempleRegistries.TEMPLE_PIECE.get(), tag, context.structureTemplateManager(), id -> new StructurePlaceSettings());
    }

    /** Template origin that puts the template's local (CENTER_X, MOUNTAIN_FACE_Y, CENTER_Z) at the mountain tip. */
    public static BlockPos originFor(int mountainX, int tipY, int mountainZ) {
        // For a tip at (100, 20, 200) the origin is (88, -34, 140), and local (12, 54, 60) then
        // maps back to (100, 20, 200).
        return new BlockPos(mountainX - CENTER_X, tipY - MOUNTAIN_FACE_Y, mountainZ - CENTER_Z);
    }

    @Override
    protected void handleDataMarker(String name, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box) {
        // Data markers are ignored.
    }
}
