/*
 * A payment calculator with two modes: loan mode turns price, sales tax, down payment, trade-in,
 * rate and term into a monthly payment, and affordability mode turns a desired payment into the
 * vehicle value it covers. onCreate binds seven inputs into inputFields, adds a LoanAmountWatcher
 * and a focus listener to each, and sets an action bar list whose LoanCalculatorTabListener
 * receives mode choices. isVehiclePriceMode, changed only by the two switch methods, decides which
 * layout shows, which amount validateInputs checks and what the result label says. Both
 * calculations write to estMonthlyPaymentField with the dealer's currency symbol.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

public class LoanCalculatorActivity extends AppCompatActivity {

    Context context;

    TextView monthlyPaymentLabel;
    TextView estMonthlyPaymentField;
    EditText vehiclePriceField;
    EditText desiredPaymentField;
    EditText downPaymentField;
    EditText tradeInField;
    EditText salesTaxField;
    EditText interestRateField;
    EditText termField;
    EditText[] inputFields;

    TextView vehiclePriceSymbol;
    TextView desiredPaymentSymbol;
    TextView downPaymentSymbol;
    TextView tradeInSymbol;
    /**
     * Replaced by the stored dealer's symbol in onCreate and used as the prefix of every amount
     * shown.
     */
    String currencySymbol = "$";

    LinearLayout vehiclePriceLayout;
    LinearLayout monthlyPaymentLayout;
    /**
     * True for loan mode, false for affordability mode; set true at the end of onCreate.
     */
    boolean isVehiclePriceMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;

        AnalyticsTracker.trackScreenView(this, "Loan Calculator");

        setContentView(R.layout.pro_loan_calulator);

        vehiclePriceLayout = (LinearLayout) findViewById(R.id.proLoanCalcVehiclePriceLayout);
        monthlyPaymentLayout = (LinearLayout) findViewById(R.id.proLoanCalcMonthlyPaymentLayout);
        vehiclePriceField = (EditText) findViewById(R.id.proLoanCalcVehiclePriceEditText);
        desiredPaymentField = (EditText) findViewById(R.id.proLoanCalcDesiredPaymentText);
        downPaymentField = (EditText) findViewById(R.id.proLoanCalcDownPaymentEditText);
        tradeInField = (EditText) findViewById(R.id.proLoanCalcTradeInValueEditText);
        salesTaxField = (EditText) findViewById(R.id.proLoanCalcSalesTaxEditText);
        interestRateField = (EditText) findViewById(R.id.proLoanCalcInterestRateEditText);
        termField = (EditText) findViewById(R.id.proLoanCalcTermEditText);
        monthlyPaymentLabel = (TextView) findViewById(R.id.proLoanCalcMonthlyPaymentLbl);
        estMonthlyPaymentField = (TextView) findViewById(R.id.proLoanCalcEstMonthlyPaymentEditText);

        vehiclePriceSymbol = (TextView) findViewById(R.id.proLoanCalcVehiclePriceSymbol);
        desiredPaymentSymbol = (TextView) findViewById(R.id.proLoanCalcDesiredPaymentSymbol);
        downPaymentSymbol = (TextView) findViewById(R.id.proLoanCalcDownPaymentSymbol);
        tradeInSymbol = (TextView) findViewById(R.id.proLoanCalcTradeInValueSymbol);

        currencySymbol = DealerData.getStoredDealer(this).getCurrencySymbol();

        vehiclePriceSymbol.setText(currencySymbol);
        desiredPaymentSymbol.setText(currencySymbol);
        downPaymentSymbol.setText(currencySymbol);
        tradeInSymbol.setText(currencySymbol);

        estMonthlyPaymentField.setText(currencySymbol + "0.00");

        // Gathers all seven inputs so addTextWatchers can give each its own LoanAmountWatcher.
        inputFields = new EditText[7];
        inputFields[0] = vehiclePriceField;
        inputFields[1] = desiredPaymentField;
        inputFields[2] = downPaymentField;
        inputFields[3] = tradeInField;
        inputFields[4] = salesTaxField;
        inputFields[5] = interestRateField;
        inputFields[6] = termField;

        addTextWatchers();

        vehiclePriceField.setOnFocusChangeListener(new LoanPriceFocusListener(this));
        desiredPaymentField.setOnFocusChangeListener(new LoanDownPaymentFocusListener(this));
        downPaymentField.setOnFocusChangeListener(new LoanInterestFocusListener(this));
        tradeInField.setOnFocusChangeListener(new LoanTaxFocusListener(this));
        salesTaxField.setOnFocusChangeListener(new LoanRateFocusListener(this));
        interestRateField.setOnFocusChangeListener(new LoanTermFocusListener(this));
        termField.setOnFocusChangeListener(new LoanPeriodsFocusListener(this));

        // Apply custom background
        ImageView backgroundImage = (ImageView) findViewById(R.id.loanCalculatorBg);
        Bitmap loadedBackgroundImage = BackgroundImages.getCustomBackgroundBitmap(context);
        backgroundImage.setImageBitmap(loadedBackgroundImage);

        // Set up action bar with navigation dropdown
        ActionBar actionBar = ActionBarHelper.setupActionBar(this, false, null);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        String[] options = {"Loan Calculator", "Affordability Calculator"};
        // Positions 0 and 1 are the two modes; the selected position goes to
        // LoanCalculatorTabListener.
        ArrayAdapter<CharSequence> navigationAdapter = new ArrayAdapter(getApplicationContext(), R.layout.shared_actionbar_closed, options);
        navigationAdapter.setDropDownViewResource(R.layout.shared_dropdown_item);
        actionBar.setListNavigationCallbacks(navigationAdapter, new LoanCalculatorTabListener(this));

        // Prefill the vehicle price if one was passed in
        final String vehiclePrice = getIntent().getStringExtra("vehiclePrice");
        if (vehiclePrice != null) {
            // A literal "0" is appended to the passed price, e.g. "19999.9" shows as "19999.90",
            // and focus moves on to the down payment.
            vehiclePriceField.setText(vehiclePrice + "0");
            downPaymentField.requestFocus();
        }

        // Remove error text
        vehiclePriceField.setError(null);
        desiredPaymentField.setError(null);

        // Default term from config
        termField.setText(DealerData.getStoredDealer(this).getDefaultTerm());

        // Set vehicle price mode
        isVehiclePriceMode = true;

    }

    private void addTextWatchers() {
        for (EditText inputField : inputFields) {
            inputField.addTextChangedListener(new LoanAmountWatcher(this));
        }
    }

    // Checks the required amount and term, showing an error on the first invalid field
    boolean validateInputs() {
        // Commas are stripped before parsing; it returns true when the active mode's amount and
        // the term are both positive, else sets an error on the first failing field: the active
        // amount, then the term.
        String vehiclePrice = vehiclePriceField.getText().toString().replaceAll(",", "");
        String desiredPayment = desiredPaymentField.getText().toString().replaceAll(",", "");
        if (isVehiclePriceMode && Double.parseDouble(vehiclePrice) > 0.0 && Double.parseDouble(termField.getText().toString()) > 0.0) {
            return true;
        }
        if (!isVehiclePriceMode && Double.parseDouble(desiredPayment) > 0.0 && Double.parseDouble(termField.getText().toString()) > 0.0) {
            return true;
        }
        if (isVehiclePriceMode && Double.parseDouble(vehiclePrice) <= 0.0) {
            vehiclePriceField.setError("The vehicle value cannot be " + currencySymbol + "0.00");
        } else if (!isVehiclePriceMode && Double.parseDouble(desiredPayment) <= 0.0) {
            desiredPaymentField.setError("The desired price cannot be " + currencySymbol + "0.00");
        } else if (Double.parseDouble(termField.getText().toString()) <= 0.0) {
            termField.setError("Number of months cannot be 0");
        }
        return false;
    }

    void calculateMonthlyPayment() {
        String vehiclePrice = vehiclePriceField.getText().toString().replaceAll(",", "");
        String downPayment = downPaymentField.getText().toString().replaceAll(",", "");
        String tradeIn = tradeInField.getText().toString().replaceAll(",", "");
        // Each input must hold numeric text once commas are removed; Double.parseDouble and
        // Integer.parseInt throw on anything else, and the term must be a whole number.
        double price = Double.parseDouble(vehiclePrice);
        double down = Double.parseDouble(downPayment);
        double tradeInValue = Double.parseDouble(tradeIn);
        double salesTax = Double.parseDouble(salesTaxField.getText().toString());
        double interestRate = Double.parseDouble(interestRateField.getText().toString());
        int term = Integer.parseInt(termField.getText().toString());
        double monthlyPayment = 0.0;
        // Price with tax, minus down payment and trade-in, e.g. 20000 at 5% tax with 2000 down and
        // 1000 traded gives 21000 - 3000 = 18000.
        double amountFinanced = price * ((salesTax == 0.0 ? 0.0 : salesTax / 100.0) + 1.0) - down - tradeInValue;
        // A negative amount financed leaves the payment at 0.00.
        if (!(amountFinanced < 0.0)) {
            if (interestRate > 0.0) {
                double monthlyRate = interestRate / 100.0 / 12.0;
                // Amortized payment P*r/(1-(1+r)^-n), e.g. 18000 at 6% for 60 months: r = 0.005,
                // giving about 347.99.
                monthlyPayment = amountFinanced * monthlyRate / (1.0 - Math.pow(monthlyRate + 1.0, -term));
            } else {
                // At zero interest the amount is split evenly, e.g. 18000 / 60 = 300.00.
                monthlyPayment = amountFinanced / term;
            }
        }
        // Two decimals with grouping separators, e.g. 1234.5 shows as "$1,234.50".
        estMonthlyPaymentField.setText(currencySymbol + String.format("%1$,.2f", Double.valueOf(monthlyPayment)));
    }

    // Works back from the desired monthly payment to the affordable vehicle value
    void calculateAffordablePrice() {
        String desiredPayment = desiredPaymentField.getText().toString().replaceAll(",", "");
        String downPayment = downPaymentField.getText().toString().replaceAll(",", "");
        String tradeIn = tradeInField.getText().toString().replaceAll(",", "");
        double payment = Double.parseDouble(desiredPayment);
        double down = Double.parseDouble(downPayment);
        double tradeInValue = Double.parseDouble(tradeIn);
        double salesTax = Double.parseDouble(salesTaxField.getText().toString());
        double interestRate = Double.parseDouble(interestRateField.getText().toString());
        int term = Integer.parseInt(termField.getText().toString());
        double salesTaxRate = salesTax == 0.0 ? 0.0 : salesTax / 100.0;
        double loanAmount;
        if (interestRate > 0.0) {
            double monthlyRate = interestRate / 100.0 / 12.0;
            double growth = monthlyRate + 1.0;
            double periods = term;
            // Present value of the payment stream, P*((1+r)^n-1)/(r*(1+r)^n), the inverse of the
            // loan formula; 347.99 at 6% for 60 months gives about 18000.
            loanAmount = payment * (Math.pow(growth, periods) - 1.0) / (monthlyRate * Math.pow(growth, periods));
        } else {
            loanAmount = payment * term;
        }
        // Adds back down payment and trade-in, then removes tax, e.g. (18000 + 2000 + 1000) / 1.05
        // = 20000.
        double vehicleValue = (loanAmount + down + tradeInValue) / (salesTaxRate + 1.0);
        estMonthlyPaymentField.setText(String.format(currencySymbol + "%1$,.2f", Double.valueOf(vehicleValue)));
    }

    // Formats an amount with two decimals and thousands separators
    static String formatAmount(String amount) {
        // Strips commas, forces exactly two decimals by padding zeros or dropping digits without
        // rounding ("2.999" becomes "2.99"), then inserts commas from the right.
        StringBuilder builder = new StringBuilder(amount.replaceAll(",", ""));
        if (!builder.toString().contains(".")) {
            builder.append(".00");
        } else {
            while (builder.indexOf(".") > builder.length() - 3) {
                builder.append("0");
            }
            while (builder.indexOf(".") < builder.length() - 3) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        int commaCount = 0;
        // The offset counts from the end and grows as commas are added, e.g. "1234567" becomes
        // "1234567.00", a comma at offset 6 gives "1234,567.00", then one at offset 10 gives
        // "1,234,567.00".
        for (int offset = 6; offset < builder.length(); offset += commaCount + 3) {
            builder.insert(builder.length() - offset, ',');
            commaCount++;
        }
        return builder.toString();
    }

    /**
     * Does nothing if already in loan mode; otherwise shows the price input, hides the desired
     * payment input, clears the price error and relabels the result.
     */
    void switchToLoanMode() {
        if (!isVehiclePriceMode) {
            vehiclePriceLayout.setVisibility(View.VISIBLE);
            monthlyPaymentLayout.setVisibility(View.GONE);
            vehiclePriceField.requestFocus();
            vehiclePriceField.setError(null);
            monthlyPaymentLabel.setText("Estimated Monthly Payment");
            isVehiclePriceMode = true;
        }
    }

    /**
     * Does nothing if already in affordability mode; otherwise swaps the inputs, clears the
     * desired payment error and labels the result as a vehicle value.
     */
    void switchToAffordabilityMode() {
        if (isVehiclePriceMode) {
            vehiclePriceLayout.setVisibility(View.GONE);
            monthlyPaymentLayout.setVisibility(View.VISIBLE);
            desiredPaymentField.requestFocus();
            desiredPaymentField.setError(null);
            monthlyPaymentLabel.setText("Value of Vehicle");
            isVehiclePriceMode = false;
        }
    }

}
