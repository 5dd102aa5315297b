// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs (called members only).
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(FriendlyByteBuf buffer) {
            return buffer.readUtf();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, String value) {
            buffer.writeUtf(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(FriendlyByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    private ByteBufCodecs() {
    }
}
