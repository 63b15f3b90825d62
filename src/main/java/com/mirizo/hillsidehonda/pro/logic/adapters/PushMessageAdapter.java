/*
 * Binds a list of push messages to list rows. Each message gets one of four row layouts, chosen by
 * whether it has an image and whether it has actions. Each bind wires share and call controls.
 * Action layouts also get a single action button, whose label and listener are picked from the
 * message's phone number, department and URL. The listener classes reach back into this adapter
 * for its context, its dialPhoneNumber method, and the searchParams field shared between the
 * inventory listener and its task. Unread messages get the dealer's theme color, a bold title and
 * a colored dot.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoader;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;
import com.mirizo.hillsidehonda.pro.logic.loader.MessageImageUrls;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;
import com.mirizo.hillsidehonda.pro.logic.views.CircleDrawable;

import java.util.ArrayList;
import java.util.List;

public final class PushMessageAdapter extends ArrayAdapter {
  /**
   * Must be an Activity: the constructor casts it to read the display metrics, and the call
   * listener casts it to request permissions.
   */
  Context context;
  /**
   * Width of the default display in pixels, read once when the adapter is built.
   */
  int screenWidth;
  ImageLoader imageLoader;
  /**
   * Query string written by InventorySearchClickListener, then read and rewritten by
   * InventorySearchTask. There is one field for all rows, so it holds the most recently started
   * search.
   */
  String searchParams;
  /**
   * The same list object given to the superclass, cast here, so the caller must pass an ArrayList
   * or the constructor throws ClassCastException.
   */
  ArrayList messages;

  public PushMessageAdapter(Context paramContext, List paramList) {
    super(paramContext, R.layout.pro_chat_list_item, paramList);
    this.context = paramContext;
    this.messages = (ArrayList)paramList;
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    ((Activity)paramContext).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    this.screenWidth = localDisplayMetrics.widthPixels;
    this.imageLoader = new ImageLoaderImpl(paramContext, 0);
    // Image URLs are gathered from the messages into MessageImageUrls.urls and given to the loader
    // before any row is shown, since getView asks the loader for images by row position.
    MessageImageUrls.collect(this.messages);
    this.imageLoader.setImageUrls(MessageImageUrls.urls);
  }

  /**
   * A message has actions when url, newUsed, year, make, model or vin is non-empty, when its
   * department is "service" in any case, or when a phone number is set. Only phoneNumber is
   * null-checked, so the other fields must be non-null (empty strings when absent).
   */
  private static boolean hasActions(PushMessage paramPushMessage)
  {
    if (!paramPushMessage.url.equalsIgnoreCase(""))
      return true;
    if (paramPushMessage.department.equalsIgnoreCase("service"))
      return true;
    if (!paramPushMessage.newUsed.equalsIgnoreCase(""))
      return true;
    if (!paramPushMessage.year.equalsIgnoreCase(""))
      return true;
    if (!paramPushMessage.make.equalsIgnoreCase(""))
      return true;
    if (!paramPushMessage.model.equalsIgnoreCase(""))
      return true;
    if (!paramPushMessage.vin.equalsIgnoreCase(""))
      return true;
    if ((paramPushMessage.phoneNumber != null) && (paramPushMessage.phoneNumber.length() > 0))
      return true;
    return false;
  }

  @Override
  public final int getViewTypeCount()
  {
    // Matches the four values getItemViewType can return, 0 through 3, so the list keeps a
    // separate recycle pool per layout.
    return 4;
  }

  // bit 1: the message has an image, bit 0: the message has action buttons
  @Override
  public final int getItemViewType(int paramInt)
  {
    // For example, a message with an image and a vin gives 2 | 1 = 3, the image-with-buttons
    // layout; a message with neither gives 0, the plain text layout.
    int i = 0;
    PushMessage localPushMessage = (PushMessage)this.messages.get(paramInt);
    if (!((PushMessage)this.messages.get(paramInt)).imageUrl.equalsIgnoreCase(""))
      i |= 2;
    if (hasActions(localPushMessage))
      i |= 1;
    return i;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {

	  int j = getItemViewType(paramInt);
	  PushMessage pushMessage = (PushMessage)this.messages.get(paramInt);
	  // Logged on every bind, so scrolling a row back into view logs another item_browsed event.
	  AnalyticsTracker.trackEvent(this.context, "push_messages_list", "item_browsed", "push_message/message_id=" + pushMessage.messageId + "/subject=" + pushMessage.subject);
	  ViewHolder localViewHolder;

		// A recycled view always comes from the same view type, so its tag holds a ViewHolder
		// filled for this layout.
		if (paramView == null) {
		  localViewHolder = new ViewHolder();
		  LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
		  switch (j) 
		  {
		  // Text-only and image-only rows (0 and 2) use relative layouts for share and call plus a
		  // call label. The button layouts (1 and 3) use image views for share and call and add
		  // the action text view. Each case fills only its own holder fields.
		  case 0:
			  paramView = inflater.inflate(R.layout.pro_post_message_text_item, null);
			  localViewHolder = new ViewHolder();
			  localViewHolder.title = ((TextView)paramView.findViewById(R.id.postBoardMessageTitle));
			  localViewHolder.shareLayout = ((RelativeLayout)paramView.findViewById(R.id.postBoardShareBtn));
			  localViewHolder.callLayout = ((RelativeLayout)paramView.findViewById(R.id.postBoardCallBtn));
			  localViewHolder.callButtonText = ((TextView)paramView.findViewById(R.id.postBoardCallBtnTxt));
			  localViewHolder.unreadDot = ((ImageView)paramView.findViewById(R.id.postBoardMessageUnreadDot));
			  paramView.setTag(localViewHolder);
			  break;
		  case 1:
			  paramView = inflater.inflate(R.layout.pro_post_message_text_with_buttons_item, null);
			  localViewHolder = new ViewHolder();
			  localViewHolder.title = ((TextView)paramView.findViewById(R.id.postBoardMessageTitle));
			  localViewHolder.actionButton = ((TextView)paramView.findViewById(R.id.postBoardActionBtn));
			  localViewHolder.shareButton = ((ImageView)paramView.findViewById(R.id.postBoardShareBtn));
			  localViewHolder.callButton = ((ImageView)paramView.findViewById(R.id.postBoardCallBtn));
			  localViewHolder.unreadDot = ((ImageView)paramView.findViewById(R.id.postBoardMessageUnreadDot));
			  paramView.setTag(localViewHolder);
			  break;
		  case 2:
			  paramView = inflater.inflate(R.layout.pro_post_message_image_item, null);
			  localViewHolder = new ViewHolder();
			  localViewHolder.title = ((TextView)paramView.findViewById(R.id.postBoardMessageTitle));
			  localViewHolder.image = ((ImageView)paramView.findViewById(R.id.postBoardMessageImage));
			  localViewHolder.shareLayout = ((RelativeLayout)paramView.findViewById(R.id.postBoardShareBtn));
			  localViewHolder.callLayout = ((RelativeLayout)paramView.findViewById(R.id.postBoardCallBtn));
			  localViewHolder.callButtonText = ((TextView)paramView.findViewById(R.id.postBoardCallBtnTxt));
			  localViewHolder.unreadDot = ((ImageView)paramView.findViewById(R.id.postBoardMessageUnreadDot));
			  paramView.setTag(localViewHolder);
			  break;
		  case 3:
			  paramView = inflater.inflate(R.layout.pro_post_message_image_with_buttons_item, null);
			  localViewHolder = new ViewHolder();
			  localViewHolder.title = ((TextView)paramView.findViewById(R.id.postBoardMessageTitle));
			  localViewHolder.image = ((ImageView)paramView.findViewById(R.id.postBoardMessageImage));
			  localViewHolder.actionButton = ((TextView)paramView.findViewById(R.id.postBoardActionBtn));
			  localViewHolder.shareButton = ((ImageView)paramView.findViewById(R.id.postBoardShareBtn));
			  localViewHolder.callButton = ((ImageView)paramView.findViewById(R.id.postBoardCallBtn));
			  localViewHolder.unreadDot = ((ImageView)paramView.findViewById(R.id.postBoardMessageUnreadDot));
			  paramView.setTag(localViewHolder);
			  break;
		  }
		}
		else 
		{	
			localViewHolder = (ViewHolder)paramView.getTag();
		}
	  
	  // This binding runs for new and recycled views alike, so listeners and labels always follow
	  // the row's current message.
	  switch (j)
	  {
	  case 1:
		  bindActionButton(localViewHolder.actionButton, pushMessage);
		  localViewHolder.shareButton.setOnClickListener(createShareListener(pushMessage));
		  localViewHolder.callButton.setOnClickListener(createCallListener(pushMessage));
		  break;
	  case 0:
		  localViewHolder.shareLayout.setOnClickListener(createShareListener(pushMessage));
		  localViewHolder.callLayout.setOnClickListener(createCallListener(pushMessage));
		  // The call label is set only when the message has one; otherwise the text already in the
		  // view is kept.
		  if ((pushMessage.callButtonText != null) && (pushMessage.callButtonText.length() > 0))
			  localViewHolder.callButtonText.setText(pushMessage.callButtonText);
		  break;
	  case 3:
		  bindActionButton(localViewHolder.actionButton, pushMessage);
		  localViewHolder.shareButton.setOnClickListener(createShareListener(pushMessage));
		  localViewHolder.callButton.setOnClickListener(createCallListener(pushMessage));
		  // Height and width are stored as strings and parsed here; a non-numeric value throws
		  // NumberFormatException.
		  float f1 = Float.valueOf(pushMessage.imageHeight).floatValue();
		  float f2 = Float.valueOf(pushMessage.imageWidth).floatValue();
		  // Width -1 is MATCH_PARENT, and the height comes from AppUtils.percentOfScreenWidth
		  // using the image's width and height. Rule 3 is RelativeLayout.BELOW, which places the
		  // image under the top border view.
		  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, AppUtils.percentOfScreenWidth(f2, f1, this.context));
		  params.addRule(3, R.id.postBoardTopBorder);
		  localViewHolder.image.setLayoutParams(params);
		  // The loader is asked for the image by row position.
		  this.imageLoader.displayImage(paramInt, localViewHolder.image);
		  break;
	  case 2:
		  float f3 = Float.valueOf(pushMessage.imageHeight).floatValue();
		  float f4 = Float.valueOf(pushMessage.imageWidth).floatValue();		  
		  localViewHolder.shareLayout.setOnClickListener(createShareListener(pushMessage));
		  localViewHolder.callLayout.setOnClickListener(createCallListener(pushMessage));
		  if ((pushMessage.callButtonText != null) && (pushMessage.callButtonText.length() > 0))
			  localViewHolder.callButtonText.setText(pushMessage.callButtonText);
		  RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, AppUtils.percentOfScreenWidth(f4, f3, this.context));
		  localLayoutParams.addRule(3, R.id.postBoardTopBorder);
		  localViewHolder.image.setLayoutParams(localLayoutParams);
		    this.imageLoader.displayImage(paramInt, localViewHolder.image);
		  break;
	  }

	  localViewHolder.title.setText(((PushMessage)this.messages.get(paramInt)).subject);

	  // Unread rows get the dealer theme color, bold style (1) and a circle in the theme color as
	  // the dot.
	  if (!pushMessage.isRead(this.context)) {
		  localViewHolder.title.setTextColor(Color.parseColor(DealerData.getStoredDealer(this.context).getThemeColor()));
		  localViewHolder.title.setTypeface(null, 1);
		  CircleDrawable localCircleDrawable = new CircleDrawable(Color.parseColor(DealerData.getStoredDealer(this.context).getThemeColor()));
		  // The dot is set and shown only at API 16 or higher, where View.setBackground exists;
		  // below that its visibility is left unchanged.
		  if (Build.VERSION.SDK_INT >= 16) {
			  localViewHolder.unreadDot.setBackground(localCircleDrawable);
			  localViewHolder.unreadDot.setVisibility(0);
		  }
		  return paramView;
	  }
	  // Read rows are reset to black (-16777216 is 0xFF000000), normal style and an invisible dot
	  // (4). This reset is needed because a recycled view may have been styled as unread.
	  localViewHolder.title.setTextColor(-16777216);
	  localViewHolder.title.setTypeface(null, 0);
	  localViewHolder.unreadDot.setVisibility(4);
	  return paramView;
	}

	/**
	 * Picks one action by priority. A phone number gives a call button labeled with
	 * callButtonText. Otherwise, service with an empty URL gives Schedule Service Now, and sales
	 * with a null or empty URL gives View Inventory. Otherwise a non-empty URL gives View Website,
	 * and anything else is labeled View Details with no listener assigned here. For example,
	 * department "sales", an empty url and no phone give View Inventory.
	 */
	private void bindActionButton(TextView paramTextView, PushMessage paramPushMessage) {
		String str1 = paramPushMessage.department;
		String str2 = paramPushMessage.url;
		Log.d("TEST", str2);
		if ((paramPushMessage.phoneNumber != null) && (paramPushMessage.phoneNumber.length() > 0)) {
			paramTextView.setText(paramPushMessage.callButtonText);
			paramTextView.setOnClickListener(createCallListener(paramPushMessage));
		}
		else if ((str1.equalsIgnoreCase("service")) && (str2.equalsIgnoreCase(""))) {
			paramTextView.setText("Schedule Service Now");
			paramTextView.setOnClickListener(createScheduleListener(paramPushMessage));
		}
		else if ((str1.equalsIgnoreCase("sales")) && ((str2 == null) || (str2.equalsIgnoreCase("")))) {
			paramTextView.setText("View Inventory");
			paramTextView.setOnClickListener(createInventoryListener(paramPushMessage));
		}
		else if (!str2.equalsIgnoreCase("")) {
			paramTextView.setText("View Website");
			paramTextView.setOnClickListener(createWebsiteListener(paramPushMessage));
		}
		else
		{
			paramTextView.setText("View Details");
		}
	}
	/**
	 * Each bind creates new listener objects that hold this adapter and the row's message, so a
	 * recycled view acts on the message it now shows.
	 */
	private View.OnClickListener createShareListener (PushMessage message){
		return new ShareClickListener(this, message);
	}
	private View.OnClickListener createScheduleListener (PushMessage message){
		return new ScheduleServiceClickListener(this, message);
	}
	private View.OnClickListener createInventoryListener (PushMessage message){
		return new InventorySearchClickListener(this, message);
	}
	private View.OnClickListener createCallListener (PushMessage message){
		return new CallClickListener(this, message);
	}
	private View.OnClickListener createWebsiteListener (PushMessage message) {
		return new WebsiteClickListener(this, message);
	}

	// Dials the number and logs the button press
	void dialPhoneNumber(String number, PushMessage message) {
		AlertHelper.dialNumber(this.context, number, "push_messages_list", "button_press", "dial_phone_number/message_id=" + message.messageId + "/subject=" + message.subject + "/number=" + number);
	}

}
