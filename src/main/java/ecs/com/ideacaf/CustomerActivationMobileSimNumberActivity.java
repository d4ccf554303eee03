/*
 * Collects the customer's mobile and SIM numbers for one of three number types (normal, MNP or
 * choice number), checks them, and hands the session record on to the consent screen. A normal
 * number is either fixed, where the user types the mobile number and the SIM's last digits, or
 * dynamic, where the server assigns a mobile number for a full SIM number. Input is first checked
 * locally by a Saripaar Validator, and then by the server, using XML requests sent from background
 * threads whose results are posted back with runOnUiThread. For MNP, a UPC lookup must fill the
 * donor circle and operator before Next succeeds. In dynamic mode, the Go button must fetch a
 * number before the dynamic Next button appears. Both paths end in proceedToConsent, which writes
 * the outcome into cafData.
 */
package ecs.com.ideacaf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torletec.idea.ecaf.xsd.Circle;
import com.torletec.idea.ecaf.xsd.CircleOperator;
import com.torletec.idea.ecaf.xsd.UPCRequest;
import com.torletec.idea.ecaf.xsd.UPCResponse;
import com.torletec.idea.ecaf.xsd.ValidateSimAndMobileNumberRequest;
import com.torletec.idea.ecaf.xsd.ValidateSimAndMobileNumberResponse;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Optional;

