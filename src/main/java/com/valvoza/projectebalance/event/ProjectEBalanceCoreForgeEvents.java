package com.valvoza.projectebalance.event;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.command.ProjectEItemCsvListCommand;
import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseSavedData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * サーバー側の汎用イベント。
 */
@EventBusSubscriber(modid = "projecterebalanced", bus = EventBusSubscriber.Bus.GAME)
public final class ProjectEBalanceCoreForgeEvents {
    /**
     * Only holds static event handlers, so it is never instantiated.
     */
    private ProjectEBalanceCoreForgeEvents() {
    }
    
    /**
     * このModのコマンドを登録する。
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ProjectEItemCsvListCommand.register(event.getDispatcher());
    }

    /**
     * ログイン時に購入コスト設定と現在の購入状況をクライアントへ同期する。
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Ignores non-server players so that nothing is synchronized on the client side.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        // Purchase data is taken from the player's level and sent after the cost settings, so the
        // client has both before it shows purchase EMC tooltips.
        ProjectETransmutationPurchaseSavedData data = ProjectETransmutationPurchaseSavedData.get(level);
        ProjectEBalanceCoreNetwork.sendTransmutationCostSettings(player);
        ProjectEBalanceCoreNetwork.sendTransmutationPurchaseCounts(player, data);
        ProjectEBalanceCore.LOGGER.info("ProjectE transmutation purchase settings and counts synchronized on login: player={}",
                player.getGameProfile().getName());
    }

}
