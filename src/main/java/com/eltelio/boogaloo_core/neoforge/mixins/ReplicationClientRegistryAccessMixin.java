package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.LoginPacketListenerHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** When there is neither a running server nor a client level yet, answers
 *  ReplicationRegistry.registryAccess with the registries of the login packet listener, or else of
 *  the current client connection. In every other case the original method runs unchanged. */
@Pseudo
@Mixin(targets = "com.buuz135.replication.ReplicationRegistry", remap = false)
public abstract class ReplicationClientRegistryAccessMixin {

    @Inject(method = "registryAccess", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$connectionRegistriesBeforeLevel(CallbackInfoReturnable<RegistryAccess> cir) {
        // With a running server or a client level the original lookup already has registries, so
        // nothing is changed.
        if (ServerLifecycleHooks.getCurrentServer() != null
            || Minecraft.getInstance().level != null) {
            return;
        }
        // The login-phase listener takes priority because the game connection may not exist yet.
        ClientPacketListener connection = LoginPacketListenerHolder.current;
        if (connection == null) {
            connection = Minecraft.getInstance().getConnection();
        }
        // With no connection at all the original method runs.
        if (connection != null) {
            cir.setReturnValue(connection.registryAccess());
        }
    }
}
