/*
 * Caches the child views of one list row so a recycled row skips findViewById. Each layout fills
 * only the fields it has and leaves the rest null.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

 final class ViewHolder
{
	public TextView title;
	public ImageView image;
	public TextView actionButton;
	public RelativeLayout shareLayout;
	public ImageView shareButton;
	public RelativeLayout callLayout;
	public ImageView callButton;
	public ImageView unreadDot;
	public TextView callButtonText;
}
