// Stand-in for moze_intel.projecte.api.nss.NSSItem (called members plus the mapping's plumbing).
package moze_intel.projecte.api.nss;

import net.minecraft.resources.ResourceLocation;

/** An item named by its registry id. */
public record NSSItem(ResourceLocation id) implements NormalizedSimpleStack {
    public static NSSItem createItem(ResourceLocation id) {
        return new NSSItem(id);
    }
}
