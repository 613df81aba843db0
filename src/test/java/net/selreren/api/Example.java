/*
 * Holds inject, which calls a mixin handler by name the way Mixin would, and which the tests
 * reuse. main is a command-line run of one /time set: args[0] is the cycle length and args[1] the
 * time asked for. It then prints what the client sees. With 20000 and 30000, for example, the set
 * gives 10000.
 */
package net.selreren.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.selreren.api.mixin.time.DimensionTypeMixin;
import net.selreren.api.mixin.time.TimeCommandMixin;
import net.selreren.api.network.variables.ObliviousVariables;
import net.selreren.api.v1.time.DynamicTimeAPI;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Plays the loader, the game and Mixin, which cannot run here.
 */
public final class Example {

    // Stands as `this` for DimensionTypeMixin's handler; the static handlers ignore it.
    private static final DimensionTypeMixin DIMENSION_TYPE = new DimensionTypeMixin() {};

    /**
     * Runs a mixin's handler as Mixin would at its target's head: the value that it set, or null.
     */
    public static Object inject(Class<?> mixin, String handler, Object... args) throws Exception {
        // Takes the first declared method with that name. Overloads are not told apart, and a
        // missing name throws NoSuchElementException.
        Method method = Arrays.stream(mixin.getDeclaredMethods()).filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        // The true makes the callback cancellable. setReturnValue then marks it cancelled, and
        // that is how the result is detected below.
        CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>(handler, true);
        // The callback goes after the target's own arguments.
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = cir;
        // Handlers are private, so reflection needs access.
        method.setAccessible(true);
        // An exception thrown by the handler arrives wrapped in InvocationTargetException.
        method.invoke(DIMENSION_TYPE, all);
        // Null means the handler did not set a value.
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    public static void main(String[] args) throws Exception {
        ObliviousVariables.registerPayloads(new RegisterPayloadHandlersEvent());
        ServerLevel world = new ServerLevel();
        CommandSourceStack source = new CommandSourceStack(new MinecraftServer(List.of(world)), world, new ArrayList<>());
        Level client = new Level();
        Minecraft.getInstance().level = client;

        // Missing arguments fail here with ArrayIndexOutOfBoundsException.
        DynamicTimeAPI.setCycleLength(world, Integer.parseInt(args[0]));
        Object set = inject(TimeCommandMixin.class, "modifySetTime", source, Integer.parseInt(args[1]));
        // The game's time packet gives the client the server's day time.
        client.setDayTime(world.getDayTime());

        // Prints the handler's result and the chat messages the command sent.
        System.out.println("/time set " + args[1] + ": " + set + " " + source.messages());
        System.out.println("client: day " + DynamicTimeAPI.getDayLength(client) + ", night " + DynamicTimeAPI.getNightLength(client));
        // Uses the client's copied day time, so the angle follows the lengths that were synced to
        // the client.
        System.out.println("sky: " + inject(DimensionTypeMixin.class, "overrideTimeOfDay", client.getDayTime()));
    }
}
