// Stand-in for Minecraft's net.minecraft.client.Minecraft: the integrated client's player, screen and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The server player the integrated client plays as. */
    private ServerPlayer connection;

    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Always 427x240, where Minecraft passes the window's scaled GUI size; the old
            // screen's removed() is not called either.
            screen.init(this, 427, 240);
        }
    }

    /** One client tick: the open screen ticks. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
    }

    /**
     * Host plumbing: the integrated client joins as the server player: a client-side player is made and
     * server-bound payloads are sent as that player.
     */
    public LocalPlayer connect(ServerPlayer serverPlayer) {
        connection = serverPlayer;
        player = new LocalPlayer(new ClientLevel(serverPlayer.level()), serverPlayer.getGameProfile());
        PacketDistributor.setConnectedPlayer(serverPlayer);
        return player;
    }

    /** Host plumbing (the server dropped the player): when it is the client's, LoggingOut is posted and the client leaves. */
    public void handleDisconnect(ServerPlayer from) {
        if (from == connection) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            connection = null;
            player = null;
            screen = null;
            PacketDistributor.setConnectedPlayer(null);
        }
    }

    /** Host plumbing (the open-screen packet): the menu type's factory makes the client copy and its screen opens. */
    public void handleOpenScreen(ServerPlayer from, int containerId, MenuType<?> type, Component title,
                                 RegistryFriendlyByteBuf extraData) {
        if (from == connection && player != null) {
            player.containerMenu = type.create(containerId, player.getInventory(), extraData);
            setScreen(RegisterMenuScreensEvent.createScreen(type, player.containerMenu, player.getInventory(), title));
        }
    }

    /** Host plumbing (the slot and data packets): the open client copy takes the server menu's values. */
    public void handleContainerSlot(ServerPlayer from, int containerId, int slot, ItemStack stack) {
        if (from == connection && player != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.setItem(slot, 0, stack);
        }
    }

    public void handleContainerData(ServerPlayer from, int containerId, int id, int value) {
        if (from == connection && player != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.setData(id, value);
        }
    }

    /** Host plumbing (the close packet): the client copy and its screen close. */
    public void handleContainerClose(ServerPlayer from, int containerId) {
        if (from == connection && player != null && player.containerMenu.containerId == containerId) {
            player.containerMenu = player.inventoryMenu;
            setScreen(null);
        }
    }
}
