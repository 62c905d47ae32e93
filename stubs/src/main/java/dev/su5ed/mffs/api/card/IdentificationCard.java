// Stand-in for the MFFS mod: dev.su5ed.mffs.api.card.IdentificationCard.
package dev.su5ed.mffs.api.card;

import com.mojang.authlib.GameProfile;

import java.util.Collection;

import dev.su5ed.mffs.api.security.FieldPermission;
import net.minecraft.world.entity.player.Player;

public interface IdentificationCard {
    boolean hasPermission(FieldPermission permission);

    void addPermission(FieldPermission permission);

    void removePermission(FieldPermission permission);

    Collection<FieldPermission> getPermissions();

    void setPermissions(Collection<FieldPermission> permissions);

    GameProfile getIdentity();

    void setIdentity(GameProfile profile);

    boolean checkIdentity(Player player);

    void copyTo(IdentificationCard other);
}
