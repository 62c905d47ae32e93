// Stand-in for the Marvel Legacy mod: com.stxllarplanes.marvellegacy.util.CuriosSlotManager, Curios slot contents as plain state.
package com.stxllarplanes.marvellegacy.util;

public final class CuriosSlotManager {
}
