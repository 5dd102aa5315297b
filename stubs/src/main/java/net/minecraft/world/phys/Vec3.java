// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (called members only).
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 multiply(double factorX, double factorY, double factorZ) {
        return new Vec3(x * factorX, y * factorY, z * factorZ);
    }

    @Override
    public boolean equals(Object other) {
        // == makes 0.0 equal -0.0 and NaN unequal to itself; Minecraft's Vec3 uses Double.compare.
        return other instanceof Vec3 vec && vec.x == x && vec.y == y && vec.z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
