// Stand-in for Minecraft 1.21.1 net.minecraft.commands.arguments.EntityAnchorArgument: "feet" or "eyes" of an entity.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.function.BiFunction;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument implements ArgumentType<EntityAnchorArgument.Anchor> {
    private static final DynamicCommandExceptionType ERROR_INVALID =
            new DynamicCommandExceptionType(name -> new LiteralMessage("Invalid entity anchor position " + name));

    @Override
    public Anchor parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        for (Anchor anchor : Anchor.values()) {
            if (anchor.name.equals(name)) {
                return anchor;
            }
        }
        reader.setCursor(start);
        throw ERROR_INVALID.createWithContext(reader, name);
    }

    public enum Anchor {
        FEET("feet", (pos, entity) -> pos),
        EYES("eyes", (pos, entity) -> new Vec3(pos.x, pos.y + entity.getEyeHeight(), pos.z));

        final String name;
        /**
         * Never applied here, as Anchor has no apply method; Minecraft's applies it to a position
         * and entity.
         */
        private final BiFunction<Vec3, Entity, Vec3> transform;

        Anchor(String name, BiFunction<Vec3, Entity, Vec3> transform) {
            this.name = name;
            this.transform = transform;
        }
    }
}
