// Stand-in for the Morph mod: com.eltelio.morph.api.mob.trait.IEventBusRequired, marks traits registered on the game bus while active.
package com.eltelio.morph.api.mob.trait;

public interface IEventBusRequired {
}
