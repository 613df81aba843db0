/*
 * Checks DynamicTimeAPI and the time mixin handlers through the game and loader classes under
 * stubs. JUnit builds fresh worlds for each test, so the static per-world store starts empty for
 * them. @BeforeEach registers the client handler and points the client at `client`, so every sync
 * from `world` lands there.
 */
package net.selreren.api;

import static net.selreren.api.Example.inject;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.selreren.api.mixin.time.DimensionTypeMixin;
import net.selreren.api.mixin.time.TimeCommandMixin;
import net.selreren.api.network.variables.ObliviousVariables;
import net.selreren.api.v1.time.DynamicTimeAPI;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DynamicTimeTest {
    /**
     * Only `world` gets custom lengths. vanillaWorld keeps the defaults, so command effects on an
     * unchanged world can be compared.
     */
    final ServerLevel world = new ServerLevel();
    final ServerLevel vanillaWorld = new ServerLevel();
    /**
     * Both worlds belong to the server, so /time set and add touch each of them. The list collects
     * every message the command sends.
     */
    final CommandSourceStack source = new CommandSourceStack(new MinecraftServer(List.of(world, vanillaWorld)), world, new ArrayList<>());
    final Level client = new Level();

    @BeforeEach
    void load() {
        ObliviousVariables.registerPayloads(new RegisterPayloadHandlersEvent());
        Minecraft.getInstance().level = client;
    }

    @Test
    void apiRulesAndSync() {
        // The test expects 25001 to split into 12500 day and 12501 night, with the odd tick going
        // to night.
        DynamicTimeAPI.setCycleLength(world, 25001);
        assertEquals(List.of(12500, 12501, 25001), lengths(world));
        DynamicTimeAPI.setCycleLength(world, 100000);
        // A cycle of 100000 is expected to come back capped at 96000.
        assertEquals(96000, DynamicTimeAPI.getCycleLength(world));
        DynamicTimeAPI.setDayLength(world, 50000);
        DynamicTimeAPI.setNightLength(world, 8000);
        // The day of 50000 is capped to 48000, and the cycle is the sum: 48000 + 8000 = 56000.
        assertEquals(List.of(48000, 8000, 56000), lengths(world));
        // The client's values equal the server's, which proves the sync reached `client`.
        assertEquals(lengths(world), lengths(client));
        world.setDayTime(60000);
        // 60000 mod 56000 = 4000, so day time wraps within the custom cycle.
        assertEquals(4000, DynamicTimeAPI.getDayTime(world));
        // A null world is expected to give 0 rather than throw.
        assertEquals(0, DynamicTimeAPI.getDayTime(null));
        DynamicTimeAPI.setDayLength(world, 12000);
        DynamicTimeAPI.setNightLength(world, 12000);
        // Lengths equal to the vanilla defaults are not counted as custom.
        assertFalse(DynamicTimeAPI.isCustomCycle(world));
    }

    @Test
    void timeCommand() throws Exception {
        DynamicTimeAPI.setCycleLength(world, 20000);
        // 30000 mod 20000 = 10000, and the handler returns that value as the time to set.
        assertEquals(10000, inject(TimeCommandMixin.class, "modifySetTime", source, 30000));
        assertEquals(List.of(10000L, 10000L), List.of(world.getDayTime(), vanillaWorld.getDayTime()));
        assertEquals(Component.translatable("commands.time.set", 10000L), source.messages().get(0));

        // (10000 + 15000) mod 20000 = 5000 for `world`, while vanillaWorld wraps at 24000: 25000
        // mod 24000 = 1000.
        assertEquals(5000, inject(TimeCommandMixin.class, "modifyAddTime", source, 15000));
        assertEquals(1000L, vanillaWorld.getDayTime());
        // Query leaves 25000 as it is. Its message is the third one, after the set and the add.
        assertEquals(25000, inject(TimeCommandMixin.class, "modifyQueryTime", source, 25000));
        assertEquals(Component.translatable("commands.time.query", 25000), source.messages().get(2));
        world.setDayTime(45000);
        // 45000 mod 20000 = 5000.
        assertEquals(5000, inject(TimeCommandMixin.class, "modifyGetDayTime", world));

        // A world with vanilla lengths gets no value, so the game's own code would run.
        assertNull(inject(TimeCommandMixin.class, "modifyGetDayTime", vanillaWorld));
    }

    @Test
    void skyFollowsLengths() throws Exception {
        DynamicTimeAPI.setDayLength(client, 8000);
        DynamicTimeAPI.setNightLength(client, 16000);
        // Mid-day of an 8000-tick day is tick 4000, which maps to sky angle 0.0.
        assertEquals(0.0f, (float) sky(4000), 1e-6);
        // 16000 is the day's 8000 ticks plus half of the 16000-tick night, which maps to 0.5,
        // midnight.
        assertEquals(0.5f, (float) sky(16000), 1e-6);
        FutureTask<Object> serverThread = new FutureTask<>(() -> sky(4000));
        new Thread(serverThread).start();
        // Off the client thread the handler sets nothing.
        assertNull(serverThread.get());

        DynamicTimeAPI.setCycleLength(client, 0);
        // A zero cycle must not produce NaN from a division.
        assertFalse(Float.isNaN((float) sky(0)));

        Minecraft.getInstance().level = null;
        // With no client world there is no override.
        assertNull(sky(0));
    }

    static Object sky(long time) throws Exception {
        // Returns the angle the handler set, or null if it left the vanilla computation in place.
        return inject(DimensionTypeMixin.class, "overrideTimeOfDay", time);
    }

    static List<Integer> lengths(Level level) {
        // Order is day, night, cycle, to match the expected lists above.
        return List.of(DynamicTimeAPI.getDayLength(level), DynamicTimeAPI.getNightLength(level), DynamicTimeAPI.getCycleLength(level));
    }
}
