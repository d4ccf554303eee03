/*
 * Lets an agent add customer mobile numbers to a reverification record one at a time.
 * doGenerateOtp checks a 10-digit number with the service and builds a pending entry;
 * doValidateOtp then sends the 4-digit OTP and, on success, adds that entry to the record's list
 * and opens the number-added screen for a result. Both requests run on a background thread and
 * post their dialog and view changes back with runOnUiThread. The record (cafData), the last
 * number (mobileNumber) and the pending entry (verifiedResponse) are shared across these steps, so
 * OTP validation relies on a number having been accepted first. onActivityResult takes back the
 * record returned by the number-added screen, and doProceed passes the collected list on to the
 * summary screen.
 */
package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.RVResponseList;
import com.torletec.idea.ecaf.xsd.RVStatusRequest;
import com.torletec.idea.ecaf.xsd.RVStatusResponse;
import com.torletec.idea.ecaf.xsd.RVValidateOTPRequest;
import com.torletec.idea.ecaf.xsd.ValidateOTPResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomerReverificationOTPActivity extends AppCompatActivity {
    private EditText mobileNumberInput;
    private EditText otpInput;

    private RelativeLayout validateOtpLayout;

    private ProgressDialog progressDialog;
    /**
     * Set by each doGenerateOtp call before any check; doValidateOtp later uses it for its
     * duplicate check and as the record's customer mobile.
     */
    private String mobileNumber;

    private Button proceedButton;

    /**
     * Entry built from the status response of the accepted number; doValidateOtp fills in its OTP
     * fields and adds it to the record's list, so it only holds a usable entry after doGenerateOtp
     * reached its success branch.
     */
    private RVResponseList verifiedResponse;

    /**
     * Customer record received in onCreate under CAF_DATA and replaced by whatever the
     * number-added screen returns; its RV response list holds the numbers verified so far.
     */
    private CustomerRecord cafData = null;

    /**
     * Returns the text between a leading <Error> tag and the first </Error>. It skips the length
     * of the opening tag without searching for it, so both callers pass only responses already
     * checked to start with <Error>. Example: "<Error>Bad number</Error>" gives start 7 and end
     * 17, so the result is "Bad number". Without a closing tag the result is an empty string.
     */
    public String extractErrorMessage(String responseText) {
        int ix1 = "<Error>".length();
        int ix2 = responseText.indexOf("</Error>");
        String errorMessage = "";
        if (ix2 != -1) {
            errorMessage = responseText.substring(ix1, ix2);
        }
        return errorMessage;
    }

    /**
     * Opens MainActivity and finishes this screen, without setting any task flags.
     */
    public void doClose(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void doGenerateOtp(View view) {
        mobileNumber = mobileNumberInput.getText().toString().trim();
        // An OTP section shown for an earlier number is hidden until this one is accepted.
        validateOtpLayout.setVisibility(View.GONE);

        // Only the length is checked: exactly 10 characters after trimming, so an 11-character
        // entry is rejected before any request is sent.
        if (mobileNumber.length() != 10) {
            DialogUtils.showError(this, "Please enter a valid mobile number!");
            return;
        }

        // A number already in the record's list is rejected locally, so no status request is sent
        // for it.
        for (RVResponseList rvResponseList : cafData.getRvResponseList()){
            if (rvResponseList.getMsisdn().equals(mobileNumber)){
                DialogUtils.showError(this, "Phone number already added to the list");
                return;
            }

        }

        // The dialog cannot be cancelled, so the screen stays blocked until the background thread
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Validating Mobile Number...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // Network access and XML parsing run off the UI thread; each view or dialog change below
        // is posted back with runOnUiThread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String response;
                try {
                    RVStatusRequest requestObject = new RVStatusRequest();
                    requestObject.setMobileNumber(mobileNumber);
                    String requestXml = SecureSerializer.toXml(requestObject);
                    // The status request goes to the configured service URL; any exception from
                    // serializing or sending ends the attempt with a generic error.
                    response = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed as soon as a response arrives, before its
                            // content is checked, so the error branches below only show a message.
                            progressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            DialogUtils.showError(CustomerReverificationOTPActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    return;
                }

                // Server failures come back as an <Error> envelope instead of a status XML, so
                // they are detected by prefix before parsing.
                if (response.startsWith("<Error>")) {
                    final String errorMessage = extractErrorMessage(response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(CustomerReverificationOTPActivity.this, errorMessage);
                        }
                    });
                } else {
                    final RVStatusResponse responseObject;
                    try {
                        responseObject = SecureSerializer.fromXml(RVStatusResponse.class, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerReverificationOTPActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    // A parsed response can still report failure through its error flag; its
                    // status description is then shown as is.
                    if (responseObject.isError()) {
                        final String statusDescription = responseObject.getStatusDescription();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerReverificationOTPActivity.this, statusDescription);
                            }
                        });
                    } else {

                        // Check if Agent Circle and Customer circle not matching then show pop-up "Agent Circle & Customer Circle are not matching"
                        if (cafData.getRvResponseList() !=null && cafData.getRvResponseList().size() !=0){
                            // The comparison runs only when the list already has an entry, so the
                            // first number is accepted without it. On a mismatch the dialog's
                            // button opens the number-added screen with the current record, and no
                            // entry is prepared for an OTP.
                            if (!cafData.getAgentCircle().equalsIgnoreCase(responseObject.getCircle())){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showOops(CustomerReverificationOTPActivity.this,
                                                "Agent Circle & Customer Circle are not matching",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(CustomerReverificationOTPActivity.this, CustomerReverificationNumberAddedActivity.class);
                                                        intent.putExtra("CAF_DATA", cafData);
                                                        startActivity(intent);
                                                    }
                                                });
                                    }
                                });

                                return;
                            }
                        }

                        // Copies the status response into a fresh entry, which stays pending and
                        // joins the record's list only after OTP validation.
                        verifiedResponse = new RVResponseList();
                        verifiedResponse.setActivationDate(responseObject.getActivationDate());
                        verifiedResponse.setCafId(responseObject.getCAFId());
                        verifiedResponse.setCircle(responseObject.getCircle());
                        // The number returned by the service is preferred; when it is null or
                        // empty the trimmed input text is used instead.
                        if (KycUtils.isNullOrEmpty(responseObject.getMobileNumber()))
                            verifiedResponse.setMsisdn(mobileNumberInput.getText().toString().trim());
                        else
                            verifiedResponse.setMsisdn(responseObject.getMobileNumber());
                        verifiedResponse.setCorporateFlag(responseObject.getCorporateFlag());
                        verifiedResponse.setCrmAccountId(responseObject.getCRMAccountId());
                        verifiedResponse.setImsi(responseObject.getIMSI());
                        verifiedResponse.setProductType(responseObject.getProductType());
                        verifiedResponse.setSimNumber(responseObject.getSIMNumber());
                        verifiedResponse.setSubscriberType(responseObject.getSubscriberType());
                        verifiedResponse.setUSIM(responseObject.getUSIM());
                        // Each verified number overwrites the record's SIM number and product type
                        // (sent with the customer check), so it keeps the last ones.
                        cafData.setFullSimNumber(responseObject.getSIMNumber());
                        cafData.setProductType(responseObject.getProductType());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                otpInput.setText("");
                                // The OTP section is made visible only on this success path, with
                                // the OTP field cleared.
                                validateOtpLayout.setVisibility(View.VISIBLE);
                                otpInput.requestFocus();
                            }
                        });
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Hands the customer record and its verified numbers to the summary screen and closes this one.
     */
    public void doProceed(View view){
        Intent intent = new Intent(this, CustomerReverificationPhoneSummaryActivity.class);
        intent.putExtra("CAF_DATA", cafData);
        intent.putExtra("VERIFIED_NUMBERS", cafData.getRvResponseList());
        startActivity(intent);
        finish();
    }

    /**
     * Sends the OTP typed for the pending entry; the request carries only the OTP, not the number,
     * and the success path writes into verifiedResponse from the last accepted doGenerateOtp.
     */
    public void doValidateOtp(View view) {
        final String otp = otpInput.getText().toString().trim();

        // Exactly 4 characters after trimming are accepted.
        if (otp.length() != 4) {
            DialogUtils.showError(this, "Please enter a valid OTP!");
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Validating OTP...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Thread thread = new Thread() {
            @Override
            public void run() {
                String response;
                try {
                    RVValidateOTPRequest requestObject = new RVValidateOTPRequest();
                    requestObject.setOTP(otp);

                    String requestXml = SecureSerializer.toXml(requestObject);
                    // Same transport and error handling as the status request: exceptions give a
                    // generic error, and the dialog is dismissed once any response arrives.
                    response = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            DialogUtils.showError(CustomerReverificationOTPActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    return;
                }

                // <Error> responses are detected by prefix and their message extracted the same
                // way as for the status request.
                if (response.startsWith("<Error>")) {
                    final String errorMessage = extractErrorMessage(response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(CustomerReverificationOTPActivity.this, errorMessage);
                        }
                    });
                } else {
                    final ValidateOTPResponse responseObject;
                    try {
                        responseObject = SecureSerializer.fromXml(ValidateOTPResponse.class, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerReverificationOTPActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }
                    if (responseObject.isError()) {
                        final String statusDescription = responseObject.getStatusDescription();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerReverificationOTPActivity.this, statusDescription);
                            }
                        });
                    } else {
                        // The service time arrives as ddMMyyyyHHmmss digits and is stored on the
                        // entry as MM/dd/yyyy HH:mm:ss; both formats use the device's default
                        // locale and time zone, so the conversion only reorders the fields.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        SimpleDateFormat idf = new SimpleDateFormat("ddMMyyyyHHmmss");
                        try {
                            Date date = idf.parse(responseObject.getOtpVerificationTime());
                            verifiedResponse.setOtpVerificationTime(sdf.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        verifiedResponse.setOtpValue(otp);
                        // The record keeps the raw ddMMyyyyHHmmss string, not the converted one.
                        cafData.setNsmVerificationTime(responseObject.getOtpVerificationTime());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                boolean flag = false;
                                // Duplicate check against the typed number; the entry's msisdn may
                                // instead be the number returned by the service, so the two can
                                // differ.
                                for (RVResponseList rvResponseList : cafData.getRvResponseList()){
                                    if (rvResponseList.getMsisdn().equals(mobileNumber)){
                                        flag = true;
                                        break;
                                    }

                                }
                                if (!flag)
                                    cafData.getRvResponseList().add(verifiedResponse);

                                // Inputs are cleared and the OTP section hidden, ready for the
                                // next number.
                                mobileNumberInput.setText("");
                                otpInput.setText("");
                                validateOtpLayout.setVisibility(View.GONE);
                                mobileNumberInput.requestFocus();

                                cafData.setCustomerMobile(mobileNumber);
                                Intent intent = new Intent(CustomerReverificationOTPActivity.this, CustomerReverificationNumberAddedActivity.class);
                                intent.putExtra("CAF_DATA", cafData);
                                // Request code 9 is the one onActivityResult matches to take back
                                // the record.
                                startActivityForResult(intent, 9);
                            }
                        });
                    }
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 9 the record is replaced by the one returned under CAF_DATA, so changes made
        // on the number-added screen are kept; the result intent is read as carrying extras.
        if (requestCode == 9){
            cafData = (CustomerRecord)data.getExtras().getSerializable("CAF_DATA");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        Bundle extras = getIntent().getExtras();

        // The launching intent is read as carrying the record under CAF_DATA; doGenerateOtp and
        // doValidateOtp iterate its RV response list.
        cafData = (CustomerRecord)extras.getSerializable("CAF_DATA");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.customer_reverification_otp_activity);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // The default icon and title are hidden and replaced by the shared custom action bar
        // layout.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);

        // Views are looked up only after setContentView, since findViewById searches the inflated
        // layout.
        mobileNumberInput = findViewById(R.id.etCustomerNumber);
        validateOtpLayout = findViewById(R.id.layoutValidateOtp);
        otpInput = findViewById(R.id.etOtp);

        proceedButton = findViewById(R.id.btnProceed);

    }
}
