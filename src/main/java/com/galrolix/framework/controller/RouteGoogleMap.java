/*
 * Fetches a route between two coordinates from the Google Directions XML endpoint, parses the
 * reply with DOM and turns every step's encoded polyline into LatLng points. executeTask builds
 * the request, checks the status element and hands each step's points string to decodePolylines.
 * decodePolylines appends to the shared lstLatLng field, which executeTask then returns. Points
 * therefore accumulate in that field for as long as the instance lives.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @category Task
 */
public class RouteGoogleMap extends BaseTask<ArrayList<LatLng>> {
	
    private String url;
    /**
     * Route points in step order. decodePolylines appends to it and executeTask returns this same
     * instance.
     */
    private final ArrayList<LatLng> lstLatLng = new ArrayList<LatLng>();
    private LatLng origin;
    private LatLng dest;
	
	public RouteGoogleMap(BaseActivity context, LatLng origin, LatLng dest) {
		super(context);
		this.origin = origin;
		this.dest = dest;
		setLoadingVisible(true);
		setProgressVisible(false);
		setWorkOnGuest(true);
	}
	
	@Override
	public ArrayList<LatLng> executeTask() throws Exception {

		// Plain double-to-string concatenation, so 48.85,2.35 becomes "48.85,2.35". It goes into
		// the query unencoded.
		String originString = origin.latitude + "," + origin.longitude;
		String destString = dest.latitude + "," + dest.longitude;
        
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Without this, comment nodes could sit among the text nodes of an element.
        documentBuilderFactory.setIgnoringComments(true);
        try {
            // refuse DOCTYPE declarations to keep external entities out
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the parser does not support this feature
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        InputStream stream = new URL("http://maps.googleapis.com/maps/api/directions/xml?sensor=false&language=fr&origin=" + originString + "&destination=" + destString).openStream();
        Document document;
        try {
            // The finally block closes the stream even when parsing throws.
            document = documentBuilder.parse(stream);
        } finally {
            stream.close();
        }
        document.getDocumentElement ().normalize ();

        // If no status element exists, item(0) is null and getTextContent throws a
        // NullPointerException.
        String status = document.getElementsByTagName("status").item(0).getTextContent();

        // Only an "OK" status yields points. Any other status returns null.
        if("OK".equals(status)){
            // Only the first leg is read, so steps of later legs are ignored.
            Element elementLeg = (Element)document.getElementsByTagName("leg").item(0);
            NodeList nodeListStep = elementLeg.getElementsByTagName("step");
            int length = nodeListStep.getLength();
            for(int i=0;i<length;i++){
                Node nodeStep = nodeListStep.item(i);
                if(nodeStep.getNodeType() == Node.ELEMENT_NODE){
                    Element elementStep = (Element)nodeStep;
                    // The first points descendant of a step holds that step's encoded polyline.
                    decodePolylines(elementStep.getElementsByTagName("points").item(0).getTextContent());
                }
            }
            return lstLatLng;
        }else{
            return null;
        }
	}
	
    /**
     * Decodes the encoded polyline format. Each value is made of 5-bit chunks offset by 63, and
     * bit 0x20 means more chunks follow. An odd result is negative and decodes as ~(result>>1).
     * Values are deltas added onto lat/lng. For example, "A@" gives 'A'→2→+1 and '@'→1→-1, so the
     * point is (0.00001, -0.00001).
     */
    private void decodePolylines(String encodedPoints) {
        // Set variables
        int index = 0, len = encodedPoints.length();
        // These restart at 0 on each call, so each step's string is decoded from an absolute
        // start.
        int lat = 0, lng = 0;

        // A string that ends in the middle of a value makes charAt throw
        // StringIndexOutOfBoundsException.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;
            // Divides by 1E5 to turn the integers back into degrees with five decimals.
            lstLatLng.add(new LatLng(((double) lat / 1E5),((double) lng / 1E5)));
        }
    }
}
