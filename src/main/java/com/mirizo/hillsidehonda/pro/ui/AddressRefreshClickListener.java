package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;

final class AddressRefreshClickListener
    implements View.OnClickListener
{

    AddressRefreshClickListener(AddressActivity addressactivity)
    {
        super();
        activity = addressactivity;
    }

    /**
     * Delegates to the static refreshAddress and passes the owning activity explicitly.
     */
    public final void onClick(View view)
    {
        AddressActivity.refreshAddress(activity);
    }

    final AddressActivity activity;
}
