// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.SoundType: volume, pitch and sound events of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

/**
 * Holds a volume, pitch and five sound events for a block sound set.
 */
public class SoundType {
    /**
     * Each preset here has volume 1, pitch 1 and null for all five events, unlike Minecraft, whose
     * presets carry real sound events.
     */
    public static final SoundType WOOL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SAND = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType METAL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType LANTERN = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType AMETHYST = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType AMETHYST_CLUSTER = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SMALL_AMETHYST_BUD = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType MEDIUM_AMETHYST_BUD = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType LARGE_AMETHYST_BUD = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType DEEPSLATE = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType NETHERRACK = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SOUL_SOIL = new SoundType(1.0F, 1.0F, null, null, null, null, null);
    public static final SoundType SLIME_BLOCK = new SoundType(1.0F, 1.0F, null, null, null, null, null);

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
            SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    /**
     * Only the step sound has a getter here, and it is null for every preset above.
     */
    public SoundEvent getStepSound() {
        return stepSound;
    }
}
