/*
 * Shows the favorites screen with no stored favorites. It inflates the layout, records a screen
 * view, draws a background bitmap behind the no-favorites layout, and sets up the action bar with
 * a zero count in the title.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

public class InventoryFavoritesActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pro_inventory_favorites_activity);

		// With the window background cleared, the layout's own bitmap is the only thing drawn
		// behind the content.
		getWindow().setBackgroundDrawable(null);
		
		AnalyticsTracker.trackScreenView(this, "Inventory Favorites");
		
		RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.proInventoryNoFavoritesBgLayout);
		linearLayout.setBackground(new BitmapDrawable(getResources(), BackgroundImages.getBackgroundBitmap(this)));
		
		ActionBar actionBar = ActionBarHelper.setup(this, false, getString(R.string.choose_inventory_to_browse));

		// The count is the literal "(0)" because this activity never reads the favorites store, so
		// the title always reads like "Favorites (0)".
		actionBar.setTitle(getResources().getString(R.string.favorites) + " (0)");

	}
}
