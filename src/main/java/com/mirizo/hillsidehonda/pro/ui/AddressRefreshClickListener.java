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
     * Delegates to the static returnAddress and passes the owning activity explicitly.
     */
    public final void onClick(View view)
    {
        AddressActivity.returnAddress(activity);
    }

    final AddressActivity activity;
}
