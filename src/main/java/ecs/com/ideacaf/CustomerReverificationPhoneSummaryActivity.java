/*
 * Shows the customer numbers verified so far as a table and starts the agent e-KYC consent step
 * from there. onCreate takes the record and the verified-number list from the intent, puts the
 * list back on the record, and adds one table row per number. doNext builds the consent intent
 * from the record and two shared-preference values, while doClose returns to MainActivity in a
 * cleared task.
 */
package ecs.com.ideacaf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class CustomerReverificationPhoneSummaryActivity extends AppCompatActivity {

    private CustomerRecord cafData = null;
    /**
     * List received under VERIFIED_NUMBERS; after onCreate the record refers to this same list.
     */
    private ArrayList<RVResponseList> verifiedNumbers = null;

    public void doClose(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the flow's activities from the task before
        // MainActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void doNext(View view) {
        // UDC and PINCODE come from the CAF_CONFIG_MASTER preferences, with the given literals
        // used when a key is missing.
        SharedPreferences sp = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
        String udc = sp.getString("UDC", "IDEA00000000001");
        String pincode = sp.getString("PINCODE", "560098");

        Intent intent = new Intent(this, ResidentConsentActivity.class);
        // ACTIVITY and FAILED_ACTIVITY are fully qualified class names; these keys, like
        // SESSION_OBJECT, RETRY_COUNT_REMAINING, AADHAAR_NUMBER, UDC and PINCODE, match the ones
        // ErrorActivity reads.
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationSubAgentDetailsActivity");
        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.ShowSubAgentListActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("AADHAAR_NUMBER", cafData.getAgentAadhaarNumber());
        intent.putExtra("CONSENT_TITLE", "Agent e-Kyc");
        intent.putExtra("UDC", udc);
        intent.putExtra("PINCODE", pincode);
        intent.putExtra("SESSION_OBJECT", cafData);
        // Starts with 3 retries; this screen is not finished here, so it stays behind the consent
        // screen.
        intent.putExtra("RETRY_COUNT_REMAINING", 3);

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        Bundle extras = getIntent().getExtras();

        cafData = (CustomerRecord) extras.getSerializable("CAF_DATA");
        verifiedNumbers = (ArrayList<RVResponseList>) extras.getSerializable("VERIFIED_NUMBERS");
        // Puts the separately passed list back onto the record, so the record sent on in doNext
        // carries the verified numbers.
        cafData.setRvResponseList(verifiedNumbers);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.customer_reverification_phone_summary_activity);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);

        String circleName = cafData.getAgentCircle();

        TableLayout numberSummaryTable = findViewById(R.id.tblCustomerNumbers);
        TableLayout.LayoutParams lp;

        try {
            lp = new TableLayout.LayoutParams();
            for (RVResponseList number : verifiedNumbers) {
                // The four cells of each row all use weight 1, so they share the row width
                // equally, with a 1-pixel margin on each side.
                TableRow.LayoutParams llp = new TableRow.LayoutParams();
                llp.setMargins(1, 1, 1, 1);
                llp.weight = 1;

                TableRow row = new TableRow(this);

                TextView mobileTitleText = new TextView(this);
                mobileTitleText.setText("Mobile: ");
                row.addView(mobileTitleText, llp);

                TextView mobileText = new TextView(this);
                mobileText.setText(number.getMsisdn());
                row.addView(mobileText, llp);

                TextView simTitleText = new TextView(this);
                simTitleText.setText("SIM: ");
                row.addView(simTitleText, llp);

                TextView simText = new TextView(this);
                simText.setText(number.getSimNumber());
                row.addView(simText, llp);

                numberSummaryTable.addView(row, lp);
            }
        } catch (Exception e) {
            // Any exception while building rows, including one from a null list, shows this
            // dialog; rows already added stay in the table.
            DialogUtils.showError(this, "Server Error. Please try again later.");
        }
    }
}
