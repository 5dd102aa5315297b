// Stand-in for NeoForge SPI's net.neoforged.neoforgespi.language.IModInfo (called members only).
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getDisplayName();
}
