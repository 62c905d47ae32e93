// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.api.IPasscodeProtected, passcode kept as plain state (hashing is synchronous).
package net.geforcemods.securitycraft.api;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import net.geforcemods.securitycraft.util.PasscodeUtils;
import net.minecraft.world.entity.player.Player;

public interface IPasscodeProtected {
    void activate(Player player);

    byte[] getPasscode();

    void setPasscode(byte[] passcode);

    // Stand-in: stores the bytes of the unsalted hash at once, then calls back.
    default void hashAndSetPasscode(String passcode, Consumer<byte[]> afterHashing) {
        byte[] hash = PasscodeUtils.hashPasscodeWithoutSalt(passcode).getBytes(StandardCharsets.UTF_8);
        setPasscode(hash);
        afterHashing.accept(hash);
    }

    default void onIncorrectPasscodeEntered(Player player, String incorrectCode) {
    }
}
