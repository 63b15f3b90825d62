package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mirizo.hillsidehonda.pro.data.remote.ServiceDataLoader;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.ChatItem;
import com.mirizo.hillsidehonda.pro.logic.models.ChatItemType;

/**
 * An asynchronous task to send a message to the shop via the appointment chat functionality.
 */
final class SendMessageTask2 extends AsyncTask {
    final VehicleDropOffActivity activity;
    String message;
    boolean sendSucceeded;

    private SendMessageTask2(VehicleDropOffActivity vehicledropoffactivity) {
        super();
        activity = vehicledropoffactivity;
    }

    /**
     * Constructs a new send message task.
     *
     * @param vehicledropoffactivity The activity from which the task is spawned
     */
    SendMessageTask2(VehicleDropOffActivity vehicledropoffactivity, byte unused) {
        this(vehicledropoffactivity);
    }

    /**
     * Calls the server side code to send a message to the shop for this drop off.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be a String[]. Only element 0 is kept as the displayed message, but the
        // whole array is passed to sendMessage.
        String messages[] = (String[]) params;
        Thread.currentThread().setName(
                "VehicleDropOffActivity - sendMessage (AsyncTask)");
        message = messages[0];
        // Runs off the UI thread. message and sendSucceeded are stored in fields so that
        // onPostExecute can read them afterwards.
        sendSucceeded = ServiceDataLoader.sendMessage(activity.context, messages,
                activity.dropOffId);
        Log.d("TEST",
                (new StringBuilder("message being sent success is ")).append(
                        sendSucceeded).toString());
        return Boolean.valueOf(sendSucceeded);
    }

    /**
     * Update the UI with the results of the send message task.
     */
    @Override
    protected final void onPostExecute(Object result) {
        boolean completed = ((Boolean) result).booleanValue();
        if (completed) {
            if (sendSucceeded) {
                // On success the sent text is appended to the chat as a SENT item, the list is
                // refreshed, and refreshCount is reset to 0.
                result = new ChatItem(message, ChatItemType.SENT);
                activity.chatAdapter.addItem(((ChatItem) (result)));
                activity.chatAdapter.notifyDataSetChanged();
                activity.refreshCount = 0;
                activity.playMessageSound();
                AnalyticsTracker.trackEvent(activity.context,
                        "my_garage_virtual_service_manager", "button_press",
                        (new StringBuilder("send_message")).append(
                                activity.analyticsParams).toString());
            } else {
                activity.refreshCount++;
                if (activity.refreshCount <= 5)
                    (new SendMessageTask2(activity)).execute(new String[] {
                        message
                    });
                else
                    Toast
                            .makeText(
                                    activity.context,
                                    "Could not send message. Please check network connectivity and try again",
                                    1).show();
            }
        }
    }
}
