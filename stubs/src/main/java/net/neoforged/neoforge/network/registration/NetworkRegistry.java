// Stand-in for NeoForge's payload registry (net.neoforged.neoforge.network.registration.NetworkRegistry): what
// PayloadRegistrar registered, read by PacketDistributor, the host and tests.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    /** The direction a payload may travel. */
    public enum Flow {
        /** Server to client (playToClient). */
        CLIENTBOUND,
        /** Client to server (playToServer). */
        SERVERBOUND
    }

    /** One registered payload type. */
    public record Registration<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler,
            Flow flow,
            String version) {
        public ResourceLocation id() {
            return type.id();
        }
    }

    /** Adds a payload type; registering an id again (the mod loaded again) replaces the earlier registration. */
    static synchronized void register(Registration<?> registration) {
        REGISTRATIONS.put(registration.id(), registration);
    }

    /** Every registered payload type, in registration order. */
    public static synchronized List<Registration<?>> registrations() {
        return List.copyOf(new ArrayList<>(REGISTRATIONS.values()));
    }

    /** The registration for the payload id, or null. */
    public static synchronized Registration<?> find(ResourceLocation id) {
        return REGISTRATIONS.get(id);
    }
}
