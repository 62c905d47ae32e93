// Stand-in for the Ice and Fire mod: com.iafenvoy.iceandfire.data.DragonType, a named dragon element.
package com.iafenvoy.iceandfire.data;

public class DragonType {
    private final String name;

    public DragonType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
