/*
 * Collects a ten-character mobile number, sends it to the service encrypted under a fresh AES key,
 * and on success stores three values from the reply in shared preferences before opening the OTP
 * screen. doNext checks the input, shows a blocking progress dialog and runs submitMobileNumber on
 * a new thread. That method does the encryption, network call and decryption off the UI thread and
 * posts every dialog call back through runOnUiThread. The AES key is kept in a field because the
 * same key that encrypts the request must decrypt the circle, UDC and pincode fields of the
 * response. The progress dialog field is created by doNext and must exist before
 * submitMobileNumber dismisses it.
 */
package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.torletec.crypto.CryptoUtils;
import com.torletec.idea.ecaf.xsd.AgentMobileNumberRequest;
import com.torletec.idea.ecaf.xsd.AgentMobileNumberResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class ManageAgentMobileNumberActivity extends AppCompatActivity{

    private ProgressDialog progressDialog;
    /**
     * AES key generated once per submission and shared between the request and response steps, so
     * it must stay unchanged until the reply has been decrypted.
     */
    private byte[] encryptionKey;

    /**
     * Runs on the worker thread started by doNext. It generates the key, encrypts the number,
     * encrypts the key with the configured certificate, serializes and posts the request, then
     * branches on the raw reply. A reply starting with <Error> is an error envelope; anything else
     * is parsed as AgentMobileNumberResponse and its error flag is checked. Any exception after
     * key generation falls to the outer catch, which dismisses the dialog and shows a connection
     * error.
     */
    private void submitMobileNumber(final String mobileNumber) {
        try {
            // If key generation fails, the method returns here before any network call is made.
            encryptionKey = CryptoUtils.generateAesKey();
        } catch (final Exception ex) {
            ex.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showError(ManageAgentMobileNumberActivity.this, "Error initiailizing login process!");
                }
            });
            return;
        }

        try {
            // getBytes() uses the platform default charset, so the encrypted bytes depend on that
            // charset.
            byte[] encMobileNumberBytes = CryptoUtils.encryptAes(mobileNumber.getBytes(), encryptionKey, null);
            // The raw AES key travels encrypted with the certificate that is Base64-decoded from
            // AppConfig, beside the number it protects.
            byte[] encKeyBytes = CryptoUtils.encryptWithCertificate(
                    Base64.decode(AppConfig.signingCertificate, android.util.Base64.DEFAULT),
                    encryptionKey
            );

            AgentMobileNumberRequest request = new AgentMobileNumberRequest();
            // Base64.DEFAULT wraps the output with line breaks, unlike the NO_WRAP flag used on
            // the OTP screen.
            request.setEncMobileNumber(Base64.encodeToString(encMobileNumberBytes, android.util.Base64.DEFAULT));
            request.setEncKey(Base64.encodeToString(encKeyBytes, android.util.Base64.DEFAULT));

            String requestXml = SecureSerializer.toXml(request);
            String responseXml = ServiceClient.getInstance().post(AppConfig.serviceUrl, requestXml);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed before the reply is inspected, so the error branches
                    // below only need to show a message.
                    progressDialog.dismiss();
                }
            });

            // Error envelopes are recognised by prefix only, so a reply with leading whitespace or
            // an XML declaration goes to the parser instead.
            if (responseXml.startsWith("<Error>")) {
                final String errorMessage = extractErrorMessage(responseXml);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showError(ManageAgentMobileNumberActivity.this, errorMessage);
                    }
                });
            } else {
                final AgentMobileNumberResponse response;
                try {
                    response = SecureSerializer.fromXml(AgentMobileNumberResponse.class, responseXml);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(ManageAgentMobileNumberActivity.this, "Error parsing response");
                        }
                    });
                    return;
                }

                if (response.isError()) {
                    final String errorMessage = response.getStatusDescription();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(ManageAgentMobileNumberActivity.this, errorMessage);
                        }
                    });
                } else {
                    // The three decrypted values are written to the same preferences file that the
                    // outstation authentication screen later reads for UDC and PINCODE. commit()
                    // writes them synchronously before the next screen starts.
                    SharedPreferences sharedPreferences = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Each field is Base64-decoded and then AES-decrypted with this request's key;
                    // new String uses the default charset.
                    String circle = new String(CryptoUtils.decryptAes(Base64.decode(response.getCircle(), android.util.Base64.DEFAULT), encryptionKey, null));
                    editor.putString("CIRCLE", circle);

                    String udcCode = new String(CryptoUtils.decryptAes(Base64.decode(response.getUdc(), android.util.Base64.DEFAULT), encryptionKey, null));
                    editor.putString("UDC", udcCode);

                    String pinCode = new String(CryptoUtils.decryptAes(Base64.decode(response.getPincode(), android.util.Base64.DEFAULT), encryptionKey, null));
                    editor.putString("PINCODE", pinCode);
                    editor.commit();

                    // finish() removes this screen, so going back from the OTP screen does not
                    // return here.
                    Intent intent = new Intent(ManageAgentMobileNumberActivity.this, ManageAgentOtpActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(ManageAgentMobileNumberActivity.this, "Error connecting to server");
                }
            });
        }


    }

    /**
     * Returns the text between the leading <Error> tag and the first </Error>, relying on the
     * caller having checked the prefix. For example, "<Error>Timeout</Error>" gives start 7, end
     * 14 and the result "Timeout". A reply with no closing tag gives an empty string.
     */
    public String extractErrorMessage(String responseXml) {
        String message = "";
        int startIndex = "<Error>".length();
        int endIndex = responseXml.indexOf("</Error>");
        if (endIndex != -1) {
            message = responseXml.substring(startIndex, endIndex);
        }
        return message;
    }

    /**
     * Click handler bound from the layout. When the input is valid it creates a non-cancellable
     * progress dialog and starts a plain thread for the network call, so the UI thread never
     * blocks on it.
     */
    public void doNext(View view) {
        EditText mobileNumberInput = findViewById(R.id.etMobileNumber);

        // The length is checked on the trimmed text, so spaces do not count toward the 10
        // characters.
        if (mobileNumberInput.getText().toString().trim().length() != 10) {
            mobileNumberInput.setError("Invalid mobile number");
            mobileNumberInput.requestFocus();
        } else {
            final String mobileNumber = mobileNumberInput.getText().toString().trim();
            // A new dialog is made for each submission and stored in the field that the worker
            // thread later dismisses.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Processing...");
            progressDialog.setMessage("Please wait.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    submitMobileNumber(mobileNumber);
                }
            };
            thread.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Crash reporting is set up before the layout, so the screen name is attached to any crash
        // from this point on.
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.manage_agent_mobile_number_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater lf = LayoutInflater.from(this);
        // The custom action bar layout takes the place of the home icon and title hidden above.
        View view = lf.inflate(R.layout.custom_actionbar, null);

        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);

    }
}
