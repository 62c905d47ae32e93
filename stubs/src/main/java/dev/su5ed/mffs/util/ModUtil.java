// Stand-in for the MFFS mod: dev.su5ed.mffs.util.ModUtil.
package dev.su5ed.mffs.util;

import java.util.Locale;

import dev.su5ed.mffs.api.security.FieldPermission;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ModUtil {
    private ModUtil() {
    }

    public static MutableComponent translate(FieldPermission permission) {
        return Component.translatable("info.mffs.permission." + permission.name().toLowerCase(Locale.ROOT));
    }
}
