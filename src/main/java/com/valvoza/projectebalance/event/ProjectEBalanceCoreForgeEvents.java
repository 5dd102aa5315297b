/*
 * Holds the server-side game-bus handlers. They register the CSV export command, send
 * transmutation cost settings and the level's purchase counts to each player on login, and run the
 * item upkeep services for every server player on every tick. That tick work is wrapped by the
 * upkeep message service's begin and flush calls. On logout they drop per-player state held by
 * several services.
 */
package com.valvoza.projectebalance.event;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.arcanaring.ProjectEArcanaRingService;
import com.valvoza.projectebalance.command.ProjectEItemCsvListCommand;
import com.valvoza.projectebalance.evertideamulet.ProjectEEvertideAmuletService;
import com.valvoza.projectebalance.harvestgoddess.ProjectEHarvestGoddessBandService;
import com.valvoza.projectebalance.ignitionring.ProjectEIgnitionRingService;
import com.valvoza.projectebalance.lifestone.ProjectELifeStoneService;
import com.valvoza.projectebalance.network.ProjectEBalanceCoreNetwork;
import com.valvoza.projectebalance.soulstone.ProjectESoulStoneService;
import com.valvoza.projectebalance.swiftwolf.ProjectESwiftwolfRendingGaleService;
import com.valvoza.projectebalance.timewatch.ProjectEWatchOfFlowingTimeService;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationPurchaseSavedData;
import com.valvoza.projectebalance.upkeep.ProjectEPassiveUpkeepService;
import com.valvoza.projectebalance.upkeep.ProjectEUpkeepMessageService;
import com.valvoza.projectebalance.usecost.ProjectEUseCostService;
import com.valvoza.projectebalance.volcaniteamulet.ProjectEVolcaniteAmuletService;
import com.valvoza.projectebalance.zeroring.ProjectEZeroRingService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * サーバー側の汎用イベント。
 */
@EventBusSubscriber(modid = "projecterebalanced", bus = EventBusSubscriber.Bus.GAME)
public final class ProjectEBalanceCoreForgeEvents {
    private ProjectEBalanceCoreForgeEvents() {
    }
    
    /**
     * このModのコマンドを登録する。
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Runs each time the game fires command registration, so the command is added to every new
        // dispatcher.
        ProjectEItemCsvListCommand.register(event.getDispatcher());
    }

    /**
     * ログイン時に購入コスト設定と現在の購入状況をクライアントへ同期する。
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        // Purchase counts come from the saved data of the player's current server level.
        ProjectETransmutationPurchaseSavedData data = ProjectETransmutationPurchaseSavedData.get(level);
        ProjectEBalanceCoreNetwork.sendTransmutationCostSettings(player);
        ProjectEBalanceCoreNetwork.sendTransmutationPurchaseCounts(player, data);
        ProjectEBalanceCore.LOGGER.info("ProjectE transmutation purchase settings and counts synchronized on login: player={}",
                player.getGameProfile().getName());
    }

    /**
     * 各アイテムの維持コストをプレイヤーごとに毎tick処理する。
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // PlayerTickEvent.Post fires on both sides; this check keeps the upkeep work on the
        // server.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Warnings raised by the services below are collected and shown as one action bar message.
        ProjectEUpkeepMessageService.beginPlayerTick(player);
        // Every item service call must stay between beginPlayerTick and flushPlayerTick so its
        // warnings join that tick's single message; a new service belongs before the flush.
        ProjectEArcanaRingService.onServerPlayerTick(player);
        ProjectEEvertideAmuletService.onServerPlayerTick(player);
        ProjectEHarvestGoddessBandService.onServerPlayerTick(player);
        ProjectEIgnitionRingService.onServerPlayerTick(player);
        ProjectELifeStoneService.onServerPlayerTick(player);
        ProjectESoulStoneService.onServerPlayerTick(player);
        ProjectESwiftwolfRendingGaleService.onServerPlayerTick(player);
        ProjectEWatchOfFlowingTimeService.onServerPlayerTick(player);
        ProjectEVolcaniteAmuletService.onServerPlayerTick(player);
        ProjectEZeroRingService.onServerPlayerTick(player);
        ProjectEUpkeepMessageService.flushPlayerTick(player);
    }

    /**
     * ログアウト時にプレイヤーごとの状態を破棄する。
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only these services hold per-player state to drop here; Evertide and Volcanite use their
        // own logout hooks, and the saved purchase data is not touched.
        ProjectEPassiveUpkeepService.clearPlayer(event.getEntity());
        ProjectEUpkeepMessageService.clearPlayer(event.getEntity());
        ProjectEUseCostService.clearPlayer(event.getEntity());
        ProjectEEvertideAmuletService.onPlayerLoggedOut(event.getEntity());
        ProjectEVolcaniteAmuletService.onPlayerLoggedOut(event.getEntity());
    }
}
