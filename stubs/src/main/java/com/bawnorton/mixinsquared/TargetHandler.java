// Stand-in for MixinSquared com.bawnorton.mixinsquared.TargetHandler: names another mod's mixin handler to target.
package com.bawnorton.mixinsquared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface TargetHandler {
    String mixin();

    String name();
}
