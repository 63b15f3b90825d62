/*
 * Roadside list adapter that returns false from areAllItemsEnabled. This makes ListView ask
 * isEnabled for each position instead of treating every row as clickable.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.logic.adapters.RoadsideListAdapter;

import java.util.ArrayList;

final class RoadsideAssistanceAdapter extends RoadsideListAdapter
{
	final RoadsideAssistanceActivity activity;

	RoadsideAssistanceAdapter(RoadsideAssistanceActivity activity, Context context, ArrayList items)
	{
		super(context, items);
		this.activity = activity;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}
}
