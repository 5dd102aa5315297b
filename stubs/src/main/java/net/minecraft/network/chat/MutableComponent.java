// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: holds plain text.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(Component other) {
        text.append(other.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Compares plain text only; Minecraft also compares style and siblings.
        return other instanceof MutableComponent component && getString().equals(component.getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
