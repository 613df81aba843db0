package net.selreren.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.selreren.api.network.variables.ObliviousVariables;
import net.selreren.api.v1.time.DynamicTimeAPI;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DynamicTimeTest {
    final ServerLevel world = new ServerLevel();
    final Level client = new Level();

    @BeforeEach
    void load() {
        ObliviousVariables.registerPayloads(new RegisterPayloadHandlersEvent());
        Minecraft.getInstance().level = client;
    }

    @Test
    void apiRules() {
        DynamicTimeAPI.setCycleLength(world, 25001);
        assertEquals(List.of(12500, 12501, 25001), lengths(world));
        DynamicTimeAPI.setCycleLength(world, 100000);
        assertEquals(96000, DynamicTimeAPI.getCycleLength(world));
        DynamicTimeAPI.setDayLength(world, 50000);
        DynamicTimeAPI.setNightLength(world, 8000);
        assertEquals(List.of(48000, 8000, 56000), lengths(world));
        world.setDayTime(60000);
        assertEquals(4000, DynamicTimeAPI.getDayTime(world));
        assertEquals(0, DynamicTimeAPI.getDayTime(null));
        DynamicTimeAPI.setDayLength(world, 12000);
        DynamicTimeAPI.setNightLength(world, 12000);
        assertFalse(DynamicTimeAPI.isCustomCycle(world));
    }

    @Test
    void syncReachesClient() {
        DynamicTimeAPI.setDayLength(world, 8000);
        DynamicTimeAPI.setNightLength(world, 16000);
        assertEquals(List.of(8000, 16000, 24000), lengths(client));
    }

    static List<Integer> lengths(Level level) {
        return List.of(DynamicTimeAPI.getDayLength(level), DynamicTimeAPI.getNightLength(level), DynamicTimeAPI.getCycleLength(level));
    }
}
