/*
 * Parses a GPX file with DOM into an array of Trackpoint, sized to the number of all trkpt
 * elements in the document. The array is filled in document order from the trkpt children of each
 * trkseg, giving each point consecutive ids from startId and the given trip id. Latitude and
 * longitude come from attributes and altitude from an ele child. Any parse or number error returns
 * null instead of a partial array.
 */
package pl.norririo.library.gps;

import android.graphics.Color;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.norririo.library.models.Trackpoint;

public class GpxParser {
	
	public static Trackpoint[] parseGpx(File file, long tripId, long startId) {

		Trackpoint[] trackpoints = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed document
			dbf.setExpandEntityReferences(false);
			// A parser that does not support these features throws here; the error is ignored and
			// parsing goes on with only entity expansion turned off.
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(file);
			Element e = dom.getDocumentElement();
					
			NodeList trksegList = e.getElementsByTagName("trkseg");
			// trkpt elements that are not direct children of a trkseg are still counted, so their
			// slots at the end of the array stay null.
			trackpoints = new Trackpoint[e.getElementsByTagName("trkpt").getLength()];
			
			int trackpointIndex = 0;
			long routeColor = 0;
			for(int i = 0; i < trksegList.getLength(); i++) {
				
				Node trksegNode = trksegList.item(i);
				
				NodeList nodeList = trksegNode.getChildNodes();
				for(int j = 0; j < nodeList.getLength(); j++) {

					// Child lists also contain whitespace text nodes, which match neither name and
					// are skipped; names are compared exactly as written, including any prefix.
					if(nodeList.item(j).getNodeName().equals("extensions")) {
						
						// The colour is read from the first child element's r, g and b
						// attributes, each parsed as an int. Whitespace before it is skipped.
						NamedNodeMap map = ((Element) nodeList.item(j)).getElementsByTagName("*").item(0).
								getAttributes();
						
						routeColor = Color.rgb(
        					    Integer.parseInt(map.getNamedItem("r").getNodeValue()),
				                Integer.parseInt(map.getNamedItem("g").getNodeValue()),
				                Integer.parseInt(map.getNamedItem("b").getNodeValue()));
					}
					else {
						if(nodeList.item(j).getNodeName().equals("trkpt")) {
							
							trackpoints[trackpointIndex] = new Trackpoint();
							// startId increases once per point, so a start of 100 gives ids 100,
							// 101 and 102 to three points.
							trackpoints[trackpointIndex].setId(startId);
							trackpoints[trackpointIndex].setItemId(tripId);
							
							trackpoints[trackpointIndex].setLatitude(Double.parseDouble(nodeList.item(j).getAttributes().getNamedItem("lat").getNodeValue()));
							trackpoints[trackpointIndex].setLongitude(Double.parseDouble(nodeList.item(j).getAttributes().getNamedItem("lon").getNodeValue()));
							
							NodeList trkptChildren = nodeList.item(j).getChildNodes();
							// Each child before the first ele sets the altitude to 0, so a point
							// with children but no ele ends at 0; the break keeps only the first
							// ele.
							for(int k = 0; k < trkptChildren.getLength(); k++) {
								if(trkptChildren.item(k).getNodeName().equals("ele")) {
									trackpoints[trackpointIndex].setAltitude(Double.parseDouble(trkptChildren.item(k).getTextContent()));
									break;
								}
								else {
									trackpoints[trackpointIndex].setAltitude(0);
								}
							}
							
							trackpointIndex++;
							startId++;
						}
					}
				}
			}
			
		} catch (Exception excp) {
			excp.printStackTrace();
			trackpoints = null;
		}
		
		return trackpoints;
	}
}
