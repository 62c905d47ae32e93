/*
 * Mixin config plugin with three jobs. On load it tries to install an optional log filter, forces
 * fixed priorities onto the listed mixin configs found by reflection, and registers the error
 * handler. When deciding on mixins, it drops compat mixins whose partner mod's marker class is
 * missing and any mixin whose target class cannot be found as a resource. Resource lookups test
 * for classes without loading them.
 */
package com.eltelio.boogaloo_core.mixins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;

public final class BoogalooCoreMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
        try {
            // The filter class is looked up by name and its static install method is invoked, so
            // this plugin has no compile-time link to it. Any throwable, including its absence, is
            // swallowed.
            Class.forName("com.eltelio.boogaloo_core.neoforge.compat.LogSpamFilter", true, getClass().getClassLoader())
                    .getMethod("install").invoke(null);
        } catch (Throwable ignored) {
            // Optional log filter; failures are ignored.
        }

        pinEntityDataMixinOrder();
        Mixins.registerErrorHandlerClass(BoogalooCoreMixinErrorHandler.class.getName());
    }

    /**
     * Fixed mixin priorities for configs that inject into entity data, so they apply in a
     * known order.
     */
    private static final Map<String, Integer> ENTITY_DATA_PRIORITIES = Map.of(
            "citadel.mixins.json", 999,
            "bluelib.mixins.json", 1001,
            "createcybernetics.mixins.json", 1002,
            "viltrumitecore.mixins.json", 1003
    );
    /**
     * Makes pinning run once per class load, even if onLoad is called for several configs.
     */
    private static boolean entityDataOrderPinned;

    private static void pinEntityDataMixinOrder() {
        if (entityDataOrderPinned) {
            return;
        }
        entityDataOrderPinned = true;
        List<Object> mixinConfigs = new ArrayList<>();
        // Configs from Mixins.getConfigs are wrapped, so the inner config object is taken from
        // each.
        for (Config config : Mixins.getConfigs()) {
            mixinConfigs.add(config.getConfig());
        }
        // Also collect the configs held by the active transformer's processor.
        try {
            // Reads the private fields processor, pendingConfigs and configs by name. On any
            // failure the error is printed and only the configs already gathered are used.
            Object transformer = MixinEnvironment.getCurrentEnvironment().getActiveTransformer();
            Object processor = readField(transformer, "processor");
            mixinConfigs.addAll((List<?>) readField(processor, "pendingConfigs"));
            mixinConfigs.addAll((List<?>) readField(processor, "configs"));
        } catch (Throwable e) {
            System.err.println("[boogaloo_core] Couldn't read selected mixin configs: " + e);
        }
        int pinned = 0;
        for (Object mixinConfig : mixinConfigs) {
            try {
                // Each object is cast to IMixinConfig. One that fails the cast or lacks a
                // mixinPriority field only logs and is skipped.
                Integer priority = ENTITY_DATA_PRIORITIES.get(((IMixinConfig) mixinConfig).getName());
                if (priority == null) {
                    continue;
                }
                Field field = mixinConfig.getClass().getDeclaredField("mixinPriority");
                field.setAccessible(true);
                field.setInt(mixinConfig, priority);
                // Counts every write, so a config found in more than one list counts more than
                // once.
                pinned++;
            } catch (Throwable e) {
                System.err.println("[boogaloo_core] Couldn't pin entity data mixin order: " + e);
            }
        }
        // Reports when the count differs from the map size, for example 3/4 when one of the listed
        // configs is not present.
        if (pinned != ENTITY_DATA_PRIORITIES.size()) {
            System.err.println("[boogaloo_core] Pinned " + pinned + "/" + ENTITY_DATA_PRIORITIES.size()
                    + " entity data mixin configs");
        }
    }

    private static Object readField(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own class, not its superclasses, and throws
        // NoSuchFieldException if the name is absent.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Override
    public String getRefMapperConfig() {
        // Null tells Mixin to use the config's default refmap.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Each compat mixin applies only if a marker class from its partner mod exists as a
        // resource. The first failing check returns false.
        if (mixinClassName.endsWith("InventoryPetsDingotAntarchyMixin")
                && getClass().getClassLoader().getResource("com/inventorypets/pets/petDingot.class") == null) {
            return false;
        }
        if (mixinClassName.endsWith("ImmersivePortalsCameraChunkVisibilityMixin")
                && getClass().getClassLoader().getResource("net/geforcemods/securitycraft/entity/camera/SecurityCamera.class") == null) {
            return false;
        }
        if (mixinClassName.endsWith("PastelRainCheckMixin")
                && getClass().getClassLoader().getResource("earth/terrarium/pastel/mixin/WorldMixin.class") == null) {
            return false;
        }
        if (mixinClassName.endsWith("PastelFluidWalkingMixin")
                && getClass().getClassLoader().getResource("earth/terrarium/pastel/mixin/LivingEntityMixin.class") == null) {
            return false;
        }
        if (mixinClassName.endsWith("GigeresqueFluidCheckMixin")
                && getClass().getClassLoader().getResource("mods/cybercat/gigeresque/mixins/common/entity/LivingEntityMixin.class") == null) {
            return false;
        }
        if (mixinClassName.endsWith("MffsBiometricDenylistMixin")
                && getClass().getClassLoader().getResource("net/geforcemods/securitycraft/components/ListModuleData.class") == null) {
            return false;
        }
        if (mixinClassName.contains("RefinedStorageSecurity")
                && getClass().getClassLoader().getResource("net/geforcemods/securitycraft/components/ListModuleData.class") == null) {
            return false;
        }
        // Bda mixins other than BdaExtraIslandBiomeSourceMixin need BDACommon; that one mixin
        // skips this check and goes on to the target check.
        if (mixinClassName.contains(".Bda")
                && !mixinClassName.endsWith("BdaExtraIslandBiomeSourceMixin")
                && getClass().getClassLoader().getResource("com/bda/common/BDACommon.class") == null) {
            return false;
        }
        // Example: net.minecraft.world.level.biome.MultiNoiseBiomeSource becomes
        // net/minecraft/world/level/biome/MultiNoiseBiomeSource.class.
        String resourcePath = targetClassName.replace('.', '/') + ".class";
        return getClass().getClassLoader().getResource(resourcePath) != null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the config.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
