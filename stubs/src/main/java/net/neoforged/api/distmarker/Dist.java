// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist (called members only).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
