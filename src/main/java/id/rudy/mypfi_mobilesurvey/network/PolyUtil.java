/*
 * Decodes an encoded polyline string into map points: each loop pass reads a variable-length
 * latitude delta, then a longitude delta, undoes the sign folding, adds both to running totals and
 * scales the totals to degrees.
 */
package id.rudy.mypfi_mobilesurvey.network;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolyUtil {

    public static List<LatLng> decode(String encodedPolyline) {

        int length = encodedPolyline.length();
        int index = 0;
        List<LatLng> decodedPolyPoints = new ArrayList();
        int latitude = 0;
        int longitude = 0;

        // An empty string returns an empty list; a string that ends inside a number makes charAt
        // throw StringIndexOutOfBoundsException.
        while (index < length) {
            int resultVal = 1;
            int shift = 0;
            int newByte;
            // each chunk is offset by 63 and by one more, so a value below 0x1f ends the number
            newByte = encodedPolyline.charAt(index++) - 63 - 1;
            resultVal += newByte << shift;
            shift += 5;
            while (newByte >= 0x1f) {
                newByte = encodedPolyline.charAt(index++) - 63 - 1;
                resultVal += newByte << shift;
                shift += 5;
            }
            // An odd result is negative: 5 gives ~2 = -3, while 4 gives 2.
            latitude += (resultVal & 1) != 0 ? ~(resultVal >> 1) : (resultVal >> 1);

            resultVal = 1;
            shift = 0;

            newByte = encodedPolyline.charAt(index++) - 63 - 1;
            resultVal += newByte << shift;
            shift += 5;
            while (newByte >= 0x1f) {
                newByte = encodedPolyline.charAt(index++) - 63 - 1;
                resultVal += newByte << shift;
                shift += 5;
            }
            longitude += (resultVal & 1) != 0 ? ~(resultVal >> 1) : (resultVal >> 1);

            // Totals are in units of 1e-5 degrees, so 3850000 becomes 38.5.
            LatLng p = new LatLng((double) latitude * 0.00001,
                    (double) longitude * 0.00001);
            decodedPolyPoints.add(p);
        }
        return decodedPolyPoints;

    }
}
