package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The Map tab's jobs against the fleet stand-in, as the main screen opens it after login.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private MapTab tab;

    @Before
    public void setUp() throws Exception {
        tab = new MapTab();
    }

    @After
    public void tearDown() {
        tab.close();
    }

    @Test
    public void fleetClustersFollowTheMap() throws Exception {
        assertTrue(tab.sent("ELASTIC_SEARCH").get(0).matches(".*\\?fleetId=5001&userId=101&+clusterPrecision=1&types=vehicle,asset"));
        assertEquals("Fleet (17 of 17)", tab.fleetText());
        assertEquals(2, tab.map.getMarkers().size());
        for (Marker marker : tab.map.getMarkers()) {
            PointF at = tab.map.getProjection().toScreenLocation(marker.getPosition());
            assertTrue(at.x >= 0 && at.x <= tab.mapView.getWidth() && at.y >= 0 && at.y <= tab.mapView.getHeight());
        }

        int before = tab.sent("ELASTIC_SEARCH").size();
        tab.tap(tab.map.getMarkers().get(0));
        String cluster = tab.next("ELASTIC_SEARCH", before);
        assertTrue(cluster, cluster.matches(".*&boundingBox=[-0-9.,;]+&types=(vehicle|asset)&clusterPrecision=12"));
        int shown = Integer.parseInt(tab.fleetText().replaceAll("Fleet \\((\\d+) of 17\\)", "$1"));
        assertTrue(shown > 1 && shown < 17);
        assertEquals(shown, tab.map.getMarkers().size());

        tab.drag(0, 120);
        LatLng topLeft = tab.map.getProjection().fromScreenLocation(new PointF(0, 0));
        LatLng bottomRight = tab.map.getProjection().fromScreenLocation(new PointF(tab.mapView.getWidth(), tab.mapView.getHeight()));
        String moved = tab.next("ELASTIC_SEARCH", before + 1);
        assertTrue(moved, moved.endsWith("&boundingBox=" + topLeft.getLatitude() + "," + topLeft.getLongitude() + ";"
                + bottomRight.getLatitude() + "," + bottomRight.getLongitude() + "&clusterPrecision=6&types=vehicle,asset"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(moved, tab.next("ELASTIC_SEARCH", before + 2));
    }
}
