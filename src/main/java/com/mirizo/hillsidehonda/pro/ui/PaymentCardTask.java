/*
 * Submits a card payment for ProPaymentCardForm off the UI thread. The form's dialog closes and
 * its spinner shows first. The background step then builds payment info from the form and submits
 * it through PaymentService. Finally the spinner is hidden and the result dialog appears.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.pro.data.remote.PaymentService;

final class PaymentCardTask extends AsyncTask
{
    final ProPaymentCardForm form;
    /**
     * Holds the service's answer; it is written in doInBackground and read in onPostExecute rather
     * than passed as the task result.
     */
    Boolean result;

    private PaymentCardTask(ProPaymentCardForm proPaymentCardForm)
    {
        super();
        form = proPaymentCardForm;
    }

    PaymentCardTask(ProPaymentCardForm proPaymentCardForm, byte ignored)
    {
        this(proPaymentCardForm);
    }

    protected final void onPostExecute(Object obj)
    {
    	Boolean finished = (Boolean)obj;
        form.progressSpinner.setVisibility(View.GONE);

        ProPaymentCardForm.showResultDialog(form, result);

        super.onPostExecute(finished);
    }

    protected final void onPreExecute()
    {
    	form.dialog.dismiss();
    	form.progressSpinner.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    protected final Object doInBackground(Object aobj[])
    {
        Thread.currentThread().setName("ProPaymentCardForm - DevCenterPaymentAsync (AsyncTask)");
        result = new PaymentService(form.context).submitPayment(ProPaymentCardForm.buildPaymentInfo(form));
        // This value only marks completion; the payment outcome travels in the result field.
        return true;
    }

}
