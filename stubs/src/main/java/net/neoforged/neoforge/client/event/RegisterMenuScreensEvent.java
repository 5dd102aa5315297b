// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterMenuScreensEvent (called members only, plus
// the lookup the stand-in client uses to open a menu's screen).
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus (client) for mods to tie their menu types to screens. */
public class RegisterMenuScreensEvent extends Event {
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new ConcurrentHashMap<>();

    public RegisterMenuScreensEvent() {
    }

    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> menuType,
                                                                            MenuScreens.ScreenConstructor<M, U> constructor) {
        // Replaces a screen already registered for the type, whereas the game's MenuScreens throws
        // on such a duplicate.
        SCREENS.put(menuType, constructor);
    }

    /**
     * Host plumbing: the screen registered for the menu's type, made for that menu, or null when no screen is
     * registered for it.
     */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> Screen createScreen(MenuType<?> menuType, M menu,
                                                                        Inventory inventory, Component title) {
        MenuScreens.ScreenConstructor<M, ?> constructor = (MenuScreens.ScreenConstructor<M, ?>) SCREENS.get(menuType);
        return constructor == null ? null : constructor.create(menu, inventory, title);
    }
}
