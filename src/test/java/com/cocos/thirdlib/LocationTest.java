/*
 * Tests listenLocation, isOpenGPS and getLastKnownLocation on ThirdSdkHelper. The shadow location
 * manager supplies fixes, and the geocoder shadow turns every fix into one fixed address, so the
 * answers carry known values. Each test starts the game and first clears mTencentLocation on the
 * shared helper, because a value kept by one test would change what getLastKnownLocation returns
 * in the next.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Swaps in the geocoder shadow for every test in this class.
 */
@Config(shadows = LocationTest.ShadowStreetGeocoder.class)
public class LocationTest extends GameTest {
    /** A geocoder that knows one street for every place. */
    @Implements(Geocoder.class)
    public static class ShadowStreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("Hangzhou");
            address.setAdminArea("Zhejiang");
            address.setThoroughfare("Wensan Road");
            address.setAddressLine(0, "Wensan Road, Hangzhou");
            return List.of(address);
        }
    }

    private ShadowLocationManager locations;

    @Before
    public void startGame() {
        start();
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        ThirdSdkHelper.getInstance().mTencentLocation = null;
    }

    /**
     * Builds a fix for provider. Setting the time to now keeps the fix from being dated at the
     * epoch.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void listenLocationAsksForThePermissionThenAnswersEachGpsFix() throws Exception {
        // Fine location is not granted yet, so the call asks for it instead of listening.
        ThirdSdkHelper.listenLocation("");
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must use GameActivity's location request code and ask only for fine
        // location.
        assertEquals(GameActivity.REQUEST_LOCATIONSERVICE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // 0 is PERMISSION_GRANTED for the one name asked for. The grant just before makes any
        // recheck of the permission pass as well.
        answerPermissionRequest(0);
        idle();
        // The helper listens only once the grant is answered and idle has run, so this is the
        // first fix it sees.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.25, 120.17));

        // The answer is one JSON object: the fix's coordinates plus the geocoded address fields
        // under lowercase keys.
        JSONObject answer = new JSONObject(answers("listenLocation").get(0));
        assertEquals(30.25, answer.getDouble("latitude"), 1e-9);
        assertEquals(120.17, answer.getDouble("longitude"), 1e-9);
        assertEquals("Hangzhou", answer.getString("locality"));
        assertEquals("Zhejiang", answer.getString("adminarea"));
        assertEquals("Wensan Road", answer.getString("thoroughfare"));
    }

    @Test
    public void listenLocationWithGpsOffListensToNothing() {
        // Permission is granted but GPS is off when the call is made, so nothing is registered.
        // Turning GPS on and sending a fix afterwards yields no answer, and no permission is
        // requested.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ThirdSdkHelper.listenLocation("");
        idle();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.25, 120.17));

        assertTrue(answers("listenLocation").isEmpty());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void isOpenGpsWithAProviderOnAndWithNone() {
        // Answers 1 while any provider is enabled: GPS at first, then the network alone after GPS
        // is turned off.
        assertEquals("1", ThirdSdkHelper.isOpenGPS(""));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("0", ThirdSdkHelper.isOpenGPS(""));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals("1", ThirdSdkHelper.isOpenGPS(""));
    }

    @Test
    public void lastKnownLocationFromGpsThenFromTheNetworkWithOnlyCoarsePermission() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.25, 120.17));
        // With fine permission the GPS fix is read directly and returned as JSON.
        assertEquals(30.25, new JSONObject(ThirdSdkHelper.getLastKnownLocation("")).getDouble("latitude"), 1e-9);

        // Denying fine and granting coarse leaves only the network provider readable.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));
        String result = ThirdSdkHelper.getLastKnownLocation("");

        assertEquals(39.9, new JSONObject(result).getDouble("latitude"), 1e-9);
        // The first call also answered JS, so index 1 is this call's answer, and it matches what
        // was returned.
        assertEquals(result, answers("getLastKnownLocation").get(1));
    }

    @Test
    public void lastKnownLocationWithGpsOnButNoFixAsksTheTencentServiceAndKeepsItsAnswer() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // GPS is on with fine permission but has no fix; only the network has one.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4));

        // With no GPS fix the call returns empty at once and asks another service. That answer
        // arrives later as a listenLocation callback.
        assertEquals("", ThirdSdkHelper.getLastKnownLocation(""));
        JSONObject answer = new JSONObject(answers("listenLocation").get(0));
        assertEquals(39.9, answer.getDouble("latitude"), 1e-9);
        // Here adminarea holds the geocoder's full address line, so this answer is shaped
        // differently from a GPS one.
        assertEquals("Wensan Road, Hangzhou", answer.getString("adminarea"));

        // The second call returns the kept answer unchanged, which is why startGame clears it.
        assertEquals(answer.toString(), ThirdSdkHelper.getLastKnownLocation(""));
    }
}
