/*
 * Verifies the agent's one-time password and, on success, fetches the sub-agent list and opens the
 * agent list screen with it. The OTP comes either from an SMS listener registered in onCreate or
 * from the manual login button. Both paths go through onOtpReceived, which stops the listener and
 * timer, shows the progress dialog and runs verifyOtp on a worker thread. verifyOtp makes two
 * sequential posts to the same service URL, first the OTP check and then the sub-agent list
 * request, and posts all dialog and navigation work back to the UI thread. The SMS listener stays
 * active for 30 seconds; after that the timer clears it and only manual entry remains.
 */
package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.torletec.idea.ecaf.xsd.AgentOTPRequest;
import com.torletec.idea.ecaf.xsd.AgentOTPResponse;
import com.torletec.idea.ecaf.xsd.SubAgent;
import com.torletec.idea.ecaf.xsd.SubAgentListRequest;
import com.torletec.idea.ecaf.xsd.SubAgentListResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.SmsReceiver;
import ecs.com.ideacaf.utils.StringCallback;

import java.util.ArrayList;
import java.util.List;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class ManageAgentOtpActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Thirty-second window in which SmsReceiver may supply the OTP; cancelled once an OTP is taken
     * and again in onDestroy.
     */
    private CountDownTimer otpTimer;

    /**
     * Runs off the UI thread. The sub-agent list request is built with no fields set here and is
     * only sent after the OTP reply parses with its error flag clear. Parse failures of either
     * reply return early with their own message. Other exceptions, including network failures on
     * either post, reach the outer catch.
     */
    private void verifyOtp(final String otp) {
        try {
            AgentOTPRequest request = new AgentOTPRequest();
            request.setOTP(otp);
            String requestXml = SecureSerializer.toXml(request);
            String responseXml = ServiceClient.getInstance().post(AppConfig.serviceUrl, requestXml);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismissed as soon as any reply arrives, before it is inspected.
                    progressDialog.dismiss();
                }
            });

            if (responseXml.startsWith("<Error>")) {
                // Display error message
                final String errorMessage = extractErrorMessage(responseXml);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        DialogUtils.showError(ManageAgentOtpActivity.this, errorMessage);
                    }
                });
            } else {
                final AgentOTPResponse agentOtpResponse;
                try {
                    agentOtpResponse = SecureSerializer.fromXml(AgentOTPResponse.class, responseXml);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            DialogUtils.showError(ManageAgentOtpActivity.this, "Error parsing response");
                        }
                    });
                    return;
                }

                if (agentOtpResponse.isError()) {
                    final String errorMessage = agentOtpResponse.getStatusDescription();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (agentOtpResponse.getStatusCode().compareTo("X333") == 0) {
                                progressDialog.dismiss();
                                DialogUtils.showError(ManageAgentOtpActivity.this, errorMessage);
                            } else {
                                progressDialog.dismiss();
                                DialogUtils.showError(ManageAgentOtpActivity.this, errorMessage);
                            }
                        }
                    });
                } else {
                    // get subagent List and launch next screen
                    String subAgentListRequestXml = SecureSerializer.toXml(new SubAgentListRequest());
                    // A failure on this second post is also caught by the outer catch and reported
                    // as a connection error.
                    String subAgentListResponseXml = ServiceClient.getInstance().post(AppConfig.serviceUrl, subAgentListRequestXml);
                    System.out.println(subAgentListResponseXml);
                    final SubAgentListResponse subAgentListResponse;
                    try {
                        subAgentListResponse = SecureSerializer.fromXml(SubAgentListResponse.class, subAgentListResponseXml);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                DialogUtils.showError(ManageAgentOtpActivity.this, "Error parsing Agent List");
                            }
                        });
                        return;
                    }

                    // A list error sends the agent back to the mobile number screen, which
                    // restarts the login instead of leaving them on this OTP screen.
                    if (subAgentListResponse.isError()) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                DialogUtils.showOops(
                                        ManageAgentOtpActivity.this,
                                        "Error retrieving Agent List",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(ManageAgentOtpActivity.this, ManageAgentMobileNumberActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                );
                            }
                        });
                    } else {
                        // A null list is replaced by an empty one, so the size log and the intent
                        // extra still work.
                        List<SubAgent> subAgentList = subAgentListResponse.getSubAgent();
                        if (subAgentList == null) {
                            subAgentList = new ArrayList<SubAgent>();
                        }
                        // The name field is comma-separated, and indexes 0 to 3 are read later on
                        // the UI thread. With fewer than four parts, that read throws inside the
                        // UI runnable, which this method's catch does not cover.
                        final String[] names = subAgentListResponse.getName().split(",");

                        // The cast requires getSubAgent to return an ArrayList, or the replacement
                        // made above, because the intent extra is passed as a Serializable
                        // ArrayList.
                        final ArrayList<SubAgent> allList = (ArrayList<SubAgent>) subAgentList;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                System.out.println("ALLIST : " + allList.size());
                                Intent intent = new Intent(ManageAgentOtpActivity.this, ManageAgentListActivity.class);

                                intent.putExtra("SUB_AGENT_LIST", allList);
                                // Each of the four name parts goes through a different
                                // SecureSerializer decoder. M is re-encoded as Base64 without line
                                // breaks, F and S become strings, and MO becomes hex from a decode
                                // of length 24.
                                intent.putExtra("M", new String(Base64.encode(SecureSerializer.decodeBytes(names[0]), Base64.NO_WRAP)));
                                intent.putExtra("F", new String(SecureSerializer.decodeBytesWithHeader(names[1])));
                                intent.putExtra("S", new String(SecureSerializer.decodeBytesShort(names[2])));
                                intent.putExtra("MO", KycUtils.toHex(SecureSerializer.decodeBytesOfLength(names[3], 24)));
                                intent.putExtra("AGENT_CIRCLE", subAgentListResponse.getAgentCircle());
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(ManageAgentOtpActivity.this, "Error connecting to server");
                }
            });
        }
    }

    /**
     * Single entry point for both the SMS and the manual OTP paths. Clearing the listener first
     * stops a later SMS from starting a second verification. It must be called on the UI thread
     * because it creates and shows a dialog, and otpTimer must already have been set in onCreate.
     */
    public void onOtpReceived(final String otp) {
        SmsReceiver.clearListener();
        otpTimer.cancel();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Thread thread = new Thread() {
            @Override
            public void run() {
                verifyOtp(otp);
            }
        };
        thread.start();
    }

    /**
     * Returns the text between the leading <Error> tag and the first </Error>. For example,
     * "<Error>Bad OTP</Error>" gives start 7, end 14 and the result "Bad OTP". Without a closing
     * tag the result is empty.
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
     * Manual path. After the length check it calls onOtpReceived, so the listener and timer stop
     * exactly as they do for an OTP read from SMS.
     */
    public void doLogin(View view) {
        EditText otpInput = findViewById(R.id.etOTP);

        // The length is checked after trimming, so surrounding spaces do not count toward the 6
        // characters.
        if (otpInput.getText().toString().trim().length() != 6) {
            otpInput.setError("Invalid OTP. Should be 6 digits");
            otpInput.requestFocus();
        } else {
            final String otp = otpInput.getText().toString().trim();
            onOtpReceived(otp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.manage_agent_otp_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater lf = LayoutInflater.from(this);
        View view = lf.inflate(R.layout.custom_actionbar, null);

        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);

        // Declared final so the SMS callback can show the received value in the field before
        // verifying it.
        final EditText otpInput = findViewById(R.id.etOTP);

        // The callback fills the field and starts verification directly; unlike doLogin, this path
        // has no length check.
        SmsReceiver.setListener(new StringCallback() {
            @Override
            public void onResult(String value) {
                otpInput.setText(value);
                onOtpReceived(value);
            }
        });

        // Because the interval equals the total time, the countdown only acts as a 30000 ms delay
        // before onFinish.
        otpTimer = new CountDownTimer(30000, 30000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Do nothing
            }

            @Override
            public void onFinish() {
                // After the window closes, an SMS no longer triggers verification and the OTP has
                // to be typed.
                SmsReceiver.clearListener();
            }

        };
        otpTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The listener is registered on SmsReceiver at class level, so it is cleared here to keep
        // callbacks away from the destroyed activity.
        SmsReceiver.clearListener();
        otpTimer.cancel();
        super.onDestroy();
    }
}
