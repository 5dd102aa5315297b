// Stand-in for Minecraft's net.minecraft.network.chat.Component (called members only).
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /**
     * Joins the key and arguments with spaces; Minecraft translates the key instead.
     */
    static MutableComponent translatable(String key, Object... args) {
        StringBuilder text = new StringBuilder(key);
        for (Object arg : args) {
            text.append(' ').append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        return new MutableComponent(text.toString());
    }
}
