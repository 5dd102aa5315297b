// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.Capabilities (called members only).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.PlayerMainInvWrapper;

public final class Capabilities {
    private Capabilities() {
    }

    public static final class ItemHandler {
        /** Item storage of a block, asked from a side. */
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"),
                        IItemHandler.class);
        /** Item storage of an entity; a player answers its main inventory. */
        public static final EntityCapability<IItemHandler, Void> ENTITY =
                EntityCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"),
                        IItemHandler.class);

        static {
            ENTITY.register(Player.class, (player, context) -> new PlayerMainInvWrapper(player.getInventory()));
        }

        private ItemHandler() {
        }
    }
}
