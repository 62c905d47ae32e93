// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.entity.SignBlockEntity: front and back text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds front and back SignText; setText always reports true, unlike Minecraft, which returns
 * false for unchanged text.
 */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    public SignText getText(boolean front) {
        return front ? frontText : backText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        setChanged();
        return true;
    }
}
