// Stand-in for moze_intel.projecte.api.block_entity.IDMPedestal (called members only).
package moze_intel.projecte.api.block_entity;

import net.minecraft.world.phys.AABB;

public interface IDMPedestal {
    /** The area a pedestal item acts on. */
    AABB getEffectBounds();
}
