/*
 * Shows the resident consent notice and passes the flow on to fingerprint capture. onCreate copies
 * the routing extras into fields, builds the consent text around the Aadhaar number, and fills the
 * title, notice and user id labels. doNext then sends the same fields plus the consent text to
 * FingerCaptureActivity.
 */
package ecs.com.ideacaf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.UserSession;

public class ResidentConsentActivity  extends AppCompatActivity{

    private String activity =null;
    private String failedActivity = null;
    private String action = null;
    private String aadhaarNumber = null;
    private String consentText = null;
    private String udc = null;
    private String pincode = null;
    /**
     * -1 means no RETRY_COUNT_REMAINING extra arrived; any other value is forwarded by doNext.
     */
    private int retryCount = -1;
    private UserSession sessionObject = null;

    /**
     * Carries the routing extras forward and adds RESIDENT_CONSENT, so later screens receive
     * exactly the text that was shown. This screen is not finished and stays on the back stack.
     */
    public void doNext(View view){

        Intent intent = new Intent(this, FingerCaptureActivity.class);
        intent.putExtra("ACTIVITY", activity);
        intent.putExtra("ACTION",action);
        intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
        intent.putExtra("RESIDENT_CONSENT", consentText);
        intent.putExtra("UDC",udc);
        intent.putExtra("PINCODE",pincode);
        if(sessionObject!=null){
            intent.putExtra("SESSION_OBJECT", sessionObject);
        }
        if(!KycUtils.isNullOrEmpty(failedActivity)){
            intent.putExtra("FAILED_ACTIVITY", failedActivity);
        }

        // The count is forwarded as received, so 3 stays 3 here; ProcessingActivity.showError is
        // where a count is lowered by one.
        if(retryCount!=-1){
            intent.putExtra("RETRY_COUNT_REMAINING", retryCount);
        }


        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());
        Bundle extras = getIntent().getExtras();
        activity = (String) extras.getSerializable("ACTIVITY");
        if(extras.containsKey("FAILED_ACTIVITY")) {
            failedActivity = (String) extras.getSerializable("FAILED_ACTIVITY");
        }
        action = (String) extras.getSerializable("ACTION");
        aadhaarNumber = (String)extras.getSerializable("AADHAAR_NUMBER");
        if(extras.containsKey("SESSION_OBJECT")) {
            sessionObject = (UserSession) extras.getSerializable("SESSION_OBJECT");

        }
        // The Aadhaar number is embedded in the text; when the extra is missing, string
        // concatenation writes "null" in its place.
        consentText = "I, the holder of Aadhaar Number "+aadhaarNumber+", hereby give my consent to "+ "Sample Telecom Corp"
                +" to obtain my Aadhaar number, Name and Fingerprint/IRIS for authentication with UIDAI. "+"Sample Telecom Corp"+" has informed me that my identity information would only be used for eKYC/authentication purpose and also informed that my biometrics will not be stored/ shared and will be submitted to CIDR only for the purpose of authentication.";
        // Read without a containsKey check, so a missing title leaves the title label empty.
        String consentTitle = (String) extras.getSerializable("CONSENT_TITLE");
        udc = (String)extras.getSerializable("UDC");
        pincode = (String)extras.getSerializable("PINCODE");
        if(extras.containsKey("RETRY_COUNT_REMAINING")){

            retryCount = (Integer)extras.getSerializable("RETRY_COUNT_REMAINING");
        }
        setContentView(R.layout.resident_consent_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View CustomActionBarView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(CustomActionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView customerTitle = findViewById(R.id.textViewCustomerTitle);
        customerTitle.setText(consentTitle);
        TextView residentConsentNotice = findViewById(R.id.residentConsentNotice);
        residentConsentNotice.setText(consentText);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView tvCafType = findViewById(R.id.textViewCafType);
        // Depends on SESSION_OBJECT having been supplied, since sessionObject is dereferenced here
        // without a check; its user id fills the CAF type label.
        tvCafType.setText(this.sessionObject.getUserId());


    }
}
