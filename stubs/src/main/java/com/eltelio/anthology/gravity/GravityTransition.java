// Stand-in for the Anthology mod: com.eltelio.anthology.gravity.GravityTransition.
package com.eltelio.anthology.gravity;

public record GravityTransition(int ticks) {
}
