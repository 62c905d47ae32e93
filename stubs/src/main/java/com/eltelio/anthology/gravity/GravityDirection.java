// Stand-in for the Anthology mod: com.eltelio.anthology.gravity.GravityDirection.
package com.eltelio.anthology.gravity;

public enum GravityDirection {
    DOWN,
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST
}
