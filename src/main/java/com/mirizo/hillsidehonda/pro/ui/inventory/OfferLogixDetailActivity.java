/*
 * Shows one financing deal and lets the user re-quote it or request it by mail. onCreate reads the
 * vehicle and the deal from the intent and fills the text views once. The down-payment dialog
 * hands the typed value to RecalculateDealListener. callOfferLogixApi stores that value and starts
 * OfferLogixCallTask with it. sendEmail forwards the vehicle and the deal to the mail form.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;

/**
 * One deal of the "offerLogixDeal" extra, with a new quote for another down payment and a quote
 * request by mail.
 */
public class OfferLogixDetailActivity extends AppCompatActivity {
    Context context;
    /**
     * Starts as the deal's upfront amount, and each recalculation replaces it. The dialog uses it
     * to prefill its input.
     */
    String downPayment;
    /**
     * Found in onCreate. This class only stores it.
     */
    View progressBar;
    Inventory vehicle;
    OfferLogixDeal deal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.pro_offer_logix_detail);
        AnalyticsTracker.trackScreenView(this, "Inventory OfferLogix Detail");
        ActionBarHelper.setup(this, true, getIntent().getStringExtra("carType"));
        vehicle = getIntent().getParcelableExtra("chosenVehicle");
        deal = getIntent().getParcelableExtra("offerLogixDeal");
        // deal must be present in the intent, because it is dereferenced immediately.
        downPayment = deal.getUpfront();

        ((TextView) findViewById(R.id.offerLogixDetailProgram)).setText(deal.getProgramName());
        ((TextView) findViewById(R.id.offerLogixDetailPayment)).setText("$" + deal.getMonthlyPayment() + " / month, "
                + deal.getLoanTerm() + " months");
        ((TextView) findViewById(R.id.offerLogixDetailTerms)).setText("Purchase price $" + deal.getPurchasePrice()
                + "\nDown payment $" + downPayment + "\nRate " + deal.getInterestRate() + "%");
        ((TextView) findViewById(R.id.offerLogixDetailDisclosure)).setText(deal.getDisclosure());
        progressBar = findViewById(R.id.offerLogixDetailProgress);
        findViewById(R.id.offerLogixDetailChangeDownPayment).setOnClickListener(new ChangeDownPaymentListener(this));
        findViewById(R.id.offerLogixDetailQuote).setOnClickListener(new QuoteClickListener(this));
    }

    final void showChangeDownPaymentDialog() {
        EditText input = new EditText(this);
        // TYPE_CLASS_NUMBER brings up a digits-only keyboard, so only digits can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(downPayment);
        new AlertDialog.Builder(this).setTitle(R.string.change_down_payment).setView(input)
                .setPositiveButton(R.string.recalculate, new RecalculateDealListener(this, input))
                .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this)).show();
    }

    final void callOfferLogixApi(String newDownPayment) {
        // The value is stored before the task starts, so a reopened dialog shows it even if the
        // call does not complete.
        downPayment = newDownPayment;
        new OfferLogixCallTask(this, downPayment).execute();
    }

    final void sendEmail() {
        Intent intent = new Intent(this, MailActivity.class);
        intent.putExtra("typeOfMessage", "quote");
        // A quote request is always marked for the main department. No department id is sent.
        intent.putExtra("isMainDept", true);
        intent.putExtra("nChosenVehicle", vehicle);
        intent.putExtra("offerLogixDeal", deal);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and super still handles the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
