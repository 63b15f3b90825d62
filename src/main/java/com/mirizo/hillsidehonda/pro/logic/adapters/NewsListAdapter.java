/*
 * Shows FeedEntry rows without a holder, looking up the icon, title and date views on every bind.
 * The list is kept by reference, and setItems swaps it out.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.FeedEntry;

import java.util.List;

/**
 * Rows of the news list, one per FeedEntry in list order: the feed's icon (sortOrder), the title,
 * and the feed title with the date.
 */
public final class NewsListAdapter extends BaseAdapter {

   private Context context;
   private List items;

   public NewsListAdapter(Context context, List items) {
      this.context = context;
      this.items = items;
   }

   public final void setItems(List items) {
      // Does not redraw by itself; the list changes on screen only after notifyDataSetChanged.
      this.items = items;
   }

   @Override
   public int getCount() {
      return items.size();
   }

   @Override
   public Object getItem(int position) {
      return items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView != null ? convertView
            : LayoutInflater.from(context).inflate(R.layout.pro_news_list_item, parent, false);
      FeedEntry entry = (FeedEntry) items.get(position);
      ((ImageView) row.findViewById(R.id.newsItemIcon)).setImageResource(entry.sortOrder);
      ((TextView) row.findViewById(R.id.newsItemTitle)).setText(entry.title);
      ((TextView) row.findViewById(R.id.newsItemDate)).setText(entry.content + "  " + entry.formatShortDate());
      return row;
   }
}
