// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (called members only).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    /** Sends an open menu's changes to the integrated client; data values travel as shorts, as on the wire. */
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            Minecraft.getInstance().handleContainerSlot(ServerPlayer.this, menu.containerId, slot, stack.copy());
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            Minecraft.getInstance().handleContainerData(ServerPlayer.this, menu.containerId, id, (short) value);
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /**
     * Opens the provider's menu and sends the open packet (type, title, the block position as extra data the
     * client-side menu factory reads), then the menu's contents.
     */
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        extraData.writeBlockPos(pos);
        Minecraft.getInstance().handleOpenScreen(this, menu.containerId, menu.getType(), provider.getDisplayName(), extraData);
        // No PlayerContainerEvent.Open is posted, unlike NeoForge's openMenu.
        containerMenu = menu;
        menu.setSynchronizer(containerSynchronizer);
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        Minecraft.getInstance().handleContainerClose(this, containerMenu.containerId);
        // No PlayerContainerEvent.Close is posted, unlike NeoForge.
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** The player tick, then the open menu sends its changes and closes once it is no longer valid. */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }
}
