/*
 * Initializes the Mapbox SDK singleton with an access token for this context, then turns its
 * telemetry collection off.
 */
package app.mapbox;

import android.content.Context;

import com.mapbox.android.telemetry.TelemetryEnabler;
import com.mapbox.mapboxsdk.Mapbox;

public class MapboxInitializer {
    public static void initMapbox(Context context) {
        Mapbox.getInstance(context, "YOUR_MAPBOX_ACCESS_TOKEN");
        TelemetryEnabler.updateTelemetryState(TelemetryEnabler.State.DISABLED);
    }
}
