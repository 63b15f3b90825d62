/*
 * Orders push messages newest first by comparing the second argument's date with the first's.
 * Dates come from getDate with the fragment's context, and the byte constructor argument is not
 * used.
 */
package com.mirizo.hillsidehonda.pro.ui;

import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import java.util.Comparator;

final class PushMessageDateComparator implements Comparator
{
	final PushMessageListFragment fragment;

	PushMessageDateComparator(PushMessageListFragment fragment, byte ignored)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final int compare(Object arg0, Object arg1) 
	{
		PushMessage msg1 = ((PushMessage) arg0);
		PushMessage msg2 = ((PushMessage) arg1);
		
		return msg2.getDate(fragment.context).compareTo(msg1.getDate(fragment.context));
	}	
}
