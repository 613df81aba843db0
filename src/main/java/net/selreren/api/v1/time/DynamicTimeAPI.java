/*
 * Stores per-world day, night and full-cycle lengths in WorldTimeVariables fetched through
 * ObliviousVariables, and maps a custom cycle's day time onto a sky fraction. Setters clamp their
 * input, recompute the cycle length from the stored segments, then call sync; getters clamp again
 * on read. isCustomCycle is the test both time mixins use to decide whether vanilla behaviour is
 * replaced.
 */
package net.selreren.api.v1.time;

import net.selreren.api.network.variables.ObliviousVariables;
import net.selreren.api.v1.time.data.WorldTimeVariables;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public final class DynamicTimeAPI {

    private static final int MAX_CYCLE_LENGTH = 96000;
    /**
     * Two segments at this cap sum to exactly MAX_CYCLE_LENGTH.
     */
    private static final int MAX_SEGMENT_LENGTH = 48000;

    public static void setCycleLength(LevelAccessor level, int length) {
        length = Math.min(length, MAX_CYCLE_LENGTH);
        // An odd length puts the extra tick on the night: 25001 gives day 12500 and night 12501.
        int half = length / 2;

        WorldTimeVariables vars = ObliviousVariables.getWorldVars(level, WorldTimeVariables.class);

        vars.dayLength = half;
        vars.nightLength = length - half;
        vars.cycleLength = length;

        // Sync runs only after all three fields are written.
        ObliviousVariables.sync(WorldTimeVariables.class, level);
    }

    public static void setNightLength(LevelAccessor level, int length) {
        length = Math.min(length, MAX_SEGMENT_LENGTH);

        WorldTimeVariables vars = ObliviousVariables.getWorldVars(level, WorldTimeVariables.class);

        vars.nightLength = length;
        // The stored day length is kept; day 12000 with night 30000 gives a 42000 cycle.
        vars.cycleLength = Math.min(vars.dayLength + vars.nightLength, MAX_CYCLE_LENGTH);

        ObliviousVariables.sync(WorldTimeVariables.class, level);
    }

    public static void setDayLength(LevelAccessor level, int length) {
        length = Math.min(length, MAX_SEGMENT_LENGTH);

        WorldTimeVariables vars = ObliviousVariables.getWorldVars(level, WorldTimeVariables.class);

        vars.dayLength = length;
        vars.cycleLength = Math.min(vars.dayLength + vars.nightLength, MAX_CYCLE_LENGTH);

        ObliviousVariables.sync(WorldTimeVariables.class, level);
    }

    public static int getCycleLength(LevelAccessor level) {
        return Math.min(ObliviousVariables.getWorldVars(level, WorldTimeVariables.class).cycleLength, MAX_CYCLE_LENGTH);
    }

    public static int getNightLength(LevelAccessor level) {
        return Math.min(ObliviousVariables.getWorldVars(level, WorldTimeVariables.class).nightLength, MAX_SEGMENT_LENGTH);
    }

    public static int getDayLength(LevelAccessor level) {
        return Math.min(ObliviousVariables.getWorldVars(level, WorldTimeVariables.class).dayLength, MAX_SEGMENT_LENGTH);
    }

    public static boolean isCustomCycle(LevelAccessor level) {
        WorldTimeVariables vars = ObliviousVariables.getWorldVars(level, WorldTimeVariables.class);

        // Any field off the 24000/12000/12000 defaults counts, so a 24000 cycle split 10000/14000
        // is custom.
        return vars.cycleLength != 24000 || vars.dayLength != 12000 || vars.nightLength != 12000;
    }

    public static float getSkyAnimationTime(Level level, float partialTicks) {
        if (!isCustomCycle(level)) return level.getTimeOfDay(partialTicks);

        WorldTimeVariables vars = ObliviousVariables.getWorldVars(level, WorldTimeVariables.class);

        // Math.max(1, ...) on all three values keeps the modulo and the divisions below from
        // dividing by zero.
        int cycle = Math.max(1, vars.cycleLength);
        int dayLen = Math.max(1, vars.dayLength);
        int nightLen = Math.max(1, vars.nightLength);
        long dayTime = level.getDayTime();

        // From the DimensionType mixin, partialTicks is gameTime minus day time, so this sum is
        // gameTime itself.
        float currentTime = (dayTime + partialTicks) % cycle;

        float mappedTime;

        // Stretch the custom day and night segments onto the vanilla 12000-tick halves
        if (currentTime < dayLen) {
            // Day 20000 and night 10000 at time 10000 give progress 0.5, mapped to 6000.
            float dayProgress = currentTime / dayLen;
            mappedTime = (0.0f + (dayProgress * 12000.0f));
        } else {
            // Same lengths at time 25000: (25000 - 20000) / 10000 = 0.5, mapped to 18000.
            float nightProgress = (currentTime - dayLen) / nightLen;
            mappedTime = 12000.0f + (nightProgress * 12000.0f);
        }

        // Shifts by a quarter day: mapped 6000 gives phase 0, mapped 0 gives -0.25, which the next
        // line lifts to 0.75.
        double phase = (mappedTime / 24000.0f - 0.25) % 1.0;

        if (phase < 0.0) phase += 1.0;

        double eased = 0.5 - Math.cos(phase * Math.PI) / 2.0;

        // Blends the linear phase with its cosine-eased form, weighted 2:1; phase 0 yields 0 and
        // phase 0.5 yields 0.5.
        return (float)((phase * 2.0 + eased) / 3.0);
    }

    public static long getDayTime(Level level) {
        // A null level reads as time 0 instead of failing.
        if(level == null) return 0;

        return level.getDayTime() % Math.max(1, getCycleLength(level));
    }
}
