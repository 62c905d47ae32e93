/*
 * Turns off C2ME's GenDumper by cancelling both of its methods at their first instruction.
 * dumpClass returns null without writing anything, and dumpDot returns at once. Callers therefore
 * get no file path back from dumpClass.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import java.nio.file.Path;
import java.util.Map;
import java.util.function.Function;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Disables C2ME's {@code GenDumper}: {@code dumpClass} returns {@code null} and
 * {@code dumpDot} does nothing, so no debug dump files are written.
 */
@Mixin(targets = "com/ishland/c2me/opts/dfc/common/gen/GenDumper", remap = false)
public abstract class C2meGenDumperMixin {

    /**
     * Setting a return value at HEAD cancels the call, so the class bytes are never written.
     */
    @Inject(method = "dumpClass", at = @At("HEAD"), cancellable = true, remap = false)
    private static void boogalooCore$skipClassDump(String name, byte[] bytes, CallbackInfoReturnable<Path> cir) {
        cir.setReturnValue(null);
    }

    /**
     * Cancelling at HEAD skips the graph rendering and the file write.
     */
    @Inject(method = "dumpDot", at = @At("HEAD"), cancellable = true, remap = false)
    private static void boogalooCore$skipDotDump(String name, Path outputFile, Map<String, ?> map, Function<Object, String> mapper, CallbackInfo ci) {
        ci.cancel();
    }
}
