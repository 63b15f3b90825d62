/*
 * Shows a form for a street address, city, state and zip, prefilled from the same-named intent
 * extras, and logs a screen view on opening. The OK button's listener returns the edited values to
 * the caller as RESULT_OK through returnAddress, and the cancel button uses a separate close
 * listener.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;

public class AddressActivity extends Activity {
    EditText addressField;
    EditText cityField;
    EditText stateField;
    EditText zipField;
    Button cancelButton;
    Button okButton;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreenView(this, "Address Entry");
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pro_address_activity);
        context = this;

        addressField = (EditText) findViewById(R.id.proAddressActivityAddress);
        cityField = (EditText) findViewById(R.id.proAddressActivityCity);
        stateField = (EditText) findViewById(R.id.proAddressActivityState);
        zipField = (EditText) findViewById(R.id.proAddressActivityZip);
        cancelButton = (Button) findViewById(R.id.proAddressActivityCancelBtn);
        cancelButton.setOnClickListener(new AddressCloseClickListener(this));
        okButton = (Button) findViewById(R.id.proAddressActivityOkBtn);
        okButton.setOnClickListener(new AddressRefreshClickListener(this));

        // A missing extra gives null, which leaves that field empty.
        addressField.setText(getIntent().getStringExtra("address"));
        cityField.setText(getIntent().getStringExtra("city"));
        stateField.setText(getIntent().getStringExtra("state"));
        zipField.setText(getIntent().getStringExtra("zip"));
    }

    // Returns the entered address as the activity result and closes the screen
    static void returnAddress(AddressActivity activity) {
        // Uses the same four keys as the incoming extras so the caller reads the fields back by
        // the names it sent; setResult comes before finish so the result is delivered.
        Intent intent = new Intent();
        intent.putExtra("address", activity.addressField.getText().toString());
        intent.putExtra("city", activity.cityField.getText().toString());
        intent.putExtra("state", activity.stateField.getText().toString());
        intent.putExtra("zip", activity.zipField.getText().toString());
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }
}
