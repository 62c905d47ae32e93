// Stand-in for the Morph mod: com.eltelio.morph.api.mob.trait.ability.Ability, a trait with a game-time cooldown.
package com.eltelio.morph.api.mob.trait.ability;

import com.eltelio.morph.api.mob.trait.Trait;

import net.minecraft.network.chat.Component;

public abstract class Ability<T extends Ability> extends Trait<T> {
    public Integer cooldown;
    public Integer slot;
    public Boolean holdToUse;
    public Integer useCost;
    public String upgradeFor;
    public Integer purchaseCost;
    public transient long cooldownEndsAt = Long.MIN_VALUE;

    @Override
    public void addHooks() {
        super.addHooks();
    }

    public void onAction(boolean isDown) {
    }

    public boolean isActive() {
        return false;
    }

    public boolean isOnCooldown() {
        return player != null && player.level().getGameTime() < cooldownEndsAt;
    }

    public void startCooldown() {
        if (player != null && cooldown != null) {
            cooldownEndsAt = player.level().getGameTime() + cooldown;
        }
    }

    public void sendCooldownMessage() {
        if (player != null) {
            player.displayClientMessage(Component.translatable("morph.ability.cooldown"), true);
        }
    }
}
