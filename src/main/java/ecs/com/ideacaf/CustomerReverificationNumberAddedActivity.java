/*
 * Lists the mobile number and SIM of each reverification entry in the customer record, and decides
 * whether the add-number button stays visible. Add opens the OTP screen with the record. Next
 * sends the record, with settings read from shared preferences, to ResidentConsentActivity for
 * agent e-KYC. Back drops the newest entry and returns the record as the activity result. Both
 * onCreate and onBackPressed index the last list entry, so the list must be non-empty.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.KycUtils;

import io.fabric.sdk.android.Fabric;

public class CustomerReverificationNumberAddedActivity extends AppCompatActivity {

    private CustomerRecord session = null;

    public void doAddNewNumber(View view) {
        Intent intent = new Intent(this, CustomerReverificationOTPActivity.class);
        intent.putExtra("CAF_DATA", session);
        this.startActivity(intent);
    }

    public void doNext(View view) {

        SharedPreferences sharedPref = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
        // These fallback values apply only when the preferences do not yet hold UDC or PINCODE.
        String udc = sharedPref.getString("UDC", "IDEA00000000001");
        String pinCode = sharedPref.getString("PINCODE", "400001");

        Intent intent = new Intent(this, ResidentConsentActivity.class);

        // ResidentConsentActivity is told which activity to open on success and which on failure,
        // by fully qualified class name.
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationSubAgentDetailsActivity");
        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.ShowSubAgentListActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("AADHAAR_NUMBER", session.getAgentAadhaarNumber());
        intent.putExtra("CONSENT_TITLE", "Agent e-Kyc");
        intent.putExtra("UDC", udc);
        intent.putExtra("PINCODE", pinCode);
        intent.putExtra("SESSION_OBJECT", session);
        // The agent e-KYC starts with 3 attempts left.
        intent.putExtra("RETRY_COUNT_REMAINING", 3);

        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Removing the last entry undoes the number this screen was opened with, so the caller
        // gets back the list as it was before; an empty list would fail at index -1.
        int index = session.getRvResponseList().size();
        session.getRvResponseList().remove(index - 1);

        Intent intent = new Intent();
        intent.putExtra("CAF_DATA", session);
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the updated record.
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());
        Crashlytics.setString("Current_Step", "Customer Phone Number added");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        session = (CustomerRecord) extras.getSerializable("CAF_DATA");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.customer_reverification_number_added_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        TableLayout tblLayout = findViewById(R.id.tblCustomerNumbers);

        TableLayout.LayoutParams tableRowParams =
                new TableLayout.LayoutParams();

        // limit starts at 9 and drops to the smallest value returned for any entry's circle; with
        // circles giving 9 and 4, limit becomes 4.
        int limit = 9;
        for (RVResponseList rvResponseList : session.getRvResponseList()) {
            int circleLimit = KycUtils.getCodeLengthForStates(new String[]{rvResponseList.getCircle()});
            if (circleLimit < limit) {
                limit = circleLimit;
            }

            // Each of the four cells has weight 1, so spare row width is shared equally among
            // them.
            TableRow.LayoutParams params = new TableRow.LayoutParams();
            params.setMargins(1, 1, 1, 1);
            params.weight = 1;

            TableRow row = new TableRow(this);
            TextView tv = new TextView(this);
            tv.setText("Mobile: ");
            row.addView(tv, params);

            TextView tvMobileNum = new TextView(this);
            tvMobileNum.setText(rvResponseList.getMsisdn());
            row.addView(tvMobileNum, params);

            tv = new TextView(this);
            tv.setText("SIM: ");
            row.addView(tv, params);

            TextView tvSimNum = new TextView(this);
            tvSimNum.setText(rvResponseList.getSimNumber());
            row.addView(tvSimNum, params);

            tblLayout.addView(row, tableRowParams);
        }

        // The button is hidden only when the count equals limit + 1 exactly; with limit 4 that
        // means 5 numbers.
        if (session.getRvResponseList().size() == (limit + 1)) {
            Button btnAddNewNumber = findViewById(R.id.btnAddNewNumber);
            btnAddNewNumber.setVisibility(View.GONE);
        }

        // The newest entry's circle must match the agent's circle, ignoring case, or no further
        // numbers may be added.
        RVResponseList rvResponseList = session.getRvResponseList().get(session.getRvResponseList().size()-1);

        if(!session.getAgentCircle().equalsIgnoreCase(rvResponseList.getCircle())){
            Button btnAddNewNumber = findViewById(R.id.btnAddNewNumber);
            btnAddNewNumber.setVisibility(View.GONE);
        }

    }

}
