package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;

import java.io.InputStream;

/**
 * Sends the form of a MailActivity: shows the sending overlay, checks that the server is online,
 * posts the form and tells the user the result. The back end answers "true" when it took the
 * message. A send already under way (MailActivity.sendInProgress) makes a second one stop.
 */
final class SendMessageTask extends AsyncTask {

    final MailActivity activity;

    SendMessageTask(MailActivity mailActivity) {
        activity = mailActivity;
    }

    @Override
    protected final void onPreExecute() {
        if (MailActivity.sendInProgress) {
            cancel(false);
            return;
        }
        MailActivity.sendInProgress = true;
        activity.sendingImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Thread.currentThread().setName("MailActivity - SendMessage (AsyncTask)");
        if (!activity.isServerOnline())
            return false;
        InputStream in = activity.sendMessage();
        return in != null && MailActivity.readStream(in).toString().trim().equalsIgnoreCase("true");
    }

    @Override
    protected final void onPostExecute(Object result) {
        MailActivity.sendInProgress = false;
        activity.sendingImageLayout.setVisibility(View.GONE);
        if ((Boolean) result) {
            Toast.makeText(activity, R.string.your_message_has_been_sent, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            AlertHelper.showAlert(activity, activity.getString(R.string.attention),
                    activity.getString(R.string.could_not_send_check_connection_and_try_again_later));
        }
    }
}
