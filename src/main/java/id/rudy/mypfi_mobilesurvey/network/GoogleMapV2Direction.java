/*
 * Fetches the directions service's XML for two coordinates and a travel mode, parses it into a DOM
 * Document, and offers readers that pull values out of that Document. getDocument must succeed
 * first, since it returns null on any failure. Each reader expects its elements to be present, so
 * a reply without them makes the reader throw rather than return an empty value. Step paths are
 * decoded with PolyUtil.
 */
package id.rudy.mypfi_mobilesurvey.network;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/** A route between two points from the directions service's XML reply, and the parts the map shows. */
public class GoogleMapV2Direction {
    private static final String URL_XML = "https://maps.googleapis.com/maps/api/directions/xml";

    /** The reply for a trip by mode ("driving", "walking"); null when it can't be had. */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        try {
            // Coordinates are written as plain decimals, for example origin=-6.2,106.8, and mode
            // is appended as given.
            URL url = new URL(URL_XML + "?origin=" + start.latitude + "," + start.longitude
                    + "&destination=" + end.latitude + "," + end.longitude + "&sensor=false&units=metric&mode=" + mode);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try (InputStream in = conn.getInputStream()) {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The trip's duration in seconds: the last leg-level duration value. */
    public int getDurationValue(Document doc) {
        // Throws NumberFormatException when the value text is not an integer, and
        // NullPointerException when the reply has no duration element.
        return Integer.parseInt(lastChildText(doc, "duration", "value"));
    }

    public String getDistanceText(Document doc) {
        return lastChildText(doc, "distance", "text");
    }

    public String getStartAddress(Document doc) {
        // Only the first match is read; a reply with no such element throws NullPointerException.
        return doc.getElementsByTagName("start_address").item(0).getTextContent();
    }

    public String getCopyRights(Document doc) {
        return doc.getElementsByTagName("copyrights").item(0).getTextContent();
    }

    /** Every point of the route: each step's start, its decoded path, and the end. */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<>();
        NodeList steps = doc.getElementsByTagName("step");
        // Points are kept in reply order: each step's start, its decoded points, then its end. A
        // point repeated where two steps meet stays in the list.
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            points.add(point((Element) step.getElementsByTagName("start_location").item(0)));
            Element polyline = (Element) step.getElementsByTagName("polyline").item(0);
            points.addAll(PolyUtil.decode(polyline.getElementsByTagName("points").item(0).getTextContent()));
            points.add(point((Element) step.getElementsByTagName("end_location").item(0)));
        }
        return points;
    }

    private static LatLng point(Element location) {
        double lat = Double.parseDouble(location.getElementsByTagName("lat").item(0).getTextContent());
        double lng = Double.parseDouble(location.getElementsByTagName("lng").item(0).getTextContent());
        return new LatLng(lat, lng);
    }

    private static String lastChildText(Document doc, String tag, String child) {
        NodeList nodes = doc.getElementsByTagName(tag);
        // item(getLength() - 1) is null when nothing matches, and the next line then throws.
        Element last = (Element) nodes.item(nodes.getLength() - 1);
        return last.getElementsByTagName(child).item(0).getTextContent();
    }
}
