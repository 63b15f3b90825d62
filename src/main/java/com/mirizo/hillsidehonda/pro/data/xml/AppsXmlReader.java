/*
 * Reads apps.xml from the app's private file storage with an XmlPullParser and turns it into model
 * objects. It produces an AppConfig, the DealerGroup entries of the manufacturers section, the
 * Dealer entries of the top-level locations section, and the departments of one chosen location.
 * Each public loader opens and scans the file by itself, so they can run in any order and none
 * needs another's result. Every scan is one forward pass: boolean flags track which section is
 * open, and element text is routed by tag name to the object being filled. Finished children are
 * gathered in lists and copied into typed arrays when their container closes.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;
import android.util.Log;

import com.mirizo.hillsidehonda.pro.logic.models.AddressInfo;
import com.mirizo.hillsidehonda.pro.logic.models.AppConfig;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;
import com.mirizo.hillsidehonda.pro.logic.models.HomeScreenTile;
import com.mirizo.hillsidehonda.pro.logic.models.Link;
import com.mirizo.hillsidehonda.pro.logic.models.LinkItem;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceRecord;
import com.mirizo.hillsidehonda.pro.logic.models.TextPair;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static loaders and helpers. The two static lists below are the only state that
 * outlives a call.
 */
public final class AppsXmlReader
{
   /**
    * Result of the latest loadLocations call. Each call replaces it with a new list before
    * parsing, so a list handed out by an earlier call is not changed by later calls.
    */
   private static List locations;
   /**
    * Result of the latest loadManufacturers call. It is reset the same way at the start of each
    * call and returned directly, including when parsing stops part way.
    */
   private static List manufacturers;

