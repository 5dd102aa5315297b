/*
 * On client logout, empties the client-side transmutation purchase counts, the synchronized cost
 * settings and the upkeep states, then logs that this was done.
 */
package com.valvoza.projectebalance.event;

import com.valvoza.projectebalance.ProjectEBalanceCore;
import com.valvoza.projectebalance.client.ProjectEClientUpkeepStates;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationClientPurchaseCounts;
import com.valvoza.projectebalance.transmutation.ProjectETransmutationCostSettingsCache;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * クライアント側のログアウト時に残るキャッシュを消す処理。
 */
@EventBusSubscriber(modid = "projecterebalanced", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ProjectEBalanceCoreClientEvents {
    private ProjectEBalanceCoreClientEvents() {
    }

    /**
     * ログアウト時に ProjectE の購入回数キャッシュ、同期済みコスト設定とupkeep状態を消す。
     */
    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // The server sends fresh settings and counts in its login handler, so these caches are
        // refilled on the next connection.
        ProjectETransmutationClientPurchaseCounts.clear();
        ProjectETransmutationCostSettingsCache.clearSynchronizedSettings();
        ProjectEClientUpkeepStates.clear();
        ProjectEBalanceCore.LOGGER.info("ProjectE client-side transmutation and upkeep caches cleared");
    }
}
