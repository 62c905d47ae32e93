// Stand-in for the PlayerAnimator library: dev.kosmx.playerAnim.api.layered.ModifierLayer, holds one animation.
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
}
