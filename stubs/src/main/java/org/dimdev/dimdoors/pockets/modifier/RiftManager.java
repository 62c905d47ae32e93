// Stand-in for the DimDoors mod: org.dimdev.dimdoors.pockets.modifier.RiftManager (only a handler parameter type).
package org.dimdev.dimdoors.pockets.modifier;

public class RiftManager {
}
