// Host stand-in (start and tests only) for the phone's geocoder: an address for a point, from
// its coordinates and the nearest of a few cities.
package hoststub;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class HostGeocoder {
    static final Object[][] CITIES = {{"Hanoi", 21.0285, 105.8542}, {"Da Nang", 16.0544, 108.2022}, {"Ho Chi Minh City", 10.8231, 106.6297}};

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        Object[] nearest = CITIES[0];
        for (Object[] c : CITIES)
            if (Math.hypot(lat - (double) c[1], lng - (double) c[2]) < Math.hypot(lat - (double) nearest[1], lng - (double) nearest[2])) nearest = c;
        Address a = new Address(Locale.US);
        a.setAddressLine(0, String.format(Locale.US, "%.4f, %.4f", lat, lng));
        a.setAddressLine(1, (String) nearest[0]);
        a.setLatitude(lat);
        a.setLongitude(lng);
        List<Address> out = new ArrayList<>();
        if (max > 0) out.add(a);
        return out;
    }
}
