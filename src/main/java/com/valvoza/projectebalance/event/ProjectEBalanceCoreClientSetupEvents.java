/*
 * During client setup, on the mod bus, binds the DM pedestal menu type to the
 * ProjectEDMPedestalScreen constructor so that opening that menu on the client shows this screen.
 */
package com.valvoza.projectebalance.event;

import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalScreen;
import com.valvoza.projectebalance.registry.ProjectEBalanceMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * クライアント側の画面登録を行うイベント。
 */
@EventBusSubscriber(modid = "projecterebalanced", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ProjectEBalanceCoreClientSetupEvents {
    private ProjectEBalanceCoreClientSetupEvents() {
    }

    /**
     * ProjectE DMペデスタル画面をメニュータイプに登録する。
     */
    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // The menu type is resolved from its holder when the event fires.
        event.register(ProjectEBalanceMenuTypes.DM_PEDESTAL.get(), ProjectEDMPedestalScreen::new);
    }
}
