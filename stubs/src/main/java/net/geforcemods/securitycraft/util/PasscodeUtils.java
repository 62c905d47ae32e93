// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.util.PasscodeUtils, SHA-256 hex of the code.
package net.geforcemods.securitycraft.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class PasscodeUtils {
    private PasscodeUtils() {
    }

    public static String hashPasscodeWithoutSalt(String passcode) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(passcode.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
