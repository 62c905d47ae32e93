// Stand-in for the BDA mod: com.bda.common.entity.hooligan.HooliganArchetype, only the adult flag.
package com.bda.common.entity.hooligan;

public final class HooliganArchetype {
    private final boolean adult;

    public HooliganArchetype(boolean adult) {
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }
}
