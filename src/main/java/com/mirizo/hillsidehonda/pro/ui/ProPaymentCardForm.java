/*
 * Collects billing and card details for the payment tied to a ChatItem passed in the intent, then
 * takes the user through a confirmation dialog and a result dialog. onCreate fills name and
 * address from UserPrefs and focuses the first empty field. The submit and terms buttons get
 * listener objects built with the activity itself. The static helpers take the form as an argument
 * and work directly on its package-private fields. showConfirmDialog and buildPaymentInfo read
 * chatItem, which only onCreate sets, so they must run after it.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.models.ChatItem;
import com.mirizo.hillsidehonda.pro.logic.models.PaymentInfo;

public class ProPaymentCardForm extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate; the static helpers use it for preference access and
     * dialog builders.
     */
    Context context;
    /**
     * Holds the confirmation dialog from showConfirmDialog, so it can still be reached through the
     * form after it is shown.
     */
    AlertDialog dialog;

    EditText nameField;
    EditText addressField;
    EditText cityField;
    EditText stateField;
    EditText zipCodeField;

    EditText creditCardNumberField;
    EditText expDateField;
    EditText cvvField;


    /**
     * Supplies the amount shown in the confirmation message and the id sent as the payment's
     * requestId.
     */
    ChatItem chatItem;

    LinearLayout progressSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_payment_card_info);
        AnalyticsTracker.trackScreenView(this, "VSM Car Payment");
        this.context = this;
        ActionBarHelper.setup(this, false, null);

        // The caller must put a ChatItem under "chat_item"; without it, showConfirmDialog and
        // buildPaymentInfo have no amount or id to read.
        this.chatItem = getIntent().getParcelableExtra("chat_item");

        nameField = (EditText) findViewById(R.id.proPaymentCardName);
        addressField = (EditText) findViewById(R.id.proPaymentCardAddress);
        cityField = (EditText) findViewById(R.id.proPaymentCardCity);
        stateField = (EditText) findViewById(R.id.proPaymentCardState);
        zipCodeField = (EditText) findViewById(R.id.proPaymentCardZipCode);
        creditCardNumberField = (EditText) findViewById(R.id.proPaymentCardCreditCardNumber);
        expDateField = (EditText) findViewById(R.id.proPaymentCardExpDate);
        cvvField = (EditText) findViewById(R.id.proPaymentCardCVV);

        Button submitBtn = (Button) findViewById(R.id.proPaymentCardSubmitBtn);
        submitBtn.setOnClickListener(new SubmitClickListener(this));

        Button termsButton = (Button) findViewById(R.id.proPaymentCardTermsBtn);
        termsButton.setOnClickListener(new TermsClickListener(this));

        progressSpinner = (LinearLayout) findViewById(R.id.proPaymentProgressSpinner);

        // If both stored names are empty, the field holds a single space, which is not equal to
        // "", so the focus checks below pass over the name field.
        nameField.setText(UserPrefs.getFirstName(context) + " " + UserPrefs.getLastName(context));
        addressField.setText(UserPrefs.getAddress(context));
        cityField.setText(UserPrefs.getCity(context));
        stateField.setText(UserPrefs.getState(context));
        zipCodeField.setText(UserPrefs.getZipCode(context));

        //Initial focus
        if(nameField.getText().toString().equals("")){
            nameField.requestFocus();
            // Returning here skips the remaining checks, so only the first empty field in form
            // order gets focus. Expiry and CVV have no check and are never focused here.
            return;
        }

        if(addressField.getText().toString().equals("")){
            addressField.requestFocus();
            return;
        }

        if(cityField.getText().toString().equals("")){
            cityField.requestFocus();
            return;
        }

        if(stateField.getText().toString().equals("")){
            stateField.requestFocus();
            return;
        }

        if(zipCodeField.getText().toString().equals("")){
            zipCodeField.requestFocus();
            return;
        }

        // The card number is not filled from preferences, so with every billing field filled,
        // focus usually ends up here.
        if(creditCardNumberField.getText().toString().equals("")){
            creditCardNumberField.requestFocus();
            return;
        }
    }

    /**
     * Checks the eight fields in form order and returns the first one holding focus. It returns
     * null when focus is elsewhere, for example on a button, and hideKeyboard relies on that null.
     */
    final EditText getFocusedField(){
        if(nameField.hasFocus()) return nameField;
        if(addressField.hasFocus()) return addressField;
        if(cityField.hasFocus()) return cityField;
        if(stateField.hasFocus()) return stateField;
        if(zipCodeField.hasFocus()) return zipCodeField;
        if(creditCardNumberField.hasFocus()) return creditCardNumberField;
        if(expDateField.hasFocus()) return expDateField;
        if(cvvField.hasFocus()) return cvvField;
        return null;
    }

    // Stores the non-empty address fields for the next payment
    static void saveAddressFields(ProPaymentCardForm form) {
        // A blank field leaves its stored value as it was instead of clearing it. The name field
        // is never written back.
        if (!form.addressField.getText().toString().equalsIgnoreCase("")) {
            UserPrefs.setAddress(form.context, form.addressField.getText().toString());
        }
        if (!form.cityField.getText().toString().equals("")) {
            UserPrefs.setCity(form.context, form.cityField.getText().toString());
        }
        if (!form.stateField.getText().toString().equals("")) {
            UserPrefs.setState(form.context, form.stateField.getText().toString());
        }
        if (!form.zipCodeField.getText().toString().equals("")) {
            UserPrefs.setZipCode(form.context, form.zipCodeField.getText().toString());
        }
    }

    static void hideKeyboard(ProPaymentCardForm form) {
        // The keyboard is hidden using the focused field's window token; when no form field has
        // focus, nothing is hidden.
        if (form.getFocusedField() != null) {
            ((InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(form.getFocusedField().getWindowToken(), 0);
        }
    }

    static void showConfirmDialog(ProPaymentCardForm form) {
        AlertDialog.Builder builder = new AlertDialog.Builder(form.context);
        builder.setTitle("Please Confirm");
        // The dialog cannot be cancelled, so back or an outside touch won't dismiss it; the user
        // must press Cancel or OK, and each has its own listener.
        builder.setMessage("Would you like to charge " + AppUtils.formatCurrency(form.context, form.chatItem.amount)
                + " to your credit card?").setCancelable(false).setNegativeButton("Cancel", new CancelPaymentClickListener(form))
                .setPositiveButton("OK", new ConfirmPaymentClickListener(form));
        form.dialog = builder.create();
        form.dialog.show();
    }

    static void submitPayment(ProPaymentCardForm form) {
        new PaymentCardTask(form, (byte) 0).execute();
    }

    /**
     * Copies the raw text of all eight fields with no checks, so the expiry and card number go out
     * exactly as typed. The gateway is fixed, and the request id links the payment to the chat
     * item.
     */
    static PaymentInfo buildPaymentInfo(ProPaymentCardForm form) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.cardName = form.nameField.getText().toString();
        paymentInfo.cardAddress = form.addressField.getText().toString();
        paymentInfo.cardCity = form.cityField.getText().toString();
        paymentInfo.cardState = form.stateField.getText().toString();
        paymentInfo.cardZip = form.zipCodeField.getText().toString();
        paymentInfo.cardNumber = form.creditCardNumberField.getText().toString();
        paymentInfo.expire = form.expDateField.getText().toString();
        paymentInfo.cvv = form.cvvField.getText().toString();
        paymentInfo.gateway = "USAePay";
        paymentInfo.requestId = form.chatItem.id;
        return paymentInfo;
    }

    /**
     * approved picks only the title and message. Both outcomes give a dialog that cannot be
     * cancelled, with a single OK button. That dialog is not stored in the dialog field.
     */
    static void showResultDialog(ProPaymentCardForm form, boolean approved) {
        AlertDialog.Builder builder = new AlertDialog.Builder(form.context);
        if (approved) {
            builder.setTitle("Transaction Approved!");
            builder.setMessage("Your payment was approved.  Thank you for your business");
        } else {
            builder.setTitle("Sorry");
            builder.setMessage("We seem to have had a problem processing your transaction.  Please see your service writer in person to complete the transaction.");
        }
        builder.setCancelable(false).setPositiveButton("OK", new PaymentResultClickListener(form));
        builder.create().show();
    }
}
