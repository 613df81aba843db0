/*
 * The fields are public so that Gson can write and read them whole when worlds are synced. By
 * default the cycle equals the day plus the night: 12000 + 12000 = 24000.
 */
package net.selreren.api.v1.time.data;

/**
 * One world's day, night and cycle lengths in ticks. A world that nothing has set has the vanilla day.
 */
public final class WorldTimeVariables {
    public int dayLength = 12000;
    public int nightLength = 12000;
    public int cycleLength = 24000;
}
