package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.LocationImage;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the images listed in a location's data file at Dealer.dataUrl. The first commit does not
 * give the file's layout; this reads one <image> element per image with <mdpi>, <hdpi>, <xhdpi>
 * and <xxhdpi> children, after the LocationImage fields.
 */
public final class LocationImageXml {

    /**
     * Returns the images in file order. Any failure, a bad or empty dataUrl included, is printed
     * and the images read so far are returned; the result is never null.
     */
    public static List parse(Context context, Dealer location) {
        List images = new ArrayList();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            InputStream is = new URL(location.dataUrl).openStream();
            parser.setInput(new InputStreamReader(is));
            LocationImage image = new LocationImage();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("image")) {
                        image = new LocationImage();
                    } else if (name.equalsIgnoreCase("mdpi")) {
                        image.imageMdpi = parser.nextText();
                    } else if (name.equalsIgnoreCase("hdpi")) {
                        image.imageHdpi = parser.nextText();
                    } else if (name.equalsIgnoreCase("xhdpi")) {
                        image.imageXhdpi = parser.nextText();
                    } else if (name.equalsIgnoreCase("xxhdpi")) {
                        image.imageXxhdpi = parser.nextText();
                    }
                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("image")) {
                    images.add(image);
                }
                eventType = parser.next();
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }
}
