// Stand-in for the NeoSync mod: com.breakinblocks.neosync.api.shell.Shell.
package com.breakinblocks.neosync.api.shell;

public interface Shell {
    boolean isArtificial();
}
