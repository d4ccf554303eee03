/*
 * Shows the point-of-sale declaration that the agent accepts before biometric authentication of a
 * foreign-national CAF. onCreate unpacks the session and routing extras, fills the title and
 * two-part notice, and, when RETRY_COUNT_REMAINING arrives as 0, blocks the flow with a dialog
 * that restarts at MainActivity. handleConsent forwards the session to FingerCaptureActivity along
 * with UDC and PINCODE from the CAF_CONFIG_MASTER preferences and a retry count. It also names the
 * CAF post screen and this screen as ACTIVITY and FAILED_ACTIVITY.
 */
package ecs.com.ideacaf.rv_foreign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.FingerCaptureActivity;
import ecs.com.ideacaf.MainActivity;
import ecs.com.ideacaf.R;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;

import io.fabric.sdk.android.Fabric;

public class ForeignConsentActivity extends AppCompatActivity {

    private CustomerRecord session = null;
    private String activityName;
    private String failedActivity;
    private String action;
    private String aadhaarNumber;
    private String udc;
    private String pinCode;
    /**
     * Stays -1 unless onCreate finds RETRY_COUNT_REMAINING, so -1 and 0 are kept apart: only 0
     * triggers the restart dialog, while -1 makes handleConsent send a fresh 5.
     */
    private int retryCount = -1;

    /**
     * Takes a View so it can act as a click handler. It needs session set by onCreate, because the
     * agent Aadhaar number is read from it here.
     */
    public void handleConsent(View view){
        Intent i = new Intent(this, FingerCaptureActivity.class);

        // Reading PINCODE and UDC from SharedPref
        SharedPreferences sp = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
        // These locals shadow the udc and pinCode fields, so the values forwarded come from
        // preferences and not from the incoming extras. The literals are fallbacks for when a key
        // is missing.
        String udc = sp.getString("UDC", "RTLR00000000001");
        String pinCode = sp.getString("PINCODE", "560098");

        i.putExtra("ACTIVITY", "ecs.com.ideacaf.rv_foreign.ForeignCustomerCAFPostActivity");
        i.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.rv_foreign.ForeignConsentActivity");
        i.putExtra("ACTION", "AUTH");
        i.putExtra("AADHAAR_NUMBER", session.getAgentAadhaarNumber());
        i.putExtra("UDC", udc);
        i.putExtra("PINCODE", pinCode);
        i.putExtra("SESSION_OBJECT", session);
        // retryCount stays -1 when the extra was absent, and that first attempt starts the count
        // at 5; arriving with 3 sends 3. Arriving with 0 never gets here (see onCreate).
        if(retryCount > 0){
            i.putExtra("RETRY_COUNT_REMAINING", retryCount);
        } else {
            i.putExtra("RETRY_COUNT_REMAINING", 5);
        }
        startActivity(i);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());

        // getExtras() returns null for an intent without extras, so this screen must be launched
        // with at least SESSION_OBJECT. Missing string keys just leave their fields null.
        Bundle extras = getIntent().getExtras();
        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");
        activityName = (String) extras.getSerializable("ACTIVITY");
        if(extras.containsKey("FAILED_ACTIVITY")) {
            failedActivity = (String) extras.getSerializable("FAILED_ACTIVITY");
        }
        action = (String) extras.getSerializable("ACTION");
        aadhaarNumber = (String) extras.getSerializable("AADHAAR_NUMBER");
        udc = (String) extras.getSerializable("UDC");
        pinCode = (String) extras.getSerializable("PINCODE");
        // Read only when present, so that -1 can mark a first visit. The cast expects an int, as
        // handleConsent and the OTP screen both put.
        if(extras.containsKey("RETRY_COUNT_REMAINING")) {
            retryCount = (Integer) extras.getSerializable("RETRY_COUNT_REMAINING");
        }

        setContentView(R.layout.activity_foreign_consent);

        // Replaces the default title and home icon with the shared custom_actionbar layout.
        // getSupportActionBar() must not be null, so the theme has to supply an action bar.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(ForeignConsentActivity.this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView tv = findViewById(R.id.textViewCustomerTitlefn);
        tv.setText("PoS declaration");

        tv = findViewById(R.id.residentConsentNoticefn);
        tv.setText("A) I hereby confirm having seen the subscriber and the details provided by subscriber" +
                " have been entered in the CAF by me. I have captured the photography of the subscriber" +
                "\n" // Line Break
                + "B) This Biometric authentication can be treated as my signature");

        // 0 means the agent's authentication retries are used up: the dialog restarts at
        // MainActivity with the task cleared.
        if (retryCount == 0) {
            DialogUtils.showOops(this, "Maximum retry count exceeded. Please start a fresh application", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ForeignConsentActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot
                    // return into the exhausted flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
