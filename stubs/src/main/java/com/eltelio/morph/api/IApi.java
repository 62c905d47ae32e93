// Stand-in for the Morph mod: com.eltelio.morph.api.IApi.
package com.eltelio.morph.api;

import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.morph.MorphInfo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public interface IApi {
    MorphInfo getMorphInfo(Player player);

    void demorph(ServerPlayer player);

    void registerTrait(String type, Class<? extends Trait> clz);
}
