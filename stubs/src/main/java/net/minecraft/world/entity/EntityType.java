// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: size of an entity kind.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", 0.6F, 1.8F);
    public static final EntityType<ItemEntity> ITEM = register("item", 0.25F, 0.25F);

    private final float width;
    private final float height;

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, float width, float height) {
        EntityType<T> type = new EntityType<>(width, height);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), type);
        return type;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
