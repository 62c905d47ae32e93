// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.DimensionSpecialEffects: the sky settings it is built with.
package net.minecraft.client.renderer;

import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    private final float cloudLevel;
    /**
     * This stub stores this flag and the two flags below but never reads them. The real class
     * exposes each through a getter.
     */
    private final boolean hasGround;
    private final SkyType skyType;
    private final boolean forceBrightLightmap;
    private final boolean constantAmbientLight;

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
        this.hasGround = hasGround;
        this.skyType = skyType;
        this.forceBrightLightmap = forceBrightLightmap;
        this.constantAmbientLight = constantAmbientLight;
    }

    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

    public abstract boolean isFoggyAt(int x, int y);

    public float getCloudHeight() {
        return cloudLevel;
    }

    public SkyType skyType() {
        return skyType;
    }

    public enum SkyType {
        NONE,
        NORMAL,
        END
    }
}
