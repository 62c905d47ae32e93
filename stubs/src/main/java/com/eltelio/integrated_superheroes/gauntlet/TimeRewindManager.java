// Stand-in for the Integrated Superheroes mod: com.eltelio.integrated_superheroes.gauntlet.TimeRewindManager, no recorded history to loop back to.
package com.eltelio.integrated_superheroes.gauntlet;

public final class TimeRewindManager {
}
