// Stand-in for the Malisis Doors Reborn mod: dev.mostlyharmless.malisisdoorsreborn.access.AccessControlledDoor.
package dev.mostlyharmless.malisisdoorsreborn.access;

public interface AccessControlledDoor {
    DoorAccessLevel getAccessLevel();

    void setAccessLevel(DoorAccessLevel level);
}
