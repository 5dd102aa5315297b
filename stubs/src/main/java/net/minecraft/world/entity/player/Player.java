// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (called members only).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.slf4j.Logger;

public abstract class Player extends LivingEntity {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private GameType gameMode = GameType.SURVIVAL;
    private Component lastActionBarMessage;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        this.inventoryMenu = new InventoryMenu(inventory, this);
        this.containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    /**
     * This stub sets only mayfly and flying; Minecraft's game types also change other abilities
     * such as instant building and invulnerability.
     */
    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        abilities.mayfly = gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
        if (!abilities.mayfly) {
            abilities.flying = false;
        }
        onUpdateAbilities();
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public ItemStack getOffhandItem() {
        return inventory.offhand.get(0);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : getOffhandItem();
    }

    /** Host plumbing: the last message shown on this player's action bar, or null. */
    public Component getLastActionBarMessage() {
        return lastActionBarMessage;
    }

    /**
     * This stub records and logs the message instead of sending it to a client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) {
            lastActionBarMessage = message;
        }
        LOGGER.info("[{}{}] {}", gameProfile.getName(), actionBar ? " action bar" : "", message.getString());
    }

    /** One player tick: cooldowns and the inventory ticks of every carried stack, then PlayerTickEvent.Post. */
    public void tick() {
        // This stub posts only Post; NeoForge also posts PlayerTickEvent.Pre at the start of the
        // tick.
        cooldowns.tick();
        inventory.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
