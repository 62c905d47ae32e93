// Stand-in for the BDA mod: com.bda.common.entity.boss.RedDeathHitboxLayout, part regions and nodes.
package com.bda.common.entity.boss;

public final class RedDeathHitboxLayout {
    public enum Region {
        HEAD,
        JAW,
        BODY
    }

    public record Node(int id, Region region) {
    }
}
