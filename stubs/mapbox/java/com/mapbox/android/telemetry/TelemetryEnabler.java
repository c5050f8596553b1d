/*
 * Stand-in for Mapbox telemetry, which is not part of this app: it keeps the state it is given.
 */
package com.mapbox.android.telemetry;

public class TelemetryEnabler {

    public enum State { ENABLED, DISABLED }

    /**
     * Kept only in memory here; the real telemetry library also saves the state in shared
     * preferences.
     */
    private static State state = State.ENABLED;

    public static State updateTelemetryState(State newState) {
        state = newState;
        return state;
    }
}
