/*
 * Takes over the server time command's get, set, add and query steps when the level runs a custom
 * cycle from DynamicTimeAPI. Each injection runs at the method head and returns early when the
 * cycle is standard, which leaves the vanilla code to run; otherwise setting the return value
 * cancels it. Day time is wrapped into the cycle length, and the set and add steps write the day
 * time of every server level, not only the source's.
 */
package net.selreren.api.mixin.time;

import net.selreren.api.v1.time.DynamicTimeAPI;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.TimeCommand;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TimeCommand.class)
public class TimeCommandMixin {
    @Inject(method = "getDayTime(Lnet/minecraft/server/level/ServerLevel;)I", at = @At("HEAD"), cancellable = true)
    private static void modifyGetDayTime(ServerLevel level, CallbackInfoReturnable<Integer> cir) {
        if (!DynamicTimeAPI.isCustomCycle(level)) return;

        // Math.max(1, ...) keeps the modulo from dividing by zero when the stored cycle length is
        // zero or negative; day time 30000 with a 20000 cycle reports 10000.
        cir.setReturnValue((int) (level.getDayTime() % Math.max(1, DynamicTimeAPI.getCycleLength(level))));
    }

    @Inject(method = "setTime(Lnet/minecraft/commands/CommandSourceStack;I)I", at = @At("HEAD"), cancellable = true)
    private static void modifySetTime(CommandSourceStack source, int time, CallbackInfoReturnable<Integer> cir) {
        if (!DynamicTimeAPI.isCustomCycle(source.getLevel())) return;

        int cycle = Math.max(1, DynamicTimeAPI.getCycleLength(source.getLevel()));
        // The cycle comes from the source's level, so time 25000 with a 20000 cycle stores 5000.
        long newTime = time % cycle;

        // Every level gets the same wrapped value, even if its own cycle length differs.
        for (ServerLevel level : source.getServer().getAllLevels()) {
            level.setDayTime(newTime);
        }

        source.sendSuccess(() -> Component.translatable("commands.time.set", newTime), true);
        cir.setReturnValue((int) newTime);
    }

    @Inject(method = "addTime(Lnet/minecraft/commands/CommandSourceStack;I)I", at = @At("HEAD"), cancellable = true)
    private static void modifyAddTime(CommandSourceStack source, int time, CallbackInfoReturnable<Integer> cir) {
        if (!DynamicTimeAPI.isCustomCycle(source.getLevel())) return;

        for (ServerLevel level : source.getServer().getAllLevels()) {
            // Here each level wraps by its own cycle: day time 19000 plus 2000 in a 20000 cycle
            // becomes 1000.
            long t = (level.getDayTime() + time) % Math.max(1, DynamicTimeAPI.getCycleLength(level));
            level.setDayTime(t);
        }

        // The reported value is read back from the source's level after the loop, so it matches
        // what was stored there.
        int newTime = (int)(source.getLevel().getDayTime() % Math.max(1, DynamicTimeAPI.getCycleLength(source.getLevel())));

        source.sendSuccess(() -> Component.translatable("commands.time.set", newTime), true);
        cir.setReturnValue(newTime);
    }

    @Inject(method = "queryTime(Lnet/minecraft/commands/CommandSourceStack;I)I", at = @At("HEAD"), cancellable = true)
    private static void modifyQueryTime(CommandSourceStack source, int time, CallbackInfoReturnable<Integer> cir) {
        if (!DynamicTimeAPI.isCustomCycle(source.getLevel())) return;

        source.sendSuccess(
                () -> Component.translatable("commands.time.query", time), false
        );
        // The value is reported as given: getDayTime already wraps the day time.
        cir.setReturnValue(time);
    }
}
