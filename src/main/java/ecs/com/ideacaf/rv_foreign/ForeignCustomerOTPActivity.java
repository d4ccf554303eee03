/*
 * Runs the customer OTP step of the foreign-national RV flow. onCreate loads the session, shows
 * the customer's mobile number and turns a Resend OTP label into a link to generateOTP.
 * generateOTP sends an RVStatusRequest for that number on a worker thread. On success it stamps
 * the first RV entry with the OTP field text and a timestamp, then reveals the OTP entry area.
 * validateOtp checks for a four-character code and sends an RVValidateOTPRequest; on success it
 * stores the code in the first RV entry and opens ForeignConsentActivity with the session,
 * preference values and a retry count.
 */
package ecs.com.ideacaf.rv_foreign;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.RVResponseList;
import com.torletec.idea.ecaf.xsd.RVStatusRequest;
import com.torletec.idea.ecaf.xsd.RVStatusResponse;
import com.torletec.idea.ecaf.xsd.RVValidateOTPRequest;
import com.torletec.idea.ecaf.xsd.ValidateOTPResponse;

import ecs.com.ideacaf.R;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ForeignCustomerOTPActivity extends AppCompatActivity {

    private EditText customerNumberInput;
    private EditText otpInput;
    private LinearLayout validateOtpLayout;
    private Button validateOtpButton;
    /**
     * Loaded from SESSION_OBJECT in onCreate and changed by both request flows before it is
     * forwarded to the consent screen.
     */
    private CustomerRecord session = null;
    /**
     * Shared by generateOTP and validateOtp, and each call replaces it. The worker's Runnables
     * dismiss whichever dialog the field holds at the moment they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Never assigned in this class, so it stays -1 and validateOtp forwards the default of 5.
     */
    private int retryCount = -1;

    /**
     * Returns the text between the opening and closing Error tags. The start offset is simply the
     * opening tag's length, so the string must begin with <Error>, which both callers check first.
     * For <Error>Bad OTP</Error> the offset is 7 and the closing tag starts at 14, so substring(7,
     * 14) gives Bad OTP. With no closing tag the result is an empty string.
     */
    public String extractErrorMessage(String origString){

        String retVal = "";

        String pattern = "<Error>";
        String pattern2 = "</Error>";
        int offset = pattern.length();
        int end = origString.indexOf(pattern2);

        if(end != -1){
            retVal = origString.substring(offset, end);
        }

        return retVal;

    }

    /**
     * Public with a View argument so it can act as a click handler; onCreate also wires it to the
     * Resend OTP label.
     */
    public void generateOTP(View view){

        // Read on the UI thread before the worker starts, and final so the anonymous Thread can
        // capture it.
        final String mobileNumber = session.getCustomerMobile();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Validating Mobile Number...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // send data
        Thread t = new Thread() {

            public void run() {
                String response;

                try {
                    RVStatusRequest sreq = new RVStatusRequest();
                    // The status request carries only the customer's mobile number.
                    sreq.setMobileNumber(mobileNumber);

                    String requestXml = SecureSerializer.toXml(sreq);

                    // Blocks until the service replies. A transport failure jumps to the catch,
                    // which dismisses the dialog itself because the dismiss posted below is
                    // skipped.
                    response = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);

                    // Dismiss dialog from main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // Unblock UI here
                    e.printStackTrace();

                    // Run UI updates from the main thread
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //Display Error Message here
                            progressDialog.dismiss();
                            DialogUtils.showError(ForeignCustomerOTPActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    return;
                }

                // A reply that begins with the Error tag is plain error text rather than a status
                // document, so it is unpacked with extractErrorMessage instead of being parsed.
                if (response.startsWith("<Error>")) {
                    // Error message here
                    final String errorMessage = extractErrorMessage(response);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            //Display Error Message here
                            DialogUtils.showError(ForeignCustomerOTPActivity.this, errorMessage);
                        }
                    });
                } else {
                    // process response and move to next page/screen
                    RVStatusResponse rvStatusResponse = null;

                    try {
                        // A reply that cannot be read as an RVStatusResponse stops here with a
                        // parse-error dialog. Returning keeps the null response from being used
                        // below.
                        rvStatusResponse = SecureSerializer.fromXml(RVStatusResponse.class, response);
                    } catch (Exception e) {
                        // Parsing error - no need to parse more
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                //Display Error Message here
                                DialogUtils.showError(ForeignCustomerOTPActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }

                    // The reply can be well-formed and still flag failure; its status description
                    // is then shown unchanged.
                    if (rvStatusResponse.isError()) {
                        final String errorMessage = rvStatusResponse.getStatusDescription();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                //Display Error Message here
                                DialogUtils.showError(ForeignCustomerOTPActivity.this, errorMessage);
                            }
                        });
                    } else {
                        ArrayList<RVResponseList> rvResponseList = session.getRvResponseList();
                        // get(0) needs at least one entry in the session's RV list. An empty list
                        // throws on this worker thread, outside any catch.
                        RVResponseList firstEntry = rvResponseList.get(0);

                        // Stores whatever the OTP field holds at this moment, trimmed. The time is
                        // formatted as month/day/year with a 24-hour clock, using the device's
                        // default locale and time zone.
                        firstEntry.setOtpAuthenticationValue(otpInput.getText().toString().trim());
                        firstEntry.setOtpAuthenticationTime(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()));
                        rvResponseList.set(0, firstEntry);

                        // The updated list is written back to the session, so it travels with the
                        // session extra later.
                        session.setRvResponseList(rvResponseList);

                        runOnUiThread(new Runnable() {
                            public void run() {

                                // Remove progress dialog
                                progressDialog.dismiss();

                                // Hides the validate button, clears any earlier OTP text and shows
                                // the OTP entry layout. Focusing the field then lets the code be
                                // typed straight away.
                                validateOtpButton.setVisibility(View.GONE);
                                otpInput.setText("");
                                validateOtpLayout.setVisibility(View.VISIBLE);

                                // Request focus
                                otpInput.requestFocus();
                            }
                        });
                    }
                }

            }

        };
        t.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with SESSION_OBJECT, because getExtras() is null otherwise
        // and the session's mobile number is read further down.
        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_foreign_customer_otp);

        // Same custom action bar set-up as the consent screen; it needs a theme that provides an
        // action bar.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(ForeignCustomerOTPActivity.this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        customerNumberInput = findViewById(R.id.etFinalCustomerNumber);
        otpInput = findViewById(R.id.etFinalCustomerOTP);
        validateOtpLayout = findViewById(R.id.llValidateOTP);
        validateOtpButton = findViewById(R.id.btnValidateOtp);

        customerNumberInput.setText(session.getCustomerMobile());

        // Custom TextView with underline on OTP
        TextView textView = findViewById(R.id.tvResendOTP);
        SpannableString content = new SpannableString("Resend OTP");
        // The underline spans the whole label, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
        // Each tap on the label calls generateOTP, so every tap sends a fresh status request and
        // shows a new progress dialog.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateOTP(view);
            }
        });

    }

    public void validateOtp(View view) {
        // Trimmed before the length check, so " 1234 " passes as 1234, while 123 or 12345 shows
        // the invalid-OTP dialog and sends nothing.
        final String otp = otpInput.getText().toString().trim();
        if (otp.length() != 4) {
            DialogUtils.showError(ForeignCustomerOTPActivity.this, "Please enter a valid OTP!");
        } else {

            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Validating OTP...");
            progressDialog.setMessage("Please wait.");
            progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // send data
            Thread t = new Thread() {

                public void run() {
                    String response;

                    try {
                        // The validation request carries only the OTP; the mobile number is not
                        // part of it.
                        RVValidateOTPRequest sreq = new RVValidateOTPRequest();
                        sreq.setOTP(otp);

                        String requestXml = SecureSerializer.toXml(sreq);

                        response = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);

                        // Dismiss dialog from main thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // Unblock UI here
                        e.printStackTrace();

                        // Run UI updates from the main thread
                        runOnUiThread(new Runnable() {
                            public void run() {
                                //Display Error Message here
                                progressDialog.dismiss();
                                DialogUtils.showError(ForeignCustomerOTPActivity.this, "Error in sending/receiving data!");
                            }
                        });
                        return;
                    }

                    // Same Error-tag handling as in generateOTP: the tag text is shown instead of
                    // parsing the reply.
                    if (response.startsWith("<Error>")) {
                        // Error message here
                        final String errorMessage = extractErrorMessage(response);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                //Display Error Message here
                                DialogUtils.showError(ForeignCustomerOTPActivity.this, errorMessage);
                            }
                        });
                    } else {
                        // process response and move to next page/screen
                        ValidateOTPResponse otpResponse = null;

                        try {
                            otpResponse = SecureSerializer.fromXml(ValidateOTPResponse.class, response);
                        } catch (Exception e) {
                            // Parsing error - no need to parse more
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    //Display Error Message here
                                    DialogUtils.showError(ForeignCustomerOTPActivity.this, "Error parsing response");
                                }
                            });
                            return;
                        }

                        // A parsed reply that flags failure shows its status description, and the
                        // user stays on this screen.
                        if (otpResponse.isError()) {
                            final String errorMessage = otpResponse.getStatusDescription();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    //Display Error Message here
                                    DialogUtils.showError(ForeignCustomerOTPActivity.this, errorMessage);
                                }
                            });
                        } else {
                            // Runs entirely on the UI thread: it reads the OTP field, updates the
                            // session and starts the next screen.
                            runOnUiThread(new Runnable() {
                                public void run() {

                                    // Remove progress dialog
                                    progressDialog.dismiss();

                                    // Store OTP value

                                    ArrayList<RVResponseList> rvResponseList = session.getRvResponseList();
                                    // Same non-empty rule as in generateOTP. Only the first entry
                                    // gets the OTP value, and its authentication time is not
                                    // touched here.
                                    RVResponseList firstEntry = rvResponseList.get(0);

                                    firstEntry.setOtpAuthenticationValue(otpInput.getText().toString().trim());
                                    rvResponseList.set(0, firstEntry);

                                    session.setRvResponseList(rvResponseList);

                                    // UDC and PINCODE come from preferences, with the same literal
                                    // fallbacks the consent screen uses.
                                    SharedPreferences sp = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
                                    String udc = sp.getString("UDC", "RTLR00000000001");
                                    String pinCode = sp.getString("PINCODE", "560098");

                                    Intent intent = new Intent(ForeignCustomerOTPActivity.this, ForeignConsentActivity.class);
                                    intent.putExtra("SESSION_OBJECT", session);
                                    // ACTIVITY and FAILED_ACTIVITY carry fully qualified class
                                    // names as plain strings. ACTION and AADHAAR_NUMBER are not
                                    // set, so the consent screen reads them as null.
                                    intent.putExtra("ACTIVITY", "ecs.com.ideacaf.rv_foreign.ForeignCustomerCAFPostActivity");
                                    intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.rv_foreign.ForeignConsentActivity");
                                    intent.putExtra("UDC", udc);
                                    intent.putExtra("PINCODE", pinCode);
                                    // With retryCount at -1 this takes the else branch, so the
                                    // consent screen receives 5. Since 5 is not 0, no restart
                                    // dialog appears there, and its handleConsent forwards that 5
                                    // because it is above 0.
                                    if(retryCount > 0){
                                        intent.putExtra("RETRY_COUNT_REMAINING", retryCount);
                                    } else {
                                        intent.putExtra("RETRY_COUNT_REMAINING", 5);
                                    }
                                    // This screen is not finished, so pressing back on the consent
                                    // screen returns here.
                                    startActivity(intent);

                                }
                            });
                        }
                    }

                }

            };
            t.start();

        }

    }

}
