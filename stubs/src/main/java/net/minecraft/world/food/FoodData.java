// Stand-in for Minecraft's net.minecraft.world.food.FoodData (called members only).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void eat(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
        // This stub adds saturation as given; Minecraft scales it by nutrition.
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturationLevel + saturation));
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
