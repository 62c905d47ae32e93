// Stand-in for the Celestisynth mod (client): org.thecelestialworkshop.celestisynth.api.animation.player.CSAnimator, static animation maps.
package org.thecelestialworkshop.celestisynth.api.animation.player;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;

public class CSAnimator {
    public static final Map<AbstractClientPlayer, ModifierLayer<IAnimation>> animationData = new IdentityHashMap<>();
    public static final Map<AbstractClientPlayer, ModifierLayer<IAnimation>> otherAnimationData = new IdentityHashMap<>();
    public static final Map<AbstractClientPlayer, ModifierLayer<IAnimation>> mirroredAnimationData = new IdentityHashMap<>();
}
