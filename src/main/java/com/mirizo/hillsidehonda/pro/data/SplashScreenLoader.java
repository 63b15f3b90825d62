/*
 * Builds a query URL from string resources, streams the XML response through a namespace-aware
 * pull parser, and copies the text of five recognized elements into one ServiceDetails. Parsing
 * runs on the calling thread and blocks on network I/O. Any exception is printed and swallowed, so
 * the caller always gets a ServiceDetails back, with any field not yet reached left unset.
 */
package com.mirizo.hillsidehonda.pro.data;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceDetails;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SplashScreenLoader {
	
    
    public static ServiceDetails loadSplashScreen(Context context)
    {
    	// Values are concatenated without URL encoding, so a resource string containing '&', '='
    	// or a space would change the meaning of the query.
    	String URL = context.getString(R.string.appcenter) + "/api/splash_screen?" + "api_key=" + context.getString(R.string.api_key) + "&app_type=pro&bundle_id=" + context.getString(R.string.bundle_id) + "&version=" + context.getString(R.string.version);
        ServiceDetails serviceDetails = new ServiceDetails();
        try{
            /* Create a URL we want to load some xml-data from. */
            URL url = new URL(URL);

            /* Get a namespace-aware XmlPullParser from the XmlPullParserFactory. */
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
           
            // For an http URL, getContent yields an InputStream, which is why the cast is needed.
            InputStream is = (InputStream) url.getContent();
            xpp.setInput(new InputStreamReader(is));
            // Every event is visited, and tag names are matched case-insensitively; each handled
            // tag steps one event forward with next() to read the element's text.
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("updated_at")) {
                            // getText is null on a START_TAG or END_TAG event, so an empty element
                            // such as <updated_at/> lands on END_TAG here and takes the fallback
                            // branch.
                            xpp.next();
                            if(xpp.getText()!=null){
                                serviceDetails.setDescription(xpp.getText());
                            }
                            else{
                                // An empty updated_at stores the marker "no_image" in description
                                // instead of null.
                                serviceDetails.setDescription("no_image");
                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("backdrop")){
                            xpp.next();
                            // The elements backdrop, small, mid and high have no null check, so an
                            // empty one leaves its field null.
                            serviceDetails.setTitle(xpp.getText());
                        }
                         else if(xpp.getName().equalsIgnoreCase("small")){
                            xpp.next();
                            serviceDetails.setInvoice(xpp.getText());
                        }
                         else if(xpp.getName().equalsIgnoreCase("mid")){
                            xpp.next();
                            serviceDetails.setDueDate(xpp.getText());
                        }
                       else if(xpp.getName().equalsIgnoreCase("high")){
                            xpp.next();
                            serviceDetails.setStatus(xpp.getText());
                        }
                }

                // When a tag was handled, the inner next() already consumed its text, so this call
                // moves on to that element's END_TAG.
                eventType = xpp.next();
            }
        }
        // Some exceptions to catch.
        catch (XmlPullParserException e) {
                e.printStackTrace();
        }
        catch (IOException e) { e.printStackTrace(); }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // Also reached after an exception, carrying whatever fields were set before the failure.
        return serviceDetails;
    }
}
