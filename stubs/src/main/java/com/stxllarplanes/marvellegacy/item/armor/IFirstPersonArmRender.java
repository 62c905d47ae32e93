// Stand-in for the Marvel Legacy mod: com.stxllarplanes.marvellegacy.item.armor.IFirstPersonArmRender, a marker on arm-rendered items.
package com.stxllarplanes.marvellegacy.item.armor;

public interface IFirstPersonArmRender {
}
