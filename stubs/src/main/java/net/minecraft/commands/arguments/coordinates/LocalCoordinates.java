// Stand-in for Minecraft 1.21.1 net.minecraft.commands.arguments.coordinates.LocalCoordinates: ^left ^up ^forwards from the source's view.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class LocalCoordinates implements Coordinates {
    private static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE =
            new SimpleCommandExceptionType(new LiteralMessage("Expected double"));
    private static final SimpleCommandExceptionType ERROR_NOT_COMPLETE =
            new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    private final double left;
    private final double up;
    private final double forwards;

    public LocalCoordinates(double left, double up, double forwards) {
        this.left = left;
        this.up = up;
        this.forwards = forwards;
    }

    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec2 rotation = source.getRotation();
        double pitch = Math.toRadians(rotation.x);
        double yaw = Math.toRadians(rotation.y);
        // Facing direction for Minecraft angles: yaw 0 looks to +z, pitch > 0 looks down.
        double fx = -Math.sin(yaw) * Math.cos(pitch);
        double fy = -Math.sin(pitch);
        double fz = Math.cos(yaw) * Math.cos(pitch);
        // "Up" is the facing direction tilted 90 degrees upwards; "left" is up x forward.
        double ux = -Math.sin(yaw) * Math.sin(pitch);
        double uy = Math.cos(pitch);
        double uz = Math.cos(yaw) * Math.sin(pitch);
        double lx = uy * fz - uz * fy;
        double ly = uz * fx - ux * fz;
        double lz = ux * fy - uy * fx;
        // Minecraft starts from the source's anchor (feet or eyes) rather than its plain position;
        // this stub always uses getPosition, so ^ coordinates from an eyes-anchored source land
        // lower here than in Minecraft.
        Vec3 pos = source.getPosition();
        return new Vec3(pos.x + fx * forwards + ux * up + lx * left,
                pos.y + fy * forwards + uy * up + ly * left,
                pos.z + fz * forwards + uz * up + lz * left);
    }

    public static LocalCoordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double left = readDouble(reader, start);
        expectSpace(reader, start);
        double up = readDouble(reader, start);
        expectSpace(reader, start);
        double forwards = readDouble(reader, start);
        return new LocalCoordinates(left, up, forwards);
    }

    private static void expectSpace(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
    }

    private static double readDouble(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        }
        if (reader.peek() != '^') {
            reader.setCursor(start);
            throw WorldCoordinate.ERROR_MIXED_TYPE.createWithContext(reader);
        }
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
    }
}
