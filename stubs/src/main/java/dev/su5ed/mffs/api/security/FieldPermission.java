// Stand-in for the MFFS mod: dev.su5ed.mffs.api.security.FieldPermission.
package dev.su5ed.mffs.api.security;

public enum FieldPermission {
    WARP,
    BLOCK_PLACE_ACCESS,
    BLOCK_ACCESS,
    CONFIGURE,
    BYPASS_DEFENSE,
    BYPASS_CONFISCATION,
    REMOTE_CONTROL
}
