/*
 * Opens inventory for a message. If the stored dealer has an inventory URL, that link is opened
 * directly. Otherwise a query string of "&key=value" pairs is built from the message's vehicle
 * fields into the adapter's searchParams field, logged, and handed to an InventorySearchTask. That
 * task reads and rewrites the same field when it finishes.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.view.View;

import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.LinkHandler;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.InventoryParams;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

final class InventorySearchClickListener implements View.OnClickListener {
	final PushMessage message;
	final PushMessageAdapter adapter;
	
	InventorySearchClickListener(PushMessageAdapter adapter, PushMessage message)
	{
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View paramView)
	{
		Dealer localDealer = DealerData.getStoredDealer(this.adapter.context);
		if ((localDealer.inventoryUrl != null) && (localDealer.inventoryUrl.length() > 0))
			LinkHandler.openLink(this.adapter.context, localDealer.inventoryUrl);
		else
		{
			// Reset before building so that pairs from an earlier tap on any row don't carry over,
			// since the field is shared by the whole adapter.
			this.adapter.searchParams = "";
			if ((this.message.inventoryId != null) && (!this.message.inventoryId.equalsIgnoreCase("")))
				this.adapter.searchParams = (this.adapter.searchParams + "&inventory_id=" + InventoryParams.getInventoryId(this.adapter.context, this.message.inventoryId));
			// When a VIN or stock number is set, only vin and stock are sent; otherwise the
			// descriptive fields new_used, make, model and year are used. The inventory_id pair is
			// added in both cases. For example, vin empty, stock "A12" and make "Honda" give
			// "&stock=A12".
			if (((this.message.vin == null) || (this.message.vin.equalsIgnoreCase(""))) && ((this.message.stock == null) || (this.message.stock.equalsIgnoreCase(""))))
			{
				if ((this.message.newUsed != null) && (!this.message.newUsed.equalsIgnoreCase("")))
					this.adapter.searchParams = (this.adapter.searchParams + "&new_used=" + this.message.newUsed);
				if ((this.message.make != null) && (!this.message.make.equalsIgnoreCase("")))
				{
					// Only make and model have "&" escaped to %26, since a raw one would start a
					// new parameter; vin, stock, year and new_used are appended unchanged.
					String str3 = this.message.make.replace("&", "%26");
					this.adapter.searchParams = (this.adapter.searchParams + "&make=" + str3);
				}
				if ((this.message.model != null) && (!this.message.model.equalsIgnoreCase("")))
				{
					String str2 = this.message.model.replace("&", "%26");
					this.adapter.searchParams = (this.adapter.searchParams + "&model=" + str2);
				}
				if ((this.message.year != null) && (!this.message.year.equalsIgnoreCase("")))
				{
					PushMessageAdapter localPushMessageAdapter3 = this.adapter;
					localPushMessageAdapter3.searchParams = (localPushMessageAdapter3.searchParams + "&year=" + this.message.year);
				}
			}
			else
			{
				if ((this.message.vin != null) && (!this.message.vin.equalsIgnoreCase("")))
				{
					PushMessageAdapter localPushMessageAdapter2 = this.adapter;
					localPushMessageAdapter2.searchParams = (localPushMessageAdapter2.searchParams + "&vin=" + this.message.vin);
				}
				if ((this.message.stock != null) && (!this.message.stock.equalsIgnoreCase("")))
				{
					PushMessageAdapter localPushMessageAdapter1 = this.adapter;
					localPushMessageAdapter1.searchParams = (localPushMessageAdapter1.searchParams + "&stock=" + this.message.stock);
				}
			}
			// Every space is encoded after assembly, so "&model=Civic Si" becomes
			// "&model=Civic%20Si"; no other characters are encoded.
			this.adapter.searchParams = this.adapter.searchParams.replace(" ", "%20");
			AnalyticsTracker.trackEvent(this.adapter.context, "push_messages_list", "button_press", "inventory/message_id=" + this.message.messageId + "/subject=" + this.message.subject + this.adapter.searchParams);
			// The byte argument only selects the package-visible constructor; execute passes the
			// context and the finished query string as the task arguments.
			new InventorySearchTask(this.adapter, (byte) 0).execute(this.adapter.context, this.adapter.searchParams);
		}
	}

}
