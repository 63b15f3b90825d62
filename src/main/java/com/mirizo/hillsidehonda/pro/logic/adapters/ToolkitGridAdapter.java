/*
 * Fills a grid of toolkit tiles from a ToolkitItem array, one tile per array index. The
 * constructor runs initMaps, which records each index's label and HomeTileType in two maps.
 * getView sets each tile's view id to its index and reads both maps back by that id to build the
 * tile's click listener through ClickListenerFactory. Each tile shows the text from getItemLabel
 * and an icon. The icon is a cached image file named from the stored dealer's id and the index
 * when the item has a usable imageName, or otherwise a built-in drawable picked by type. getItem
 * and getItemId return null and 0, so item data reaches the grid only through the array.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.ClickListenerFactory;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitItem;

import java.util.HashMap;

public final class ToolkitGridAdapter extends BaseAdapter {

   private Context context;
   private ToolkitItem[] items;
   /**
    * Raw map from the Integer tile index to the String passed to the click listener.
    */
   private HashMap labels;
   /**
    * Raw map from the Integer tile index to the HomeTileType that decides what the click listener
    * does.
    */
   private HashMap actions;

   /**
    * initMaps runs here and calls getType().equals on every element, so each array entry needs a
    * non-null item with a non-null type when the adapter is built.
    */
   public ToolkitGridAdapter(Context context, ToolkitItem[] files) {
      this.context = context;
      items = files;
      labels = new HashMap();
      actions = new HashMap();
      initMaps();
   }

   @Override
   public int getCount() {
      return items.length;
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view;

      // There is only one layout, so any recycled convertView can be reused directly.
      if (convertView == null) {
         LayoutInflater inflater = (LayoutInflater) context
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         view = inflater.inflate(
               R.layout.pro_toolkit_gridview_item, null);
      } else {
         view = convertView;
      }
      
      // A null entry leaves the view's text, icon and listener as they are.
      if (items[position] != null) {
         ImageView banner = (ImageView) view.findViewById(R.id.toolkitGridItemImage);
         TextView tv = (TextView) view
               .findViewById(R.id.toolkitGridItemText);
         
         if (items[position].getType() != null) {
            tv.setText(getItemLabel(items[position]));

            Drawable icon = null;
            HomeTileType type = items[position].getType();
            String img = items[position].imageName;
            
            // A custom icon is used only when imageName is set, not empty and not "missing.png".
            // The file name comes from the stored dealer's id and the tile index, so the tile at
            // position 3 reads the file built from (id, "3").
            if (img != null && !img.equals("missing.png") && !img.equals("")) {
               String name = CacheFileNames.buildFileName(DealerData.getStoredDealer(context).id, String.valueOf(position));
               icon = Drawable.createFromPath(context.getFileStreamPath(name).toString());
            } else {
               // Types with no case here, such as URL without a custom image being handled below
               // or UPDATE, leave icon null, which clears the image.
               switch (type) {
                  case SETTINGS:
                     icon = context.getResources().getDrawable(
                           R.drawable.dashboard_toolkit_icon_settings);
                     break;
                  case REFERRAL_FORM:
                     icon = context
                           .getResources()
                           .getDrawable(
                                 R.drawable.dashboard_toolkit_referral_form);
                     break;
                  case CREDIT_FORM:
                  // Both credit form types share one icon.
                  case SIMPLE_CREDIT_FORM:
                     icon = context.getResources().getDrawable(
                           R.drawable.dashboard_toolkit_icon_credit_form);
                     break;
                  case SCHEDULE_SERVICE:
                     icon = context
                           .getResources()
                           .getDrawable(
                                 R.drawable.dashboard_toolkit_icon_schedule_service);
                     break;
                  case DIAL_PHONE_NUMBER:
                     icon = context.getResources().getDrawable(
                           R.drawable.dashboard_toolkit_icon_phone);
                     break;
                  case URL:
                     icon = context.getResources().getDrawable(
                           R.drawable.dashboard_toolkit_icon_url);
                     break;
                  case FLASHLIGHT:
                     icon = context
                           .getResources()
                           .getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);
                     break;
                  case PARKING_ASSISTANT:
                     icon = context
                           .getResources()
                           .getDrawable(
                                 R.drawable.dashboard_toolkit_icon_parking_assistant);
                     break;
                  case CHANGE_LOCATION:
                     icon = context
                           .getResources()
                           .getDrawable(
                                 R.drawable.dashboard_toolkit_icon_change_location);
                     break;
                  case LOAN_CALCULATORS:
                     icon = context
                           .getResources()
                           .getDrawable(
                                 R.drawable.dashboard_toolkit_icon_loan_calculators);
                     break;
                  case KBB:
                     icon = context
                           .getResources()
                           .getDrawable(R.drawable.dashboard_toolkit_icon_kbb);
                     break;
                  case BANKS:
                     icon = context.getResources().getDrawable(
                           R.drawable.dashboard_toolkit_icon_banks);
                     break;
                  case EXPRESS_PICKUP:
                     icon = context
                           .getResources()
                           .getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);
                     break;
                  case REWARDS_POINTS:
                     icon = context
                           .getResources()
                           .getDrawable(R.drawable.dashboard_toolkit_icon_rewards_program);
                     break;
                  case ROADSIDE:
                     icon = context
                           .getResources()
                           .getDrawable(R.drawable.dashboard_toolkit_icon_roadside);
                     break;
                  case INVENTORY:
                     icon = context.getResources().getDrawable(
                           R.drawable.dashboard_toolkit_icon_inventory);
                     break;
                  case INVENTORY_VIN_SCANNER:
                     icon = context
                           .getResources()
                           .getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);
                     break;
                  case LOCAL_GAS_PRICES:
                     icon = context
                           .getResources()
                           .getDrawable(
                                 R.drawable.dashboard_toolkit_icon_local_gas_prices);
                     break;
               }
            }

            banner.setImageDrawable(icon);
            // The id doubles as the key into labels and actions for the listener set below.
            view.setId(position);
         }
         // A new listener is built on every bind from the tile's type and map label, with
         // "toolkit" as the last argument.
         view.setOnClickListener(ClickListenerFactory.createListener(context, (HomeTileType) actions.get(view.getId()),
               (String) labels.get(view.getId()), "toolkit"));
      }

      return view;
   }
   
   /**
    * A non-empty title always wins. Otherwise the label comes from a string resource for the type,
    * with literal text for KBB and UPDATE. Any other type, for example URL or REWARDS_POINTS with
    * an empty title, yields "Error!".
    */
   private String getItemLabel(ToolkitItem item) {
      String label = null;
      
      if (item.title != null && !item.title.equals("")) {
         label = item.title;
      } else {
         switch (item.getType()) {
            case CHANGE_LOCATION:
               label = context.getString(R.string.change_location);
               break;
            case DIAL_PHONE_NUMBER:
               label = context.getString(R.string.dial_phone_number);
               break;
            case EXPRESS_PICKUP:
               label = context.getString(R.string.express_pickup);
               break;
            case KBB:
               label = "Kelly Blue Book";
               break;
            case LOAN_CALCULATORS:
               label = context.getString(R.string.loan_calculators);
               break;
            case REFERRAL_FORM:
               label = context.getString(R.string.referral_program);
               break;
            case SCHEDULE_SERVICE:
               label = context.getString(R.string.schedule_service);
               break;
            case CREDIT_FORM:
               label = context.getString(R.string.credit_form);
               break;
            case SIMPLE_CREDIT_FORM:
               label = context.getString(R.string.simple_credit_form);
               break;
            case BANKS:
               label = context.getString(R.string.banks);
               break;
            case FLASHLIGHT:
               label = context.getString(R.string.flashlight);
               break;
            case ROADSIDE:
               label = context.getString(R.string.roadside);
               break;
            case PARKING_ASSISTANT:
               label = context.getString(R.string.parking_assistant);
               break;
            case SETTINGS:
               label = context.getString(R.string.settings);
               break;
            case INVENTORY:
               label = context.getString(R.string.inventory);
               break;
            case INVENTORY_VIN_SCANNER:
               label = context.getString(R.string.inventory_vin_scanner);
               break;
            case LOCAL_GAS_PRICES:
               label = context.getString(R.string.local_gas_prices);
               break;
            case UPDATE:
               label = "Update Required";
               break;
            default:
               label = "Error!";
         }
      }
      
      return label;
   }
   
   /**
    * Credit form tiles store the same text getItemLabel shows on screen, while every other tile
    * stores its raw label field, which can differ from the title displayed. For example, a URL
    * tile at index 2 stores labels 2 → items[2].label and actions 2 → URL.
    */
   private void initMaps() {
      for (int i=0; items.length > i; i++) {
         if (items[i].getType().equals(HomeTileType.SIMPLE_CREDIT_FORM)
               || items[i].getType().equals(HomeTileType.CREDIT_FORM)) {
            labels.put(i, getItemLabel(items[i]));
         } else {
            labels.put(i, items[i].label);
         }
         actions.put(i, items[i].getType());
      }
   }
}
