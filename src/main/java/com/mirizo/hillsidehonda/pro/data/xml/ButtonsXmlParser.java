package com.mirizo.hillsidehonda.pro.data.xml;

import com.mirizo.hillsidehonda.pro.logic.models.DealerInfo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads a dealer's inventory buttons from Dealer.buttonsUrl. The first commit does not give the
 * file's layout; this reads one <button> element per button with <desc>, <title> and <type>
 * children, after the ButtonDescs, ButtonTitles and ButtonTypes arrays that DealerData falls back
 * to. As there, desc goes to name, title to phone and type to address.
 */
final class ButtonsXmlParser {

    /**
     * Returns the buttons in file order. Any failure is printed and the buttons read so far are
     * returned; the result is never null.
     */
    static List parseButtons(String url) {
        List buttons = new ArrayList();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            InputStream is = new URL(url).openStream();
            parser.setInput(new InputStreamReader(is));
            DealerInfo button = new DealerInfo();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("button")) {
                        button = new DealerInfo();
                    } else if (name.equalsIgnoreCase("desc")) {
                        button.setName(parser.nextText());
                    } else if (name.equalsIgnoreCase("title")) {
                        button.setPhone(parser.nextText());
                    } else if (name.equalsIgnoreCase("type")) {
                        button.setAddress(parser.nextText());
                    }
                } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("button")) {
                    buttons.add(button);
                }
                eventType = parser.next();
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buttons;
    }
}
