/*
 * Validates the one-time password for the agent registration started on the previous screen,
 * either typed in or taken from an incoming SMS. onCreate registers a listener with SmsReceiver
 * that fills the field and submits at once, and a 30-second timer removes that listener again.
 * submitOtp is the shared entry point for both paths: it stops the listener and timer, shows a
 * progress dialog and runs validateOtp on a new thread. On success the returned number is saved to
 * shared preferences and the sub-agent list opens with the reverification flag.
 */
package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.ValidateOTPRequest;
import com.torletec.idea.ecaf.xsd.ValidateOTPResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.SmsReceiver;
import ecs.com.ideacaf.utils.StringCallback;
import io.fabric.sdk.android.Fabric;

public class SubAgentOneTimeRegistrationValidateOtpActivity extends AppCompatActivity {

    /**
     * Created by submitOtp and dismissed by validateOtp once a reply arrives or the request fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Limits how long the SMS listener stays registered; cancelled by submitOtp and by onDestroy.
     */
    private CountDownTimer otpTimer;
    /**
     * Copied from the launching intent and passed on to ShowSubAgentListActivity; defaults to
     * false.
     */
    private boolean isCustomerReverification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.sub_agent_one_time_registration_validate_otp_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("IS_CUSTOMER_REVERIFICATION")) {
            isCustomerReverification = (Boolean) extras.getSerializable("IS_CUSTOMER_REVERIFICATION");
        }

        final EditText etOTP = findViewById(R.id.etOTP);
        // The SMS text is used as the OTP exactly as received, without the 6-character length
        // check that doNext applies.
        SmsReceiver.setListener(new StringCallback() {
            @Override
            public void onResult(String smsText) {
                etOTP.setText(smsText);
                submitOtp(smsText);
            }
        });

        // Stop listening for the OTP SMS after 30 seconds
        otpTimer = new CountDownTimer(30*1000, 30*1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SmsReceiver.clearListener();
            }
        };

        otpTimer.start();
    }

    /**
     * Runs on the worker thread from submitOtp. Reply handling matches the number request: an
     * "<Error>" prefix means raw error text; otherwise the reply is a ValidateOTPResponse whose
     * error flag decides the branch.
     */
    private void validateOtp(final String otp) {
        try {
            ValidateOTPRequest otpRequest = new ValidateOTPRequest();
            otpRequest.setOTP(otp);

            String requestXml = SecureSerializer.toXml(otpRequest);
            ServiceClient svc = ServiceClient.getInstance();
            // Blocking network call, which is why validateOtp must not run on the UI thread.
            final String response = svc.sendRequest(AppConfig.serviceUrl, requestXml);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closed before the reply is inspected, so every branch below only adds its
                    // own message.
                    progressDialog.dismiss();
                }
            });

            if(response.startsWith("<Error>")) {
                final String error = this.extractError(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showError(SubAgentOneTimeRegistrationValidateOtpActivity.this, error);
                    }
                });
            } else {

                final ValidateOTPResponse otpResponse;

                try {
                    otpResponse = SecureSerializer.fromXml(ValidateOTPResponse.class, response);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(SubAgentOneTimeRegistrationValidateOtpActivity.this, "Error parsing response");
                        }
                    });
                    return;
                }

                if(otpResponse.isError()) {
                    final String statusDescription = otpResponse.getStatusDescription();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (otpResponse.getStatusCode().compareTo("X333") == 0) {
                                DialogUtils.showError(SubAgentOneTimeRegistrationValidateOtpActivity.this, statusDescription);
                            } else {
                                DialogUtils.showError(SubAgentOneTimeRegistrationValidateOtpActivity.this, statusDescription);
                            }
                        }
                    });
                } else {
                    // Save the registered agent mobile number...
                    SharedPreferences preferences = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = preferences.edit();
                    // The stored value is the response's getDemoNumberTag, not the OTP or any
                    // locally entered text.
                    spe.putString("RegisteredAgentMobileNumber", otpResponse.getDemoNumberTag());
                    // commit writes synchronously. That is acceptable here because this code runs
                    // on the worker thread, and the write completes before the next screen starts.
                    spe.commit();

                    Intent intent = new Intent(this, ShowSubAgentListActivity.class);
                    intent.putExtra("IS_CUSTOMER_REVERIFICATION", isCustomerReverification);

                    startActivity(intent);
                    // Finishing leads to onDestroy, which clears the SMS listener and cancels the
                    // timer again.
                    finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(SubAgentOneTimeRegistrationValidateOtpActivity.this, "Error connecting to server");
                }
            });
        }
    }

    /**
     * Clearing the listener and cancelling the timer first means a later SMS cannot start a second
     * submission. After a failed attempt, the only way to retry is manual entry through doNext.
     */
    public void submitOtp(final String otp) {
        SmsReceiver.clearListener();
        otpTimer.cancel();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Thread t = new Thread() {
            @Override
            public void run() {
                validateOtp(otp);
            }
        };
        t.start();
    }

    /**
     * Same parsing as in the number request screen. For "<Error>Wrong OTP</Error>", start is 7 and
     * end is 16, giving "Wrong OTP". If there is no closing tag, the result is an empty string.
     */
    public String extractError(String error) {
        String errorText = "";
        String startTag = "<Error>";
        String endTag = "</Error>";

        int start = startTag.length();
        int end = error.indexOf(endTag);
        if(end != -1) {
            errorText = error.substring(start, end);
        }

        return errorText;
    }

    public void doNext(View view) {
        final EditText otpText = this.findViewById(R.id.etOTP);
        // Only the trimmed length is checked, so any 6 characters pass to submitOtp.
        if( otpText.getText().toString().trim().length() != 6) {
            otpText.setError("Invalid OTP. Should be 6 digits");
            otpText.requestFocus();
        } else {
            String otp = otpText.getText().toString().trim();
            submitOtp(otp);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is set through a static setter on SmsReceiver, so it is cleared here to
        // stop a later SMS from calling into this destroyed activity. The timer is cancelled for
        // the same reason.
        SmsReceiver.clearListener();
        otpTimer.cancel();
        super.onDestroy();
    }
}
