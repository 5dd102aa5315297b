// Stand-in for Minecraft's net.minecraft.world.Containers (called members only).
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (!stack.isEmpty()) {
            // Drops one entity at the exact point; Minecraft scatters the stack in random pieces.
            level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
        }
    }
}
