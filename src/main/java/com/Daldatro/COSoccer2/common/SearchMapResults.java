/*
 * Searches a places web service for a text query near a latitude and longitude, and turns the
 * matches into SearchResults. SearchFor builds the text-search URL, gives it a fresh
 * ExampleHandler and parses the XML. Whenever the handler reads a reference element's text, it
 * calls parse again for that place's details response, synchronously and with the same handler.
 * Each details response fills the Pin fields, and its closing tag appends one SearchResults to the
 * shared list. NumberOfSearchResults caps the number of details fetches, so set it before calling
 * SearchFor.
 */
package com.Daldatro.COSoccer2.common;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SearchMapResults {

	/**
	 * Limit on details fetches, compared with < against the handler's counter.
	 */
	int NumberOfSearchResults = 5;
	
	/**
	 * The value becomes the cap exactly as given. With 0 no details fetch runs, so SearchFor then
	 * returns an empty list.
	 */
	public void SetNumberOfResultsBySegmentIndex (int idx) {
		NumberOfSearchResults = idx;
	}
	
	/**
	 * Sends the query as the encoded text, then "+in+", then "lat,lon", so "city park" at 39.7,
	 * -104.9 becomes query=city+park+in+39.7,-104.9. A new handler per call resets both the
	 * counter and the list. Any exception is printed, and the list is returned as filled so far,
	 * which may be partial or empty.
	 */
	public ArrayList<SearchResults> SearchFor (String sear, double lat, double lon) {
	
    	String urlString = placesServer + "/maps/api/place/textsearch/xml?query="+URLEncoder.encode(sear)+"+in+"+lat+","+lon+"&sensor=true&key="+googleMapApiKey;
        
    	myExampleHandler = new ExampleHandler();
        
	    try {
			parse(urlString);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
			return myExampleHandler.SearchResultsList;
	}

	/**
	 * Reads the XML at urlString into myExampleHandler. The text search and each details fetch
	 * nested in it share this parser setup.
	 */
	private void parse(String urlString) throws Exception {
		// Create a URL object holding our url
		URL url = new URL(urlString);

        /* Get a SAXParser from the SAXPArserFactory. */
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace-aware, as Android's parser is by default, so localName is filled.
        spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();

		/* Get the XMLReader of the SAXParser we created. */
		XMLReader xr = sp.getXMLReader();

		/* Resolve no external entities. */
		xr.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

		/* Apply the ContentHandler to the XML-Reader*/
        xr.setContentHandler(myExampleHandler);

		// Try-with-resources closes the response stream even when parsing throws.
		try (InputStream in = url.openStream()) {
			xr.parse(new InputSource(in));
		}
	}

	/**
	 * Returns the list from the most recent SearchFor call, or the empty list of the initial
	 * handler if no search has run.
	 */
	public ArrayList<SearchResults> GetSearchResults () {
		return myExampleHandler.SearchResultsList;
	}

	/**
	 * Sent as the key parameter on the text search and on every details request.
	 */
	String googleMapApiKey = "YOUR_GOOGLE_MAPS_API_KEY";
	/** The cosoccer.places setting replaces the Places service's address. */
	String placesServer = System.getProperty("cosoccer.places", "https://maps.googleapis.com");
	
	ExampleHandler myExampleHandler = new ExampleHandler();
		
	public class ExampleHandler extends DefaultHandler{
    
		/**
		 * Set from the start to the end of a PlaceDetailsResponse. While it is set, text goes into
		 * the Pin fields and reference elements are not followed.
		 */
		private boolean parsingHTMLPlacemarkElement = false;		
		/**
		 * Names the element whose text characters collects. It is reset to empty on every start
		 * tag, so elements the handler doesn't track collect nothing.
		 */
		String currentElement="";		
		String PinName;
		String PinAddress;
		String PinLat;
		String PinLong;
		String PinPhone;
		/**
		 * Counts details responses started so far. With the default 5, fetches happen while it is
		 * 0 through 4, so up to five details responses.
		 */
		int CurrentSearchResults;

		ArrayList<SearchResults> SearchResultsList = new ArrayList<SearchResults> ();
		
		
        @Override
        public void startDocument() throws SAXException { }
        
        @Override
        public void endDocument() throws SAXException { }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        	 currentElement = "";
             // Clears the Pin fields so each place starts empty. The counter rises here, before
             // any text is read.
             if (localName.equalsIgnoreCase("PlaceDetailsResponse")){
            	 CurrentSearchResults ++;
            	 parsingHTMLPlacemarkElement = true;
                 PinName = "";
                 PinAddress = "";
                 PinPhone = "";
                 PinLat = "";
                 PinLong = "";
             }else if (parsingHTMLPlacemarkElement)
             {                 
                 if (localName.equalsIgnoreCase("name"))
                 {
                     currentElement = "name";
                 }else if (localName.equalsIgnoreCase("formatted_address"))
                 {
                     currentElement = "formatted_address";
                 }else if (localName.equalsIgnoreCase("lat") && PinLat.length() == 0)
                 {
                     currentElement = "lat";
                 }else if (localName.equalsIgnoreCase("lng") && PinLong.length() == 0)
                 {
                     currentElement = "lng";
                 }else if (localName.equalsIgnoreCase("formatted_phone_number"))
                 {
                     currentElement = "formatted_phone_number";
                 }

             }else if (localName.equalsIgnoreCase("reference"))
             {                 
                 currentElement = "reference";
             }
         }

        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
            // An empty or non-numeric lat or lng makes parseDouble throw NumberFormatException.
            // That ends the details parse, the catch around the nested parse call prints it, the
            // place is skipped, and the outer search continues.
            if (parsingHTMLPlacemarkElement && localName.equalsIgnoreCase("PlaceDetailsResponse"))
            {
            	parsingHTMLPlacemarkElement = false;
          	  Log.d("SearchMapResults", "Found: " + PinName + ":" + PinAddress + ":" + PinLat + "," + PinLong);

          	  SearchResults sr = new SearchResults();
          	  sr.Title = PinName;
          	  sr.Phone = PinPhone;
          	  sr.Long = Double.parseDouble(PinLong);
          	  sr.Lat = Double.parseDouble(PinLat);
          	  
          	  // SubTitle keeps the text before the first comma, so "A, B, C" gives "A". An empty
          	  // address splits into one empty element, giving an empty SubTitle. Only an address
          	  // made of nothing but commas splits to zero elements, and then the whole string is
          	  // kept.
          	  String []arr = PinAddress.split(",");
          	  if (arr.length == 0) {
          		sr.SubTitle = PinAddress;  
          	  } else {
          		sr.SubTitle = arr[0];
          	  }
          	  SearchResultsList.add(sr);
            }
        }    

        /**
         * SAX may deliver one element's text in several calls, so each call appends to its Pin
         * field rather than replacing it.
         */
        @Override
        public void characters(char[] ch, int start, int length) {
   		 	
        	if (parsingHTMLPlacemarkElement)
            {                                                            
                if (currentElement.equalsIgnoreCase("name"))
                {
                    PinName += new String(ch, start, length);
                }
                else if (currentElement.equalsIgnoreCase("formatted_address"))
                {
                	PinAddress += new String(ch, start, length);
                }else if (currentElement.equalsIgnoreCase("lat"))
                {
                	PinLat += new String(ch, start, length);
                }else if (currentElement.equalsIgnoreCase("lng"))
                {
                	PinLong += new String(ch, start, length);
                }else if (currentElement.equalsIgnoreCase("formatted_phone_number"))
                {
                	PinPhone += new String(ch, start, length);
                }
            }

            else if (currentElement.equalsIgnoreCase("reference"))
            {
            	// fetch the details of each result, up to the requested number
            	if (CurrentSearchResults < NumberOfSearchResults && length > 5) {
            		
            		String ref = new String(ch, start, length);

            		String urlString = placesServer + "/maps/api/place/details/xml?reference="+ref+"&sensor=true&key="+googleMapApiKey;
                    
            	    try {
            			// The nested parse runs to completion before the outer parse resumes, and
            			// it adds its place to the same SearchResultsList.
            			parse(urlString);
            	    } catch (Exception e) {
            	    	e.printStackTrace();
            	    }

            	}
            }
        }                        
	}        
    
}
