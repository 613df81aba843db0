// Stand-in for Minecraft's world: its day time and vanilla sky angle.
package net.minecraft.world.level;

public class Level implements LevelAccessor {
    private long dayTime;

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /**
     * Applies the vanilla formula itself; the game asks the dimension type.
     */
    public float getTimeOfDay(float partialTicks) {
        double angle = dayTime / 24000.0 - 0.25;
        angle -= Math.floor(angle);
        return (float) ((angle * 2.0 + 0.5 - Math.cos(angle * Math.PI) / 2.0) / 3.0);
    }
}
