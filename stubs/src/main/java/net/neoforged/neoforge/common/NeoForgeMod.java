// Stand-in for NeoForge's net.neoforged.neoforge.common.NeoForgeMod (called members only).
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class NeoForgeMod {
    /** The attribute that lets a player fly while its value is above zero (0 by default). */
    public static final Holder<Attribute> CREATIVE_FLIGHT =
            Holder.direct(new Attribute("neoforge.creative_flight", 0.0D));

    private NeoForgeMod() {
    }
}
