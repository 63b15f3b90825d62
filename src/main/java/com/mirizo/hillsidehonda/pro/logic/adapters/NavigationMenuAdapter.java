package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitAction;

/**
 * Customized ArrayAdapter for use with the Navigation Menu options.
 * Inflates the navigation_menu_item layout and fills the list item view
 * with the corresponding menu item.
 */
public final class NavigationMenuAdapter extends ArrayAdapter{

	Context context;
	Dealer dealer;
	ToolkitAction[] menuItems;

	/**
	 * Instantiates the adapter.
	 * @param context the activity that the items will be displayed in
	 * @param menuArray the menu items to display
	 */
    public NavigationMenuAdapter(Context context, ToolkitAction[] menuArray) {
        super(context, R.layout.navigation_menu_item, menuArray);
        this.context = context;
        this.menuItems = menuArray;
        
        // The primary dealer is read once, at construction. getView uses it on every row, so it
        // must not be null.
        this.dealer = DealerData.getPrimaryDealer(context);

    }
    
    /**
     * Binds a view for the given index location to the menu item with the corresponding index.
     * @param position the index location of the inflated view
     * @param convertView the view that will be modified to reflect the contents of the given index in the array
     * @param parent the parent view group that will hold the converted view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.navigation_menu_item, null);
        }

        if (menuItems != null) {
        	ImageView iconView = (ImageView) v.findViewById(R.id.slideMenuItemImage);
            TextView titleView = (TextView) v.findViewById(R.id.slideMenuItemTitle);
            TextView headerView = (TextView) v.findViewById(R.id.slideMenuItemHeader);
            LinearLayout headerLayout = (LinearLayout) v.findViewById(R.id.slideMenuItemHeaderLayout);
            LinearLayout menuSelectionLayout = (LinearLayout) v.findViewById(R.id.slideMenuItemSelection);
            LinearLayout mainHeaderLayout = (LinearLayout) v.findViewById(R.id.slideMenuMainHeaderLayout);
            
            TextView mainHeaderName = (TextView) v.findViewById(R.id.slideMenuMainHeaderName);
            TextView mainHeaderSlogan = (TextView) v.findViewById(R.id.slideMenuMainHeaderSlogan);
            
            // The main header texts are filled on every row, even when that header is hidden.
            mainHeaderName.setText(dealer.name);
            mainHeaderSlogan.setText(dealer.slogan);
            
            // The view id follows the position, so a recycled view takes the id of the row it now
            // shows.
            v.setId(position);
            
            // Position 0 is always drawn as the dealer header, whatever menuItems[0] holds. Both
            // the selection layout and the section header are hidden there.
            if(position == 0){
            	menuSelectionLayout.setVisibility(View.GONE);
            	headerLayout.setVisibility(View.GONE);
            	mainHeaderLayout.setVisibility(View.VISIBLE);
            	     
            } else if(!menuItems[position].isHeader()){
            	menuSelectionLayout.setVisibility(View.VISIBLE);
            	headerLayout.setVisibility(View.GONE);
            	mainHeaderLayout.setVisibility(View.GONE);
            	titleView.setText(menuItems[position].getTitle());
            	
            	// The icon starts as null so that an action with no matching icon clears any icon
            	// left on a recycled view. DEALER_NEWS and MANUFACTURER_NEWS share the same news
            	// icon.
            	Drawable icon = null;
				HomeTileType target = menuItems[position].getType();
				if(target == HomeTileType.INVENTORY){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_inventory_browse);
                } else if(target == HomeTileType.MY_GARAGE){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_my_garage);
                } else if(target == HomeTileType.POSTBOARD){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_postboard);
                } else if(target == HomeTileType.TOOLKIT){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_toolkit);
				} else if(target == HomeTileType.DEALER_NEWS){
					icon = context.getResources().getDrawable(R.drawable.menu_icon_news);
				} else if(target == HomeTileType.MANUFACTURER_NEWS){
					icon = context.getResources().getDrawable(R.drawable.menu_icon_news);
                } else if(target == HomeTileType.LINKS){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_links);
                }  else if(target == HomeTileType.CHANGE_LOCATION){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_location);
                } else if(target == HomeTileType.SETTINGS){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_settings);
                } else if(target == HomeTileType.ABOUT_US){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_about_us);
                } else if(target == HomeTileType.PRIVACY_POLICY){
                	icon = context.getResources().getDrawable(R.drawable.menu_icon_privacy_policy);
                }
				iconView.setImageDrawable(icon);
            } else{
            	menuSelectionLayout.setVisibility(View.GONE);
            	headerLayout.setVisibility(View.VISIBLE);
            	mainHeaderLayout.setVisibility(View.GONE);
            	headerView.setText(menuItems[position].getTitle());
            }
        }

        return v;
    }
    
    @Override
    public boolean isEnabled(int i){
    	// Header items cannot be selected. Position 0 follows the same rule, using
    	// menuItems[0].isHeader(), even though it is drawn as the dealer header.
    	return !menuItems[i].isHeader();
    }
    
    /**
     * Returns the first non-header item whose action matches the type, checked in array order.
     * With no match it returns menuItems[0], never null, and it throws if the array is empty.
     */
    public ToolkitAction findItemByType(HomeTileType type){
    	for(ToolkitAction curItem : menuItems){
    		if(!curItem.isHeader() && curItem.getType() == type){
    			return curItem;
    		}
    	}
    	
    	return menuItems[0];
    }
}
