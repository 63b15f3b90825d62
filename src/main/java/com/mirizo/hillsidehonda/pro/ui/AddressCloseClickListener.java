/*
 * Closes the address screen when its close view is tapped, by finishing the AddressActivity given
 * to the constructor.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

final class AddressCloseClickListener
    implements View.OnClickListener
{

    AddressCloseClickListener(AddressActivity addressactivity)
    {
        super();
        activity = addressactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }

    final AddressActivity activity;
}
