/*
 * Collects the trailing digits of a SIM number for a mobile number that was passed in. It
 * validates the digits locally, then checks the SIM and number pair with a remote service on a
 * background thread. On success it forwards the customer record to the consent screen. A tap on
 * the button calls goForAgentEkyc, which runs the Validator. The Validator reports back through
 * onValidationFailed or onValidationSucceeded, and the success path ends in openConsentActivity
 * once the service confirms the pair.
 */
package ecs.com.ideacaf.choice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.report.EventLogger;
import com.torletec.idea.ecaf.xsd.MsisdnDetails;
import com.torletec.idea.ecaf.xsd.ValidateSimAndMobileNumberRequest;
import com.torletec.idea.ecaf.xsd.ValidateSimAndMobileNumberResponse;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import ecs.com.ideacaf.R;
import ecs.com.ideacaf.ResidentConsentActivity;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChoiceNoSelectedActivity extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Digits-only field whose exact length is enforced by the rules added in onCreate; its trimmed
     * text becomes the request's SIM number.
     */
    @NotEmpty(sequence = 1, message = "Sim number cannot be empty")
    private EditText simNumberInput;
    /**
     * Only prefilled for display; the request and the session take the number from msisdnDetails
     * or manualMobileNumber, not from this box.
     */
    private EditText mobileNumberInput;

    /**
     * Customer record taken from the launching intent, filled in by openConsentActivity and passed
     * on to the consent screen.
     */
    private CustomerRecord session;

    private ProgressDialog progressDialog;
    private Validator validator;
    private TextView simLabel;
    /**
     * Either this or manualMobileNumber supplies the customer number; wherever both are checked,
     * msisdnDetails wins when it is non-null.
     */
    private MsisdnDetails msisdnDetails = null;
    private String manualMobileNumber = null;


    /**
     * Returns the text between a leading "<Error>" tag and the first "</Error>". Because the start
     * offset is just the tag length, the caller must pass a string that begins with "<Error>". For
     * example, "<Error>Bad SIM</Error>" gives substring(7, 14) = "Bad SIM". Without a closing tag
     * the result is the empty string.
     */
    public String parseErrorMessage(String s) {
        int errorStart = "<Error>".length();
        int errorEnd = s.indexOf("</Error>");
        String errorMessage = "";
        if (errorEnd != -1) {
            errorMessage = s.substring(errorStart, errorEnd);
        }

        return errorMessage;
    }

    public void openConsentActivity(String simNumber, String verificationTime){
        EventLogger.setProperty("productType","ChoiceNo");
        // UDC and PINCODE fall back to the built-in defaults when the config preferences have
        // never stored them.
        final SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
        String udc = prefs.getString("UDC", "IDEA00000000001");
        String pincode = prefs.getString("PINCODE", "560098");

        session.setProductType("ChoiceNo");
        // Same precedence as the request: the passed-in MSISDN details first, else the manually
        // entered number.
        if(msisdnDetails != null) {
            session.setCustomerMobile(msisdnDetails.getMsisdn());
        }
        else {
            session.setCustomerMobile(manualMobileNumber);
        }
        // Stores the full SIM number returned by the service, not the shorter suffix the user
        // typed.
        session.setFullSimNumber(simNumber);
        session.setNsmVerificationTime(verificationTime);
        Intent i = new Intent(this, ResidentConsentActivity.class);
        i.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationSubAgentDetailsActivity");
        i.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.ShowSubAgentListActivity");
        i.putExtra("ACTION", "KYC");
        i.putExtra("AADHAAR_NUMBER",session.getAgentAadhaarNumber());
        i.putExtra("CONSENT_TITLE", "Agent e-Kyc");
        i.putExtra("UDC", udc);
        i.putExtra("PINCODE", pincode);
        // The session travels as a serializable extra, so the next screen works on its own copy.
        i.putExtra("SESSION_OBJECT",session);
        i.putExtra("RETRY_COUNT_REMAINING", 3);
        startActivity(i);

    }

    /**
     * Takes a View so it can serve as a click handler; the outcome arrives asynchronously through
     * the ValidationListener callbacks.
     */
    public void goForAgentEkyc(View view) {
        // Validate the inputs
        try {
            validator.validate();
        } catch (IllegalStateException ifse) {
            // An IllegalStateException from validate() is shown as an error dialog instead of
            // crashing the screen.
            DialogUtils.showError(this, ifse.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_choice_no_selected);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Each extra is optional; a missing key leaves the field at its default.
            if( extras.containsKey("SESSION_OBJECT"))
                session = (CustomerRecord)extras.getSerializable("SESSION_OBJECT");
            if (extras.containsKey("MobileNo")) {
                msisdnDetails = (MsisdnDetails) extras.getSerializable("MobileNo");
            }
            if (extras.containsKey("ManualMobileNo")) {
                manualMobileNumber = extras.getString("ManualMobileNo");
            }

        }


        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        mobileNumberInput = findViewById(R.id.etMobileNumber);
        simNumberInput = findViewById(R.id.etSimNumber);
        simLabel=findViewById(R.id.tvSimNumber);
        // The label text and both length checks below share AppConfig.choiceNumberSimLength, so
        // they always agree.
        simLabel.setText("Enter SIM Number (Last "+ AppConfig.choiceNumberSimLength +" digits)");
        if(msisdnDetails != null) {
            mobileNumberInput.setText(msisdnDetails.getMsisdn());
        }
        else {
            mobileNumberInput.setText(manualMobileNumber);
        }

        validator = new Validator(this);
        validator.setValidationListener(this);

        // The length cap and the exact-length rule use the same AppConfig.choiceNumberSimLength, so
        // only exactly that many digits can pass validation.
        InputFilter filter[] = new InputFilter[2];
        filter[0] = new InputFilter.LengthFilter(AppConfig.choiceNumberSimLength);
        filter[1]= new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Accepts an inserted chunk only when all of it is digits, so pasting "12a4"
                // inserts nothing rather than "124".
                Matcher ms = Pattern.compile("[0-9]+").matcher(source.toString());

                // An empty source is let through so deletions still work.
                if (source.equals("") || ms.matches()) {
                    return source;
                }

                // Digits required
                return "";
            }
        };

        final QuickRule simNumberRule = new QuickRule(4) {
            public boolean checkSimNumber(EditText view) {
                // Ignores the view argument and reads simNumberInput directly. With a length of 6,
                // for example, "12345" fails and "123456" passes.
                int maxLen = AppConfig.choiceNumberSimLength;
                // Reads the SIM field directly and compares the trimmed length to choiceNumberSimLength
                // exactly. Shorter input fails.
                if( simNumberInput.getText().toString().trim().length() == maxLen)
                return true;
                return false;
            }

            @Override
            public boolean isValid(View view) {
                return checkSimNumber((EditText) view);
            }

            @Override
            public boolean isValid(Object value) {
                return checkSimNumber((EditText) value);
            }

            @Override
            public String getMessage(Context context) {
                return "Invalid SIM number";
            }
        };
        final QuickRule alphaNumericRule = new QuickRule(3) {
            public boolean checkDigitsStart(EditText view) {
                // An empty field fails here, so it gets the "Please enter sim number" message.
                if (view.getText().toString().length() == 0) {
                    return false;
                }

                String data = view.getText().toString().trim();
                // Passes when the trimmed text starts with a digit. Because the input filter
                // admits only digits, any non-empty value passes.
                Pattern pattern = Pattern.compile("(^[0-9])", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(data);
                return matcher.find();
            }

            @Override
            public boolean isValid(View view) {
                return checkDigitsStart((EditText) view);
            }

            @Override
            public boolean isValid(Object value) {
                return checkDigitsStart((EditText) value);
            }

            @Override
            public String getMessage(Context context) {
                return "Please enter sim number";
            }
        };
        // Both rules are registered on the SIM field, so one failing entry can carry both
        // messages.
        validator.put(simNumberInput, simNumberRule);
        simNumberInput.setFilters(filter);
        validator.put(simNumberInput, alphaNumericRule);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        View focusView = null;
        for (ValidationError error : errors) {
            View view = error.getView();

            // Remembers only the first failing view, so focus moves to the first error reported.
            if (focusView == null) {
                focusView = view;
            }

            // Joins the messages of every rule that failed for this view.
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof Spinner) {
                // A Spinner has no error slot of its own, so the error is set on its currently
                // selected item view.
                TextView errorText = (TextView) ((Spinner) view).getSelectedView();
                errorText.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // A non-cancelable dialog keeps the user from resubmitting while the network call runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");

        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // The service call runs off the main thread because Android forbids network I/O on the UI
        // thread; every UI update is posted back with runOnUiThread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String response;

                try {
                    final ValidateSimAndMobileNumberRequest request = new ValidateSimAndMobileNumberRequest();
                    if(msisdnDetails != null) {
                        request.setMobileNumber(msisdnDetails.getMsisdn());
                    }
                    else {
                        request.setMobileNumber(manualMobileNumber);
                    }
                    request.setSimNumber(simNumberInput.getText().toString().trim());
                    // Sent as a non-dynamic, non-MNP check; the flag is a string while MNP is a
                    // boolean.
                    request.setIsDynamic("FALSE");
                    request.setMnp(false);
                    String xml = SecureSerializer.toXml(request);

                    // Send request
                    response = ServiceClient.getInstance().sendRequest(
                            AppConfig.serviceUrl,
                            xml);

                    // The dialog is dismissed as soon as any reply arrives, before it is
                    // interpreted, so the later error branches need not dismiss it.
                    runOnUiThread(new Runnable(){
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
                            DialogUtils.showError(ChoiceNoSelectedActivity.this, "Error in sending/receiving data!");
                        }
                    });

                    // Returning here matters because response is unassigned when sending fails.
                    return;
                }

                // Server-side faults come back as a bare "<Error>" document instead of the normal
                // response XML.
                if (response.startsWith("<Error>")) {
                    // Parse the error message
                    final String errorMessage = parseErrorMessage(response);

                    // Show the error message
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DialogUtils.showError(ChoiceNoSelectedActivity.this, errorMessage);
                        }
                    });
                } else {
                    // Parse the response
                    final ValidateSimAndMobileNumberResponse validationResponse;

                    try {
                        // A reply that cannot be mapped to the response type gets its own error
                        // message.
                        validationResponse =
                                        SecureSerializer.fromXml(ValidateSimAndMobileNumberResponse.class, response);
                    } catch (Exception e) {
                        e.printStackTrace();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(ChoiceNoSelectedActivity.this, "Error parsing response");
                            }
                        });

                        return;
                    }


                    // Checks run in order: a service error first, with its status text; then a
                    // pair that was processed but did not match; and only then success.
                    if (validationResponse.isError()) {
                        final String errorMessage =validationResponse.getStatusDescription();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(ChoiceNoSelectedActivity.this, errorMessage);
                            }
                        });
                    } else if (!validationResponse.isValid()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(ChoiceNoSelectedActivity.this, "SIM and MSISDN verification failed");
                            }
                        });
                    } else {
                        // Both values are captured as finals so the UI-thread runnable can hand
                        // them to openConsentActivity.
                        final String simNumber=validationResponse.getFullSimNumber();
                        final String verificationTime=validationResponse.getVerificationTime();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openConsentActivity(simNumber,verificationTime);
                            }
                        });

                    }
                }
            }
        });
        // The thread is not kept or joined; its result reaches the screen only through the posted
        // runnables.
        t.start();

    }

}
