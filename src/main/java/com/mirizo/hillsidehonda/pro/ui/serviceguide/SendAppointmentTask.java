/*
 * Sends the appointment through MessageSendTask using the positional parameters built in
 * sendAppointment, then handles the Boolean result on the UI thread. On success it shows an
 * attention dialog explaining that the date is only projected until the dealer confirms, and its
 * OK button runs ConfirmDialogOkListener. On failure it shows a long connection-error toast and
 * hides the sending overlay so the user can try again.
 */
package com.mirizo.hillsidehonda.pro.ui.serviceguide;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.remote.MessageSendTask;

final class SendAppointmentTask extends MessageSendTask {

    SendAppointmentTask(ScheduleServiceGuideSummary summary) {
        super();
        this.summary = summary;
    }

    final ScheduleServiceGuideSummary summary;

    protected final void onPostExecute(Object response) {

        // The result must be a Boolean; a null would throw when the if unboxes it.
        Boolean requestSuccess = (Boolean) response;

        if (requestSuccess) {
            AlertDialog.Builder submitCompletedDialog = new AlertDialog.Builder(this.summary.context);
            submitCompletedDialog.setTitle(this.summary.getString(R.string.attention));

            String message = this.summary.getString(R.string.the_date_chosen_for_this_request_is_only_projected_) + this.summary.getString(R.string.please_wait_for_the_dealer_to_confirm_with_you_before_arriving_at_the_location_);
            submitCompletedDialog.setMessage(message);
            submitCompletedDialog.setPositiveButton("OK", new ConfirmDialogOkListener(this));
            submitCompletedDialog.show();
        } else {
            Toast.makeText(this.summary.context, R.string.could_not_send_check_connection_and_try_again_later, Toast.LENGTH_LONG).show();
            this.summary.sendingOverlay.setVisibility(View.GONE);
        }

        super.onPostExecute(requestSuccess);
    }
}
