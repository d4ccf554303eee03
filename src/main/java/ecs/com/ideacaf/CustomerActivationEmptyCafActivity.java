/*
 * Displays a blank customer form with four radio groups and a consent text that shows a
 * placeholder Aadhaar number, then starts the customer Aadhaar e-KYC step. onCreate reads the
 * CustomerRecord from the launching intent and sets up the views, doNext sends the record and
 * stored configuration to CustomerAadhaarNumberActivity, and doUnSelectCheckbox clears all four
 * groups.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.ConnectionType;

import io.fabric.sdk.android.Fabric;

public class CustomerActivationEmptyCafActivity extends AppCompatActivity {

    /**
     * Record received under "SESSION_OBJECT" and forwarded unchanged by doNext.
     */
    private CustomerRecord session = null;
    private RadioGroup genderGroup;
    private RadioGroup customerStatusGroup;
    private RadioGroup salutationGroup;
    private RadioGroup nationalityGroup;

    /**
     * Click handler that takes a View. It sends a KYC action, the screen texts for the Aadhaar
     * entry step, the stored UDC and pincode, and the session to CustomerAadhaarNumberActivity.
     * The "ACTIVITY" extra names the screen to open after that step.
     */
    public void doNext(View view) {
        // Mode 0 is Context.MODE_PRIVATE. The literal defaults are used when the configuration
        // keys are absent.
        SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", 0);
        String UDC = prefs.getString("UDC", "DEMO00000000001");
        String pinCode = prefs.getString("PINCODE", "560098");

        Intent aadhaarVerificationIntent = new Intent(this, CustomerAadhaarNumberActivity.class);
        // Prepaid goes to the customer details screen, which is kept under the postpaid class name.
        // Every other connection type goes to the same screen.
        if(session.getConnectionType() == ConnectionType.Prepaid) {
            aadhaarVerificationIntent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationPostpaidCustomerDetailsActivity");
        } else {
            aadhaarVerificationIntent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationPostpaidCustomerDetailsActivity");
        }
        aadhaarVerificationIntent.putExtra("ACTION", "KYC");
        aadhaarVerificationIntent.putExtra("NOTICE", "Please enter the Aadhaar number of the Customer");
        aadhaarVerificationIntent.putExtra("AADHAAR_TITLE", "Customer Aadhaar Number");
        aadhaarVerificationIntent.putExtra("CONSENT_TITLE", "Customer e-Kyc");
        aadhaarVerificationIntent.putExtra("UDC", UDC);
        aadhaarVerificationIntent.putExtra("PINCODE", pinCode);
        aadhaarVerificationIntent.putExtra("SESSION_OBJECT", session);

        startActivity(aadhaarVerificationIntent);
    }

    /**
     * Click handler that clears the selection in every one of the four radio groups. The groups
     * must already have been assigned in onCreate.
     */
    public void doUnSelectCheckbox(View view) {
        //Clear the selection
        genderGroup.clearCheck();
        customerStatusGroup.clearCheck();
        salutationGroup.clearCheck();
        nationalityGroup.clearCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());
        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras. A missing extras Bundle throws here.
        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.customer_activation_empty_caf_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);



        genderGroup = findViewById(R.id.radioGroupGender);
        customerStatusGroup = findViewById(R.id.radioGroupCustomerStatus);
        salutationGroup = findViewById(R.id.radioGroupSalutation);
        nationalityGroup = findViewById(R.id.radioGroupNationality);


        // No customer number is known yet at this step, so the consent text shows a literal
        // placeholder in its place.
        TextView tvCustomerConsent = findViewById(R.id.tvCustomerConsent);
        tvCustomerConsent.setText(
                String.format("I, the holder of Aadhaar Number <xxxx-xxxx-xxxx>, hereby give my consent to %s to obtain my Aadhaar number, Name and Fingerprint/IRIS for authentication with UIDAI. %s has informed me that my identity information would only be used for eKYC/authentication purpose and also informed that my biometrics will not be stored/ shared and will be submitted to CIDR only for the purpose of authentication.", "Example Telecom Corp", "Example Telecom Corp"));

    }
}