import ecs.com.ideacaf.choice.ChoiceNumberActivity;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import java.util.ArrayList;
import java.util.List;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class CustomerActivationMobileSimNumberActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, Validator.ValidationListener {
    /**
     * Shared by every network call. Each call replaces it with a new dialog, and the matching
     * background thread dismisses whichever dialog this field then holds.
     */
    private ProgressDialog progress;
    /**
     * Read from the launching intent's CAF_DATA extra in onCreate. proceedToConsent fills it with
     * the chosen number, SIM and MNP details, and it is passed on to ResidentConsentActivity and
     * ChoiceNumberActivity.
     */
    private CustomerRecord cafData = null;

    /**
     * Donor circle and operator shown after a successful UPC lookup. Both are cleared whenever the
     * number type changes or a new lookup starts, and doNext and proceedToConsent refuse MNP when
     * either is blank.
     */
    TextView mnpCircleView;
    TextView mnpOperatorView;

    /**
     * Shown only while dynamic mode waits for a SIM number. Pressing it runs
     * generateDynamicMobile.
     */
    private Button goDynamicButton;

    /**
     * Made visible only once generateDynamicMobile has received an assigned mobile number. Every
     * layout change hides it again.
     */
    private Button dynamicNextButton;

    /**
     * Read-only display of the server-assigned number in dynamic mode. proceedToConsent uses its
     * text as the customer mobile when normal and dynamic are both checked.
     */
    private EditText dynamicMobileField;

    @Optional
    private RadioButton normalRadio;
    @Optional
    private RadioButton mnpRadio;
    @Optional
    private RadioButton choiceNumberRadio;

    /**
     * Holds the fixed and dynamic radios. It is cleared each time normal is chosen, so the user
     * must pick fixed or dynamic again.
     */
    RadioGroup normalOptionGroup;

    @Optional
    private RadioButton fixedRadio;
    @Optional
    private RadioButton dynamicRadio;

    /**
     * Created in onCreate with this activity as its listener, so validate() ends in
     * onValidationSucceeded or onValidationFailed.
     */
    private Validator validator;

    /**
     * Every text change runs validateMobileNumber. The lookup is started only when the code
     * reaches 8 characters.
     */
    private EditText mnpUpcField;

    /**
     * The sequence values order the rules: empty is reported before wrong length. A 9-digit entry
     * passes NotEmpty but fails Length(10, 10).
     */
    @Length(min = 10, max = 10, message = "Invalid Mobile number", sequence = 2)
    @NotEmpty(message = "Mobile number cannot be empty", sequence = 1)
    private EditText mobileNumberField;



    /**
     * Besides this annotation, onCreate attaches validSimNumberRule, whose accepted length depends
     * on the chosen number type.
     */
    @NotEmpty(message = "SIM number cannot be empty", sequence = 3)
    private EditText simNumberField;

    /**
     * Dynamic mode needs the full SIM number, 19 or 20 characters. generateDynamicMobile checks
     * the lower bound itself before calling the server.
     */
    @Length(min = 19, max = 20, message = "Invalid SIM number", sequence = 5)
    @NotEmpty(message = "SIM number cannot be empty", sequence = 4)
    private EditText dynamicSimNumberField;


    /**
     * Operators whose circle code matches the last selected circle, rebuilt by loadCircleOperators
     * and set to null when nothing is selected.
     */
    private List<CircleOperator> circleOperators;
    /**
     * Assigned only after a UPC lookup returns a non-empty circle and operator. It holds the UPC
     * field's text at that moment.
     */
    private String mnpUpc;
    /**
     * Both this field and fullSimNumber are written by the generateDynamicMobile thread after a
     * valid response, and read by dynamicNext when it calls proceedToConsent.
     */
    private String verificationTime;
    private String fullSimNumber;

    /**
     * Label for the dynamic mobile number. It is shown and hidden together with
     * dynamicMobileField.
     */
    TextView mobileNoLabel;


    // Sends the SIM and mobile numbers to the server for validation
    private void validateSimAndMobile(final String mobileNumber, final String simNumber){
        // Non-cancelable and indeterminate, so the screen stays blocked until the thread below
        // dismisses it.
        progress = new ProgressDialog(this);
        progress.setTitle("Processing...");
        progress.setMessage("Please wait.");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.setIndeterminate(true);
        progress.show();

        // Network I/O runs off the UI thread. Every dialog or view change it makes is posted back
        // through runOnUiThread.
        new Thread() {
            String xml;
            public void run() {
                try {
                    // Create Request object here
                    ValidateSimAndMobileNumberRequest request = new ValidateSimAndMobileNumberRequest();
                    // Marks a fixed-number check, where the user supplies the mobile number.
                    // generateDynamicMobile sends TRUE and no mobile number.
                    request.setIsDynamic("FALSE");
                    request.setSimNumber(simNumber);
                    request.setMobileNumber(mobileNumber);
                    // The MNP flag is read from the radio at send time, not passed in by the
                    // caller.
                    request.setMnp(mnpRadio.isChecked());

                    // Convert Java object to XML string
                    String requestXml = SecureSerializer.toXml(request);

                    xml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);

                    // The dialog is dismissed as soon as a reply arrives. Later parse or status
                    // errors show their own dialogs with nothing left to dismiss.
                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                        }
                    });

                }
                catch (Exception e) {
                    e.printStackTrace();
                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    // Stops here so the null xml is never inspected after a transport failure.
                    return;
                }


                // A plain <Error> reply means the server rejected the request before producing a
                // typed response. Its text is shown as is.
                if (xml.startsWith("<Error>")) {  // Check for <Error> message from SW
                    final String errorMessage = extractErrorMessage(xml);

                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, errorMessage);
                        }

                    });
                }
                else {
                    ValidateSimAndMobileNumberResponse response = null;

                    try {
                        // Parse failure is reported and ends the thread, so response is never
                        // dereferenced while null.
                        response = SecureSerializer.fromXml(ValidateSimAndMobileNumberResponse.class, xml);
                    }
                    catch (Exception ee) {
                        ee.printStackTrace();
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "Error parsing response");
                            }

                        });

                        return;
                    }

                    // Extract the status description from SW and show error dialog
                    if (response.isError()) {
                        // A server-side error carries its reason in the status description, which
                        // is shown verbatim.
                        final String error = response.getStatusDescription();

                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, error);
                            }
                        });
                    }
                    else if (!response.isValid()) {
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "SIM and MSISDN verification failed");
                            }
                        });
                    }
                    else {
                        // These locals shadow the activity fields of the same names. The values go
                        // straight into proceedToConsent, and the fields stay untouched on this
                        // path.
                        final String fullSimNumber = response.getFullSimNumber();
                        final String verificationTime = response.getVerificationTime();
                        // Call verification success page if all is well

                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                proceedToConsent(fullSimNumber, verificationTime);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Walks every operator in cafData and keeps those whose circle code equals circleCode,
     * ignoring case, so ka matches KA. With no match, both the name list and circleOperators end
     * up empty.
     */
    private void loadCircleOperators(String circleCode) { // Load only those operators who've subscribed for the selected circle
        List<String> operators = new ArrayList<String>();

        circleOperators = new ArrayList<>();
        for (CircleOperator co : this.cafData.getCircleOperators()) {
            if (co.getCircleCode().equalsIgnoreCase(circleCode)) {
                operators.add(co.getOperatorName());
                circleOperators.add(co);
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, operators);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Runs on the UI thread after a positive server check. It decides the product type, stores
     * everything in cafData, and starts the consent screen. In MNP mode, any missing UPC, donor
     * circle or donor operator shows a toast and returns before cafData is touched.
     */
    private void proceedToConsent(String fullSimNumber, String verificationTime) {
        String donorCircle = null;
        String donorOperator = null;

        String mobile = "";

        // In dynamic mode (a normal number) the MSISDN is the server-assigned one shown in
        // dynamicMobileField. Otherwise it is the number the user typed.
        if(normalRadio.isChecked() && dynamicRadio.isChecked()){
            mobile = dynamicMobileField.getText().toString();
        } else{
            mobile = mobileNumberField.getText().toString().trim();
        }

        // mnp and mnpUpCode stay false and null unless MNP is chosen, so non-MNP records carry no
        // UPC or donor data.
        boolean mnp = false;
        String mnpUpCode = null;
        // Looks up the same three radio views the fields already hold, by their ids.
        RadioButton mnpRb = findViewById(R.id.rbMobileTypeMNP);
        RadioButton choiceNumberRb = findViewById(R.id.rbMobileTypeChoiceNumber);
        RadioButton normalRb = findViewById(R.id.rbMobileTypeNormal);
        String productType;
        if (mnpRb.isChecked()) {
            mnpUpCode = mnpUpc;
            // mnpUpc holds the code only after a successful lookup. An empty code stops here with
            // a toast.
            if (mnpUpc.length() > 0) {
                mnpUpCode = mnpUpc;
            } else {
                Toast.makeText(CustomerActivationMobileSimNumberActivity.this, "MNP UPC code is empty", Toast.LENGTH_SHORT).show();
                return;
            }

            donorCircle = mnpCircleView.getText().toString().trim();
            if (donorCircle.length() == 0) {
                Toast.makeText(this, "Donor Circle is empty.Please again", Toast.LENGTH_SHORT).show();
                return;
            }

            donorOperator = mnpOperatorView.getText().toString().trim();
            if (donorOperator.length() == 0) {
                Toast.makeText(this, "Donor Operator is empty. Please again", Toast.LENGTH_SHORT).show();
                return;
            }

            // The product type string depends only on which radio is checked. Normal fixed and
            // normal dynamic both yield Regular.
            productType = "Mnp";
            mnp = true;
        } else if(choiceNumberRb.isChecked()){
            productType = "ChoiceNo";
        } else {
            productType = "Regular";
        }
        Crashlytics.setString("productType",productType);
        // UDC and PINCODE come from the CAF_CONFIG_MASTER preferences. The literal defaults are
        // used when a key has never been stored.
        SharedPreferences sharedPreferences = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
        String udcNumber = sharedPreferences.getString("UDC","IDEA00000000001");
        String pinCode = sharedPreferences.getString("PINCODE","560098");

        // The verification result overwrites any earlier values in the shared record, so a retry
        // replaces the previous attempt's data.
        this.cafData.setProductType(productType);
        this.cafData.setCustomerMobile(mobile);
        this.cafData.setFullSimNumber(fullSimNumber);
        this.cafData.setMnp(mnp);

        this.cafData.setUpcCode(mnpUpCode);
        this.cafData.setPreviousCircle(donorCircle);
        this.cafData.setPreviousServiceProvider(donorOperator);

        this.cafData.setNsmVerificationTime(verificationTime);

        // The consent screen gets the agent's Aadhaar number for an agent e-KYC consent, the class
        // names to open on success and on failure, and three remaining retries.
        Intent intent = new Intent(this, ResidentConsentActivity.class);
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationSubAgentDetailsActivity");
        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.ShowSubAgentListActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("AADHAAR_NUMBER", cafData.getAgentAadhaarNumber());
        intent.putExtra("CONSENT_TITLE", "Agent e-Kyc");
        intent.putExtra("UDC",udcNumber);
        intent.putExtra("PINCODE",pinCode);

        // The record travels as a serialized extra. Changes made to this.cafData after
        // startActivity are not seen by the started activity.
        intent.putExtra("SESSION_OBJECT", cafData);
        intent.putExtra("RETRY_COUNT_REMAINING", 3);

        startActivity(intent);
    }

    /**
     * Expects xml to start with <Error>, which callers check first, and returns the text before
     * the first </Error>. For <Error>Bad SIM</Error>, startIndex is 7 and endIndex is 14, giving
     * Bad SIM. Without a closing tag it returns an empty string.
     */
    public String extractErrorMessage(String xml) {
        int startIndex = "<Error>".length();
        int endIndex = xml.indexOf("</Error>");
        String ret = "";

        if(endIndex != -1) {
            ret = xml.substring(startIndex, endIndex);
        }

        return ret;
    }

    /**
     * The focused view supplies the window token the input method needs. When nothing has focus,
     * the keyboard is left as is.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called on every UPC text change. It acts only when the code is exactly 8 characters, and
     * then only starts the lookup if the mobile number is exactly 10 characters. Otherwise it
     * marks the mobile field with an error and hides the keyboard so the error is visible.
     * Deleting back to 8 characters triggers it again.
     */
    public void validateMobileNumber() {
        String upcNo = mnpUpcField.getText().toString();
        int len = upcNo.length();
        if (len == 8) {
            String mobileNumber = mobileNumberField.getText()
                    .toString();
            if (mobileNumber.isEmpty()) {
                mobileNumberField
                        .setError("Mobile number cannot be empty");
                mobileNumberField.requestFocus();
                hideKeyboard();
            } else if (mobileNumber.length() == 10) {
                fetchUpcDetails();
            } else {
                mobileNumberField.setError("Enter valid Mobile number");
                mobileNumberField.requestFocus();
                hideKeyboard();
            }

        }


    }

    /**
     * Asks the server which circle and operator the mobile number is leaving, using the UPC code's
     * text as the prefix. On success it fills the donor views and locks the inputs.
     */
    public void fetchUpcDetails() {
        progress = new ProgressDialog(this);
        progress.setTitle("Processing...");
        progress.setMessage("Please wait.");
        progress.setCancelable(false); // disable dismiss by tapping outside of
        // the dialog
        progress.setIndeterminate(true);
        progress.show();

        // Clears the old donor values before the request, so a failed lookup leaves them blank and
        // doNext rejects the form.
        mnpCircleView.setText("");
        mnpOperatorView.setText("");
        new Thread() {
            String xml = null;

            public void run() {
                try {
                    // Both inputs are read at send time. validateMobileNumber has already required
                    // 8 UPC characters and a 10-character mobile number.
                    String mobileNumber = mobileNumberField.getText().toString().trim();
                    String upcPrefix = mnpUpcField.getText().toString().trim();
                    // Create a request XML here. Set mobile number and upcPrefix before sending UPCRequest object
                    UPCRequest upcRequest = new UPCRequest();
                    upcRequest.setMsisdn(mobileNumber);
                    upcRequest.setUpcPrefix(upcPrefix);

                    String requestXml = SecureSerializer.toXml(upcRequest);

                    xml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);

                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "Error in sending/receiving data!");
                            Log.e("UPCResponse XML ", String.valueOf(xml));
                        }
                    });

                    return;
                }

                // The raw reply is printed before it is checked, including error replies.
                System.out.println("UPCResponse XML " + xml);
                if (xml.startsWith("<Error>")) {
                    final String error = extractErrorMessage(xml);

                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, error);
                        }

                    });
                } else {
                    UPCResponse upcResponse = null;

                    try {
                        upcResponse = SecureSerializer.fromXml(UPCResponse.class, xml);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "Error parsing response");
                            }

                        });

                        return;
                    }

                    // Extract the error message from SW and show error dialog
                    if (upcResponse.isError()) {

                        // For this response type, the error text comes from getErrorMessage, not a
                        // status description.
                        final String errorMessage = upcResponse.getErrorMessage();
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, errorMessage);
                            }
                        });

                    } else {
                        final String circle = upcResponse.getCircle();
                        final String operator = upcResponse.getDonarName();
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A success reply with a blank circle or operator changes nothing
                                // on screen. The donor views stay empty and mnpUpc keeps its
                                // earlier value.
                                if (circle.length() > 0 && operator.length() > 0) {
                                    mnpUpc = mnpUpcField.getText().toString();
                                    mnpCircleView.setText(circle);

                                    mnpOperatorView.setText(operator);
                                    // Locking both fields keeps the donor data matched to the
                                    // inputs it was looked up for. Only doCheckMobileTypeChanged
                                    // enables them again.
                                    mnpUpcField.setEnabled(false);
                                    mobileNumberField.setEnabled(false);
                                }
                            }
                        });


                    }
                }
            }
        }.start();
    }

    /**
     * Click handler for the fixed and dynamic radios under normal mode. It first clears and
     * unlocks the dynamic inputs and hides any assigned number, so switching modes discards an
     * earlier dynamic result.
     */
    public void changeToFixedOrDynamic(View view) {

        RelativeLayout mnpLayout;
        RelativeLayout simNumberLayout;
        RelativeLayout dynamicLayout;

        TextView tvSimNumberNotice;
        Button btnNext;

        mnpLayout = findViewById(R.id.layoutMNP);
        simNumberLayout = findViewById(R.id.layoutSim);
        dynamicLayout = findViewById(R.id.layoutDynamic);

        tvSimNumberNotice = findViewById(R.id.tvSimNumberNotice);
        btnNext = findViewById(R.id.btnNext);

        // Reset the fields
        dynamicMobileField.setText("");
        dynamicSimNumberField.setText("");
        dynamicSimNumberField.setEnabled(true);
        dynamicMobileField.setVisibility(View.GONE);
        mobileNoLabel.setVisibility(View.GONE);

        if(this.fixedRadio.isChecked()){
            simNumberLayout.setVisibility(View.VISIBLE);
            mnpLayout.setVisibility(View.GONE);
            dynamicLayout.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            goDynamicButton.setVisibility(View.GONE);
            dynamicNextButton.setVisibility(View.GONE);

            // Fixed mode asks for only the last 4 SIM digits. The filter caps typing at 4,
            // matching the length validSimNumberRule expects for normal numbers.
            int maxLength = 4;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            simNumberField.setFilters(fArray);

            tvSimNumberNotice.setText("Enter SIM Number (Last 4 digits)");
        } else if(this.dynamicRadio.isChecked()){
            dynamicLayout.setVisibility(View.VISIBLE);
            simNumberLayout.setVisibility(View.GONE);
            mnpLayout.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            goDynamicButton.setVisibility(View.VISIBLE);
            dynamicNextButton.setVisibility(View.GONE);
        }
    }

    /**
     * The record goes under CAF_DATA, the same key onCreate reads, so ChoiceNumberActivity
     * receives it the same way.
     */
    public void openChoiceNumber(){
        Intent choiceNoIntent = new Intent(this, ChoiceNumberActivity.class);
        choiceNoIntent.putExtra("CAF_DATA", cafData);
        startActivity(choiceNoIntent);
    }

    /**
     * Click handler for the number-type radios. It hides the dynamic layout and wipes and unlocks
     * the MNP lookup state before showing the layout for the checked type. A UPC result from an
     * earlier MNP selection never carries over.
     */
    public void doCheckMobileTypeChanged(View view) {

        TextView tvSimNumberNotice;

        RelativeLayout mnpLayout;
        RelativeLayout simNumberLayout;
        RelativeLayout normalOptionsLayout;
        RelativeLayout dynamicLayout;

        Button btnNext;

        tvSimNumberNotice = findViewById(R.id.tvSimNumberNotice);

        mnpLayout = findViewById(R.id.layoutMNP);
        simNumberLayout = findViewById(R.id.layoutSim);
        normalOptionsLayout = findViewById(R.id.layoutNormalOptions);
        dynamicLayout = findViewById(R.id.layoutDynamic);
        dynamicLayout.setVisibility(View.GONE);

        btnNext = findViewById(R.id.btnNext);

        //Reset MNP Values
        mnpCircleView.setText("");
        mnpOperatorView.setText("");
        // Clearing the UPC field fires its watcher with length 0, which validateMobileNumber
        // ignores.
        mnpUpcField.setText("");
        mnpUpcField.setEnabled(true);
        mobileNumberField.setEnabled(true);

        // Normal only reveals the fixed and dynamic choice. Next stays hidden until
        // changeToFixedOrDynamic shows it for fixed mode.
        if (this.normalRadio.isChecked()) {

            normalOptionsLayout.setVisibility(View.VISIBLE);
            mnpLayout.setVisibility(View.GONE);
            simNumberLayout.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            dynamicNextButton.setVisibility(View.GONE);
            goDynamicButton.setVisibility(View.GONE);

            normalOptionGroup.clearCheck();

            tvSimNumberNotice.setText("");
        } else if (this.mnpRadio.isChecked()) {
            simNumberLayout.setVisibility(View.VISIBLE);
            mnpLayout.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            dynamicNextButton.setVisibility(View.GONE);
            goDynamicButton.setVisibility(View.GONE);
            normalOptionsLayout.setVisibility(View.GONE);

            // MNP needs the whole SIM number. The cap of 20 allows both lengths, 19 and 20, that
            // the SIM rule accepts for MNP.
            int maxLength = 20;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            simNumberField.setFilters(fArray);

            tvSimNumberNotice.setText("Enter SIM Number (All 19 or 20 digits)");
        } else if(this.choiceNumberRadio.isChecked()){
            simNumberLayout.setVisibility(View.GONE);
            dynamicNextButton.setVisibility(View.GONE);
            mnpLayout.setVisibility(View.GONE);
            normalOptionsLayout.setVisibility(View.GONE);
            openChoiceNumber();
            tvSimNumberNotice.setText("");
        } else {
            simNumberLayout.setVisibility(View.GONE);
            mnpLayout.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            dynamicNextButton.setVisibility(View.GONE);
            goDynamicButton.setVisibility(View.GONE);
            normalOptionsLayout.setVisibility(View.GONE);

            // With no type checked, everything is hidden and the SIM field is capped at 10
            // characters.
            int maxLength = 10;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            simNumberField.setFilters(fArray);

            tvSimNumberNotice.setText("");
        }


    }


    /**
     * Click handler for the standard Next button. For MNP, it first requires a UPC code and a
     * completed lookup, checking the donor views' text. Other types go straight to the validator.
     */
    public void doNext(View view) {
        if (mnpRadio.isChecked()) {
            if (KycUtils.isNullOrEmpty(mnpUpcField.getText().toString().trim())) {
                mnpUpcField.setError("Please enter MNP UPC code");
                mnpUpcField.requestFocus();
                return;
            } else {
                mnpUpcField.setError(null);
            }
            if (KycUtils.isNullOrEmpty(mnpCircleView.getText().toString().trim()) ||
                    KycUtils.isNullOrEmpty(mnpOperatorView.getText().toString().trim())) {
                Toast.makeText(this,"Donor Circle/Donor Operator is empty ",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        try {
            // A successful validation continues in onValidationSucceeded, which starts the server
            // check. IllegalStateException is caught here and shown in an error dialog.
            validator.validate();
        } catch (IllegalStateException ex) {
            DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, ex.getMessage());
        }
    }

    public void doScanMobileNumber(View view) {
        // Request code 1 is the one onRequestPermissionsResult handles. Scanner results come back
        // under request code 2 in onActivityResult.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, SimpleScannerActivity.class);
            startActivityForResult(intent, 2);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }


    /**
     * Click handler for the button that generateDynamicMobile reveals. It sends the full SIM
     * number and verification time saved by that call into proceedToConsent, with no second server
     * check. proceedToConsent runs synchronously here, so the dialog is shown and dismissed within
     * this one UI pass.
     */
    public void dynamicNext(View view) {

        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                progress = new ProgressDialog(CustomerActivationMobileSimNumberActivity.this);
                progress.setTitle("Processing...");
                progress.setMessage("Please wait.");
                progress.setCancelable(false); // disable dismiss by tapping
                // outside of the dialog
                progress.setIndeterminate(true);
                progress.show();

                proceedToConsent(fullSimNumber, verificationTime);

                progress.dismiss();
            }
        });
    }

    /**
     * Dynamic allocation step: sends the full SIM number and asks the server to assign a mobile
     * number. Fewer than 19 characters is refused before any request. For example, an 18-character
     * entry only sets the field error.
     */
    public void generateDynamicMobile(View view){
        String simnumber =  dynamicSimNumberField.getText().toString();
        if((simnumber == null) || (simnumber.isEmpty()) || (simnumber.length() < 19)) {
            dynamicSimNumberField.setError("Enter Sim No");
            return;
        } else {
            dynamicSimNumberField.setError(null);
        }

        progress = new ProgressDialog(this);
        progress.setTitle("Processing...");
        progress.setMessage("Please wait while we are fetching mobile no");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.setIndeterminate(true);
        progress.show();

        // Send request XML to SW here, parse response and show the dynamic mobile number to user
        new Thread(new Runnable() {
            String responseXml;
            @Override
            public void run() {
                try {
                    // No mobile number is set. With isDynamic TRUE, the reply's MSISDN supplies
                    // it.
                    ValidateSimAndMobileNumberRequest request = new ValidateSimAndMobileNumberRequest();
                    request.setSimNumber(dynamicSimNumberField.getText().toString());
                    request.setIsDynamic("TRUE");
                    request.setMnp(mnpRadio.isChecked());

                    String requestXml = SecureSerializer.toXml(request);

                    responseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);


                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                        }
                    });

                }
                catch (Exception e) {
                    e.printStackTrace();
                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    return;
                }


                if (responseXml.startsWith("<Error>")) {  // Check for <Error> message from SW
                    final String errorMessage = extractErrorMessage(responseXml);

                    CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, errorMessage);
                        }

                    });
                }
                else {
                    final ValidateSimAndMobileNumberResponse response;

                    try {
                        response = SecureSerializer.fromXml(ValidateSimAndMobileNumberResponse.class, responseXml);
                    }
                    catch (Exception ee) {
                        ee.printStackTrace();
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "Error parsing response");
                            }

                        });

                        return;
                    }

                    // Extract the status description from SW and show error dialog
                    if (response.isError()) {
                        final String error = response.getStatusDescription();
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, error);
                            }
                        });
                    }
                    else if (!response.isValid()) {
                        CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(CustomerActivationMobileSimNumberActivity.this, "SIM and MSISDN verification failed");
                            }
                        });
                    }
                    else {
                        // Set the mobile number on screen
                        if(dynamicRadio.isChecked()){
                            if(response.getMsisdn() != null){
                                CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dynamicMobileField.setText(response.getMsisdn());
                                        dynamicNextButton.setVisibility(View.VISIBLE);
                                        dynamicMobileField.setVisibility(View.VISIBLE);
                                        goDynamicButton.setVisibility(View.GONE);
                                        mobileNoLabel.setVisibility(View.VISIBLE);
                                    }
                                });
                            }  else {
                                CustomerActivationMobileSimNumberActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CustomerActivationMobileSimNumberActivity.this,"Mobile number received is null",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        // Saved for dynamicNext even when the MSISDN was null. These writes happen
                        // on the background thread.
                        fullSimNumber = response.getFullSimNumber();
                        verificationTime = response.getVerificationTime();
                        progress.dismiss();
                    }
                }

            }
        }).start();
    }

    // The scanner returns the MSISDN and SIM number, which are filled into the fields here
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            ((EditText) findViewById(R.id.etMobileNumber)).setText("");
            ((EditText) findViewById(R.id.etSimNumber)).setText("");
            if (data != null) {
                String message = data.getStringExtra("MESSAGE");
                // Labelled format. The mobile number is at most the 10 characters after the
                // 7-character MDN No: prefix, so MDN No:1234567890Sim No:... yields 1234567890.
                if (message.startsWith("MDN No:")) {
                    String mob = message.substring(7, Math.min(message.length(), 7 + 10));
                    ((EditText) findViewById(R.id.etMobileNumber)).setText(mob);
                    int si = message.indexOf("Sim No:");
                    if (si != -1) {
                        // The SIM number is the text between "Sim No:" and "IMSI No:", or the end
                        // without one. It is then cut down to the trailing digits the selected
                        // number type expects.
                        int imsi = message.indexOf("IMSI No:");
                        String simn = message.substring(si + "Sim No:".length(), imsi != -1 ? imsi : message.length());
                        int simLength = 4;
                        if (this.normalRadio.isChecked()) {
                            simLength = 4;
                        } else if (this.mnpRadio.isChecked()) {
                            simLength = 20;
                        }else if(this.choiceNumberRadio.isChecked()){
                            simLength = AppConfig.choiceNumberSimLength;
                        }
                        // Keeps the last simLength characters, or the whole text if it is shorter.
                        // A 20-character SIM keeps its last 4 for normal, all 20 for MNP, and 4
                        // when no type is checked.
                        int startIndexSim = simn.length() - simLength;
                        if (startIndexSim < 0)
                            startIndexSim = 0;
                        simn = simn.substring(startIndexSim);
                        ((EditText) findViewById(R.id.etSimNumber)).setText(simn);
                    }
                } else {
                    // Unlabelled format. The first 10 characters are the mobile number, and the
                    // SIM text starts at index 25. A 45-character message gives a 20-character
                    // SIM, which is then trimmed as in the labelled case.
                    if (message.length() >= 10)
                        ((EditText) findViewById(R.id.etMobileNumber)).setText(message.substring(0, 10));
                    if (message.length() >= 25) {
                        String simn = message.substring(25);
                        int simLength = 4;
                        // This mirrors the branch above: 4 digits for a normal number, 20 for MNP,
                        // and AppConfig.choiceNumberSimLength for a choice number.
                        if (!this.normalRadio.isChecked()) {
                            if (this.mnpRadio.isChecked()) {
                                simLength = 20;
                            } else if (this.choiceNumberRadio.isChecked()) {
                                simLength = AppConfig.choiceNumberSimLength;
                            }
                        }
                        int startIndexSim = simn.length() - simLength;
                        if (startIndexSim < 0)
                            startIndexSim = 0;
                        simn = simn.substring(startIndexSim);

                        ((EditText) findViewById(R.id.etSimNumber)).setText(simn);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this,
                new Crashlytics());
        // Records the current screen name with Crashlytics after Fabric is initialised with it.
        Crashlytics.setString("Current_View", getLocalClassName());
        Bundle bundle = getIntent().getExtras();
        cafData = (CustomerRecord) bundle.getSerializable("CAF_DATA");

        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.customer_activation_mobile_sim_no_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);

        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Replaces the default title and home icon with the custom action bar layout.
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);

        mobileNoLabel = findViewById(R.id.tvMobileNoLabel);

        mnpCircleView = findViewById(R.id.newMNPCircle);
        mnpOperatorView = findViewById(R.id.newMNPOperator);

        goDynamicButton = findViewById(R.id.btnGoForDynamicSimAllocation);

        //To generate Dynamic mobile number
        dynamicNextButton = findViewById(R.id.btnDynamicNext);

        dynamicMobileField = findViewById(R.id.etDynamicMobileNo);

        normalRadio = findViewById(R.id.rbMobileTypeNormal);
        mnpRadio = findViewById(R.id.rbMobileTypeMNP);
        choiceNumberRadio = findViewById(R.id.rbMobileTypeChoiceNumber);

        fixedRadio = findViewById(R.id.rbFixed);
        dynamicRadio = findViewById(R.id.rbDynamic);

        normalOptionGroup = findViewById(R.id.rgNormalOption);

        mnpUpcField = findViewById(R.id.etMNPUPC);

        mobileNumberField = findViewById(R.id.etMobileNumber);
        simNumberField = findViewById(R.id.etSimNumber);
        dynamicSimNumberField = findViewById(R.id.etDynamicSimNo);

        // Circle names are collected in the order of cafData.getCircles(). onItemSelected relies
        // on that order to map a position back to a circle.
        List<String> circles = new ArrayList<String>();
        for (Circle circle : this.cafData.getCircles()) {
            circles.add(circle.getCircleName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, circles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        validator = new Validator(this);
        validator.setValidationListener(this);

        // Clears the error shown by generateDynamicMobile once the field holds more than one
        // character.
        dynamicSimNumberField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String val = dynamicSimNumberField.getText().toString();
                if (val.length() > 1) {
                    dynamicSimNumberField.setError(null);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // Shows the record's user id in the header text view.
        TextView tv1 = findViewById(R.id.textViewCafType);
        tv1.setText(this.cafData.getUserId());

        // SIM length depends on the selected number type: 4 digits for normal, 19 or 20 for MNP,
        // and AppConfig.choiceNumberSimLength for a choice number. If no type is checked, both expected
        // values stay -1, no length matches, and the rule fails.
        QuickRule<EditText> validSimNumberRule = new QuickRule<EditText>(4) {
            // Checks simNumberField's trimmed text against the lengths for the checked type. For
            // MNP, a 19-character SIM matches expectedDigits and a 20-character one matches
            // expectedDigits1.
            public boolean isValidSimLength(EditText value) {
                int expectedDigits = -1;
                int expectedDigits1 = -1;

                if (normalRadio.isChecked()) {
                    expectedDigits = 4;
                } else if (mnpRadio.isChecked()) {
                    expectedDigits = 19;
                    expectedDigits1 = 20;
                } else if (choiceNumberRadio.isChecked()) {
                    expectedDigits = AppConfig.choiceNumberSimLength;
                }

                String simNumber = simNumberField.getText().toString().trim();

                int simLength = simNumber.length();
                return (simLength == expectedDigits) || simLength == expectedDigits1 || simLength == -1;
            }

            @Override
            public String getMessage(Context context) {
                return "Invalid SIM number";
            }

            @Override
            public boolean isValid(EditText view) {
                return isValidSimLength(view);
            }
        };

        // Passes unless MNP is checked and the spinner has no selected item. The operator rule
        // below follows the same test.
        QuickRule<Spinner> validMNPCircleRule = new QuickRule<Spinner>(8) {
            public boolean isValidCircle(Spinner value) {
                if (mnpRadio.isChecked()) {
                    if (value.getSelectedItem() == null) {
                        return false;
                    }
                }

                return true;
            }

            @Override
            public String getMessage(Context context) {
                return "Invalid MNP Circle";
            }

            @Override
            public boolean isValid(Spinner view) {
                return isValidCircle(view);
            }
        };

        QuickRule<Spinner> validMNPOperatorRule = new QuickRule<Spinner>(9) {
            public boolean isValidOperator(Spinner value) {
                if (mnpRadio.isChecked()) {
                    if (value.getSelectedItem() == null) {
                        return false;
                    }
                }

                return true;
            }

            @Override
            public String getMessage(Context context) {
                return "Invalid MNP Operator";
            }

            @Override
            public boolean isValid(Spinner view) {
                return isValidOperator(view);
            }
        };

        // Adds the type-dependent length rule to simNumberField, next to its NotEmpty annotation.
        validator.put(simNumberField, validSimNumberRule);

        mnpUpcField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the UPC and mobile check on every keystroke. That is what starts the
                // automatic lookup once the code is complete.
                validateMobileNumber();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }


    /**
     * position indexes cafData.getCircles() directly, matching the circle list built in onCreate.
     * The circle's code is then used to filter operators.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Circle circle = this.cafData.getCircles().get(position);
        String circleCode = circle.getCircleCode();
        loadCircleOperators(circleCode);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With no circle selected, there is no operator list at all rather than an empty one.
        circleOperators = null;
    }

    /**
     * Handles the camera request made by doScanMobileNumber. Once permission is granted, the
     * scanner opens with request code 2. A denial, or a cancelled request with empty arrays,
     * explains why scanning needs the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, SimpleScannerActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    DialogUtils.showInfo(this, "Please allow Camera permission to be able to scan the MSISDN and SIM number");
                }
                return;
            }
        }
    }

    /**
     * Each failed field gets its collated message. A Spinner shows the error on its selected view,
     * which is cast to TextView. Any other view type falls back to a long toast. Focus then moves
     * to the first failed view in the list.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        View firstErrorView = null;

        for (ValidationError ve : errors) {
            View view = ve.getView();

            if (firstErrorView == null) {
                firstErrorView = view;
            }

            String message = ve.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                EditText tv = (EditText) view;
                tv.setError(message);
            } else if (view instanceof Spinner) {
                Spinner sp = (Spinner) view;
                TextView tv = (TextView) sp.getSelectedView();
                tv.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        if (firstErrorView != null) {
            firstErrorView.requestFocus();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Both values are read again and trimmed. By now they have passed the annotation rules and
        // the SIM length rule.
        String mobile = mobileNumberField.getText().toString().trim();
        String simNumber = simNumberField.getText().toString().trim();

        // Stores the numbers as Crashlytics keys before the server check starts.
        Crashlytics.setString("MSISDN", mobile);
        Crashlytics.setString("SIM", simNumber);
        // Mobile and Sim numbers validated locally; now verify them with the server
        validateSimAndMobile(mobile, simNumber);
    }
}
