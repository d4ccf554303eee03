/*
 * Collects the outcalling POS phone number for an outstation customer application and passes the
 * session record on to fingerprint capture for agent authentication. onCreate reads the
 * CustomerRecord, an optional retry count and optional auth XML from the intent, fills the
 * declaration text and the POS field, and sets up a Saripaar Validator. The validator has
 * annotation rules plus a custom rule that the POS number must differ from the customer number and
 * the local reference number. doNext starts validation; the listener callbacks either mark the
 * failing fields or store the number in the record and start FingerCaptureActivity. That capture
 * screen is given this activity as its failure target, which is how a RETRY_COUNT_REMAINING can
 * arrive here.
 */
package ecs.com.ideacaf;

import android.content.Context;
import android.content.DialogInterface;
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

import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;

import java.util.List;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class OutstationAgentAuthenticationActivity extends AppCompatActivity implements Validator.ValidationListener {
    /**
     * The sequence values order the annotation checks, emptiness before the exact 10-character
     * length; the custom rule added in onCreate also uses sequence 2.
     */
    @NotEmpty(message = "POS Number cannot be empty", sequence = 1)
    @Length(min=10, max=10, message = "Please enter valid POS phone number", sequence = 2)
    EditText posNumberInput;

    private CustomerRecord sessionObject = null;
    /**
     * -1 means no count was passed, 0 means retries are used up, and a positive value is forwarded
     * to the next capture attempt.
     */
    private int retryCountRemaining = -1;
    private Validator validator;
    private TextView declarationText;

    /**
     * validate() reports its result through onValidationFailed or onValidationSucceeded; an
     * IllegalStateException from the validator is shown as an error dialog.
     */
    public void doNext(View view) {
        try {
            validator.validate();
        } catch (final IllegalStateException ex) {
            DialogUtils.showError(this, ex.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());
        Crashlytics.setString("Current_Step", "Customer Auth Complete");

        // Retrieve the customer record object sent by the caller
        Bundle b = getIntent().getExtras();
        // The intent must carry extras with a SESSION_OBJECT, because every later step
        // dereferences sessionObject.
        sessionObject = (CustomerRecord) b.getSerializable("SESSION_OBJECT");
        if (b.containsKey("RETRY_COUNT_REMAINING")) {
            retryCountRemaining = (Integer) b.getSerializable("RETRY_COUNT_REMAINING");
        }

        // When present, the auth XML replaces the customer auth data in the record before the
        // record is passed on.
        if (b.containsKey("AUTH_XML")) {
            String authXml = (String) b.getSerializable("AUTH_XML");
            sessionObject.setCustomerAuthData(authXml);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.outstation_agent_authentication_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater lf = LayoutInflater.from(this);
        View view = lf.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);

        declarationText = findViewById(R.id.textViewDeclarationA);

        declarationText.setText(
                "(A) I have tele-verified the local reference i.e. Mr/Ms./Mrs " +
                        sessionObject.getLocalRefName() + " on his/her telephone number '" +
                        sessionObject.getLocalRefContactNumber() + "' by my telephone number"
        );

        posNumberInput = findViewById(R.id.etPosNumber);
        // A POS number already stored in the record is shown again for editing.
        if (sessionObject.getLocalRefOutcallingPosContactNumber() != null) {
            posNumberInput.setText(sessionObject.getLocalRefOutcallingPosContactNumber());
        }

        validator = new Validator(this);
        validator.setValidationListener(this);

        // A count of zero shows a dialog whose button clears the task and restarts at
        // MainActivity; the rest of onCreate still runs behind the dialog. A positive count only
        // shows a toast that the last attempt failed.
        if (retryCountRemaining != -1) {
            if (retryCountRemaining == 0) {
                DialogUtils.showOops(
                        this,
                        "Maximum retry count exceeded. Please start a fresh application",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(OutstationAgentAuthenticationActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                );
            } else if (retryCountRemaining > 0) {
                Toast.makeText(this, "Agent Authentication Failed. Please try again", Toast.LENGTH_LONG).show();
            }
        }

        // Caps the field at 10 characters and rejects any inserted text that contains a non-digit.
        // Pasting "98 76", for example, inserts nothing, while empty input such as a deletion
        // passes through unchanged.
        InputFilter[] numericFilter =
                new InputFilter[]{
                        new InputFilter.LengthFilter(10),
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start,
                                                       int end, Spanned dest, int dstart, int dend) {
                                if (!source.equals(""))
                                {
                                    if (source.toString().matches("[0-9]+")) {
                                        return source;
                                    } else {
                                        return "";
                                    }
                                }
                                return source;
                            }
                        }
                };
        posNumberInput.setFilters(numericFilter);

        // The custom rule reads the POS field directly rather than the view it is given. It
        // compares the trimmed text, ignoring case, with the customer mobile and then with the
        // local reference number. For example, customer 9876543210 with POS 9876543210 fails with
        // the message below.
        QuickRule<EditText> posValidation = new QuickRule<EditText>(2) {
            @Override
            public boolean isValid(EditText textView) {
                return isValidPosNumber(textView);
            }

            @Override
            public String getMessage(Context context) {
                return "Outcalling POS Contact Number cannot be the same as the Customer number and Local Referee Contact Number";
            }

            public boolean isValidPosNumber(EditText textView) {
                boolean differsFromOtherNumbers = true;
                String refNumber = sessionObject.getLocalRefContactNumber();
                String customerNumber = sessionObject.getCustomerMobile();
                String posNumber = posNumberInput.getText().toString().trim();

                if (posNumber.equalsIgnoreCase(customerNumber)) {
                    differsFromOtherNumbers = false;
                } else if (posNumber.equalsIgnoreCase(refNumber)) {
                    differsFromOtherNumbers = false;
                }
                return differsFromOtherNumbers;
            }
        };

        validator.put(posNumberInput, posValidation);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every failing view gets its message, but only the first one takes focus.
        View firstError = null;

        for (ValidationError error : errors) {
            View view = error.getView();
            if (firstError == null) {
                firstError = view;
            }

            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof Spinner) {
                // For spinners the error is set on the selected item's view, which must be a
                // TextView for this cast to succeed.
                TextView selectedTextView = (TextView) ((Spinner) view).getSelectedView();
                selectedTextView.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        if (firstError != null) {
            firstError.requestFocus();
        }
    }

    @Override
    public void onValidationSucceeded() {

        // The trimmed number is stored in the record before the record is put into the intent, so
        // the capture screen receives it.
        sessionObject.setLocalRefOutcallingPosContactNumber(posNumberInput.getText().toString().trim());

        Intent intent = new Intent(this, FingerCaptureActivity.class);

        SharedPreferences sharedPreferences = this.getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
        // These values come from the preferences written by the mobile number screen; the literal
        // defaults apply only if nothing was stored there.
        String udc = sharedPreferences.getString("UDC", "IDEA00000000001");
        String pincode = sharedPreferences.getString("PINCODE", "560098");

        // ACTIVITY and FAILED_ACTIVITY are passed as class-name strings. The first is chosen by
        // whether the record is in the reverification flow, and the second names this screen.
        if (sessionObject.isReverificationFlow()) {
            intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerReverificationCafPostActivity");
        } else {
            intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CAFPostActivity");
        }

        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.OutstationAgentAuthenticationActivity");
        intent.putExtra("ACTION", "AUTH");
        // The agent's Aadhaar number from the record is sent together with an empty resident
        // consent and the action AUTH.
        intent.putExtra("AADHAAR_NUMBER", sessionObject.getAgentAadhaarNumber());
        intent.putExtra("RESIDENT_CONSENT", "");
        intent.putExtra("UDC", udc);
        intent.putExtra("PINCODE", pincode);
        intent.putExtra("SESSION_OBJECT", sessionObject);
        // A positive remaining count is forwarded unchanged, while -1 or 0 sends a new count of 5.
        // For example, arriving with 3 forwards 3, and arriving with no count forwards 5.
        if (retryCountRemaining > 0) {
            intent.putExtra("RETRY_COUNT_REMAINING", retryCountRemaining);
        } else {
            intent.putExtra("RETRY_COUNT_REMAINING", 5);
        }

        // This activity is not finished, so it stays on the back stack under the capture screen.
        startActivity(intent);
    }
}
