// Stand-in for NeoForge's packet distributor: one client, in every dimension.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * Ignores level and calls the handler registered for the payload's type directly, with a null
     * context, unlike NeoForge, which sends the payload to each player in that level.
     */
    @SuppressWarnings("unchecked")
    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload) {
        ((IPayloadHandler<CustomPacketPayload>) PayloadRegistrar.CLIENT_HANDLERS.get(payload.type())).handle(payload, null);
    }
}
