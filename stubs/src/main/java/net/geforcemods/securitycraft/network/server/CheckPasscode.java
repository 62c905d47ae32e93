// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.network.server.CheckPasscode, compares the typed hash with the stored one.
package net.geforcemods.securitycraft.network.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.geforcemods.securitycraft.api.IPasscodeProtected;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class CheckPasscode implements CustomPacketPayload {
    public static final Type<CheckPasscode> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("securitycraft", "check_passcode"));
    private BlockPos pos;
    private String passcode;

    public CheckPasscode() {
    }

    public CheckPasscode(BlockPos pos, String passcode) {
        this.pos = pos;
        this.passcode = passcode;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        Player player = ctx.player();
        if (player.level().getBlockEntity(pos) instanceof IPasscodeProtected be) {
            if (be.getPasscode() != null && Arrays.equals(be.getPasscode(), passcode.getBytes(StandardCharsets.UTF_8))) {
                be.activate(player);
            } else {
                be.onIncorrectPasscodeEntered(player, passcode);
            }
        }
    }
}
