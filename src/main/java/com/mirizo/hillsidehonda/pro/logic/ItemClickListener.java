/*
 * Forwards each list row tap to onMenuItemSelected with the tapped position and animation turned
 * on; the row id is ignored.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ContactUsMenu menu;

    ItemClickListener(ContactUsMenu contactUsMenu) {
        this.menu = contactUsMenu;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        this.menu.onMenuItemSelected(index, true);
    }
}
