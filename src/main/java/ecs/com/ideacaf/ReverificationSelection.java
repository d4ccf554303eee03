/*
 * Lets the user pick the reverification path for a customer, Indian or foreign national, and
 * starts the matching screen. onCreate reads the routing extras and the session, loads the stored
 * UDC and pincode, and leaves all navigation to the radio group's listener. The Indian path enters
 * the Aadhaar eKYC flow with ACTION KYC; the foreign path opens its details screen directly, and
 * only when the session's reverification list holds exactly one entry.
 */
package ecs.com.ideacaf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import ecs.com.ideacaf.rv_foreign.ForeignCustomerReverificationCustomerDetailsActivity;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.UserSession;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class ReverificationSelection extends AppCompatActivity {
    private String activity = null;
    private String action = null;
    private String udc = null;
    private String pincode = null;
    private UserSession sessionObject = null;
    private int retryCount = -1;
    /**
     * The session viewed as a CustomerRecord; it is what both paths send as SESSION_OBJECT and
     * what supplies the reverification list.
     */
    private CustomerRecord cafSession = null;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());
        Bundle extras = getIntent().getExtras();
        activity = (String) extras.getSerializable("ACTIVITY");
        action = (String) extras.getSerializable("ACTION");
        udc = (String) extras.getSerializable("UDC");
        pincode = (String) extras.getSerializable("PINCODE");
        if (extras.containsKey("SESSION_OBJECT")) {
            sessionObject = (UserSession) extras.getSerializable("SESSION_OBJECT");
            // SESSION_OBJECT must hold a CustomerRecord, otherwise this cast throws
            // ClassCastException.
            cafSession = (CustomerRecord) sessionObject;
        }
        if (extras.containsKey("RETRY_COUNT_REMAINING")) {

            retryCount = (Integer) extras.getSerializable("RETRY_COUNT_REMAINING");
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_reverification_selection);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View CustomActionBarView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(CustomActionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        radioGroup = findViewById(R.id.rgReverificationSelection);
        // The stored UDC and pincode, or these defaults when they are unset, are sent onward. The
        // UDC and PINCODE extras read above are not used for the next screen.
        SharedPreferences s = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
        // Final so the listener below can capture them; they are read once here, so later
        // preference changes are seen only when this screen is created again.
        final String defaultUdc = s.getString("UDC", "IDEA00000000001");
        final String defaultPincode = s.getString("PINCODE", "560098");
        // RadioGroup reports only changes of the checked button, so tapping the option that is
        // already selected starts nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.rbIndian:


                        Intent intent = new Intent(ReverificationSelection.this, CustomerAadhaarNumberActivity.class);
                        // The success screen is named by its fully qualified class name, the form
                        // ProcessingActivity resolves with Class.forName from the ACTIVITY extra.
                        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerReverificationCustomerDetailsActivity");
                        // KYC is the ACTION value ProcessingActivity parses as an eKYC reply.
                        intent.putExtra("ACTION", "KYC");
                        intent.putExtra("NOTICE", "Please enter the Aadhaar number of the Customer");
                        intent.putExtra("AADHAAR_TITLE", "Customer Aadhaar Number");
                        intent.putExtra("CONSENT_TITLE", "Customer e-Kyc");
                        intent.putExtra("UDC", defaultUdc);
                        intent.putExtra("PINCODE", defaultPincode);
                        intent.putExtra("SESSION_OBJECT", cafSession);
                        startActivity(intent);
                        break;
                    case R.id.rbForeigner:

                        // Exactly one entry is required: a list of 2, or an empty list, shows the
                        // dialog instead.
                        if(cafSession.getRvResponseList().size() == 1) {

                            // The foreign path skips Aadhaar entry and sends only UDC, PINCODE and
                            // the session.
                            Intent intentForeign = new Intent(ReverificationSelection.this, ForeignCustomerReverificationCustomerDetailsActivity.class);
                            intentForeign.putExtra("UDC", defaultUdc);
                            intentForeign.putExtra("PINCODE", defaultPincode);
                            intentForeign.putExtra("SESSION_OBJECT", cafSession);
                            startActivity(intentForeign);
                        } else{

                            // Confirming the dialog abandons the transaction and returns to the
                            // main menu.
                            DialogUtils.showOops(ReverificationSelection.this, "Maximum one number only allowed for Foreign National RV. Please initiate fresh transaction", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ReverificationSelection.this,MainActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the task, so MainActivity
                                    // starts alone and back cannot return to this selection.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();

                                }
                            });

                        }
                        break;
                }


            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
    }


}
