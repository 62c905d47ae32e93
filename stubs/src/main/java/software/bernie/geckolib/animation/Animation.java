// Stand-in for the GeckoLib mod: software.bernie.geckolib.animation.Animation, name and length only.
package software.bernie.geckolib.animation;

/**
 * Only name and length here; GeckoLib's Animation record also carries the loop type and the bone
 * keyframes.
 */
public record Animation(String name, double length) {
}
