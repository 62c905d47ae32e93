// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.network.server.CheckPasscode, compares the typed hash with the stored one.
package net.geforcemods.securitycraft.network.server;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public class CheckPasscode implements CustomPacketPayload {
    public static final Type<CheckPasscode> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("securitycraft", "check_passcode"));

    public CheckPasscode() {
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
