/*
 * Registers the soul temple's structure type, its two piece types and the Stonekeeper entity type
 * under the boogaloo_core namespace, then hooks their events. register(bus) attaches the three
 * deferred registers to the mod bus, and every DeferredHolder here is bound only after that. On
 * the mod bus, ModEvents supplies the Stonekeeper's attribute set. On the game bus, GameEvents
 * turns qualifying deaths inside a tagged structure into a message from each Stonekeeper nearby.
 */
package com.eltelio.boogaloo_core.neoforge.soultemple;

import com.eltelio.boogaloo_core.neoforge.compat.NeoSyncGlue;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The soul temple's registrations: its structure type, structure pieces and
 * the Stonekeeper entity, plus the events that go with them.
 */
public final class SoulTempleRegistries {

    /** Structures whose grounds count as ritual sites. */
    public static final TagKey<Structure> RITUAL_SITES = TagKey.create(Registries.STRUCTURE,
            ResourceLocation.fromNamespaceAndPath("integrated_superheroes", "soul_ritual_sites"));

    private static final DeferredRegister<StructureType<?>> STRUCTURES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "boogaloo_core");
    private static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "boogaloo_core");
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "boogaloo_core");

    /**
     * StructureType has a single codec() method, so the inner lambda is itself the type and
     * returns SoulTempleStructure.CODEC.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<SoulTempleStructure>> STRUCTURE =
            STRUCTURES.register("soul_temple", () -> () -> SoulTempleStructure.CODEC);

    /**
     * The constructor reference fits StructurePieceType's (context, tag) load signature, so saved
     * pieces are rebuilt through the tag constructors; saved data refers to these registry names,
     * so renaming them orphans existing pieces.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> MOUNTAIN_PIECE =
            PIECES.register("soul_temple_mountain", () -> MountainPiece::new);
    public static final DeferredHolder<StructurePieceType, StructurePieceType> TEMPLE_PIECE =
            PIECES.register("soul_temple", () -> TemplePiece::new);

    /**
     * clientTrackingRange is in chunks; the 0.6 by 1.8 size matches the player-shaped model used
     * by the renderer.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Stonekeeper>> STONEKEEPER =
            ENTITIES.register("stonekeeper", () -> EntityType.Builder.of(Stonekeeper::new, MobCategory.MISC)
                    .sized(0.6F, 1.8F)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .build("stonekeeper"));

    private SoulTempleRegistries() {}

    /**
     * Must run once while the mod is constructed, before any STONEKEEPER, STRUCTURE or piece
     * holder is read with get().
     */
    public static void register(IEventBus bus) {
        STRUCTURES.register(bus);
        PIECES.register(bus);
        ENTITIES.register(bus);
    }

    @EventBusSubscriber(modid = "boogaloo_core", bus = EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            // Every living entity type needs its attribute set registered here before it can
            // spawn; Stonekeeper.attributes gives 20 health and zero movement speed.
            event.put(STONEKEEPER.get(), Stonekeeper.attributes().build());
        }
    }

    @EventBusSubscriber(modid = "boogaloo_core")
    public static final class GameEvents {
        private GameEvents() {
        }

        /**
         * When a player or owned pet dies inside a ritual site, every
         * Stonekeeper within 96 blocks reacts: it refuses if the body was a
         * shell and mourns otherwise.
         */
        @SubscribeEvent
        public static void death(LivingDeathEvent event) {
            Entity dead = event.getEntity();
            // Client-side deaths stop here, so reactions happen only on the server.
            if (!(dead.level() instanceof ServerLevel level)) return;
            // Players always pass; other entities pass only as OwnableEntity with an owner UUID,
            // so untamed ownables are ignored.
            if (!(dead instanceof Player)
                    && !(dead instanceof OwnableEntity ownable && ownable.getOwnerUUID() != null)) {
                return;
            }
            // Checks that the position lies inside a piece of a structure in the tag, not just
            // inside the structure's overall bounds.
            if (!level.structureManager().getStructureWithPieceAt(dead.blockPosition(), RITUAL_SITES).isValid()) return;

            boolean shell = NeoSyncGlue.isShell(dead);
            // The search box is a cuboid 96 blocks out on each axis from the body's bounding box,
            // and each keeper then messages players within 48 blocks of itself, so a player near
            // two keepers gets two messages.
            for (Stonekeeper keeper : level.getEntitiesOfClass(Stonekeeper.class, dead.getBoundingBox().inflate(96.0D))) {
                if (shell) keeper.refuseShell(level);
                else keeper.mourn(level);
            }
        }
    }
}
