// Stand-in for the GeckoLib mod: software.bernie.geckolib.util.CompoundException.
package software.bernie.geckolib.util;

public class CompoundException extends RuntimeException {
    public CompoundException(String message) {
        super(message);
    }
}
