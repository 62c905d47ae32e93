// Stand-in for NeoForge net.neoforged.neoforge.fluids.crafting.FluidIngredient: a test on fluid stacks.
package net.neoforged.neoforge.fluids.crafting;

import java.util.function.Predicate;
import net.neoforged.neoforge.fluids.FluidStack;

public abstract class FluidIngredient implements Predicate<FluidStack> {
}
