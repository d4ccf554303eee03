/*
 * Collects the agent's 10-character mobile number, sends it to the service in encrypted form, and
 * opens the OTP validation screen on success. doNext checks the input, shows a non-cancelable
 * progress dialog and runs sendMobileNumber on a new thread. That method makes the network call
 * off the UI thread and posts dialog changes back with runOnUiThread. The number is encrypted
 * under a fresh AES session key, and the key under the certificate in
 * AppConfig.signingCertificate; both go Base64-encoded into an XML request. The
 * IS_CUSTOMER_REVERIFICATION flag read at startup is forwarded unchanged to the next screen.
 */
package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.torletec.crypto.CryptoUtils;
import com.torletec.idea.ecaf.xsd.AgentMobileNumberRequest;
import com.torletec.idea.ecaf.xsd.AgentMobileNumberResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import io.fabric.sdk.android.Fabric;

public class SubAgentOneTimeRegistrationRequestActivity extends AppCompatActivity {

    /**
     * Created in doNext just before the worker thread starts, and dismissed by sendMobileNumber
     * once the server answers or the request fails.
     */
    private ProgressDialog progressDialog;
    /**
     * AES key regenerated on every sendMobileNumber call. It encrypts the number and is then
     * itself encrypted for the request.
     */
    private byte[] sessionKey;
    /**
     * Defaults to false when the extra is absent. It is only forwarded, never acted on here.
     */
    boolean isCustomerReverification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.sub_agent_one_time_registration_request_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("IS_CUSTOMER_REVERIFICATION")) {
            // The flag is read as a Serializable and cast to Boolean, so the sender must have put
            // a boolean value under this key.
            isCustomerReverification = (Boolean) extras.getSerializable("IS_CUSTOMER_REVERIFICATION");
        }
    }

    /**
     * Runs on the worker thread started by doNext. A reply starting with "<Error>" is treated as
     * raw error text. Anything else is parsed as AgentMobileNumberResponse, whose own error flag
     * is checked before moving on.
     */
    private void sendMobileNumber(String mobileNumber) {
        try {
            sessionKey = CryptoUtils.generateAesKey();
        } catch (Exception ex) {
            ex.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showError(SubAgentOneTimeRegistrationRequestActivity.this, "Error initiailizing login process!");
                }
            });
            return;
        }

        try {
            byte[] encAgentMobileNumber = CryptoUtils.encryptAes(mobileNumber.getBytes(), sessionKey, null);
            // The certificate is Base64-decoded from config and used to encrypt the session key,
            // so the request carries both the encrypted number and the encrypted key.
            byte[] encAesKey = CryptoUtils.encryptWithCertificate(Base64.decode(AppConfig.signingCertificate, Base64.DEFAULT), sessionKey);

            AgentMobileNumberRequest agentMnRequest = new AgentMobileNumberRequest();
            agentMnRequest.setEncMobileNumber(Base64.encodeToString(encAgentMobileNumber, Base64.DEFAULT));
            agentMnRequest.setEncKey(Base64.encodeToString(encAesKey, Base64.DEFAULT));

            String requestXml = SecureSerializer.toXml(agentMnRequest);
            ServiceClient svc = ServiceClient.getInstance();
            // Blocking network call, which is why this method must stay off the UI thread.
            final String response = svc.sendRequest(AppConfig.serviceUrl, requestXml);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismissed as soon as any reply arrives and before it is inspected, so each
                    // branch below only needs to show its own message.
                    progressDialog.dismiss();
                }
            });

            if(response.startsWith("<Error>")) {
                final String error = this.extractError(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showError(SubAgentOneTimeRegistrationRequestActivity.this, error);
                    }
                });
            } else {

                final AgentMobileNumberResponse otpResponse;

                try {
                    otpResponse = SecureSerializer.fromXml(AgentMobileNumberResponse.class, response);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(SubAgentOneTimeRegistrationRequestActivity.this, "Error parsing response");
                        }
                    });
                    return;
                }

                if(otpResponse.isError()) {
                    final String statusDescription = otpResponse.getStatusDescription();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(SubAgentOneTimeRegistrationRequestActivity.this, statusDescription);
                        }
                    });
                } else {
                    Intent otpIntent = new Intent(this, SubAgentOneTimeRegistrationValidateOtpActivity.class);
                    otpIntent.putExtra("IS_CUSTOMER_REVERIFICATION", isCustomerReverification);
                    startActivity(otpIntent);
                    // Finishing removes this screen from the back stack, so back from the OTP
                    // screen does not return to number entry.
                    finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(SubAgentOneTimeRegistrationRequestActivity.this, "Error connecting to server");
                }
            });
        }
    }

    /**
     * Assumes the text begins with "<Error>", which callers check, and takes everything up to the
     * first "</Error>". For "<Error>Bad number</Error>", start is 7 and end is 17, giving "Bad
     * number". Without a closing tag it returns an empty string.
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

    /**
     * Requires exactly 10 characters; otherwise the field shows an error and takes focus, and
     * nothing is sent.
     */
    public void doNext(View view) {
        final EditText agentMN = this.findViewById(R.id.etMobileNumber);
        if(agentMN.getText().toString().length() != 10) {
            agentMN.setError("Invalid mobile number");
            agentMN.requestFocus();
        } else {
            final String mobileNumber = agentMN.getText().toString().trim();

            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Processing...");
            progressDialog.setMessage("Please wait.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // The network work must not run on the UI thread, so a plain thread is started. The
            // modal, non-cancelable dialog shown above stops further taps until it is dismissed.
            Thread t = new Thread() {
                @Override
                public void run() {
                    sendMobileNumber(mobileNumber);
                }
            };
            t.start();
        }
    }
}
