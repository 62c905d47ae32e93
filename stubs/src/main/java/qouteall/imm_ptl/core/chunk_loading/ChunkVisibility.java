// Stand-in for the Immersive Portals mod: qouteall.imm_ptl.core.chunk_loading.ChunkVisibility; the base loader is the player's own chunk view.
package qouteall.imm_ptl.core.chunk_loading;

public class ChunkVisibility {
}
