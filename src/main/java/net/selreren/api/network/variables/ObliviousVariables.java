/*
 * A per-world store of variables objects. getWorldVars makes an instance on first request for a
 * world and class, and returns that same instance on every later call. sync serialises a server
 * world's instance to JSON and sends it, tagged with its class name, to the players in that
 * dimension. On the client, receive loads the class by that name, parses the JSON and puts the
 * result in the map for the world the client is showing. registerPayloads must have run before
 * sync, or no client handler exists for the payload.
 */
package net.selreren.api.network.variables;

import com.google.gson.Gson;
import io.netty.buffer.ByteBuf;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Holds one instance of each variables class per world, and sends a server world's instance to
 * the players in its dimension.
 */
@EventBusSubscriber(modid = "selreren_api", bus = EventBusSubscriber.Bus.MOD)
public final class ObliviousVariables {

    private static final Gson GSON = new Gson();
    /**
     * Worlds are weak keys, so a world that nothing else references drops its whole map. The outer
     * map is synchronized because WeakHashMap is not thread-safe, and each inner per-class map is
     * concurrent.
     */
    private static final Map<LevelAccessor, Map<Class<?>, Object>> WORLD_VARS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Callers change the returned object in place, and that object is the world's state. Changes
     * stay on this side until sync is called for the same class and world.
     */
    public static <T> T getWorldVars(LevelAccessor level, Class<T> type) {
        // Gson builds a new instance through the class's own constructor, so it has its defaults.
        return type.cast(varsOf(level).computeIfAbsent(type, t -> GSON.fromJson("{}", t)));
    }

    /**
     * Only a ServerLevel sends anything, so calling this with a client world does nothing. The
     * whole instance goes as JSON on every call, not just the fields that changed.
     */
    public static void sync(Class<?> type, LevelAccessor level) {
        if (level instanceof ServerLevel serverLevel) {
            PacketDistributor.sendToPlayersInDimension(serverLevel, new VarsPayload(type.getName(), GSON.toJson(getWorldVars(level, type))));
        }
    }

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The version string is "1". playToClient makes the payload flow only from server to
        // client.
        event.registrar("1").playToClient(VarsPayload.TYPE, VarsPayload.CODEC, ObliviousVariables::receive);
    }

    /**
     * The client's instance for the class is replaced, not updated, so a reference to the old
     * object taken before the packet arrived no longer reflects the world. The world used is
     * whichever one the client shows when the packet is handled.
     */
    private static void receive(VarsPayload payload, IPayloadContext context) {
        try {
            Class<?> type = Class.forName(payload.className());
            varsOf(Minecraft.getInstance().level).put(type, GSON.fromJson(payload.json(), type));
        } catch (ClassNotFoundException e) {
            // A class name the client cannot load is rethrown unchecked, so nothing is stored.
            throw new IllegalStateException(e);
        }
    }

    private static Map<Class<?>, Object> varsOf(LevelAccessor level) {
        return WORLD_VARS.computeIfAbsent(level, l -> new ConcurrentHashMap<>());
    }

    /**
     * Carries the fully qualified class name and the JSON. The codec writes both as UTF-8 strings
     * in that order.
     */
    public record VarsPayload(String className, String json) implements CustomPacketPayload {
        /**
         * The id selreren_api:world_vars is the key under which registerPayloads binds the client
         * handler.
         */
        static final Type<VarsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("selreren_api", "world_vars"));
        static final StreamCodec<ByteBuf, VarsPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, VarsPayload::className, ByteBufCodecs.STRING_UTF8, VarsPayload::json, VarsPayload::new);

        @Override
        public Type<VarsPayload> type() {
            return TYPE;
        }
    }
}
