/*
 * Keeps the fragment's searchData query equal to the text field's content, copying the whole text
 * after every edit so a later search uses what was typed.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.text.Editable;
import android.text.TextWatcher;

// Text Watcher Class
final class SearchTextWatcher implements TextWatcher {
    final InventorySearchFragment fragment;

    SearchTextWatcher(InventorySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads from the fragment's field rather than the editable argument; both hold the same
        // text for the view this watcher is attached to.
        fragment.searchData.setQuery(fragment.searchEditText.getText().toString());
    }

    /**
     * Only the after-change callback is needed, so this one and the next do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
