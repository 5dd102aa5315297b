// Stand-in for Minecraft's net.minecraft.util.datafix.DataFixTypes (the mod passes null; no data fixing here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