   /**
    * Scans the whole file and copies the text of ten known elements into a new AppConfig. Tags are
    * matched ignoring case, at any depth, with no section flags, so when a tag appears more than
    * once the last occurrence wins. A missing tag leaves that field at whatever AppConfig starts
    * with. The assignments below, not the tag names, decide which field holds which value; for
    * example, gas_prices_url text is stored in accentColor.
    */
   public static AppConfig loadAppConfig(Context context)
   {
      // Created before the try, so a parse or I/O failure still returns a non-null config holding
      // the fields read up to that point.
      AppConfig config = new AppConfig();
      
      try
      {
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         // With namespaces on, getName returns the local part of a prefixed tag, so the name
         // comparisons below ignore any prefix.
         factory.setNamespaceAware(true);
         XmlPullParser parser = factory.newPullParser();
         // openFileInput reads from the app's internal files directory. If apps.xml is not there
         // it throws FileNotFoundException, which is an IOException, so the method returns the
         // untouched config.
         FileInputStream is = context.openFileInput("apps.xml");
         // An InputStreamReader built without a charset decodes with the platform default, which
         // is UTF-8 on Android. The parser therefore receives characters, not raw bytes.
         parser.setInput(new InputStreamReader(is));
         
         // parse the response
         int eventType = parser.getEventType();
         // Advances one event at a time until END_DOCUMENT. Only START_TAG events are examined
         // here; end tags, text and whitespace between elements pass by untouched.
         while(eventType != XmlPullParser.END_DOCUMENT)
         {
            if (eventType == XmlPullParser.START_TAG)
            {
               if (parser.getName().equalsIgnoreCase("app_type"))
               {
                  // Moves from the start tag onto the element's text event so getText returns its
                  // content. For an empty element the next event is the END_TAG and getText
                  // returns null, which is then stored. The loop's own next() then moves past that
                  // event. Every leaf element in this class is read with this same
                  // next-then-getText pattern.
                  parser.next();
                  config.appType = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("base_background_style"))
               {
                  parser.next();
                  config.baseBackgroundStyle = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("multiple_location_startup_screen"))
               {
                  parser.next();
                  config.primaryColor = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("flurry_api_key_android"))
               {
                  parser.next();
                  config.siteId = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("bug_sense_api_key_android"))
               {
                  parser.next();
                  config.bugSenseApiKeyAndroid = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("gan_account_id_android"))
               {
                  parser.next();
                  config.trackingId = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("extra_gan_account_ids"))
               {
                  parser.next();
                  config.extraTrackingIds = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("gas_prices_url"))
               {
                  parser.next();
                  config.accentColor = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("kbb_url"))
               {
                  parser.next();
                  config.secondaryColor = parser.getText();
               }
               else if (parser.getName().equalsIgnoreCase("choose_location_style"))
               {
                  parser.next();
                  config.iconsFolder = parser.getText();
               }
            }
            // Advances past the current event. When a branch above already called next(), this
            // moves from the consumed text on to the element's END_TAG.
            eventType = parser.next();
         }
      }
      catch (XmlPullParserException e)
      {
         e.printStackTrace();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      catch (Exception e)
      {
         // Catches anything else thrown while parsing, such as a RuntimeException. All three
         // catches only print the stack trace, so a caller cannot tell a failed read from a file
         // that lacks these tags.
         e.printStackTrace();
      }
      return config;
   }
   
   /**
    * Collects one DealerGroup per manufacturer element inside manufacturers, with its location
    * ids, roadside numbers and news feeds attached as arrays. It returns as soon as the
    * manufacturers end tag is read, so the rest of the file is not parsed and only the first such
    * section is used. If the section is absent, the scan reaches the end of the document and
    * returns an empty list.
    */
   public static List loadManufacturers(Context context)
   {
      try
      {
         // Assigned before the file is opened, so even when the file is missing the method returns
         // an empty list rather than null.
         manufacturers = new ArrayList();
         
         // These are placeholders, so field assignments never hit null. Each is replaced by a
         // fresh object when its start tag opens; text met before any such start tag goes into
         // these throwaway instances.
         DealerGroup manufacturer = new DealerGroup();
         LinkItem newsFeed = new LinkItem();
         AddressInfo roadsideNumber = new AddressInfo();
         List locationIds = new ArrayList();
         List newsFeeds = new ArrayList();
         List roadsideNumbers = new ArrayList();
         
         // isManufacturer turns on at manufacturers and stays on, since the method returns at that
         // section's end tag. The other three flags are set by their container's start tag and
         // cleared by its end tag. Together they decide whether id, name and other texts belong to
         // the manufacturer or to one of its children.
         boolean isLocation = false;
         boolean isNewsFeed = false;
         boolean isManufacturer = false;
         boolean isRoadsideNumber = false;
         
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         factory.setNamespaceAware(true);
         XmlPullParser parser = factory.newPullParser();
         FileInputStream is = context.openFileInput("apps.xml");
         parser.setInput(new InputStreamReader(is));
            
         // parse the response
         int eventType = parser.getEventType();
         while(eventType != XmlPullParser.END_DOCUMENT)
         {
            if (eventType == XmlPullParser.START_TAG)
            {
               // This first chain only opens sections and starts new objects. The assignment chain
               // below still runs for the same start tag, and none of these container names
               // matches any tag it handles.
               if (parser.getName().equalsIgnoreCase("manufacturers"))
               {
                  // Until this flag is set no tag is routed, so id or name elements that come
                  // before the manufacturers section are ignored.
                  isManufacturer = true;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("manufacturer"))
               {
                  // A new object per manufacturer element keeps the previous manufacturer's fields
                  // from leaking into this one. It is added to the result only at the matching end
                  // tag.
                  manufacturer = new DealerGroup();
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("locations"))
               {
                  // Each locations block starts a fresh id list, so one manufacturer's ids are
                  // never appended to another's array.
                  locationIds = new ArrayList();
                  isLocation = true;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("roadside_numbers"))
               {
                  // Same pattern as locations: a new list and the flag on at the container start,
                  // then conversion and the flag off at its end.
                  roadsideNumbers = new ArrayList();
                  isRoadsideNumber = true;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("roadside_number"))
               {
                  roadsideNumber = new AddressInfo();
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("news_feeds"))
               {
                  newsFeeds = new ArrayList();
                  isNewsFeed = true;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("news_feed"))
               {
                  // A new LinkItem per news_feed element. It is appended to newsFeeds only when
                  // news_feed closes.
                  newsFeed = new LinkItem();
               }
               
               // Routes leaf text into the current objects, and the order of checks matters. The
               // id, name and icon checks come before the section branches, so the manufacturer
               // claims those tags unless a guard excludes them. Only tags that fall through reach
               // the location, roadside-number or news-feed branch.
               if (isManufacturer)
               {
                  // Inside a locations block an id skips this check and reaches the isLocation
                  // branch below. There it becomes one more location id instead of replacing the
                  // manufacturer id.
                  if (!isLocation && parser.getName().equalsIgnoreCase("id"))
                  {
                     parser.next();
                     manufacturer.id = parser.getText();
                  }
                  else if (!isRoadsideNumber && parser.getName().equalsIgnoreCase("name"))
                  {
                     // The isRoadsideNumber guard lets a roadside entry's own name fall through to
                     // roadsideNumber.setName below, instead of overwriting the manufacturer name.
                     parser.next();
                     manufacturer.name = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("icon"))
                  {
                     parser.next();
                     manufacturer.iconSmall = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("icon_mid"))
                  {
                     parser.next();
                     manufacturer.iconMedium = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("icon_high"))
                  {
                     parser.next();
                     manufacturer.iconLarge = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_mid"))
                  {
                     parser.next();
                     manufacturer.actionBarIconMid = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_high"))
                  {
                     parser.next();
                     manufacturer.actionBarIconHigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_xhigh"))
                  {
                     parser.next();
                     manufacturer.actionBarIconXhigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_xxhigh"))
                  {
                     parser.next();
                     manufacturer.actionBarIconXxhigh = parser.getText();
                  }
                  else if (isLocation)
                  {
                     if (parser.getName().equalsIgnoreCase("id"))
                     {
                        parser.next();
                        // Each id element inside locations adds one entry in document order. For
                        // example, ids 1 and 2 give a list that becomes the two-element array
                        // {"1", "2"} when locations closes.
                        locationIds.add(parser.getText());
                     }
                  }
                  else if (isRoadsideNumber)
                  {
                     if (parser.getName().equalsIgnoreCase("name"))
                     {
                        parser.next();
                        // These setters fill the AddressInfo currently open. It reaches the
                        // roadsideNumbers list only when its roadside_number element closes.
                        roadsideNumber.setName(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("number"))
                     {
                        parser.next();
                        roadsideNumber.setRoadsideNumber(parser.getText());
                     }
                  }
                  else if (isNewsFeed)
                  {
                     if (parser.getName().equalsIgnoreCase("site"))
                     {
                        parser.next();
                        // A feed's site text becomes the LinkItem title, and its url text becomes
                        // the link target.
                        newsFeed.title = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("url"))
                     {
                        parser.next();
                        newsFeed.url = parser.getText();
                     }
                  }
               }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
               // End tags finish objects from the inside out. Children are appended when their own
               // element closes, and the gathered lists become arrays when their container closes.
               if (parser.getName().equalsIgnoreCase("manufacturers"))
               {
                   // Stops at the end of the section, so a second manufacturers block later in the
                   // file is never read.
                   return manufacturers;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("manufacturer"))
               {
                  // Adds the manufacturer built since its start tag. A manufacturer element with
                  // no recognised children is still added, carrying DealerGroup's default field
                  // values.
                  manufacturers.add(manufacturer);
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("locations"))
               {
                  // Converts the ids gathered since the locations start tag and clears isLocation,
                  // so later id tags go back to the manufacturer id.
                  manufacturer.locations = toStringArray(locationIds);
                  isLocation = false;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("roadside_number"))
               {
                  // The list is replaced at each roadside_numbers start, so the array built when
                  // the section closes holds only this manufacturer's entries.
                  roadsideNumbers.add(roadsideNumber);
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("roadside_numbers"))
               {
                  manufacturer.roadsideNumbers = toRoadsideNumberArray(roadsideNumbers);
                  isRoadsideNumber = false;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("news_feeds"))
               {
                  // A manufacturer without a news_feeds element never reaches this line. Its feeds
                  // field keeps its default value instead of becoming an empty array, and the same
                  // holds for locations and roadsideNumbers.
                  manufacturer.feeds = toNewsFeedArray(newsFeeds);
                  isNewsFeed = false;
               }
               else if (isManufacturer && parser.getName().equalsIgnoreCase("news_feed"))
               {
                  newsFeeds.add(newsFeed);
               }
            }
            eventType = parser.next();
         }
      }
      catch (XmlPullParserException e)
      {
         e.printStackTrace();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      catch (Exception e)
      {
         // Any other failure, such as a ClassCastException or NullPointerException raised while
         // routing, lands here. Manufacturers already completed stay in the returned list; the one
         // being built is dropped.
         e.printStackTrace();
      }
      
      // Reached only when parsing failed or no manufacturers end tag was found. A file without
      // that section yields an empty list.
      return manufacturers;
   }
   
   /**
    * Builds one Dealer per location element in the top-level locations section. Each Dealer gets
    * its social feeds, links, roadside numbers, home screen tiles, toolkit items, departments,
    * service advisors and disabled feature types. Unlike loadManufacturers, it reads to the end of
    * the document. It tracks the manufacturers section only to keep that section's own locations
    * element away from dealer data.
    */
   public static List loadLocations(Context context)
   {
      try
      {
         // Replaced before parsing, so each call returns a new list, which is empty rather than
         // null if the file cannot be opened.
         locations = new ArrayList();
         
         // Placeholder objects, each replaced when its start tag opens. Text seen before the first
         // such tag lands in these and is only kept if a matching end tag adds the object.
         Dealer location = new Dealer();
         TextPair socialMediaFeed = new TextPair();
         Link link = new Link();
         ToolkitItem toolkitItem = new ToolkitItem();
         CatalogItem department = new CatalogItem();
         AddressInfo roadsideNumber = new AddressInfo();
         ServiceRecord advisor = new ServiceRecord();
         
         // Placeholder tile with id 0; real tiles are numbered from tileId.
         HomeScreenTile tile = new HomeScreenTile(0);
         
         // Per-section lists, each re-created at its container start tag, so one location's
         // children never end up in the next location's arrays.
         List socialMediaFeeds = new ArrayList();
         List links = new ArrayList();
         List departments = new ArrayList();
         List advisors = new ArrayList();
         List disabledFeatures = new ArrayList();
         
         List roadsideNumbers = new ArrayList();
         List toolkitItems = new ArrayList();
         List homeScreenTiles = new ArrayList();
         
         // One flag per section. Each is set by its container start tag and cleared by the
         // matching end tag; isOption covers the options element inside a tile. Guards on shared
         // tags such as name, id and url read these flags to decide which object the tag belongs
         // to.
         boolean isLocation = false;
         boolean isLink = false;
         boolean isDepartment = false;
         boolean isAdvisor = false;
         boolean isSocialMediaFeed = false;
         boolean isToolkitItem = false;
         boolean isHomeScreenTile = false;
         boolean isRoadsideNumber = false;
         boolean isManufacturer = false;
         boolean isOption = false;
         boolean isDisabledFeature = false;
         
         // Counts tiles within the current location and is reset at each location start, so tile
         // ids restart at 0 for every dealer.
         int tileId = 0;
         
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         factory.setNamespaceAware(true);
         XmlPullParser parser = factory.newPullParser();
         FileInputStream is = context.openFileInput("apps.xml");
         parser.setInput(new InputStreamReader(is));
         
         // parse the response
         int eventType = parser.getEventType();
         while(eventType != XmlPullParser.END_DOCUMENT)
         {
            // Start tags pass through two chains. The first opens sections and creates objects,
            // and the second, further down, assigns element text to fields.
            if (eventType == XmlPullParser.START_TAG)
            {
               // locations counts as the dealer list only outside manufacturers, because each
               // manufacturer carries its own locations element of ids.
               if (!isManufacturer && parser.getName().equalsIgnoreCase("locations"))
               {
                  isLocation = true;
               }
               else if (!isManufacturer && isLocation && parser.getName().equalsIgnoreCase("location"))
               {
                  // A fresh Dealer per location. It joins the result only when the location end
                  // tag is read, so a location cut short by an exception is lost.
                  location = new Dealer();
                  // Because the counter is reset here, the first tile of each location gets id 0,
                  // the next 1, and so on.
                  tileId = 0;
               }
               else if (isLocation && parser.getName().equalsIgnoreCase("social_media_feeds"))
               {
                  // A new list per social_media_feeds element. The array is built from it when the
                  // section closes.
                  socialMediaFeeds = new ArrayList();
                  isSocialMediaFeed = true;
               }
               else if (isLocation && parser.getName().equalsIgnoreCase("social_media_feed"))
               {
                  socialMediaFeed = new TextPair();
               }
               else if (parser.getName().equalsIgnoreCase("manufacturers"))
               {
                  // Checked after the social feed tags but before the other containers. The flag
                  // keeps manufacturer locations and ids away from dealer data until manufacturers
                  // closes.
                  isManufacturer = true;
               }
               else if (parser.getName().equalsIgnoreCase("links"))
               {
                  links = new ArrayList();
                  // Roadside numbers, tiles, toolkit items, departments, advisors and disabled
                  // features follow this same pattern. Their container start creates a new list
                  // and sets the flag; their end converts the list and clears the flag.
                  isLink = true;
               }
               else if (parser.getName().equalsIgnoreCase("location_roadside_numbers"))
               {
                  roadsideNumbers = new ArrayList();
                  isRoadsideNumber = true;
               }
               else if (parser.getName().equalsIgnoreCase("home_screen_tiles"))
               {
                  homeScreenTiles = new ArrayList();
                  isHomeScreenTile = true;
               }               
               else if (parser.getName().equalsIgnoreCase("toolkit_items"))
               {
                  toolkitItems = new ArrayList();
                  isToolkitItem = true;
               }
               else if (parser.getName().equalsIgnoreCase("departments"))
               {
                  departments = new ArrayList();
                  isDepartment = true;
               }
               else if (parser.getName().equalsIgnoreCase("service_advisors"))
               {
                  advisors = new ArrayList();
                  isAdvisor = true;
               }
               else if (parser.getName().equalsIgnoreCase("disabled_features"))
               {
                  disabledFeatures = new ArrayList();
                  isDisabledFeature = true;
               }
               
               // Field routing runs only inside locations. Dealer-specific tags are matched first.
               // Shared tags like name, url, id, type, icon and custom_image either carry guards
               // that let them fall through, or are picked up only by the section branch whose
               // flag is on. Section branches are tried in this order: social feeds, links,
               // roadside numbers, toolkit items, tiles, departments, advisors, disabled features.
               // Only the first branch whose flag is set sees the tag.
               if (isLocation)
               {
                  if (parser.getName().equalsIgnoreCase("location_id"))
                  {
                     parser.next();
                     // The single location_id text is copied into id, locationId and dealerId, so
                     // the three hold the same value once this tag is read.
                     location.id = location.locationId = location.dealerId = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("actual_location_id"))
                  {
                     parser.next();
                     // Null or empty text becomes an empty string, so actualLocationId is not left
                     // null once this tag is seen. The three getText calls all return the same
                     // value for the current event.
                     if (parser.getText() != null && parser.getText().length() > 0)
                     {
                        location.actualLocationId = parser.getText();
                     }
                     else
                     {
                        location.actualLocationId = "";
                     }
                  }
                  else if (parser.getName().equalsIgnoreCase("inventory_id"))
                  {
                     // inventory_id text is stored as the dealer url, with the same empty-string
                     // fallback as actual_location_id.
                     parser.next();
                     if (parser.getText() != null && parser.getText().length() > 0)
                     {
                        location.url = parser.getText();
                     }
                     else
                     {
                        location.url = "";
                     }
                  }
                  else if (parser.getName().equalsIgnoreCase("manufacturer_ids"))
                  {
                     parser.next();
                     location.manIds = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("background_style"))
                  {
                     parser.next();
                     location.backgroundStyle = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("button_theme"))
                  {
                     parser.next();
                     location.buttonTheme = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("override_manufacturer_roadside_numbers"))
                  {
                     parser.next();
                     // Only the text false, ignoring case, clears the flag. Any other text, such
                     // as "no" or "0", sets it to true.
                     if (parser.getText().equalsIgnoreCase("false"))
                     {
                        location.overrideManufacturerRoadsideNumbers = false;
                     }
                     else
                     {
                        location.overrideManufacturerRoadsideNumbers = true;
                     }
                  }
                  else if (parser.getName().equalsIgnoreCase("initial_screen"))
                  {
                     parser.next();
                     // Integer.valueOf throws NumberFormatException on non-numeric text such as
                     // "home". The generic catch then ends the whole parse, and only locations
                     // already closed are returned.
                     location.initialScreen = Integer.valueOf(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("cell_background_style"))
                  {
                     parser.next();
                     location.cellBackgroundStyle = parser.getText();
                  }
                  else if (!isLink && !isManufacturer && !isDepartment && !isToolkitItem && !isRoadsideNumber && parser.getName().equalsIgnoreCase("name"))
                  {
                     // A name belongs to the dealer only outside links, manufacturers,
                     // departments, toolkit items and roadside numbers. In those sections it falls
                     // through to the section branch; for example, a link's name becomes
                     // link.title.
                     parser.next();
                     location.name = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("slogan"))
                  {
                     parser.next();
                     location.slogan = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("main_phone"))
                  {
                     parser.next();
                     location.phoneNumber = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("main_address"))
                  {
                     parser.next();
                     location.address = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("main_email"))
                  {
                     parser.next();
                     location.mainEmail = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("main_email_format"))
                  {
                     parser.next();
                     location.mainEmailFormat = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("reply_to_address"))
                  {
                     parser.next();
                     location.replyToAddress = parser.getText();
                  }
                  else if (!isDepartment && parser.getName().equalsIgnoreCase("website_url"))
                  {
                     // Inside departments, website_url falls through to the department branch,
                     // which stores it as websiteUrl.
                     parser.next();
                     location.website = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("max_price_interval"))
                  {
                     parser.next();
                     location.priceStep = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("mileage_text_override"))
                  {
                     parser.next();
                     location.distanceUnit = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("inventory_override_url"))
                  {
                     parser.next();
                     location.inventoryUrl = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("new_sales_inventory_fallback"))
                  {
                     parser.next();
                     location.newSalesInventoryFallback = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("used_sales_inventory_fallback"))
                  {
                     parser.next();
                     location.usedSalesInventoryFallback = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("vehicle_history_report_url"))
                  {
                     parser.next();
                     location.vehicleHistoryReportUrl = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("dealer_logo"))
                  {
                     parser.next();
                     // The null check keeps the earlier value when the element is empty, since
                     // getText returns null when next() lands on the end tag. The other logo,
                     // icon, image and header fields below use the same check.
                     if (parser.getText() != null) location.logoUrl = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("dealer_logo_mid"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.dealerLogoMid = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("dealer_logo_high"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.dealerLogoHigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("dealer_logo_xhigh"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.dealerLogoXhigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_mid"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.actionBarIconMid = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_high"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.actionBarIconHigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_xhigh"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.actionBarIconXhigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("action_bar_icon_xxhigh"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.actionBarIconXxhigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("about_us_image"))
                  {
                     parser.next();
                     if (parser.getText() != null)location.aboutUsImage = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("about_us_image_mid"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.aboutUsImageMid = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("about_us_image_high"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.aboutUsImageHigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_image") && !isDepartment)
                  {
                     parser.next();
                     // custom_image and its sizes carry a !isDepartment guard, so a department's
                     // images reach the department branch below instead of replacing the dealer's.
                     if (parser.getText() != null) location.imageSmall = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_image_mid") && !isDepartment)
                  {
                     parser.next();
                     if (parser.getText() != null) location.imageMedium = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_image_high") && !isDepartment)
                  {
                     parser.next();
                     if (parser.getText() != null) location.imageLarge = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_header"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.customHeader = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_header_mid"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.customHeaderMid = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_header_high"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.customHeaderHigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("referral_form_custom_image"))
                  {
                     parser.next();
                     // These setters, and the other referral and rewards image setters below,
                     // receive getText as returned, so an empty element hands them null.
                     location.setReferralFormCustomImage(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("referral_form_custom_image_mid"))
                  {
                     parser.next();
                     location.setReferralFormCustomImageMid(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("referral_form_custom_image_high"))
                  {
                     parser.next();
                     location.setReferralFormCustomImageHigh(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("rewards_points_custom_image"))
                  {
                     parser.next();
                     location.setRewardsPointsCustomImage(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("rewards_points_custom_image_mid"))
                  {
                     parser.next();
                     location.setRewardsPointsCustomImageMid(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("rewards_points_custom_image_high"))
                  {
                     parser.next();
                     location.setRewardsPointsCustomImageHigh(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("main_button_order"))
                  {
                     parser.next();
                     location.mainButtonOrder = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("phone_field_text"))
                  {
                     parser.next();
                     location.phoneFieldText = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("message_field_text"))
                  {
                     parser.next();
                     location.messageFieldText = parser.getText();
                     
                  }
                  else if (parser.getName().equalsIgnoreCase("service_field_text"))
                  {
                     parser.next();
                     location.serviceFieldText = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("website_field_text"))
                  {
                     parser.next();
                     location.websiteFieldText = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("roadside_field_text"))
                  {
                     parser.next();
                     location.roadsideFieldText = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("rewards_field_text_override"))
                  {
                     parser.next();
                     location.setRewardsFieldTextOverride(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("about_text"))
                  {
                     parser.next();
                     location.aboutUsText = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("loan_calculator_terms"))
                  {
                     parser.next();
                     location.setLoanCalculatorTerms(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("vehicle_request_flag"))
                  {
                     parser.next();
                     location.transportType = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("inventory_button_order_override"))
                  {
                     parser.next();
                     if (parser.getText() != null) location.inventoryButtonOrderOverride = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("offerlogix_id"))
                  {
                     parser.next();
                     location.sourceIds = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("default_location"))
                  {
                     parser.next();
                     location.defaultLocation = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("hide_vin_from_display"))
                  {
                     parser.next();
                     location.hideVinFromDisplay = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("inventory_search_options"))
                  {
                     parser.next();
                     location.setInventorySearchOptions(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("inventory_label_format"))
                  {
                     parser.next();
                     location.setInventoryLabelFormat(parser.getText());
                  }
                  else if (parser.getName().equalsIgnoreCase("background_image"))
                  {
                     parser.next();
                     location.backgroundImage = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("tint_color"))
                  {
                     parser.next();
                     // Leading and trailing whitespace is trimmed before storing; for example, "
                     // abc\n" is stored as "abc".
                     location.setTintColor(parser.getText().trim());
                  }
                  else if (parser.getName().equalsIgnoreCase("main_menu_override"))
                  {
                     parser.next();
                     location.menuUrl = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("currency_symbol"))
                  {
                     parser.next();
                     location.setCurrencySymbol(parser.getText());
                  }
                  else if (isSocialMediaFeed)
                  {
                     if (parser.getName().equalsIgnoreCase("site"))
                     {
                        parser.next();
                        // Within a social feed, site becomes the TextPair title and url its
                        // subtitle. The url guard leaves url tags to links, toolkit items and
                        // tiles when their flags are on.
                        socialMediaFeed.title = parser.getText();
                     }
                     else if (!isLink && !isToolkitItem && !isHomeScreenTile && parser.getName().equalsIgnoreCase("url"))
                     {
                        parser.next();
                        socialMediaFeed.subtitle = parser.getText();
                     }
                  }
                  else if (isLink)
                  {
                     if (parser.getName().equalsIgnoreCase("link"))
                     {
                        // A fresh Link per link element. It is appended to links only at its end
                        // tag.
                        link = new Link();
                     }
                     else if (!isToolkitItem && !isSocialMediaFeed && !isManufacturer && parser.getName().equalsIgnoreCase("id"))
                     {
                        // An id counts as the link id only when no toolkit, social feed or
                        // manufacturer section is open.
                        parser.next();
                        link.id = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("link_type"))
                     {
                        parser.next();
                        link.type = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("type_of_icon"))
                     {
                        parser.next();
                        link.imageSource = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("icon"))
                     {
                        parser.next();
                        if (parser.getText() != null) link.icon = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_mid"))
                     {
                        parser.next();
                        if (parser.getText() != null) link.iconMid = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_high"))
                     {
                        parser.next();
                        if (parser.getText() != null) link.iconHigh = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("manufacturer_icon_id"))
                     {
                        parser.next();
                        link.manufacturerId = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("name"))
                     {
                        parser.next();
                        // Reached because the dealer name check above skips names while isLink is
                        // on.
                        link.title = parser.getText();
                     }
                     else if (!isSocialMediaFeed && !isToolkitItem && !isHomeScreenTile && parser.getName().equalsIgnoreCase("url"))
                     {
                        parser.next();
                        // A url inside links is the link target. The guard defers url tags to
                        // social feeds, toolkit items and tiles when those flags are on.
                        link.url = parser.getText();
                     }
                  }
                  else if (isRoadsideNumber && isLocation)
                  {
                     
                     // Roadside numbers are read only inside location_roadside_numbers. Each
                     // location_roadside_number start tag begins a new AddressInfo, which is added
                     // when that element closes.
                     if (parser.getName().equalsIgnoreCase("location_roadside_number"))
                     {
                        roadsideNumber = new AddressInfo();
                     }
                     else if (parser.getName().equalsIgnoreCase("name"))
                     {
                        parser.next();
                        roadsideNumber.setName(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("number"))
                     {
                        parser.next();
                        roadsideNumber.setRoadsideNumber(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("id"))
                     {
                        parser.next();
                        roadsideNumber.setId(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("type_of_icon"))
                     {
                        parser.next();
                        roadsideNumber.setTypeOfIcon(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("icon"))
                     {
                        parser.next();
                        roadsideNumber.setIcon(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_mid"))
                     {
                        parser.next();
                        roadsideNumber.setIconMid(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_high"))
                     {
                        parser.next();
                        roadsideNumber.setIconHigh(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("manufacturer_icon_id"))
                     {
                        parser.next();
                        roadsideNumber.setManufacturerIconId(parser.getText());
                     }                         
                  }
                  else if (isToolkitItem)
                  {
                     
                     if (parser.getName().equalsIgnoreCase("toolkit_item"))
                     {
                        toolkitItem = new ToolkitItem();
                     }
                     else if (parser.getName().equalsIgnoreCase("type"))
                     {
                        parser.next();
                        toolkitItem.setType(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("position"))
                     {
                        parser.next();
                        toolkitItem.position = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("name"))
                     {
                        parser.next();
                        toolkitItem.title = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_android"))
                     {
                        parser.next();
                        if (parser.getText() != null) toolkitItem.imageName = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_android_mid"))
                     {
                        parser.next();
                        if (parser.getText() != null) toolkitItem.iconAndroidMid = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_android_high"))
                     {
                        parser.next();
                        if (parser.getText() != null) toolkitItem.iconAndroidHigh = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("icon_android_xhigh"))
                     {
                        parser.next();
                        if (parser.getText() != null) toolkitItem.iconAndroidXhigh = parser.getText();
                     }
                     else if (!isLink && !isSocialMediaFeed && !isHomeScreenTile && parser.getName().equalsIgnoreCase("url"))
                     {
                        parser.next();
                        // A toolkit item's url text is kept in its label field.
                        toolkitItem.label = parser.getText();
                     }
                  }
                  else if (isHomeScreenTile)
                  {
                     
                     if (parser.getName().equalsIgnoreCase("home_screen_tile"))
                     {
                        // Tiles are numbered in document order within the location. The first gets
                        // tileId 0 and the counter moves to 1, so three tiles receive 0, 1 and 2.
                        tile = new HomeScreenTile(tileId);
                        tileId++;
                     }
                     else if (parser.getName().equalsIgnoreCase("title"))
                     {
                        parser.next();
                        tile.setLabel(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("type"))
                     {
                        parser.next();
                        tile.setKind(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("tile_size"))
                     {
                        parser.next();
                        tile.parseGridSize(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("is_live"))
                     {
                        parser.next();
                        // Only the text true, ignoring case, passes true to setHidden. Any other
                        // text, or an empty element, passes false.
                        if (parser.getText() != null && parser.getText().equalsIgnoreCase("true"))
                           tile.setHidden(true);
                        else tile.setHidden(false);
                     }
                     else if (parser.getName().equalsIgnoreCase("options"))
                     {
                        // Marks the options block so that option tags are read only there. The
                        // flag is cleared when options closes while a tile section is open.
                        isOption = true;
                     }
                     else if (parser.getName().equalsIgnoreCase("option") && isOption)
                     {
                        // Options carry their data in attributes, not text. The type attribute
                        // picks the setter, and value, or mid, high, xhigh and xxhigh, supply the
                        // arguments. A missing attribute yields null from the map, and that null
                        // is passed to the setter. An option without a type attribute is ignored.
                        Map options = parseAttributes(parser);
                        if (options.containsKey("type"))
                        {
                           // The type attribute is compared ignoring case, so URL and url both
                           // reach setTargetUrl.
                           if (((String) options.get("type")).equalsIgnoreCase("url"))
                           {
                              tile.setTargetUrl((String) options.get("value"));
                           }
                           else if (((String) options.get("type")).equalsIgnoreCase("phone_number"))
                           {
                              tile.setFallbackTarget((String) options.get("value"));
                           }
                           else if (((String) options.get("type")).equalsIgnoreCase("background_color"))
                           {
                              tile.setBackgroundColor((String) options.get("value"));
                           }
                           else if (((String) options.get("type")).equalsIgnoreCase("background_image_android"))
                           {
                              tile.setBackgroundImage((String) options.get("mid"));
                              tile.setColorHex((String) options.get("high"));
                              tile.setSecondaryLabel((String) options.get("xhigh"));
                              tile.setCaption((String) options.get("xxhigh"));
                           }
                           else if (((String) options.get("type")).equalsIgnoreCase("custom_icon_android"))
                           {
                              tile.setImagePath((String) options.get("mid"));
                              tile.setSubtitle((String) options.get("high"));
                              tile.setBadge((String) options.get("xhigh"));
                              tile.setTag((String) options.get("xxhigh"));
                           }
                        }
                     }
                  }
                  else if (isDepartment)
                  {
                     // Department tags here carry no guards. The dealer chain above lets name,
                     // website_url and custom_image tags fall through while isDepartment is on, so
                     // they reach this branch.
                     if (parser.getName().equalsIgnoreCase("department"))
                     {
                        department = new CatalogItem();
                     }
                     else if (parser.getName().equalsIgnoreCase("department_id"))
                     {
                        parser.next();
                        department.id = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("type"))
                     {
                        parser.next();
                        department.type = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("name"))
                     {
                        parser.next();
                        department.name = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("hours"))
                     {
                        parser.next();
                        department.hours = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("phone_number"))
                     {
                        parser.next();
                        department.phoneNumber = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("address"))
                     {
                        parser.next();
                        department.address = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("email_address"))
                     {
                        parser.next();
                        department.emailAddress = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("email_format"))
                     {
                        parser.next();
                        department.emailFormat = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("form_url"))
                     {
                        parser.next();
                        department.url = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("website_url"))
                     {
                        parser.next();
                        department.websiteUrl = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("phone_field_text"))
                     {
                        parser.next();
                        department.phoneFieldText = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("message_field_text"))
                     {
                        parser.next();
                        department.messageFieldText = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("service_types"))
                     {
                        parser.next();
                        department.serviceTypes = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("custom_image"))
                     {
                        parser.next();
                        if (parser.getText() != null) department.customImage = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("custom_image_mid"))
                     {
                        parser.next();
                        if (parser.getText() != null) department.customImageMid = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("custom_image_high"))
                     {
                        parser.next();
                        if (parser.getText() != null) department.customImageHigh = parser.getText();
                     }
                     else if (parser.getName().equalsIgnoreCase("hide_title_overlay"))
                     {
                        parser.next();
                        department.hideTitleOverlay = parser.getText();
                     }
                  }
                  else if (isAdvisor)
                  {
                     if (parser.getName().equalsIgnoreCase("service_advisor"))
                     {
                        // A fresh ServiceRecord per service_advisor element, added when that
                        // element closes.
                        advisor = new ServiceRecord();
                     }
                     else if (parser.getName().equalsIgnoreCase("advisor_id"))
                     {
                        parser.next();
                        advisor.setId(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("advisor_name"))
                     {
                        parser.next();
                        advisor.setName(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("advisor_phone"))
                     {
                        parser.next();
                        advisor.setAdvisorPhone(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("advisor_email"))
                     {
                        parser.next();
                        advisor.setAdvisorEmail(parser.getText());
                     }
                     else if (parser.getName().equalsIgnoreCase("advisor_image"))
                     {
                        parser.next();
                        advisor.setAdvisorImage(parser.getText());
                     }
                  }
                  else if (isDisabledFeature && parser.getName().equalsIgnoreCase("type"))
                  {
                     // Each type element inside disabled_features adds one entry, in document
                     // order and including duplicates.
                     parser.next();
                     disabledFeatures.add(parser.getText());
                  }
               }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
               // Closing tags mirror the start chain. The locations and location checks ignore the
               // manufacturers section; the rest attach lists to the current Dealer or append a
               // finished child.
               if (!isManufacturer && parser.getName().equalsIgnoreCase("locations"))
               {
                  isLocation = false;
               }
               else if (!isManufacturer && isLocation && parser.getName().equalsIgnoreCase("location"))
               {
                  // Only complete locations reach the result. For example, a file with two
                  // location elements gives a two-element list in file order.
                  locations.add(location);
               }
               else if (isLocation && parser.getName().equalsIgnoreCase("social_media_feeds"))
               {
                  // A location without this section never reaches this line, so that Dealer keeps
                  // the field's default rather than an empty array.
                  location.socialFeeds = toSocialMediaFeedArray(socialMediaFeeds);
                  isSocialMediaFeed = false;
               }
               else if (isLocation && parser.getName().equalsIgnoreCase("social_media_feed"))
               {
                  socialMediaFeeds.add(socialMediaFeed);
               }
               else if (parser.getName().equalsIgnoreCase("manufacturers"))
               {
                  isManufacturer = false;
               }
               else if (parser.getName().equalsIgnoreCase("link"))
               {
                  links.add(link);
               }
               else if (parser.getName().equalsIgnoreCase("links"))
               {
                  // Converts the links gathered since the links start tag and clears isLink, so
                  // later name and id tags are routed to the dealer or other sections again.
                  location.links = toLinkArray(links);
                  isLink = false;
               }
               else if (parser.getName().equalsIgnoreCase("location_roadside_number"))
               {
                  roadsideNumbers.add(roadsideNumber);
               }
               else if (parser.getName().equalsIgnoreCase("location_roadside_numbers"))
               {
                  // Location roadside numbers use the same array helper as the manufacturer
                  // roadside numbers.
                  location.roadsideNumbers = toRoadsideNumberArray(roadsideNumbers);
                  isRoadsideNumber = false;
               }
               else if (parser.getName().equalsIgnoreCase("options") && isHomeScreenTile)
               {
                  isOption = false;
               }
               else if (parser.getName().equalsIgnoreCase("home_screen_tile"))
               {
                  homeScreenTiles.add(tile);
               }
               else if (parser.getName().equalsIgnoreCase("home_screen_tiles"))
               {
                  // Tiles are stored as the list itself, not as an array. A new list per
                  // home_screen_tiles element keeps locations from sharing it.
                  location.homeTiles = homeScreenTiles;
                  isHomeScreenTile = false;
               }
               else if (parser.getName().equalsIgnoreCase("toolkit_item"))
               {
                  toolkitItems.add(toolkitItem);
               }
               else if (parser.getName().equalsIgnoreCase("toolkit_items"))
               {
                  location.toolkitItems = toToolkitItemArray(toolkitItems);
                  isToolkitItem = false;
               }
               else if (parser.getName().equalsIgnoreCase("department"))
               {
                  departments.add(department);
               }
               else if (parser.getName().equalsIgnoreCase("departments"))
               {
                  location.departments = toDepartmentArray(departments);
                  isDepartment = false;
               }
               else if (parser.getName().equalsIgnoreCase("service_advisor"))
               {
                  advisors.add(advisor);
               }
               else if (parser.getName().equalsIgnoreCase("service_advisors"))
               {
                  // Advisors are stored as the list itself in searchOptions, also without
                  // conversion to an array.
                  location.searchOptions = advisors;
                  isAdvisor = false;
               }
               else if (parser.getName().equalsIgnoreCase("disabled_features"))
               {
                  location.disabledFeatures = toStringArray(disabledFeatures);
                  isDisabledFeature = false;
               }
            }
            eventType = parser.next();
         }
      }
      catch (XmlPullParserException e)
      {
         e.printStackTrace();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      catch (Exception e)
      {
         // Any runtime failure ends the scan here. That includes a NumberFormatException from
         // initial_screen or the exception rethrown by parseAttributes. The list still holds every
         // location already closed.
         e.printStackTrace();
      }
      
      // Returned even after a failure, holding only the locations whose end tag was read.
      return locations;
   }
   
   // Loads the departments of the location at the given index, skipping the manufacturers section.
   public static List loadDepartments(Context context, int locationIndex)
   {
      // Created outside the try, so the list is returned even when opening or parsing fails.
      List departments = new ArrayList();
      try
      {
         CatalogItem department = new CatalogItem();
         
         // Zero-based count of location end tags seen outside manufacturers. Departments are
         // collected only while it equals locationIndex; for example, index 1 reads the
         // departments block after the first location closes. An index with no departments block
         // at that position returns an empty list.
         int locationCount = 0;
         boolean isDepartment = false;
         boolean isManufacturer = false;
         
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         factory.setNamespaceAware(true);
         XmlPullParser parser = factory.newPullParser();
         FileInputStream is = context.openFileInput("apps.xml");
         parser.setInput(new InputStreamReader(is));
         
         // parse the response
         int eventType = parser.getEventType();
         while(eventType != XmlPullParser.END_DOCUMENT)
         {
            if (eventType == XmlPullParser.START_TAG)
            {
               // A departments block opens collection only for the target location. Blocks of
               // other locations leave isDepartment false, so their departments are neither built
               // nor added.
               if (locationCount == locationIndex && parser.getName().equalsIgnoreCase("departments"))
               {
                  // Writes a debug log line under the tag TEST each time the target block opens.
                  Log.d("TEST", "In dept");
                  isDepartment = true;
               }
               else if (isDepartment && parser.getName().equalsIgnoreCase("department"))
               {
                  // A department start tag yields a fresh CatalogItem here, and again in the block
                  // below when the manufacturers flag is off.
                  department = new CatalogItem();
               }
               else if (parser.getName().equalsIgnoreCase("manufacturers"))
               {
                  isManufacturer = true;
               }
                  
               // Field routing needs three conditions: inside departments, at the target location,
               // and outside manufacturers. The tag-to-field mapping matches the department branch
               // of loadLocations.
               if (isDepartment && locationCount == locationIndex && !isManufacturer)
               {
                  if (parser.getName().equalsIgnoreCase("department"))
                  {
                     department = new CatalogItem();
                  }
                  else if (parser.getName().equalsIgnoreCase("department_id"))
                  {
                     parser.next();
                     department.id = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("type"))
                  {
                     parser.next();
                     department.type = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("name"))
                  {
                     parser.next();
                     department.name = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("hours"))
                  {
                     parser.next();
                     department.hours = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("phone_number"))
                  {
                     parser.next();
                     department.phoneNumber = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("address"))
                  {
                     parser.next();
                     department.address = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("email_address"))
                  {
                     parser.next();
                     department.emailAddress = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("email_format"))
                  {
                     parser.next();
                     department.emailFormat = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("form_url"))
                  {
                     parser.next();
                     department.url = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("website_url"))
                  {
                     parser.next();
                     department.websiteUrl = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("phone_field_text"))
                  {
                     parser.next();
                     department.phoneFieldText = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("message_field_text"))
                  {
                     parser.next();
                     department.messageFieldText = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("service_types"))
                  {
                     parser.next();
                     department.serviceTypes = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_image"))
                  {
                     parser.next();
                     // There are no null checks on the image tags here, so an empty element stores
                     // null.
                     department.customImage = parser.getText();
                     // Logs each custom_image value at debug level under the Parser tag.
                     Log.d("Parser", "custom_image = " + department.customImage);
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_image_mid"))
                  {
                     parser.next();
                     department.customImageMid = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("custom_image_high"))
                  {
                     parser.next();
                     department.customImageHigh = parser.getText();
                  }
                  else if (parser.getName().equalsIgnoreCase("hide_title_overlay"))
                  {
                     parser.next();
                     department.hideTitleOverlay = parser.getText();
                  }
               }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
               // Ends collection after the target location's departments. Parsing still continues
               // to the end of the document.
               if (locationCount == locationIndex && parser.getName().equalsIgnoreCase("departments"))
               {
                  isDepartment = false;
               }
               else if (isDepartment && parser.getName().equalsIgnoreCase("department"))
               {
                  // Adds a department only while the target block is open, so departments of other
                  // locations are skipped.
                  departments.add(department);
               }
               else if (parser.getName().equalsIgnoreCase("manufacturers"))
               {
                  isManufacturer = false;
               }
               else if (parser.getName().equalsIgnoreCase("location") && !isManufacturer)
               {
                  // Counts each finished location. After the first location end tag the count
                  // becomes 1, so the second location is the target for index 1.
                  locationCount++;
               }
            }
            eventType = parser.next();
         }
      }
      catch (XmlPullParserException e)
      {
         e.printStackTrace();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Departments in document order. The list is empty if the index matched no block or the file
      // could not be read.
      return departments;
   }
   
   /**
    * Copies a raw List of Strings into a String array of the same size and order. An empty list
    * gives a zero-length array. A non-String element throws ClassCastException, which the calling
    * loader's catch turns into an aborted parse.
    */
   private static String[] toStringArray(List list)
   {
      String[] array = new String[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = (String) list.get(i);
      }
      
      return array;
   }
   
   /**
    * The typed conversions below follow the same steps: size the array from the list, cast each
    * element in order, and return the array. The array does not track the list, so later changes
    * to the list do not show in it.
    */
   private static LinkItem[] toNewsFeedArray(List list)
   {
      LinkItem[] array = new LinkItem[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = (LinkItem) list.get(i);
      }
      
      return array;
   }
   
   private static TextPair[] toSocialMediaFeedArray(List list)
   {
      TextPair[] array = new TextPair[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = (TextPair) list.get(i);
      }
      
      return array;
   }
   
   private static Link[] toLinkArray(List list)
   {
      Link[] array = new Link[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = (Link) list.get(i);
      }
      
      return array;
   }
   
   private static ToolkitItem[] toToolkitItemArray(List list)
   {
      ToolkitItem[] array = new ToolkitItem[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = (ToolkitItem) list.get(i);
      }
      
      return array;
   }
   
   private static CatalogItem[] toDepartmentArray(List list)
   {
      CatalogItem[] array = new CatalogItem[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = (CatalogItem) list.get(i);
      }
      
      return array;
   }
   
   /**
    * Used by both loadManufacturers and loadLocations for their roadside number sections.
    */
   private static AddressInfo[] toRoadsideNumberArray(List list)
   {
      AddressInfo[] array = new AddressInfo[list.size()];
      for (int i = 0; i < array.length; i++)
      {
         array[i] = (AddressInfo) list.get(i); 
      }
      
      return array;
   }
   
   /**
    * Copies the current tag's attributes into a name-to-value map. With the namespace-aware
    * parser, the keys are local names without prefixes.
    */
   private static Map parseAttributes(XmlPullParser parser)
   {
      try
      {
         // getAttributeCount returns -1 when the current event is not a START_TAG; that case is
         // turned into an exception.
         int count = parser.getAttributeCount();
         if (count == -1)
         { throw new Exception("Required entity attributes missing"); }
         // The map is sized by the count, and attributes are read by index in document order.
         Map attribs = new HashMap(count);
         for(int i = 0; i < count; i++) {
             // Attribute names within one tag are unique in well-formed XML, so no entry
             // overwrites another.
             attribs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
         }
         return attribs;
      }
      catch(Throwable throwable)
      { throw sneakyThrow(throwable); }
   }
   
   // Rethrows any throwable without wrapping it, bypassing checked exception declarations.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast to the type parameter is erased at run time and checks nothing, so the original
      // throwable, checked or not, leaves this method unchanged. The RuntimeException return type
      // lets callers write throw sneakyThrow(t), which tells the compiler the call never returns
      // normally.
      throw (T) thrown;
   }
}
