/*
 * Runs the BitmapSaveTask work for the push message list. When it finishes, it loads the messages,
 * fades the loading panel out and the list in, and builds the adapter. If nothing was loaded it
 * shows the empty panel instead.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.BitmapSaveTask;

public final class BlurImageTask extends BitmapSaveTask
{
	final PushMessageListFragment fragment;
	
	public BlurImageTask(PushMessageListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	protected final void onPostExecute(Object result) 
	{
		Thread.currentThread().setName("PushMessageFragment - BlurImageAsync (AsyncTask)");
		
		fragment.loadMessages();
		
		Animation in = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
		Animation out = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_out_anim);
		
		fragment.loadingLayout.startAnimation(out);
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.listView.startAnimation(in);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.setupAdapter();
		
		// Null and empty lists are handled the same way: the list that just faded in is hidden
		// again and the empty panel is shown.
		if(fragment.messages == null || fragment.messages.size() == 0)
		{
			fragment.listView.setVisibility(View.GONE);
			fragment.emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
