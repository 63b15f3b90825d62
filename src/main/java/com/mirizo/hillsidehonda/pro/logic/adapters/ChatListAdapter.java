/*
 * Renders chat rows in four layouts: status info rows with a colored bottom line, payment request
 * cards, outgoing messages and incoming messages. getItemViewType maps each item's type to a
 * layout index from 0 to 3, and getView inflates one of four layouts, caches its views in a
 * ChatViewHolder stored as the view tag, then binds the item's fields for that type. On a pending
 * payment card, the decline button runs declinePayment, which sends a PaymentDeclineRequest and
 * animates the buttons out. The pay button opens ProPaymentWebview with the item and vehicleName.
 * The same items list backs the ArrayAdapter superclass, getView and addItem.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.api.PaymentDeclineRequest;
import com.mirizo.hillsidehonda.pro.logic.loader.BitmapRecycler;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;
import com.mirizo.hillsidehonda.pro.logic.models.ChatItem;
import com.mirizo.hillsidehonda.pro.logic.models.ChatItemType;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.ui.ImageActivity;
import com.mirizo.hillsidehonda.pro.ui.ProPaymentWebview;

import java.util.List;

public final class ChatListAdapter extends ArrayAdapter {

   /**
    * Used to inflate layouts, read string resources and start activities from click handlers.
    */
   Context context;
   List<ChatItem> items;
   /**
    * Set from outside and forwarded to the payment screen as the "vehicleName" extra; it stays
    * null if never assigned.
    */
   public String vehicleName;
   BitmapRecycler imageLoader;

   /**
    * The list is handed to ArrayAdapter and also kept in items, so getView, getItemViewType and
    * addItem all work on the one list the superclass counts.
    */
   public ChatListAdapter(Context context, List list) {
      super(context, R.layout.pro_chat_list_item, list);
      this.context = context;
      items = list;
      imageLoader = new ImageLoaderImpl(context, 50);
   }

   // Return the list item to display
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ChatViewHolder holder = null;
      View view = convertView;

      // Because getViewTypeCount declares four types, the ListView only recycles a convertView
      // that was inflated for this same rowType, so the holder read from its tag has the fields
      // this row needs.
      int rowType = getItemViewType(position);

      if (view == null) {

         holder = new ChatViewHolder();

         LayoutInflater inflater = (LayoutInflater) getContext().
               getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         switch (rowType) {

            // Type 0 covers every info row; its holder alone fills bottomLine and checkMark.
            case 0: {
               view = inflater.inflate(R.layout.pro_chat_list_item, null);

               // Replaces the holder made above; each case builds its own so that only that
               // layout's fields are set.
               holder = new ChatViewHolder();

               holder.messageText = (TextView) view.findViewById(R.id.proChatListInfoText);
               holder.timeText = (TextView) view.findViewById(R.id.proChatListInfoTime);
               holder.bottomLine = view.findViewById(R.id.proChatListItemBottomLine);
               holder.checkMark = (ImageView) view.findViewById(R.id.proChatListitemCheckMark);

               // The tag is read back when this view is recycled, which skips the findViewById
               // lookups.
               view.setTag(holder);
            }

            break;

            // Payment card layout, with its total, notice, button row and completed stamp.
            case 1: {
               view = inflater.inflate(R.layout.pro_chat_payment_list_item, null);
               holder = new ChatViewHolder();

               holder.totalText = (TextView) view.findViewById(R.id.proChatPaymentTotal);
               holder.noThanksButton = (Button) view.findViewById(R.id.proChatPaymentNoThanksBtn);
               holder.makePaymentButton = (Button) view.findViewById(R.id.proChatPaymentMakePaymentBtn);
               holder.noticeText = (TextView) view.findViewById(R.id.proChatPaymentFasterProcessingLabel);
               holder.buttonLayout = (RelativeLayout) view.findViewById(R.id.proChatPaymentBtnLayout);
               holder.timeText = (TextView) view.findViewById(R.id.proChatPaymentTimeStamp);
               holder.completedStamp = (ImageView) view.findViewById(R.id.proChatPaymentCompletedStamp);

               view.setTag(holder);
            }

            break;

            case 2: {
               view = inflater.inflate(R.layout.pro_chat_out_message_list_item, null);

               holder = new ChatViewHolder();

               holder.messageText = (TextView) view.findViewById(R.id.proChatListOutMsgText);
               holder.timeText = (TextView) view.findViewById(R.id.proChatListOutMsgTime);

               view.setTag(holder);
            }

            break;

            // Incoming message layout; it also holds an optional thumbnail inside imageLayout.
            case 3: {
               view = inflater.inflate(R.layout.pro_chat_in_message_list_item, null);

               holder = new ChatViewHolder();

               holder.messageText = (TextView) view.findViewById(R.id.proChatListInMsgText);
               holder.timeText = (TextView) view.findViewById(R.id.proChatListInMsgTime);
               holder.inImage = (ImageView) view.findViewById(R.id.proChatListInMsgImage);
               holder.imageLayout = (RelativeLayout) view.findViewById(R.id.proChatListItemImageLayout);

               view.setTag(holder);
            }

            break;

         }

      } else {

         holder = (ChatViewHolder) view.getTag();

      }

      // With a null list, the view is returned with no data bound.
      if (items != null) {

         if (items.get(position).type == ChatItemType.INCOMING_MESSAGE || items.get(position).type == ChatItemType.OUTGOING_MESSAGE) {

            if (items.get(position).type == ChatItemType.OUTGOING_MESSAGE || items.get(position).type == ChatItemType.INCOMING_MESSAGE) {

               // Outgoing rows prefix the time, so a time of "3:15 PM" shows as "You - 3:15 PM".
               if (items.get(position).type == ChatItemType.OUTGOING_MESSAGE) {
                  holder.messageText.setText(items.get(position).message);
                  holder.timeText.setText("You - " + items.get(position).time);
               } else if (items.get(position).type == ChatItemType.INCOMING_MESSAGE) {
                  holder.messageText.setText(items.get(position).message);
                  holder.timeText.setText(items.get(position).time);

                  // Hidden first because a recycled view may still show the previous row's
                  // thumbnail; it is shown again only when this item has one.
                  holder.imageLayout.setVisibility(View.GONE);

                  ChatItem item = items.get(position);
                  // Needs both a non-empty attachmentName and a non-empty thumbnailPath: the
                  // thumbnail is what gets drawn, and the attachment is what opens on tap.
                  boolean thumbnailAvailable = item.attachmentName != null && !item.attachmentName.equalsIgnoreCase("") && item.thumbnailPath != null && !item.thumbnailPath.equalsIgnoreCase("");

                  if (thumbnailAvailable) {
                     holder.imageLayout.setVisibility(View.VISIBLE);
                     holder.inImage.setPadding(0, 0, 0, 0);
                     holder.inImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                     // The image URL is the R.string.appcenter prefix followed by the item's
                     // relative thumbnailPath.
                     imageLoader.load(context.getString(R.string.appcenter) + items.get(position).thumbnailPath, holder.inImage);

                     holder.inImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           AnalyticsTracker.trackEvent(context, "my_garage_virtual_service_manager", "button_press", "attachment");
                           Intent intent = new Intent(context, ImageActivity.class);
                           // Reads the item by the captured position when the tap happens and
                           // sends the full attachment URL, not the thumbnail, to ImageActivity.
                           intent.putExtra("imageUrl", context.getString(R.string.appcenter) + items.get(position).attachmentName);
                           context.startActivity(intent);
                        }
                     });

                  }

               }
            }
         } else if (items.get(position).type == ChatItemType.PAYMENT) {

            holder.timeText.setText(items.get(position).time);

            String msg = items.get(position).message;

            // The notice label is replaced only by a non-empty message; otherwise it is left
            // unchanged here.
            if (msg != null) {
               if (!msg.equals("")) {
                  holder.noticeText.setText(items.get(position).message);
               }
            }

            // When amount is null the total label is left as it was.
            if (items.get(position).amount != null) {
               String total = AppUtils.formatCurrency(context, items.get(position).amount);

               holder.totalText.setText(total);
            }

            // status must be non-null, because it is compared with equals below.
            String status = items.get(position).status;

            // Both are reset to hidden before each bind so a recycled card does not keep the
            // previous row's state. After that, pending shows the buttons, user_declined shows the
            // declined stamp, payment_approved shows the stamp, and payment_declined shows
            // neither.
            holder.buttonLayout.setVisibility(View.GONE);
            holder.completedStamp.setVisibility(View.GONE);

            if (status.equals("pending")) {
               holder.buttonLayout.setVisibility(View.VISIBLE);

               // A final copy so that the anonymous listener can hand this row's holder to
               // declinePayment.
               final ChatViewHolder paymentHolder = holder;
               holder.noThanksButton.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                     declinePayment(paymentHolder, position);
                  }
               });

               holder.makePaymentButton.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                     Log.d("TEST", "Make Payment clicked");

                     Intent intent = new Intent(context, ProPaymentWebview.class);

                     // The ChatItem is cast to Parcelable for the extra, so the model must
                     // implement it or this throws ClassCastException.
                     intent.putExtra("chat_item", (Parcelable) items.get(position));
                     intent.putExtra("vehicleName", vehicleName);

                     context.startActivity(intent);
                  }
               });

            } else if (status.equals("user_declined")) {
               holder.noticeText.setText("We look forward to seeing you when you come in to pick up your vehicle.");

               holder.completedStamp.setImageResource(R.drawable.service_history_declined_stamp);
               holder.completedStamp.setVisibility(View.VISIBLE);
            } else if (status.equals("payment_declined")) {
               holder.noticeText.setText("Please contact your service writer to handle payment");
            } else if (status.equals("payment_approved")) {
               holder.noticeText.setText("Thank you for your payment");
               holder.completedStamp.setVisibility(View.VISIBLE);
            }
         } else {

            // Info rows: the check mark starts hidden on every bind, and only YELLOW_CHECKED turns
            // it back on.
            holder.messageText.setText(items.get(position).message);
            holder.timeText.setText(items.get(position).time);

            holder.checkMark.setVisibility(View.INVISIBLE);

            int chatItemType = items.get(position).type;

            // Color mapping: GRAY and GRAY_ALT are gray, BLUE and BLUE_ALT blue, YELLOW and
            // YELLOW_CHECKED yellow, GREEN and GREEN_ALT green, RED red, and BLACK or any other
            // type black.
            if (chatItemType == ChatItemType.GRAY) {

               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);

            } else if (chatItemType == ChatItemType.GRAY_ALT) {
               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);
            } else if (chatItemType == ChatItemType.BLUE || chatItemType == ChatItemType.BLUE_ALT) {

               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_blue);
            } else if (chatItemType == ChatItemType.YELLOW) {

               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
            } else if (chatItemType == ChatItemType.YELLOW_CHECKED) {

               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
               holder.checkMark.setVisibility(View.VISIBLE);

            } else if (chatItemType == ChatItemType.GREEN) {

               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
            } else if (chatItemType == ChatItemType.GREEN_ALT) {
               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
            } else if (chatItemType == ChatItemType.BLACK) {
               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
            } else if (chatItemType == ChatItemType.RED) {
               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_red);
            } else {
               // Any other type is drawn with the black line
               holder.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
            }

         }

      }

      return view;
   }

   @Override
   public int getViewTypeCount() {
      // Must match the range returned by getItemViewType (0 to 3), or the recycler could hand back
      // a view of the wrong layout.
      return 4;
   }

   @Override
   public int getItemViewType(int position) {

      // PAYMENT gives 1, OUTGOING_MESSAGE 2, INCOMING_MESSAGE 3, and every other type 0, which is
      // the info row layout.
      int type = items.get(position).type;

      if (type == ChatItemType.PAYMENT) {
         return 1;
      } else if (type == ChatItemType.OUTGOING_MESSAGE) {
         return 2;
      } else if (type == ChatItemType.INCOMING_MESSAGE) {
         return 3;
      } else {
         return 0;
      }

   }

   @Override
   public boolean isEnabled(int position) {

      // Rows cannot be selected as list items, but buttons and images inside a row still receive
      // their own clicks.
      return false;
   }

   public void addItem(ChatItem item) {
      // Appends to the shared list without calling notifyDataSetChanged, so the new row appears
      // only after that is called.
      items.add(item);
   }

   // Sends the decline for the payment and animates the payment buttons out
   private void declinePayment(ChatViewHolder holder, int position) {
      // The decline goes out using the item's id. The notice text is then replaced and the button
      // row slides out to the right (toRight is true), with the listener given this adapter and
      // the row's holder.
      new PaymentDeclineRequest(context).send(items.get(position).id);
      holder.noticeText.setText("We look forward to seeing you in the Service Dept!");
      Animation animation = AnimationUtils.makeOutAnimation(context, true);
      animation.setAnimationListener(new PaymentButtonsAnimationListener(this, holder));
      holder.buttonLayout.startAnimation(animation);
   }

}
