/*
 * Stand-in for the native location upload of the PTT engine: a Robolectric shadow of the native methods of
 * com.ixlanex.echat.hal.Location. The position goes to the engine stand-in (EngineShadow.lastLocation()).
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.ixlanex.echat.hal.Location", isInAndroidSdk = false)
public class LocationShadow {

    @Implementation
    protected static void notityLocationsInfo(double longitude, double latitude, double speed, int geoType) {
        EngineShadow.located(longitude, latitude);
    }

    @Implementation
    protected static void notifyLocationsInfoExtend(double longitude, double latitude, double altitude, int geoType, double speed, int orientation) {
        EngineShadow.located(longitude, latitude);
    }
}
