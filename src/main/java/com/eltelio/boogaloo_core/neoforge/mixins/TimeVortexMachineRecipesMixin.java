package com.eltelio.boogaloo_core.neoforge.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Drops a fixed set of Time Vortex machine recipe files before they are loaded, by
 * filtering the resource listing that the machine recipe loader reads.
 */
@Pseudo
@Mixin(targets = "com/plaaasma/timevortex/machine/JsonRecipes", remap = false)
public abstract class TimeVortexMachineRecipesMixin {

   /**
    * Paths are relative to the loader's listing directory and are matched exactly, including the
    * .json suffix.
    */
   @Unique
   private static final Set<String> boogalooCore$removedRecipes = Set.of(
         "alloying/artronic_gold_ingot.json", "alloying/zeiton_steel_ingot.json",
         "assembling/tardis_matrix.json",
         "distilling/cinnabar.json", "distilling/cinnabar_ore.json",
         "fabricating/basic_circuit.json", "fabricating/temporal_circuit.json",
         "fabricating/dimensional_circuit.json",
         "forging/artron_crystal.json", "forging/dwarf_star_alloy_ingot.json",
         "grinding/raw_zeiton.json", "grinding/zeiton_ingot.json", "grinding/zeiton_ore.json"
   );

   /**
    * Filtering the listing keeps the removed files from ever being parsed, rather than removing
    * recipes afterwards.
    */
   @WrapOperation(
         method = "load",
         at = @At(value = "INVOKE",
               target = "Lnet/minecraft/server/packs/resources/ResourceManager;"
                     + "listResources(Ljava/lang/String;Ljava/util/function/Predicate;)Ljava/util/Map;")
   )
   private Map<ResourceLocation, Resource> boogalooCore$filterRemovedRecipes(ResourceManager manager,
         String directory, Predicate<ResourceLocation> filter,
         Operation<Map<ResourceLocation, Resource>> original) {
      // The loader's own filter still applies; only timevortex ids whose path relative to the
      // listing directory is in the set are dropped, other namespaces pass through.
      return original.call(manager, directory, filter.and(
            id -> !id.getNamespace().equals("timevortex") || !id.getPath().startsWith(directory + "/")
                  || !boogalooCore$removedRecipes.contains(id.getPath().substring(directory.length() + 1))));
   }
}
