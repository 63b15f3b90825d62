package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Sends a message when the send message button is clicked.
 *
 */
final class SendMessageClickListener implements View.OnClickListener {

    final VehicleDropOffActivity activity;

    SendMessageClickListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Send message if there is text present.
     */
    @Override
    public final void onClick(View view) {
        // Empty text sends nothing and leaves the keyboard open. Whitespace-only text is still
        // sent.
        if (!activity.messageEditText.getText().toString().equals("")) {
            // The text is copied into the array before the field is cleared, so the task receives
            // the message.
            String[] messages = new String[] {activity.messageEditText.getText().toString()};
            new SendMessageTask2(activity, (byte) 0).execute(messages);
            // Cleared right after the send task starts, without waiting for it to finish.
            activity.messageEditText.setText("");
            //Hide the keyboard after your message is sent
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.messageEditText.getWindowToken(), 0);
        }
    }
    
}
