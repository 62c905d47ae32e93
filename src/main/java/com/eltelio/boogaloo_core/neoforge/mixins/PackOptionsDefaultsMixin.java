/*
 * Before options are loaded, copies a defaults file from the config directory into place when no
 * options file exists yet. Because this runs at the head, the same load call then reads the copied
 * defaults.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Options;
import net.neoforged.fml.loading.FMLPaths;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Seeds {@code options.txt} from {@code config/boogaloo_core-options.txt} when no options file
 * exists yet, before the options are loaded.
 */
@Mixin(Options.class)
public abstract class PackOptionsDefaultsMixin {

    @Shadow
    @Final
    private File optionsFile;

    @Inject(method = "load()V", at = @At("HEAD"))
    private void boogalooCore$seedPackDefaults(CallbackInfo ci) {
        // An existing options file is never replaced, so player settings survive.
        if (this.optionsFile.exists()) {
            return;
        }

        Path defaults = FMLPaths.CONFIGDIR.get().resolve("boogaloo_core-options.txt");
        // With no regular defaults file, the first launch keeps the game's own defaults.
        if (!Files.isRegularFile(defaults)) {
            return;
        }

        try {
            // No replace option is given, so the copy throws if the target appeared in the
            // meantime. Any failure is only logged, and loading carries on.
            Files.copy(defaults, this.optionsFile.toPath());
            LogUtils.getLogger().info("Seeded options.txt from boogaloo_core-options.txt");
        } catch (Exception e) {
            LogUtils.getLogger().error("Failed to seed options.txt from boogaloo_core-options.txt", e);
        }
    }
}
