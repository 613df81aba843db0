package net.selreren.api.mixin.time;

import net.selreren.api.v1.time.DynamicTimeAPI;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DimensionType.class)
public abstract class DimensionTypeMixin {
    /**
     * Runs before the vanilla body. On a custom cycle the result replaces vanilla's; otherwise
     * vanilla computes it.
     */
    @Inject(method = "timeOfDay(J)F", at = @At("HEAD"), cancellable = true)
    private void overrideTimeOfDay(long gameTime, CallbackInfoReturnable<Float> cir) {
        Minecraft mc = Minecraft.getInstance();

        // Off the client thread, or with no client level loaded, the vanilla value stands.
        if (mc.level == null || !mc.isSameThread()) return;
        Level level = mc.level;

        if (DynamicTimeAPI.isCustomCycle(level)) {
            // The gameTime argument drives the sky, as its offset from the level's day time.
            cir.setReturnValue(DynamicTimeAPI.getSkyAnimationTime(level, gameTime - level.getDayTime()));
        }
    }
}
