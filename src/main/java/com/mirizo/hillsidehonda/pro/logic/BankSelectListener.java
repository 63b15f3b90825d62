/*
 * Handles a tap in the bank chooser built by ActionClickListener: it opens the chosen bank's link
 * and closes the dialog.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.models.Link;

import java.util.ArrayList;

final class BankSelectListener implements AdapterView.OnItemClickListener {
    final ArrayList banks;
    final Context context;
    final Dialog dialog;

    BankSelectListener(Context context, ArrayList arrayList, Dialog dialog) {
        this.context = context;
        this.banks = arrayList;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Position i indexes banks directly, so this must be the same list, in the same order,
        // that was given to the dialog's adapter.
        LinkHandler.openLink(this.context, ((Link) this.banks.get(i)).url);
        this.dialog.cancel();
    }
}
