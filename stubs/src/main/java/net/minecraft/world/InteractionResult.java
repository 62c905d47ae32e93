// Stand-in for Minecraft 1.21.1 net.minecraft.world.InteractionResult.
package net.minecraft.world;

/**
 * Lacks consumesAction and shouldSwing.
 */
public enum InteractionResult {
    SUCCESS,
    SUCCESS_NO_ITEM_USED,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL;

    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
