package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.GetCustomerTypeRequest;
import com.torletec.idea.ecaf.xsd.GetCustomerTypeResponse;
import com.torletec.idea.ecaf.xsd.GetPincodeDataRequest;
import com.torletec.idea.ecaf.xsd.GetPincodeDataResponse;
import com.torletec.idea.ecaf.xsd.PincodeData;
import com.torletec.idea.ecaf.xsd.RVResponseList;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.PersonName;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.SimpleRecord;

import in.gov.uidai.kyc.common.types._1.GenderType;
import in.gov.uidai.kyc.common.types._1.YesNoType;
import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;
import in.gov.uidai.kyc.uid_kyc_response._1.Resp;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own Saripaar ValidationListener, so each validator.validate() call in doNext
 * ends in onValidationSucceeded or onValidationFailed on this instance, on the UI thread that
 * called it.
 */
public class CustomerReverificationCustomerDetailsActivity extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Local address lines: when the same-as-permanent box is ticked they are filled from the
     * permanent address and disabled, otherwise the agent types them. Each one has a TextWatcher
     * from onCreate that calls validateAddressField, so typing here can add or drop the address
     * rules.
     */
    private EditText localAddress1;
    private EditText localAddress2;
    private EditText localAddress3;
    private EditText localLandmark;

    /**
     * The annotations make the district required and limit it to 1 to 255 characters; the sequence
     * numbers order these checks among the field's other rules.
     */
    @Length(sequence = 6, max = 255, min = 1, message = "District Length error")
    @NotEmpty(sequence = 5, message = "District cannot be empty")
    private EditText localDistrict;
    /**
     * City is required and limited to 1 to 255 characters; the same-as-permanent listener fills it
     * from the fourth slot of the permanent address.
     */
    @Length(sequence = 4, max = 255, min = 1, message = "Address Length error")
    @NotEmpty(sequence = 3,message = "City cannot be empty")
    private EditText localCity;

    /**
     * Editable father's or husband's name, shown only when the KYC care-of field yields no name.
     * When a name was derived it is hidden but prefilled, because onValidationSucceeded always
     * copies its trimmed text into the session.
     */
    private EditText fatherName;
    /**
     * Local address spinners filled by fetchLocalPincodeData for an accepted local pincode; they
     * are emptied whenever the pincode is rejected, cleared, or the address rules are dropped.
     */
    private Spinner countrySpinner;
    private Spinner stateSpinner;
    /**
     * Read-only state text shown in place of localStateSpinner while the same-as-permanent box is
     * ticked; it holds the sixth slot of the permanent address.
     */
    private EditText localState;
    private Spinner districtSpinner;
    private Spinner citySpinner;
    /**
     * Fixed list loaded from the states_array resource in processKycResponse; localStateRule
     * treats position 0 as no choice unless the same-as-permanent box is ticked.
     */
    private Spinner localStateSpinner;
    /**
     * Exactly one character, so the value is a single digit. competitorConnectionsRule then
     * bounds it further.
     */
    @Length(sequence = 10, max=1, min=1, message = "Invalid number of competitor connections")
    @NotEmpty(sequence = 9, message = "Competitor connection cannot be empty")
    private EditText competitorConnections;
    /**
     * Second email field. It becomes editable and ruled only when a matching product type exists
     * and the KYC record carries no email; otherwise it just holds the KYC email. Its trimmed text
     * is what processKycResponse first stores as the session email.
     */
    private EditText emailId;
    /**
     * When filled it must be exactly 10 characters. The stricter required rule and the digit
     * filter are added only in processKycResponse when a matching product type is found.
     */
    @Length(sequence = 11, max = 10, min = 10, message = "Customer Alternate Mobile Number has to be 10 digits ")
    private EditText alternateMobile;
    /**
     * Salutation buttons, preset from the KYC gender. Both doNext and onValidationSucceeded
     * require one of the three to be checked, and onValidationSucceeded maps them to Mr, Mrs or
     * Ms.
     */
    private RadioButton mrButton;
    private RadioButton mrsButton;
    private RadioButton msButton;
    /**
     * Nationality buttons. Checking the foreigner button makes nationalityChanged offer to leave
     * this flow; onValidationSucceeded stores Indian or Foreigner.
     */
    private RadioButton indianButton;
    private RadioButton foreignerButton;
    /**
     * Shows Male, Female or Other from the KYC gender; it is display only and not saved from here.
     */
    private TextView genderText;
    /**
     * Customer email box, editable only when the KYC record carries no email. Which rule guards it
     * depends on the product-type match in processKycResponse, and onValidationSucceeded also
     * checks its ending.
     */
    private EditText customerEmail;
    /**
     * Record handed in by the previous screen and handed on to the next. Most methods write into
     * it, so onCreate must set it before processKycResponse or any rule runs.
     */
    private CustomerRecord session = null;
    /**
     * Show the KYC reference code and timestamp, which processKycResponse also saves in the
     * session.
     */
    private TextView aadhaarCodeText;
    private TextView aadhaarTimestampText;
    /**
     * Landmark for the outstation address; unlike the other optional outstation slots it is stored
     * even when blank.
     */
    private EditText outstationLandmark;

    /**
     * Its listener, installed in processKycResponse, copies or clears the local address.
     * fetchCustomerType ticks it for local customers and disables it for outstation ones, and
     * onValidationSucceeded reads it to choose between a copied and a typed local address.
     */
    CheckBox sameAsPermanentCheckBox;
    /**
     * Filled by fetchCustomerType and null until then. competitorConnectionsRule uses it for its
     * limit.
     */
    private String[] circlesFromPincode;
    private String stateFromPincode;
    @Length(sequence = 13, max = 200, message = "Address Length error")
    @NotEmpty(sequence = 12, message = "Address 1 cannot be empty", trim = true)
    private EditText outstationAddress1;
    @Length(sequence = 24, max = 200, message = "Address Length error")
    @NotEmpty(sequence = 23, message = "Address 2 cannot be empty", trim = true)
    private EditText outstationAddress2;
    @Length(sequence = 26, max = 200, message = "Address Length error")
    @NotEmpty(sequence = 25, message = "Address 3 cannot be empty", trim = true)
    private EditText outstationAddress3;
    /**
     * Accepts only an entry from the pincode list in the customer-type reply;
     * checkOutstationPincode clears anything else and empties the outstation spinners.
     */
    @NotEmpty(sequence = 14, message = "Pincode is required", trim = true)
    private AutoCompleteTextView outstationPincode;
    private Spinner outstationCountry;
    private Spinner outstationState;
    private Spinner outstationDistrict;
    private Spinner outstationCity;
    /**
     * Referee fields, stored in the session only for outstation customers. The name is required
     * here, and localRefNameRule adds that it must differ from the customer and agent names.
     */
    @NotEmpty(sequence = 15, message = "Local Referee name is required", trim = true)
    private EditText localRefName;
    /**
     * Referee number must be exactly 10 characters; the mobile filter from onCreate keeps it to
     * digits, and localRefContactRule keeps it apart from the customer and POS numbers.
     */
    @Length(sequence = 17, max=10, min=10, message = "Phone number has to be 10 digits")
    @NotEmpty(sequence = 16, message = "Local Referee Contact Number is required")
    private EditText localRefContactNo;
    @Length(sequence = 19, max=200, min=1, message = "Address Length error")
    @NotEmpty(sequence = 18, message = "Local Referee Address 1 is required", trim = true)
    private EditText localRefAddress1;
    @Length(sequence = 24, max=200, min=1, message = "Address Length error")
    @NotEmpty(sequence = 23, message = "Local Referee Address 2 is required", trim = true)
    private EditText localRefAddress2;
    @Length(sequence = 26, max=200, min=1, message = "Address Length error")
    @NotEmpty(sequence = 25, message = "Local Referee Address 3 is required", trim = true)
    private EditText localRefAddress3;
    /**
     * Referee pincode, checked against the same server list as the outstation pincode by
     * checkLocalRefPincode.
     */
    @NotEmpty(sequence = 20, message = "Local Referee Pincode is required", trim = true)
    private AutoCompleteTextView localRefPincode;
    private EditText localRefLandmark;
    /**
     * Referee spinners filled by fetchLocalRefPincodeData; onValidationSucceeded reads their
     * selections through getSpinnerText, so an empty spinner stores null.
     */
    private Spinner localRefCountry;
    private Spinner localRefState;
    private Spinner localRefDistrict;
    private Spinner localRefCity;
    /**
     * Referee verification buttons. Two rules are bound to them in onCreate, one per button, and
     * onValidationSucceeded stores Negative or Positive from their state.
     */
    private RadioButton positiveVerifiedButton;
    private RadioButton negativeVerifiedButton;
    /**
     * POS contact number must be exactly 10 characters after it is non-empty; posContactRule
     * compares it with the customer and referee numbers.
     */
    @Length(sequence = 22, max=10, min=10, message = "Phone number has to be 10 digits")
    @NotEmpty(sequence = 21, message = "Local Referee POS Contact Number is required", trim = true)
    private EditText outcallingPosContact;
    /**
     * Inner KYC record decoded by processKycResponse; it stays null until then, and also when its
     * XML cannot be parsed.
     */
    private KycRes kycResponse = null;
    /**
     * Last referee pincode sent to the server, so leaving the field again with the same value does
     * not refetch; it is reset to empty when a value is rejected.
     */
    private String lastLocalRefPincode = null;
    /**
     * Written by the worker thread and read in the UI runnable that the same worker posts
     * afterwards, so the runnable sees the new array.
     */
    private PincodeData[] localRefPincodeData = null;
    /**
     * Local pincode field; its adapter is the server pincode list for local customers, and its
     * watcher empties the local spinners when it is cleared.
     */
    private AutoCompleteTextView localPincode;
    /**
     * One shared dialog reference. Each fetch creates and shows a new dialog and stores it here,
     * and the worker's UI runnable dismisses whichever dialog the field holds when it runs.
     */
    private ProgressDialog progressDialog;
    private PincodeData[] outstationPincodeData = null;
    /**
     * Starts as an empty string rather than null; checkOutstationPincode compares the typed value
     * with it to skip repeated fetches.
     */
    private String lastOutstationPincode ="";
    /**
     * Set from the customer-type reply. It decides whether the referee and POS rules check
     * anything, which address block onValidationSucceeded validates and saves, and the customer
     * category.
     */
    private boolean outstation = false;

    /**
     * Places for the accepted local pincode, filled on the worker thread and used to build the
     * local spinners.
     */
    private PincodeData[] localPincodeData = null;
    /**
     * Starts as null, so the first accepted local pincode always triggers a fetch.
     */
    private String lastLocalPincode = null;

    /**
     * Unwraps the KYC payload in two layers: the session's XML is read as a Resp, whose KycRes
     * text is Base64 that decodes to a second XML document read as KycRes. Only a ret of Y fills
     * the screen, adjusts the rules and launches fetchCustomerType; a parse failure or any other
     * ret value ends in showErrorAndExit.
     */
    private void processKycResponse() {
        Resp response = null;
        try {
            response = SecureSerializer.fromXml(Resp.class, session.getCustomerKycResponseXml());
        } catch (Exception e) {
            showErrorAndExit("Error Parsing Resp XML");
            return;
        }

        // Only a status of -1 together with a missing payload stops here; any other status goes on
        // to decoding the payload.
        if (response.getStatus().equalsIgnoreCase("-1") && response.getKycRes() == null) {
            showErrorAndExit("KYC response xml returned a status of -1, no content found.");
            return;
        }

        // new String(raw) uses the platform default charset to turn the decoded bytes back into
        // XML text for the second parse.
        byte[] raw = Base64.decode(response.getKycRes(), Base64.NO_WRAP);
        String xml = new String(raw);

        try {
            kycResponse = SecureSerializer.fromXml(KycRes.class, xml);
        } catch(Exception e) {
            showErrorAndExit("KYC Parsing XML");
            return;
        }

        // YesNoType.Y is the success flag; any other value skips this block and reaches the KYC
        // Failed exit at the end of the method.
        if (kycResponse.getRet() == YesNoType.Y) {

            // The permanent address is stored as a SimpleRecord whose numbered slots mean the same
            // thing throughout this class: first to third are address lines, fourth city, fifth
            // district, sixth state, seventh landmark, eighth pincode and ninth country.
            final SimpleRecord kycAddress = KycUtils.buildAddress(kycResponse);

            session.setPermanentAddress(kycAddress);

            // The photo arrives as Base64 image bytes; the ImageView's layout size is set to the
            // bitmap's pixel width and height before the bitmap is shown.
            byte[] imageBytes = Base64.decode(kycResponse.getUidData().getPht(), Base64.NO_WRAP);
            Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            final ImageView image = findViewById(R.id.imageViewCustomerPhoto);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = bmp.getWidth();
            params.height = bmp.getHeight();
            image.setLayoutParams(params);
            image.setImageBitmap(bmp);

            final TextView aadhaar = findViewById(R.id.tvCustomerAadhaarNumber);
            // Shows only the characters from index 8 onward, so a 12-digit number 123456789012
            // appears as XXXX-XXXX-9012, while the full number goes into the session.
            aadhaar.setText("XXXX-XXXX-" + kycResponse.getUidData().getUid().substring(8, kycResponse.getUidData().getUid().length()));
            session.setCustomerAadhaarNumber(kycResponse.getUidData().getUid());

            // Gender M selects Mr and F selects Ms; any other value only enables all three
            // salutation buttons so the agent picks one, and leaves none checked.
            if (kycResponse.getUidData().getPoi().getGender() == GenderType.M) {
                mrButton.setChecked(true);
                genderText.setText("Male");
            } else if (kycResponse.getUidData().getPoi().getGender() == GenderType.F) {
                msButton.setChecked(true);
                genderText.setText("Female");
            } else {
                genderText.setText("Other");
                mrButton.setEnabled(true);
                mrsButton.setEnabled(true);
                msButton.setEnabled(true);

            }

            // Names are split, cleaned of special characters, and a blank first or last name is
            // replaced by a single dot, so neither part is empty in the session; the middle name
            // may stay empty.
            final PersonName pnm = KycUtils.splitFullName(kycResponse.getUidData().getPoi().getName());
            session.setCustomerFirstName(KycUtils.stripSpecialCharacters(pnm.getFirstName()));
            session.setCustomerMiddleName(KycUtils.stripSpecialCharacters(pnm.getMiddleName()));
            session.setCustomerLastName(KycUtils.stripSpecialCharacters(pnm.getLastName()));
            if(session.getCustomerFirstName().length() == 0){
                session.setCustomerFirstName(".");
            }
            if(session.getCustomerLastName().length() == 0){
                session.setCustomerLastName(".");
            }

            final TextView firstName = findViewById(R.id.tvCustomerFirstName);
            firstName.setText(session.getCustomerFirstName());
            final TextView middleName = findViewById(R.id.tvCustomerMiddleName);
            middleName.setText(session.getCustomerMiddleName());
            final TextView lastName = findViewById(R.id.tvCustomerLastName);
            lastName.setText(session.getCustomerLastName());

            // A phone number in the KYC record makes the alternate number field editable; without
            // one the field keeps the enabled state the layout gives it.
            if (!KycUtils.isNullOrEmpty(kycResponse.getUidData().getPoi().getPhone())) {
                alternateMobile.setEnabled(true);
            }
                // Sequence 12 rule that needs exactly 10 trimmed characters; it is registered
                // below only when a matching product type exists, which makes the alternate number
                // mandatory.
                final QuickRule<EditText> alternateMobileRule = new QuickRule<EditText>(12) {
                    @Override
                    public boolean isValid(EditText editText) {
                        return alternateMobile.getText().toString().trim().length() == 10;
                    }

                    @Override
                    public String getMessage(Context context) {
                        return "Please enter a valid Alternate Mobile number";
                    }
                };

                // Same filter as the mobile filter in onCreate: the length filter caps input at 10
                // characters, and the second filter drops any inserted chunk that is not all
                // digits.
                InputFilter [] MOBILE_NUMBER_FILTER = new InputFilter [] {

                        new  InputFilter.LengthFilter(10),
                        new InputFilter()
                        {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                            {
                                // An empty source is a deletion and passes; a chunk with any
                                // non-digit is replaced by nothing, so pasting 98a7 inserts
                                // nothing at all.
                                if(source.equals("") || source.toString().matches("[0-9]+"))
                                {
                                    return source;
                                }
                                return "";


                            }
                        }
                };

            // Scans the RV response list for the product type below, ignoring case. The first
            // match marks the alternate number caption as required, adds its rule and filter, and
            // stops the scan; later branches also depend on this flag.
            boolean netsetterExists = false;
            for (RVResponseList rvResponseList : session.getRvResponseList()) {
                    if (rvResponseList.getProductType().equalsIgnoreCase("Netsetter")) {
                        netsetterExists = true;
                        final TextView alternateMobileNumberCaption = findViewById(R.id.textViewCustomerAlternateNumberCaption);
                        alternateMobileNumberCaption.setText(Html.fromHtml("Customer Alternate Number <font color='red'>*</font>"));
                        validator.put(alternateMobile, alternateMobileRule);
                        alternateMobile.setFilters(MOBILE_NUMBER_FILTER);
                        break;
                    }
                }

            // Without a match the validator's rules for alternateMobile are removed;
            // onValidationSucceeded still rejects a filled value that is not 10 characters long.
            if (!netsetterExists) {
                    validator.removeRules(alternateMobile);
                }

            // A KYC email makes customerEmail read-only, with none the agent may type one; both
            // branches leave it visible.
            if (kycResponse.getUidData().getPoi().getEmail() == null) {
                customerEmail.setEnabled(true);
                customerEmail.setVisibility(View.VISIBLE);

            } else {
                customerEmail.setEnabled(false);
                customerEmail.setVisibility(View.VISIBLE);
            }

            // Trimmed only when present, because trimming a null would throw.
            String emailID = kycResponse.getUidData().getPoi().getEmail();
            if (!KycUtils.isNullOrEmpty(emailID)) {
                emailID = emailID.trim();
            }
            // For a matching product type with no KYC email, emailId becomes editable and must
            // hold a valid address. In every other case both email fields receive the KYC value,
            // which may be null or empty.
            if (netsetterExists && KycUtils.isNullOrEmpty(emailID)) {

                    emailId.setVisibility(View.VISIBLE);
                    emailId.setEnabled(true);

                    // Sequence 13 rule: rejects blank input first, then checks the text against
                    // the platform EMAIL_ADDRESS pattern, not against isValidEmail.
                    QuickRule<EditText> emailIDRule = new QuickRule<EditText>(13) {
                        @Override
                        public boolean isValid(EditText editText) {
                            final String emailID = emailId.getText().toString().trim();
                            boolean isValid = (emailID.length() != 0);
                            if (isValid) {
                                isValid = Patterns.EMAIL_ADDRESS.matcher(emailID).matches();
                            }
                            return isValid;
                        }
                        @Override
                        public String getMessage(Context context) {
                            return "Please enter a valid Email Address";
                        }
                    };

                    validator.put(emailId, emailIDRule);
                } else {
                    customerEmail.setText(emailID);
                    emailId.setText(emailID);
                }

            // This sequence 14 rule, unlike the one registered in onCreate, fails on an empty
            // value, so with a matching product type the customer email becomes required and its
            // caption gets the red asterisk.
            if (netsetterExists) {
                QuickRule<EditText> customerEmailRule = new QuickRule<EditText>(14) {

                    @Override
                    public boolean isValid(EditText editText) {

                        String email = customerEmail.getText().toString().trim();

                        if (email.length() == 0 )
                            return false;

                        boolean isValid = isValidEmail(email);

                        return isValid;
                    }
                    @Override
                    public String getMessage(Context context) {
                        return "Please enter valid Customer Email Address";
                    }
                };

                validator.put(customerEmail, customerEmailRule);

                final TextView customerEmailAddressCaption = findViewById(R.id.textViewCustomerEmailAddress);
                customerEmailAddressCaption.setText(Html.fromHtml("Customer Email Address <font color='red'>*</font>"));

            } else {
                // With no product-type match the optional rule from onCreate is removed, so the
                // validator does not check customerEmail; onValidationSucceeded still checks the
                // ending of any value typed there.
                validator.removeRules(customerEmail);
            }



            // The KYC reference code and timestamp are shown on screen and saved in the session
            // for later steps.
            aadhaarCodeText.setText(kycResponse.getCode());
            aadhaarTimestampText.setText(kycResponse.getTs());

            session.setCustomerKycReferenceNumber(kycResponse.getCode());
            session.setCustomerKycTimestamp(kycResponse.getTs());

            // The father's name is derived from the care-of field of the address part; the care-of
            // flag records only whether that field was present.
            String rawFatherName = "";

            String co = kycResponse.getUidData().getPoa().getCo();

            if (co == null) {
                session.setCareOfFlag("N");
                rawFatherName = "";
            } else {
                session.setCareOfFlag("Y");
            }

            if (co != null) {
                System.out.println("Father name from uidai-----" + co);

                String coTemp = co.trim();

                // Strips a relation prefix: four characters for the colon or comma forms, three
                // for the bare form, so S/O: NAME and S/O NAME both become NAME. The colon and
                // comma forms are tested first so their separator is cut along with the prefix.
                if (coTemp.toUpperCase().startsWith("S/O:") || coTemp.toUpperCase().startsWith("C/O:")
                        || coTemp.toUpperCase().startsWith("W/O:") || coTemp.toUpperCase().startsWith("D/O:"))

                {
                    coTemp = coTemp.substring(4, coTemp.length());
                    coTemp = coTemp.trim();
                } else if (coTemp.toUpperCase().startsWith("C/O,") || coTemp.toUpperCase().startsWith("S/O,")
                        || coTemp.toUpperCase().startsWith("W/O,") || coTemp.toUpperCase().startsWith("D/O,")) {
                    coTemp = coTemp.substring(4, coTemp.length());
                    coTemp = coTemp.trim();
                } else if (coTemp.toUpperCase().startsWith("C/O") || coTemp.toUpperCase().startsWith("S/O")
                        || coTemp.toUpperCase().startsWith("W/O") || coTemp.toUpperCase().startsWith("D/O")) {
                    coTemp = coTemp.substring(3, coTemp.length());
                    coTemp = coTemp.trim();
                }
                System.out.println("Father name--------" + coTemp);
                // Removes the punctuation listed in the class; inside it $-+ is a range, so every
                // character from $ through + goes too. For example A.B (X) becomes AB X.
                rawFatherName = coTemp.replaceAll("[/<>$-+.^:,?(){}#%!@^&*]", "");
            }

            // Only the first name holds the derived value; middle name is blank and last name is a
            // single dot.
            session.setCustomerFatherFirstName(rawFatherName);
            session.setCustomerFatherMiddleName("");
            session.setCustomerFatherLastName(".");

            final TextView firstNameFather = findViewById(R.id.tvFatherFirstName);

            // When no name could be derived, the edit field replaces the label, the caption is
            // marked required, and two rules apply: non-empty at sequence 4 and letters with at
            // most one dot at sequence 5.
            if (KycUtils.isNullOrEmpty(rawFatherName)) {

                fatherName.setVisibility(View.VISIBLE);
                firstNameFather.setVisibility(View.GONE);

                final TextView fatherNameCaption = findViewById(R.id.textViewFatherNameCaption);
                fatherNameCaption.setText(Html.fromHtml("Father's/Husband's Name <font color='red'>*</font>"));

                QuickRule<EditText> fatherFirstNameRule = new QuickRule<EditText>(4) {
                    @Override
                    public boolean isValid(EditText editText) {
                        String fatherFirstName = fatherName.getText().toString().trim();
                        return (fatherFirstName.length() > 0);
                    }

                    @Override
                    public String getMessage(Context context) {
                        return "Father's/Husband's Name cannot be empty";
                    }
                };
                QuickRule<EditText> fatherFirstRule = new QuickRule<EditText>(5) {
                    @Override
                    public boolean isValid(EditText editText) {
                        // Letters and spaces, then an optional single dot, then more letters or
                        // spaces: A. B passes, while A..B and A1 fail.
                        String fatherSalutaionRegx = "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$";
                        String fatherFirstName = fatherName.getText().toString().trim();

                        return fatherFirstName.matches(fatherSalutaionRegx);


                    }

                    @Override
                    public String getMessage(Context context) {
                        return "Father's/Husband's Name cannot have special characters";
                    }
                };

                validator.put(fatherName, fatherFirstNameRule);
                validator.put(fatherName, fatherFirstRule);

            } else {
                // With a derived name the label shows it and the edit field is hidden but filled
                // with the same text, because onValidationSucceeded reads the father's name back
                // from the edit field.
                fatherName.setText(session.getCustomerFatherFirstName());
                firstNameFather.setText(session.getCustomerFatherFirstName());
                fatherName.setVisibility(View.GONE);
                firstNameFather.setVisibility(View.VISIBLE);
            }

            session.setDateOfBirth(kycResponse.getUidData().getPoi().getDob());
            final TextView dob = findViewById(R.id.tvDOB);
            dob.setText(session.getDateOfBirth());
            // The session email is taken from emailId here, which holds the KYC email or is still
            // empty; onValidationSucceeded may later replace it from customerEmail.
            session.setCustomerEmailAddress(emailId.getText().toString().trim());
            // The KYC phone is stored trimmed, and only when present.
            if (kycResponse.getUidData().getPoi().getPhone() != null) {
                session.setPhoneNumber(kycResponse.getUidData().getPoi().getPhone().trim());

            }
            final TextView emailID2 = findViewById(R.id.tvEmailID);
            emailID2.setText(session.getCustomerEmailAddress());

            // Permanent address labels come straight from the record's slots; a null slot shows as
            // blank text.
            final TextView a1 = findViewById(R.id.tvPermanentAddress1);
            a1.setText(session.getPermanentAddress().getFirstValue());
            final TextView a2 = findViewById(R.id.tvPermanentAddress2);
            if (session.getPermanentAddress().getSecondValue() != null) {
                a2.setText(session.getPermanentAddress().getSecondValue());
            } else {
                a2.setText("");
            }
            final TextView a3 = findViewById(R.id.tvPermanentAddress3);
            if (session.getPermanentAddress().getThirdValue() != null) {
                a3.setText(session.getPermanentAddress().getThirdValue());
            } else {
                a3.setText("");
            }
            final TextView city = findViewById(R.id.tvPermanentCity);
            if (session.getPermanentAddress().getFourthValue() != null) {
                city.setText(session.getPermanentAddress().getFourthValue());
            } else {
                city.setText("");
            }
            final TextView district = findViewById(R.id.tvPermanentDistrict);
            if (session.getPermanentAddress().getFifthValue() != null) {
                district.setText(session.getPermanentAddress().getFifthValue());
            } else {
                district.setText("");
            }
            final TextView state = findViewById(R.id.tvPermanentState);
            if (session.getPermanentAddress().getSixthValue() != null) {
                state.setText(session.getPermanentAddress().getSixthValue());
            } else {
                state.setText("");
            }
            final TextView landmark = findViewById(R.id.tvPermanentLandmark);
            if (session.getPermanentAddress().getSeventhValue() != null) {
                landmark.setText(session.getPermanentAddress().getSeventhValue());
            } else {
                landmark.setText("");
            }
            final TextView pincode = findViewById(R.id.tvPermanentPincode);
            if (session.getPermanentAddress().getEighthValue() != null) {
                pincode.setText(session.getPermanentAddress().getEighthValue());
            } else {
                pincode.setText("");
            }

            final TextView localAddress2Caption = findViewById(R.id.textViewLocalAddress2Caption);
            final TextView localAddress3Caption = findViewById(R.id.textViewLocalAddress3Caption);
            final TextView localCityCaption = findViewById(R.id.textViewLocalCityCaption);
            final TextView localDistrictCaption = findViewById(R.id.textViewLocalDistrictCaption);
            final TextView localStateCaption = findViewById(R.id.textViewLocalStateCaption);
            final TextView localLandmarkCaption = findViewById(R.id.textViewLocalLandmarkCaption);


            // Local city, district and state captions are marked required here by replacing their
            // text, not by markRequired.
            localCityCaption.setText(Html.fromHtml("City <font color='red'>*</font>"));
            localDistrictCaption.setText(Html.fromHtml("District <font color='red'>*</font>"));
            localStateCaption.setText(Html.fromHtml("State <font color='red'>*</font>"));

            // This final local looks up the same view as the localStateSpinner field; the checkbox
            // listener below captures the local, so both names reach one spinner.
            final Spinner localStateSpinner = findViewById(R.id.spLocalState);
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                    R.array.states_array, android.R.layout.simple_spinner_item);

            // The dropdown layout applies to the open list, while simple_spinner_item draws the
            // closed spinner.
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            localStateSpinner.setAdapter(adapter1);

            // Ticking shows rlRegular with the permanent address copied in and locked; unticking
            // shows rlNewPincode with emptied, editable fields. The address TextWatchers from
            // onCreate are attached by the time this runs, so the setText calls here also drive
            // toggleAddressValidation.
            sameAsPermanentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        final RelativeLayout regularRL = findViewById(R.id.rlRegular);
                        final RelativeLayout localPincodeRL = findViewById(R.id.rlNewPincode);
                        regularRL.setVisibility(View.VISIBLE);
                        localPincodeRL.setVisibility(View.GONE);
                        try {
                            // Fields are cleared first so any slot missing from the permanent
                            // address ends up blank instead of keeping earlier input.
                            localAddress1.setText("");
                            localAddress2.setText("");
                            localAddress3.setText("");
                            localCity.setText("");
                            localDistrict.setText("");
                            localLandmark.setText("");
                            localPincode.setText("");

                            // Builds a fresh local address from the non-null permanent slots; each
                            // setError(null) clears a mark left by an earlier failed validation.
                            final SimpleRecord sameAsPermanent = new SimpleRecord();
                            if(session.getPermanentAddress().getFirstValue() != null) {
                                sameAsPermanent.setFirstValue(session.getPermanentAddress().getFirstValue());
                                localAddress1.setText(session.getPermanentAddress().getFirstValue());
                                localAddress1.setError(null);

                            }

                            if(session.getPermanentAddress().getSecondValue() != null) {
                                sameAsPermanent.setSecondValue(session.getPermanentAddress().getSecondValue());
                                localAddress2.setText(session.getPermanentAddress().getSecondValue());
                            }

                            if(session.getPermanentAddress().getThirdValue() != null) {
                                sameAsPermanent.setThirdValue(session.getPermanentAddress().getThirdValue());
                                localAddress3.setText(session.getPermanentAddress().getThirdValue());
                            }

                            if(session.getPermanentAddress().getFourthValue() != null) {
                                sameAsPermanent.setFourthValue(session.getPermanentAddress().getFourthValue());
                                localCity.setText(session.getPermanentAddress().getFourthValue());
                                localCity.setError(null);

                            }
                            if(session.getPermanentAddress().getFifthValue() != null) {
                                sameAsPermanent.setFifthValue(session.getPermanentAddress().getFifthValue());
                                localDistrict.setText(session.getPermanentAddress().getFifthValue());
                                localDistrict.setError(null);

                            }

                            if(session.getPermanentAddress().getSeventhValue() != null) {
                                sameAsPermanent.setSeventhValue(session.getPermanentAddress().getSeventhValue());
                                localLandmark.setText(session.getPermanentAddress().getSeventhValue());
                            }

                            // State is copied even when null and shown in the read-only text field
                            // in place of the spinner.
                            sameAsPermanent.setSixthValue(session.getPermanentAddress().getSixthValue());
                            localState.setText(session.getPermanentAddress().getSixthValue());

                            localStateSpinner.setVisibility(View.GONE);
                            localState.setVisibility(View.VISIBLE);

                            if(session.getPermanentAddress().getEighthValue() != null) {
                                sameAsPermanent.setEighthValue(session.getPermanentAddress().getEighthValue());
                                localPincode.setText(session.getPermanentAddress().getEighthValue());
                                localPincode.setError(null);

                            }
                            // Country is set to India for a copied address instead of being read
                            // from the permanent record; storing the record now means
                            // onValidationSucceeded only has to fill a missing state for this
                            // case.
                            sameAsPermanent.setNinthValue("India");
                            session.setCustomerLocalAddress(sameAsPermanent);

                            // The copied fields are locked so the stored record and the screen
                            // stay the same until the box is unticked.
                            localAddress1.setEnabled(false);
                            localAddress2.setEnabled(false);
                            localAddress3.setEnabled(false);
                            localCity.setEnabled(false);
                            localDistrict.setEnabled(false);
                            localLandmark.setEnabled(false);
                            localPincode.setEnabled(false);
                        }catch (Exception e){

                            // An exception while copying is only printed; the layout switch above
                            // has already taken effect.
                            e.printStackTrace();
                        }
                    }else {
                        final RelativeLayout regularRL = findViewById(R.id.rlRegular);
                        final RelativeLayout localPincodeRL = findViewById(R.id.rlNewPincode);

                        // Unticking reverses the layouts and unlocks every local field, including
                        // the state spinner.
                        localPincodeRL.setVisibility(View.VISIBLE);
                        regularRL.setVisibility(View.GONE);


                        try {

                            localAddress1.setText("");
                            localAddress2.setText("");
                            localAddress3.setText("");
                            localCity.setText("");
                            localDistrict.setText("");
                            localLandmark.setText("");
                            localPincode.setText("");

                            // Resets the state choice to position 0, which localStateRule rejects
                            // until the agent picks another state.
                            localStateSpinner.setSelection(0);

                            localAddress1.setEnabled(true);
                            localAddress2.setEnabled(true);
                            localAddress3.setEnabled(true);
                            localCity.setEnabled(true);
                            localDistrict.setEnabled(true);
                            localStateSpinner.setVisibility(View.VISIBLE);
                            localState.setVisibility(View.GONE);
                            localStateSpinner.setEnabled(true);
                            localLandmark.setEnabled(true);
                            localPincode.setEnabled(true);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Competitor count and nationality captions get a required marker; their checks live
            // in the rules and in onValidationSucceeded.
            final TextView competitorCaption = findViewById(R.id.textViewTotalCompetitorConnectionsCaption);
            competitorCaption.setText(Html.fromHtml("Total Competitor Connections <font color='red'>*</font>"));

            final TextView nationalityCaption = findViewById(R.id.textViewNationalityCaption);
            final TextView nationlity = findViewById(R.id.textView36);
            nationalityCaption.setText(Html.fromHtml("Nationality <font color='red'>*</font>"));

            final RadioGroup salutationRadion = findViewById(R.id.radioGroupSalutation);

            final TextView salutationCaption = findViewById(R.id.textView2a);

            salutationCaption.setText(Html.fromHtml("Salutation <font color='red'>*</font>"));

            // Checking any salutation clears the error doNext put on msButton; RadioGroup passes
            // -1 when the group is cleared, which leaves the error alone.
            salutationRadion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    if(checkedId > -1) {
                        msButton.setError(null);
                    }
                }
            });

            final RadioGroup nationalityRadion = findViewById(R.id.radioGroupNationality);
            // Same for nationality: a checked button clears the error doNext put on
            // foreignerButton.
            nationalityRadion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    if(checkedId > -1) {
                        foreignerButton.setError(null);
                    }
                }
            });
            // The customer-type lookup uses the permanent state, city and pincode from KYC,
            // captured in finals so the worker thread can read them.
            final String finalState = session.getPermanentAddress().getSixthValue();
            final String finalCity = session.getPermanentAddress().getFourthValue();
            final String finalPincode = session.getPermanentAddress().getEighthValue();
            // A non-cancelable, indeterminate dialog blocks input until fetchCustomerType
            // dismisses it from one of its UI runnables.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Checking Customer Type ...");
            progressDialog.setMessage("Please wait.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            // Network work runs off the main thread; fetchCustomerType posts each UI change back
            // through runOnUiThread.
            new Thread() {
                public void run() {
                    fetchCustomerType(finalState, finalCity, finalPincode);
                }
            }.start();

            // Returning here skips the KYC Failed exit below, which is meant only for a ret other
            // than Y.
            return;
        }

        showErrorAndExit("KYC Failed!");
    }

    /**
     * Appends a red asterisk to whatever the caption shows now; calling it twice on one caption
     * adds two asterisks, and a later setText on the caption drops it.
     */
    private void markRequired(int resId) {
        final TextView textView = findViewById(resId);
        final String current = textView.getText().toString();
        textView.setText(Html.fromHtml(current + " <font color='red'>*</font>"));
    }

    /**
     * Posts to the UI thread so worker code can call it too; the text travels as the ERROR_MSG
     * extra to ErrorActivity, and this activity finishes.
     */
    private void showErrorAndExit(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, ErrorActivity.class);
                intent.putExtra("ERROR_MSG", error);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Accepts the typed pincode only when it equals, exactly and case-sensitively, an entry in the
     * field's adapter, which fetchCustomerType fills from the server's pincode list. A rejected
     * value clears the field, the cached last pincode and the four spinners; an accepted value
     * that differs from the last fetched one starts fetchLocalPincodeData on a worker thread.
     */
    private void checkLocalPincode() {
        int autoCount = 0;
        boolean pincodeStatus = false;
        String pincodeData = localPincode.getText().toString();
        ListAdapter adapter = localPincode.getAdapter();

        // With no adapter yet, for example before fetchCustomerType has replied, no value can be
        // accepted.
        if (adapter != null)
        {
            autoCount  =  adapter.getCount();
            for (int i = 0; i < autoCount; i++)
            {
                String item = adapter.getItem(i).toString();
                if(pincodeData.compareTo(item) == 0)
                {
                    pincodeStatus = true;
                    break;
                }
            }
        }

        if (!pincodeStatus)
        {
            localPincode.setText("");
            lastLocalPincode = "";

            // Empty adapters leave the spinners with no selected item, so getSpinnerText returns
            // null and onValidationSucceeded reports the missing city, district, state or country.
            ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            countrySpinner.setAdapter(countrySpinnerAdapter);
            countrySpinner.setSelection(0);

            ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            stateSpinner.setAdapter(stateSpinnerAdapter);
            stateSpinner.setSelection(0);

            ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            districtSpinner.setAdapter(districtSpinnerAdapter);
            districtSpinner.setSelection(0);

            ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            citySpinner.setAdapter(citySpinnerAdapter);
            citySpinner.setSelection(0);

            DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, "Please enter a valid pincode");
        }
        else if (!localPincode.getText().toString().equals(lastLocalPincode)) {
            lastLocalPincode = localPincode.getText().toString();

            progressDialog = new ProgressDialog(CustomerReverificationCustomerDetailsActivity.this);
            progressDialog.setTitle("Getting Pincode data ...");
            progressDialog.setMessage("Please wait.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            new Thread() {
                public void run() {
                    // The worker reads lastLocalPincode, which was just set to the accepted value
                    // on the UI thread.
                    fetchLocalPincodeData(lastLocalPincode);
                }
            }.start();
        }
    }

    /**
     * Runs on a worker thread: serializes a pincode request, sends it to AppConfig.serviceUrl and
     * parses the reply. A reply that cannot be parsed or is flagged as an error opens a dialog
     * whose button returns to MainActivity with a cleared task. A transport failure only dismisses
     * the progress dialog and shows an error, so the agent stays here and can try again; on
     * success the spinners are rebuilt on the UI thread.
     */
    private void fetchLocalPincodeData(final String pincode) {
        try {
            GetPincodeDataRequest localReq = new GetPincodeDataRequest();
            localReq.setPincode(pincode);

            // Build the XML request
            String localRequestXml = SecureSerializer.toXml(localReq);

            // Send the request to the server
            String localResponseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, localRequestXml);
            System.out.println(localResponseXml);

            final GetPincodeDataResponse localResponse;
            try {
                localResponse = SecureSerializer.fromXml(GetPincodeDataResponse.class, localResponseXml);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes every activity in the task, so
                                // pressing back does not return to this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            if (localResponse.isError()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            // Kept in a field so the UI runnable below can read it after the worker finishes.
            localPincodeData = localResponse.getPincodeData();

        } catch (final Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, "Error connecting to server");
                }
            });
            return;
        }

        // Populate the dropdowns
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();

                // Countries are de-duplicated, but states, districts and cities are not, and blank
                // values are skipped: two rows with one country and the same state give one
                // country entry and two identical state entries.
                final List<String> countries = new ArrayList<>();
                final List<String> stateList = new ArrayList<>();
                final List<String> districtList = new ArrayList<>();
                final List<String> cityList = new ArrayList<>();

                for (PincodeData data : localPincodeData) {
                    String country = data.getCountry();
                    if (!countries.contains(country)) {
                        countries.add(country);
                    }

                    if (data.getState() != null && !data.getState().isEmpty())
                        stateList.add(data.getState());

                    if (data.getCity() != null && !data.getCity().isEmpty())
                        cityList.add(data.getCity());

                    if (data.getDistrict() != null && !data.getDistrict().isEmpty())
                        districtList.add(data.getDistrict());
                }

                ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, countries);
                countrySpinner.setAdapter(countrySpinnerAdapter);
                // Selecting position 0 picks the first entry, which getSpinnerText later reports
                // as the saved value.
                countrySpinner.setSelection(0);

                ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, stateList);
                stateSpinner.setAdapter(stateSpinnerAdapter);
                stateSpinner.setSelection(0);

                ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, districtList);
                districtSpinner.setAdapter(districtSpinnerAdapter);
                districtSpinner.setSelection(0);

                ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, cityList);
                citySpinner.setAdapter(citySpinnerAdapter);
                citySpinner.setSelection(0);
            }
        });
    }

    /**
     * Same accept-then-fetch sequence as checkLocalPincode, but for the referee pincode, the
     * referee spinners and lastLocalRefPincode. Its adapter is set only in the outstation branch
     * of fetchCustomerType.
     */
    private void checkLocalRefPincode() {
        int autoCount = 0;
        boolean pincodeStatus = false;
        String pincodeData = localRefPincode.getText().toString();
        ListAdapter adapter = localRefPincode.getAdapter();

        if (adapter != null)
        {
            autoCount  =  adapter.getCount();
            for (int i = 0; i < autoCount; i++)
            {
                String item = adapter.getItem(i).toString();
                if(pincodeData.compareTo(item) == 0)
                {
                    pincodeStatus = true;
                    break;
                }
            }
        }

        if (!pincodeStatus)
        {
            localRefPincode.setText("");
            lastLocalRefPincode = "";

            ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            localRefCountry.setAdapter(countrySpinnerAdapter);
            localRefCountry.setSelection(0);

            ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            localRefState.setAdapter(stateSpinnerAdapter);
            localRefState.setSelection(0);

            ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            localRefDistrict.setAdapter(districtSpinnerAdapter);
            localRefDistrict.setSelection(0);

            ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            localRefCity.setAdapter(citySpinnerAdapter);
            localRefCity.setSelection(0);

            DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, "Please enter a valid pincode");
        }
        else if (!localRefPincode.getText().toString().equals(lastLocalRefPincode)) {
            lastLocalRefPincode = localRefPincode.getText().toString();

            progressDialog = new ProgressDialog(CustomerReverificationCustomerDetailsActivity.this);
            progressDialog.setTitle("Getting Pincode data ...");
            progressDialog.setMessage("Please wait.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            new Thread() {
                public void run() {
                    fetchLocalRefPincodeData(lastLocalRefPincode);
                }
            }.start();
        }
    }

    /**
     * Same request, error handling and spinner rebuild as fetchLocalPincodeData; the result goes
     * into localRefPincodeData and the four referee spinners.
     */
    private void fetchLocalRefPincodeData(final String pincode) {
        try {
            GetPincodeDataRequest localReq = new GetPincodeDataRequest();
            localReq.setPincode(pincode);

            // Build the XML request
            String localRequestXml = SecureSerializer.toXml(localReq);

            // Send the request to the server
            String localResponseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, localRequestXml);
            System.out.println(localResponseXml);

            final GetPincodeDataResponse localResponse;
            try {
                localResponse = SecureSerializer.fromXml(GetPincodeDataResponse.class, localResponseXml);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            if (localResponse.isError()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            localRefPincodeData = localResponse.getPincodeData();

        } catch (final Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, "Error connecting to server");
                }
            });
            return;
        }

        // Populate the dropdowns
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();

                final List<String> countries = new ArrayList<>();
                final List<String> stateList = new ArrayList<>();
                final List<String> districtList = new ArrayList<>();
                final List<String> cityList = new ArrayList<>();

                // Same list rules as the local fetch: one entry per country, every non-blank
                // state, city and district.
                for (PincodeData data : localRefPincodeData) {
                    String country = data.getCountry();
                    if (!countries.contains(country)) {
                        countries.add(country);
                    }

                    if (data.getState() != null && !data.getState().isEmpty())
                        stateList.add(data.getState());

                    if (data.getCity() != null && !data.getCity().isEmpty())
                        cityList.add(data.getCity());

                    if (data.getDistrict() != null && !data.getDistrict().isEmpty())
                        districtList.add(data.getDistrict());
                }

                ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, countries);
                localRefCountry.setAdapter(countrySpinnerAdapter);
                localRefCountry.setSelection(0);

                ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, stateList);
                localRefState.setAdapter(stateSpinnerAdapter);
                localRefState.setSelection(0);

                ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, districtList);
                localRefDistrict.setAdapter(districtSpinnerAdapter);
                localRefDistrict.setSelection(0);

                ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, cityList);
                localRefCity.setAdapter(citySpinnerAdapter);
                localRefCity.setSelection(0);
            }
        });
    }

    /**
     * Same accept-then-fetch sequence as the other pincode checks, for the outstation pincode and
     * the outstation spinners, using lastOutstationPincode to skip repeats.
     */
    private void checkOutstationPincode () {

        int autoCount = 0;
        boolean pincodeStatus = false;
        String pincodeData = outstationPincode.getText().toString();
        ListAdapter adapter = outstationPincode.getAdapter();

        if (adapter != null)
        {
            autoCount  =  adapter.getCount();
            for (int i = 0; i < autoCount; i++)
            {
                String item = adapter.getItem(i).toString();
                if(pincodeData.compareTo(item) == 0)
                {
                    pincodeStatus = true;
                    break;
                }
            }
        }

        if (!pincodeStatus)
        {
            outstationPincode.setText("");
            lastOutstationPincode = "";

            ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            outstationCountry.setAdapter(countrySpinnerAdapter);
            outstationCountry.setSelection(0);

            ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            outstationState.setAdapter(stateSpinnerAdapter);
            outstationState.setSelection(0);

            ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            outstationDistrict.setAdapter(districtSpinnerAdapter);
            outstationDistrict.setSelection(0);

            ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
            outstationCity.setAdapter(citySpinnerAdapter);
            outstationCity.setSelection(0);

            DialogUtils.showError(this, "Please enter a valid pincode");
        }
        else if (!outstationPincode.getText().toString().equals(lastOutstationPincode)) {
            lastOutstationPincode = outstationPincode.getText().toString();

            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Getting Pincode data ...");
            progressDialog.setMessage("Please wait.");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

            new Thread() {
                public void run() {
                    fetchOutstationPincodeData(lastOutstationPincode);
                }
            }.start();
        }
    }

    /**
     * Same flow as fetchLocalPincodeData, storing into outstationPincodeData and the outstation
     * spinners. Its lists are built in state, city, district order, but each spinner gets the list
     * of its own kind.
     */
    private void fetchOutstationPincodeData(final String pincode) {
        try {
            GetPincodeDataRequest outstationReq = new GetPincodeDataRequest();
            outstationReq.setPincode(pincode);

            // Build the XML request
            String outstationRequestXml = SecureSerializer.toXml(outstationReq);

            // Send the request to the server
            String outstationResponseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, outstationRequestXml);
            System.out.println(outstationResponseXml);

            final GetPincodeDataResponse outstationResponse;
            try {
                outstationResponse = SecureSerializer.fromXml(GetPincodeDataResponse.class, outstationResponseXml);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            if (outstationResponse.isError()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            outstationPincodeData = outstationResponse.getPincodeData();

        } catch (final Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, "Error connecting to server");
                }
            });
            return;
        }

        // Populate the dropdowns
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();

                final List<String> countries = new ArrayList<>();
                final List<String> states = new ArrayList<>();
                final List<String> cities = new ArrayList<>();
                final List<String> districts = new ArrayList<>();

                for (PincodeData data : outstationPincodeData) {
                    String country = data.getCountry();
                    if (!countries.contains(country)) {
                        countries.add(country);
                    }

                    if (data.getState() != null && !data.getState().isEmpty())
                        states.add(data.getState());

                    if (data.getCity() != null && !data.getCity().isEmpty())
                        cities.add(data.getCity());

                    if (data.getDistrict() != null && !data.getDistrict().isEmpty())
                        districts.add(data.getDistrict());
                }

                ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, countries);
                outstationCountry.setAdapter(countrySpinnerAdapter);
                outstationCountry.setSelection(0);

                ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, states);
                outstationState.setAdapter(stateSpinnerAdapter);
                outstationState.setSelection(0);

                ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, districts);
                outstationDistrict.setAdapter(districtSpinnerAdapter);
                outstationDistrict.setSelection(0);

                ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, cities);
                outstationCity.setAdapter(citySpinnerAdapter);
                outstationCity.setSelection(0);

            }
        });

    }


    public void toggleAddressValidation(final int n) {
        if (n == 0) {
            final TextView countryCaption = findViewById(R.id.tvCountryCaption);
            countryCaption.setText(Html.fromHtml("Country <font color='red'>*</font>"));

            final TextView stateCaption = findViewById(R.id.tvStateCaption);
            stateCaption.setText(Html.fromHtml("State <font color='red'>*</font>"));

            final TextView districtCaption = findViewById(R.id.tvDistrictCaption);
            districtCaption.setText(Html.fromHtml("District <font color='red'>*</font>"));

            final TextView cityCaption = findViewById(R.id.tvCityCaption);
            cityCaption.setText(Html.fromHtml("City <font color='red'>*</font>"));

            final TextView addrLineCaption = findViewById(R.id.textViewLocalAddress1Caption);
            addrLineCaption.setText(Html.fromHtml("Address1 <font color='red'>*</font>"));

            final TextView pincodeCaption = findViewById(R.id.textViewLocalPincodeCaption);
            pincodeCaption.setText(Html.fromHtml("Pincode <font color='red'>*</font>"));

            // Add the appropriate rules
            QuickRule<EditText> address1Rule = new QuickRule<EditText>() {
                @Override
                public boolean isValid(EditText editText) {
                    // The text is trimmed before measuring, so spaces alone fail, and so does a
                    // line of 201 characters.
                    String address1 = localAddress1.getText().toString().trim();
                    return ((address1.length() > 0 && address1.length() <= 200));
                }
                @Override
                public String getMessage(Context context) {
                    return  "Please Enter Address 1 \n" +
                            "Address 1 cannot be empty";
                }
            };
            validator.put(localAddress1, address1Rule);

            QuickRule<EditText> pincodeRule = new QuickRule<EditText>() {
                @Override
                public boolean isValid(EditText editText) {
                    // Counts characters only; whether the pincode appears in the server list is
                    // checked separately by checkLocalPincode.
                    return localPincode.getText().toString().trim().length() == 6;
                }
                @Override
                public String getMessage(Context context) {
                    return "Please Enter Pincode ";
                }
            };
            validator.put(localPincode, pincodeRule);

            // Records that the rules were added; the else branch sets it back to false.
            addressRulesAdded = true;

        } else {
            // Emptying one field is not enough: the rules and required captions stay while any
            // other address line, the landmark or the pincode has text.
            if (isAddressEmpty()) {
                final TextView countryCaption = findViewById(R.id.tvCountryCaption);
                countryCaption.setText("Country");

                final TextView stateCaption = findViewById(R.id.tvStateCaption);
                stateCaption.setText("State");

                final TextView districtCaption = findViewById(R.id.tvDistrictCaption);
                districtCaption.setText("District");

                final TextView cityCaption = findViewById(R.id.tvCityCaption);
                cityCaption.setText("City");

                final TextView pincodeCaption = findViewById(R.id.textViewLocalPincodeCaption);
                pincodeCaption.setText("Pincode");

                // Remove the appropriate rules
                validator.removeRules(localAddress1);
                validator.removeRules(localPincode);
                // Errors left by an earlier failed validation are cleared together with the rules.
                localAddress1.setError(null);
                localPincode.setError(null);


                    // Emptied spinners match an empty address, so no stale place names remain.
                    ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    countrySpinner.setAdapter(countrySpinnerAdapter);
                    countrySpinner.setSelection(0);

                    ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    stateSpinner.setAdapter(stateSpinnerAdapter);
                    stateSpinner.setSelection(0);

                    ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    districtSpinner.setAdapter(districtSpinnerAdapter);
                    districtSpinner.setSelection(0);

                    ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    citySpinner.setAdapter(citySpinnerAdapter);
                    citySpinner.setSelection(0);

                addressRulesAdded = false;
            }
        }
    }

    private boolean addressRulesAdded = false;

    /**
     * Acts only on two lengths: empty text may drop the address rules, and a single character adds
     * them; longer values change nothing, so typing 560001 adds the rules once, at the first
     * digit.
     */
    public void validatePincodeField(AutoCompleteTextView pincodeField) {
        String text = pincodeField.getText().toString().trim();
        if (text.length() == 0) {
            toggleAddressValidation(1);
        }else if(text.length() == 1) {
            toggleAddressValidation(0);
        }
    }

    /**
     * Same two-length logic as validatePincodeField, called from the watchers on the three local
     * address lines and the landmark.
     */
    public void validateAddressField(EditText addressField) {
        String text = addressField.getText().toString().trim();
        if (text.length() == 0) {
            toggleAddressValidation(1);
        }else if(text.length() == 1) {
            toggleAddressValidation(0);
        }
    }

    /**
     * Runs on a worker thread. Sends the KYC state, city, pincode and date of birth with a
     * customer type of RV or Prepaid, then stores the outstation flag and circles and takes the
     * allowed pincodes from the reply. Outstation shows the outstation block, locks the
     * same-as-permanent box and offers the pincodes to the outstation and referee fields; local
     * ticks the box, which fires its listener, and offers them to the local pincode field.
     */
    public void fetchCustomerType(final String finalState, final String finalCity, final String finalPincode) {
        try {

            GetCustomerTypeRequest req = new GetCustomerTypeRequest();
            req.setCustomerState(finalState);


            // The date of birth comes from the session, where processKycResponse stored it from
            // the KYC record.
            req.setCustomerDob(session.getDateOfBirth());
            req.setCustomerCity(finalCity);
            req.setCustomerPincode(finalPincode);

            if(session.isReverificationFlow()){
                req.setCustomerType("RV");
                // Reverification takes the circle of the first RV response, so the list must be
                // non-empty when isReverificationFlow() is true.
                req.setCustomerCircle(session.getRvResponseList().get(0).getCircle());
            }else {
                // The Prepaid request carries no circle; only the reverification branch sets one.
                req.setCustomerType("Prepaid");
            }

            // Build the XML request
            String requestXml = SecureSerializer.toXml(req);

            // Send the request to the server
            String responseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);
            System.out.println(responseXml);

            // Parse the response
            final GetCustomerTypeResponse response;
            try {
                // An unreadable reply ends this flow: the dialog's button sends the user back to
                // MainActivity with a cleared task.
                response = SecureSerializer.fromXml(GetCustomerTypeResponse.class, responseXml);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, "Error getting customer type", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            // A server-side error shows the server's own status description before the same return
            // to MainActivity.
            if (response.isError()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showOops(CustomerReverificationCustomerDetailsActivity.this, response.getStatusDescription(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            // outstation stays false until this point, so the outstation-only referee and POS rules
            // pass if validation runs earlier.
            outstation = response.isOutstationCustomer();
            // circlesFromPincode feeds the competitor-connection limit in competitorConnectionsRule.
            stateFromPincode = response.getStateFromPincode();
            circlesFromPincode = response.getCirclesFromPincode();
            // These pincodes become the adapters for the pincode fields, and they are the only
            // values the check methods accept.
            final String[] pincodes = response.getPincodes();

            if (outstation) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        // The same-as-permanent box is disabled for outstation customers, so its
                        // listener cannot copy the permanent address over the outstation flow.
                        sameAsPermanentCheckBox.setEnabled(false);

                        final RelativeLayout outstationRLi = findViewById(R.id.rl_Outstation_RV);
                        final RelativeLayout localPincodeRLi = findViewById(R.id.rl_Local_RV);

                        localPincodeRLi.setVisibility(View.GONE);
                        outstationRLi.setVisibility(View.VISIBLE);

                        ArrayAdapter<String> outstationPincodeSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, pincodes);
                        outstationPincode.setAdapter(outstationPincodeSpinnerAdapter);
                        // A threshold of 1 shows suggestions from the first typed character.
                        outstationPincode.setThreshold(1);

                        ArrayAdapter<String> localRefPincodeSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, pincodes);
                        localRefPincode.setAdapter(localRefPincodeSpinnerAdapter);
                        localRefPincode.setThreshold(1);

                        // Tells the agent that the outstation reverification path is active.
                        DialogUtils.showInfo(CustomerReverificationCustomerDetailsActivity.this, "You are currently doing re-verification for OutStation Customer");
                    }
                });
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        final RelativeLayout outstationRL = findViewById(R.id.rl_Outstation_RV);
                        final RelativeLayout localPincodeRL = findViewById(R.id.rl_Local_RV);

                        // Ticking the box runs its listener, which copies the permanent address
                        // into the local fields and into the session as the local address.
                        sameAsPermanentCheckBox.setChecked(true);
                        localPincodeRL.setVisibility(View.VISIBLE);
                        outstationRL.setVisibility(View.GONE);

                        ArrayAdapter<String> pincodeSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, pincodes);
                        localPincode.setAdapter(pincodeSpinnerAdapter);
                        localPincode.setThreshold(1);
                    }
                });
            }
        } catch (final Exception e) {
                // Transport or serialization failures keep the user on this screen; the progress
                // dialog is dismissed and the layout is left as it was.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, "Error connecting to server");
                    }
                });
                return;
            }
    }

    /**
     * Uses untrimmed text, so a field holding only spaces counts as filled; city, district and
     * state are not part of the check.
     */
    public boolean isAddressEmpty() {

        String address1 = localAddress1.getText().toString();
        String address2 = localAddress2.getText().toString();
        String address3 = localAddress3.getText().toString();
        String landmark = localLandmark.getText().toString();

        return address1.isEmpty() && address2.isEmpty() && address3.isEmpty() &&
                landmark.isEmpty() &&localPincode.getText().toString().isEmpty();
    }

    /**
     * Treats a touch that starts outside a focused pincode field as leaving that field, and runs
     * its check there. The local pincode is checked only at 6 trimmed characters, while the
     * referee and outstation fields are checked at any length, so a partial value there is cleared
     * with an error. The event is then passed on to the normal dispatch in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof AutoCompleteTextView) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    if (v == localRefPincode)
                        checkLocalRefPincode();
                    else if (v == outstationPincode)
                        checkOutstationPincode();
                    else if (v == localPincode) {
                        if (localPincode.getText().toString().trim().length() == 6) {
                            checkLocalPincode();
                        }
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public void doNext(View v) {
        if(!(mrButton.isChecked() || mrsButton.isChecked() || msButton.isChecked())) {
            msButton.setError("Please select salutation");
        }
        if (!(indianButton.isChecked() || foreignerButton.isChecked())) {
            foreignerButton.setError("Please select Nationality");
        }

        try {
            localAddress1.setError(null);
            localPincode.setError(null);
            validator.validate();
        } catch (IllegalStateException e) {
            // An IllegalStateException from validate() is shown as an error dialog instead of
            // ending the activity.
            DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, e.getMessage());
        }
    }

    /**
     * When the foreigner button is checked it asks for confirmation: confirming leaves for
     * ShowSubAgentListActivity with a cleared task and carries the reverification flag, while
     * declining clears both nationality buttons.
     */
    public void nationalityChanged(View view) {
        final RadioGroup locality = findViewById(R.id.radioGroupNationality);
        if (foreignerButton.isChecked()) {
            DialogUtils.showDualChoice(CustomerReverificationCustomerDetailsActivity.this, "Confirm?", "eKYC on foreigners not allowed. Please collect documents manually for customer reverification", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(CustomerReverificationCustomerDetailsActivity.this, ShowSubAgentListActivity.class);
                    intent.putExtra("IS_CUSTOMER_REVERIFICATION", session.isReverificationFlow());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    locality.clearCheck();
                }
            });
        }
    }

    /**
     * Built in onCreate before processKycResponse, which adds and removes rules on it; the address
     * and pincode watchers keep changing its rules while the agent types.
     */
    Validator validator;

    /**
     * Reads the session record, the KYC XML and the auth type from the intent extras and puts the
     * last two into the session before anything parses them. It then binds every view, marks
     * required captions, builds the validator with its filters and rules, runs processKycResponse
     * and finally attaches the address and pincode watchers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crashlytics records the current screen and step so crash reports show where the flow
        // was.
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());
        Crashlytics.setString("Current_Step", "Customer KYC Complete");

        Bundle extras = getIntent().getExtras();

        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");

        // KYC_XML and AUTH_TYPE are read as Serializable extras and cast to String.
        String kycXml = (String) extras.getSerializable("KYC_XML");
        String authType = (String) extras.getSerializable("AUTH_TYPE");

        session.setCustomerKycResponseXml(kycXml);
        session.setCustomerSignatureType(authType);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.customer_reverification_customer_details_activity);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // The custom action bar view replaces the default title and home icon, which are turned
        // off just above.
        LayoutInflater mInflater = LayoutInflater.from(this);

        final View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        // The action bar's caption view is reached through findViewById once the custom view is
        // attached, and shows the session's user id.
        final TextView cafType = findViewById(R.id.textViewCafType);
        cafType.setText(session.getUserId());

        // Fields are bound before any rule or listener that reads them is created.
        localAddress1 = findViewById(R.id.etLocalAddress1);
        localAddress2 = findViewById(R.id.etLocalAddress2);
        localAddress3 = findViewById(R.id.etLocalAddress3);
        localCity = findViewById(R.id.etLocalCity);
        localDistrict = findViewById(R.id.etLocalDistrict);
        localLandmark = findViewById(R.id.etLocalLandmark);
        localStateSpinner = findViewById(R.id.spLocalState);
        localPincode = findViewById(R.id.etLocalPincode);
        localState = findViewById(R.id.etLocalState);
        fatherName = findViewById(R.id.etFatherFirstName);
        competitorConnections = findViewById(R.id.etTotalCompetitorConnections);
        alternateMobile = findViewById(R.id.etCustomerAlternateMobileNumber);
        mrButton = findViewById(R.id.rbMr);
        mrsButton = findViewById(R.id.rbMrs);
        msButton = findViewById(R.id.rbMs);
        indianButton = findViewById(R.id.rbIndian);
        foreignerButton = findViewById(R.id.rbForeigner);
        genderText = findViewById(R.id.tvGender);
        customerEmail = findViewById(R.id.tvCustomerEmailAddress);
        aadhaarCodeText = findViewById(R.id.tvCustomerAadhaarCode);
        aadhaarTimestampText = findViewById(R.id.tvCustomerAadhaarTimestamp);
        sameAsPermanentCheckBox = findViewById((R.id.cbSameAsPermanentAddress));
        emailId = findViewById(R.id.etEmailID);
        outstationAddress1 = findViewById(R.id.et_OSRV_AddressOne);
        outstationAddress2 = findViewById(R.id.et_OSRV_AddressTwo);
        outstationAddress3 = findViewById(R.id.et_OSRV_AddressThree);
        outstationLandmark = findViewById(R.id.et_OSRV_Landmark);
        localRefName = findViewById(R.id.etlocalRefName);
        localRefContactNo = findViewById(R.id.etlocalRefContactNo);
        localRefAddress1 = findViewById(R.id.etlocalRefAddress1);
        localRefAddress2 = findViewById(R.id.etlocalRefAddress2);
        localRefAddress3 = findViewById(R.id.etlocalRefAddress3);
        localRefLandmark = findViewById(R.id.etlocalRefLandmark);
        outcallingPosContact = findViewById(R.id.etlocalRefOutcallingPOSContactNumber);
        outstationPincode = findViewById(R.id.ac_OSRV_PinCode);
        localRefPincode = findViewById(R.id.aclocalRefPincode);
        outstationCountry = findViewById(R.id.sp_OSRV_Country);
        outstationState = findViewById(R.id.sp_OSRV_State);
        outstationDistrict = findViewById(R.id.sp_OSRV_District);
        outstationCity = findViewById(R.id.sp_OSRV_City);

        localRefCountry = findViewById(R.id.splocalRefCountry);
        localRefState = findViewById(R.id.splocalRefState);
        localRefDistrict = findViewById(R.id.splocalRefDistrict);
        localRefCity = findViewById(R.id.splocalRefCity);

        positiveVerifiedButton = findViewById(R.id.rblocalRefPositivelyVerified);
        negativeVerifiedButton = findViewById(R.id.rblocalRefNegativelyVerified);

        // Captions marked here keep their layout text with an asterisk appended, unlike those
        // replaced by Html text elsewhere.
        markRequired(R.id.textViewLocalAddress1Caption);
        markRequired(R.id.textViewLocalAddress2Caption);
        markRequired(R.id.textViewLocalAddress3Caption);

        countrySpinner = findViewById(R.id.spCountry);
        stateSpinner = findViewById(R.id.spState);
        districtSpinner = findViewById(R.id.spDistrict);
        citySpinner = findViewById(R.id.spCity);

        //Start: Outstation Mandatory Fields Start
        markRequired(R.id.tv_OSRV_AddressOne);
        markRequired(R.id.tv_OSRV_AddressTwo);
        markRequired(R.id.tv_OSRV_AddressThree);
        markRequired(R.id.tv_OSRV_PinCode);
        markRequired(R.id.tv_OSRV_Country);
        markRequired(R.id.tv_OSRV_State);
        markRequired(R.id.tv_OSRV_District);
        markRequired(R.id.tv_OSRV_City);
        markRequired(R.id.textViewlocalRefName);
        markRequired(R.id.textViewlocalRefContactNo);
        markRequired(R.id.textViewlocalRefAddress1);
        markRequired(R.id.textViewlocalRefAddress2);
        markRequired(R.id.textViewlocalRefAddress3);
        markRequired(R.id.textViewlocalRefPincode);
        markRequired(R.id.textViewlocalRefCountry);
        markRequired(R.id.textViewlocalRefState);
        markRequired(R.id.textViewlocalRefDistrict);
        markRequired(R.id.textViewlocalRefCity);
        markRequired(R.id.textViewlocalRefVerificationStatus);
        markRequired(R.id.textViewlocalRefOutcallingPOSContactNumber);
        //end
        validator = new Validator(this);
        // The activity receives the validation results in onValidationSucceeded and
        // onValidationFailed.
        validator.setValidationListener(this);

        // Filter for only alphabetic characters and spaces. No special characters or numbers
        InputFilter[] INPUT_FILTER = new InputFilter[] {

                new InputFilter()
                {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                    {
                        // Whole chunks are accepted or dropped because the check runs only on the
                        // inserted text: typing a letter passes, while pasting Ab1 inserts
                        // nothing.
                        if(source.equals("") || source.toString().matches("[a-zA-Z ]+"))
                        {
                            return source;
                        }
                        return "";


                    }
                }
        };

                // The letters-only filter applies to the referee name and the father's name.
                localRefName .setFilters(INPUT_FILTER);
                fatherName.setFilters(INPUT_FILTER);

        // At most 10 characters, and each inserted chunk must be all digits.
        InputFilter [] MOBILE_NUMBER_FILTER = new InputFilter [] {

                new  InputFilter.LengthFilter(10),

                new InputFilter()
                {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                    {
                        if(source.equals("") || source.toString().matches("[0-9]+"))
                        {
                            return source;
                        }
                        return "";


                    }
                }
        };

        // Here only the referee contact number gets the mobile filter; processKycResponse may give
        // alternateMobile its own copy.
        localRefContactNo .setFilters(MOBILE_NUMBER_FILTER);


        // Blank passes here because the NotEmpty annotation already reports it. The limit is the
        // helper's value for circlesFromPincode minus the number of RV entries: a helper result of
        // 5 with 2 entries allows 0 to 3, so 4 fails. A value that does not parse, such as a lone
        // minus sign, fails the rule.
        QuickRule<EditText> competitorConnectionsRule = new QuickRule<EditText>(11) {
            @Override
            public boolean isValid(EditText editText) {
                final String connections = competitorConnections.getText().toString().trim();
                if (connections.length() == 0)
                    return true;

                int value=0;
                try {
                     value = Integer.parseInt(connections);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                int limit = KycUtils.getCodeLengthForStates(circlesFromPincode) - session.getRvResponseList().size();
                return !(value < 0 || value > limit);
            }
            @Override
            public String getMessage(Context context) {
                // The message recomputes the same limit, so it stays in step with isValid.
                return "Invalid number of connections. Must be between 0 and " + (KycUtils.getCodeLengthForStates(circlesFromPincode) - session.getRvResponseList().size());
            }
        };

        final QuickRule<EditText> eqlRule = new QuickRule<EditText>(13) {
            @Override
            public boolean isValid(EditText editText) {
                if (session.getCustomerMobile() ==null || alternateMobile.getText().toString().trim().length() <= 0)
                    return true;
                return (alternateMobile.getText().toString().trim().compareTo(session.getCustomerMobile()) != 0);
            }
            @Override
            public String getMessage(Context context) {
                return  "Alternate Mobile number cannot be the same as new mobile number";
            }

        };

        // A ticked same-as-permanent box skips the check, since the state then comes from the
        // permanent address; otherwise position 0 of the state list fails.
        QuickRule<Spinner> localStateRule = new QuickRule<Spinner>(14) {
            @Override
            public boolean isValid(Spinner spinner) {
                if (sameAsPermanentCheckBox.isChecked()) {
                    return true;
                }
                if (localStateSpinner.getSelectedItemPosition() == 0)
                    return false;
                return true;
            }
            @Override
            public String getMessage(Context context) {
                return "Please enter a valid state for local address";
            }
        };

        // Checks only for outstation customers: the referee name may not equal, ignoring case, the
        // merged KYC customer name or the agent's name.
        final QuickRule<EditText> localRefNameRule = new QuickRule<EditText>(15) {
            @Override
            public boolean isValid(EditText editText) {

                if (outstation) {
                    String localRefNameEntered = localRefName.getText().toString().trim();
                    String name = KycUtils.mergeNameParts(session.getCustomerFirstName(),session.getCustomerMiddleName(),session.getCustomerLastName());
                    if (localRefNameEntered.equalsIgnoreCase(name) || localRefNameEntered.equalsIgnoreCase(session.getAgentName())) {
                        return false;
                    }
                }
                return true;
            }
            @Override
            public String getMessage(Context context) {
                return "Local Reference Name cannot be same as the customer name or agent's name";
            }
        };

        // Checks only for outstation customers: the referee number may not equal the customer's
        // mobile or the outcalling POS number.
        QuickRule<EditText> localRefContactRule = new QuickRule<EditText>(16) {
            @Override
            public boolean isValid(EditText editText) {
                if (outstation) {
                    String localRefNumber = localRefContactNo.getText().toString().trim();
                    String custNo = session.getCustomerMobile().toString().trim();
                    String callPos = outcallingPosContact.getText().toString().trim();
                    if (localRefNumber.equalsIgnoreCase(custNo) || localRefNumber.equalsIgnoreCase(callPos)) {
                        return false;
                    }
                }
                return true;
            }
            @Override
            public String getMessage(Context context) {
                return "Local Referee Contact Number cannot be the same as the Customer number or the Outcalling POS Contact Number";
            }
        };

        // Applies only to outstation customers. The POS contact must differ from the new mobile
        // number and from the referee number, so one shared value fails both this rule and
        // localRefContactRule.
        QuickRule<EditText> posContactRule = new QuickRule<EditText>(17) {
            @Override
            public boolean isValid(EditText editText) {
                if (outstation) {
                    String localRefNumber = localRefContactNo.getText().toString().trim();
                    String custNo = session.getCustomerMobile();
                    String callPos = outcallingPosContact.getText().toString().trim();
                    if (callPos.equalsIgnoreCase(custNo) || callPos.equalsIgnoreCase(localRefNumber)) {
                        return false;
                    }
                }
                return true;
            }
            @Override
            public String getMessage(Context context) {
                return "Outcalling POS Contact Number cannot be the same as the Customer number";
            }
        };

        // Bound to the positive button but checks both buttons, so one of the two must be chosen.
        QuickRule<RadioButton> verificationStatusRule = new QuickRule<RadioButton>(22) {
            @Override
            public boolean isValid(RadioButton radioButton) {
                if (positiveVerifiedButton.isChecked() || negativeVerifiedButton.isChecked()) {
                    return (true);
                }
                return false;
            }
            @Override
            public String getMessage(Context context) {
                return "Please select Local Referee Verification Status";
            }
        };

        // Bound to the negative button and passes only when the positive button is checked, so a
        // negative referee result stops the flow with this message.
        QuickRule<RadioButton> positiveVerificationRule = new QuickRule<RadioButton>(23) {
            @Override
            public boolean isValid(RadioButton radioButton) {
                if (positiveVerifiedButton.isChecked()) {
                    return (true);
                }
                return false;
            }
            @Override
            public String getMessage(Context context) {
                return "CAF cannot be processed further due to negative LRV";
            }
        };

        // Optional check: blank passes and any other text must match isValidEmail;
        // processKycResponse may replace this with the required rule or remove it.
        QuickRule<EditText> customerEmailRule = new QuickRule<EditText>(14) {

            @Override
            public boolean isValid(EditText editText) {

                String email = customerEmail.getText().toString().trim();

                if (email.length() == 0 )
                    return true;

                boolean isValid = isValidEmail(email);

                return isValid;
            }
            @Override
            public String getMessage(Context context) {
                return "Please enter a valid Customer Email Address";
            }
        };
        validator.put(customerEmail, customerEmailRule);

        validator.put(competitorConnections, competitorConnectionsRule);
        validator.put(localStateSpinner, localStateRule);
        validator.put(competitorConnections, competitorConnectionsRule);
        validator.put(localStateSpinner, localStateRule);
        // Each verification rule sits on its own button so the two failures show separate
        // messages.
        validator.put(positiveVerifiedButton, verificationStatusRule);
        validator.put(negativeVerifiedButton, positiveVerificationRule);
        validator.put(localRefName, localRefNameRule);
        validator.put(localRefContactNo, localRefContactRule);
        validator.put(outcallingPosContact, posContactRule);

        // This must run after all views are bound and the validator exists, because it reads the
        // views and calls validator.put and removeRules. It also runs after the optional
        // customerEmail rule above is registered, so the Netsetter branch there can extend or
        // clear it.
        processKycResponse();

        // Each address watcher calls validateAddressField on every change, so the address rules
        // follow what the agent types.
        localAddress1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateAddressField(localAddress1);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        localAddress2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateAddressField(localAddress2);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        localAddress3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateAddressField(localAddress3);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        localLandmark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateAddressField(localLandmark);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Besides toggling the rules, clearing the local pincode empties the four local spinners
        // so stale place names cannot be saved.
        localPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validatePincodeField(CustomerReverificationCustomerDetailsActivity.this.localPincode);
                if(localPincode.getText().toString().trim().length()==0){

                    ArrayAdapter<String> countrySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    countrySpinner.setAdapter(countrySpinnerAdapter);
                    countrySpinner.setSelection(0);

                    ArrayAdapter<String> stateSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    stateSpinner.setAdapter(stateSpinnerAdapter);
                    stateSpinner.setSelection(0);

                    ArrayAdapter<String> districtSpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    districtSpinner.setAdapter(districtSpinnerAdapter);
                    districtSpinner.setSelection(0);

                    ArrayAdapter<String> citySpinnerAdapter = new ArrayAdapter<>(CustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, new String[]{});
                    citySpinner.setAdapter(citySpinnerAdapter);
                    citySpinner.setSelection(0);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    @Override
    public void onValidationSucceeded() {

        // An alternate number is optional, but a filled one must be exactly 10 characters, counted
        // without trimming.
        if(alternateMobile.getText().toString().length() != 0){
            if(alternateMobile.getText().toString().length() != 10)
            {
                alternateMobile.setError("Customer alternate number should be 10 digit.");
                alternateMobile.requestFocus();
                return;
            }else {
                alternateMobile.setError(null);
            }
        }

        if (outstation) {
            if (outstationAddress1.getText().toString().length() == 0) {
                outstationAddress1.setError("Please Enter Address1");
                outstationAddress1.requestFocus();
                return;
            } else {
                outstationAddress1.setError(null);

            }
        }


        if (!customerEmail.getText().toString().isEmpty()) {
            final String customerEmailID = customerEmail.getText().toString().trim();

            if (!(customerEmailID.endsWith(".com") || customerEmailID.endsWith(".in"))) {
                customerEmail.setError("Please enter valid customer email address");
                return;
            } else {
                customerEmail.setError(null);
            }
        }


        // A missing salutation or nationality only shows a toast, and the else chain then skips
        // saving and navigation.
        if (!(mrButton.isChecked() || mrsButton.isChecked() || msButton.isChecked())) {
            Toast.makeText(CustomerReverificationCustomerDetailsActivity.this, "Please select Salutation", Toast.LENGTH_LONG).show();
        }else if (!(indianButton.isChecked() || foreignerButton.isChecked())) {
            Toast.makeText(CustomerReverificationCustomerDetailsActivity.this, "Please select Nationality", Toast.LENGTH_LONG).show();
        } else {

            if (!outstation) {
                if (localAddress1.getText().toString().trim().length() == 0) {
                    localAddress1.setText("");
                    localAddress1.setError("Please Enter Address1");
                    localAddress1.requestFocus();
                    return;
                } else {
                    localAddress1.setError(null);
                }


                if (!sameAsPermanentCheckBox.isChecked()) {
                    if (localAddress2.getText().toString().trim().length() == 0) {
                        localAddress2.setText("");
                        localAddress2.setError("Please Enter Address2");
                        localAddress2.requestFocus();
                        return;
                    } else {
                        localAddress2.setError(null);

                    }

                    if (localAddress3.getText().toString().trim().length() == 0) {
                        localAddress3.setText("");
                        localAddress3.setError("Please Enter Address3");
                        localAddress3.requestFocus();
                        return;
                    } else {
                        localAddress3.setError(null);

                    }
                }
            }

            // The checks above make sure one salutation is checked, so one of these branches runs.
            if (mrButton.isChecked()) {
                session.setCustomerSalutation("Mr");
            } else if (mrsButton.isChecked()) {
                session.setCustomerSalutation("Mrs");
            } else if (msButton.isChecked()) {
                session.setCustomerSalutation("Ms");
            }

            // Nationality falls back to Foreigner whenever Indian is not checked; the earlier
            // check makes sure one of the two is.
            if (indianButton.isChecked()) {
                session.setNationality("Indian");

            }else
                session.setNationality("Foreigner");


            // The father's name is read from the edit field whether it was typed or prefilled,
            // replacing the value set in processKycResponse.
            session.setCustomerFatherFirstName(fatherName.getText().toString().trim());

            // An empty customer email keeps the session email set earlier from emailId.
            if (customerEmail.getText().toString().isEmpty()) {
            }else {
                session.setCustomerEmailAddress(customerEmail.getText().toString());
            }

            // Looked up again by id; it is the same view as sameAsPermanentCheckBox.
            final CheckBox sameAsPermanentAddress = findViewById(R.id.cbSameAsPermanentAddress);

            if(!outstation) {
                // A typed local address is built from the text fields and the pincode spinners. An
                // empty spinner stops with a toast, and they are checked in the order city,
                // district, state, country.
                if (!sameAsPermanentAddress.isChecked()) {
                    final SimpleRecord localAddress = new SimpleRecord();
                    localAddress.setFirstValue(localAddress1.getText().toString().trim());
                    if (localAddress2.getText().toString().length() > 0)
                        localAddress.setSecondValue(localAddress2.getText().toString().trim());
                    if (localAddress3.getText().toString().length() > 0)
                        localAddress.setThirdValue(localAddress3.getText().toString().trim());

                    if (KycUtils.isNullOrEmpty(getSpinnerText(citySpinner))) {
                        Toast.makeText(this, "City is empty", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        localAddress.setFourthValue(getSpinnerText(citySpinner));
                    }

                    if (KycUtils.isNullOrEmpty(getSpinnerText(districtSpinner))) {
                        Toast.makeText(this, "District is empty", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        localAddress.setFifthValue(getSpinnerText(districtSpinner));
                    }
                    if (KycUtils.isNullOrEmpty(getSpinnerText(stateSpinner))) {
                        Toast.makeText(this, "State is empty", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        localAddress.setSixthValue(getSpinnerText(stateSpinner));
                    }
                    if (KycUtils.isNullOrEmpty(getSpinnerText(countrySpinner))) {
                        Toast.makeText(this, "Country is empty", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        localAddress.setNinthValue(getSpinnerText(countrySpinner));
                    }
                    // The pincode is stored as typed, without trimming.
                    localAddress.setEighthValue(localPincode.getText().toString());
                    session.setCustomerLocalAddress(localAddress);
                } else {
                    // A copied address with no state takes the state spinner's current selection
                    // instead.
                    if (session.getCustomerLocalAddress().getSixthValue() == null) {
                        ArrayAdapter<String> adapter = (ArrayAdapter<String>) stateSpinner.getAdapter();
                        session.getCustomerLocalAddress().setSixthValue(adapter.getItem(stateSpinner.getSelectedItemPosition()).toString());
                    }
                }
            }

            // A count that does not parse is stored as 0, though the rules already require one
            // digit.
            int competitor = 0;
            try {
                competitor = Integer.parseInt(competitorConnections.getText().toString().trim());
            } catch (Exception e){
                e.printStackTrace();
            }
            session.setTotalCompetitorConnections(competitor);

            // A filled alternate number equal to the new mobile stops here with a dialog;
            // otherwise it is saved trimmed.
            if (alternateMobile.getText().toString().trim().length() > 0) {
                if (session.getCustomerMobile() !=null && alternateMobile.getText().toString().trim().compareTo(session.getCustomerMobile()) == 0) {
                    DialogUtils.showError(CustomerReverificationCustomerDetailsActivity.this, "Alternate Mobile number cannot be the new Mobile Number!");
                    alternateMobile.requestFocus();
                    return;
                }
                session.setCustomerAlternateMobileNumber(alternateMobile.getText().toString().trim());
            }

            // PAN/GIR and profession are free text saved trimmed, with no rule on them.
            EditText customerPanGir = findViewById(R.id.etCustomerPanGir);
            String panGir = customerPanGir.getText().toString().trim();
            session.setPanGir(panGir);
            EditText customerProfession = findViewById(R.id.etCustomerProfession);
            String profession = customerProfession.getText().toString().trim();
            session.setProfession(profession);

            // Identity and address proof are both recorded as the eKYC Aadhaar record, using the
            // number stored by processKycResponse and UIDAI as issuer.
            session.setPoiDocumentType("Aadhaar Card(eKYC)");
            session.setPoiDocumentNumber(session.getCustomerAadhaarNumber());
            session.setPoiDocumentIssuingAuthority("UIDAI");
            session.setPoaDocumentType("Aadhaar Card(eKYC)");
            session.setPoaDocumentNumber(session.getCustomerAadhaarNumber());
            session.setPoaDocumentIssuingAuthority("UIDAI");
            // The outstation address replaces the customer's local address. Optional slots stay
            // unset when blank, while the landmark is set every time, and the referee details are
            // saved with the local reference flag N.
            if(outstation){

                session.setCustomerCategory("Outstation");

                final SimpleRecord outstationAddress = new SimpleRecord();
                outstationAddress.setFirstValue(outstationAddress1.getText().toString());

                if (outstationAddress2.getText().toString().length() > 0)
                    outstationAddress.setSecondValue(outstationAddress2.getText().toString());
                if (outstationAddress3.getText().toString().length() > 0)
                    outstationAddress.setThirdValue(outstationAddress3.getText().toString());
                outstationAddress.setSeventhValue(outstationLandmark.getText().toString());
                if (outstationPincode.getText().toString().length() > 0)
                    outstationAddress.setEighthValue(outstationPincode.getText().toString());
                if (!KycUtils.isNullOrEmpty(getSpinnerText(outstationCountry)))
                    outstationAddress.setNinthValue(getSpinnerText(outstationCountry));
                if (!KycUtils.isNullOrEmpty(getSpinnerText(outstationState)))
                    outstationAddress.setSixthValue(getSpinnerText(outstationState));
                if (!KycUtils.isNullOrEmpty(getSpinnerText(outstationCity)))
                    outstationAddress.setFourthValue(getSpinnerText(outstationCity));
                if (!KycUtils.isNullOrEmpty(getSpinnerText(outstationDistrict)))
                    outstationAddress.setFifthValue(getSpinnerText(outstationDistrict));
                session.setCustomerLocalAddress(outstationAddress);
                session.setOutstationCustomer(outstation);

                session.setLocalRefName(localRefName.getText().toString());
                session.setLocalRefContactNumber(localRefContactNo.getText().toString());
                session.setLocalRefAddress1(localRefAddress1.getText().toString());
                session.setLocalRefAddress2(localRefAddress2.getText().toString());
                session.setLocalRefAddress3(localRefAddress3.getText().toString());
                session.setLocalRefLandmark(localRefLandmark.getText().toString());
                session.setLocalRefCity(getSpinnerText(localRefCity));
                session.setLocalRefDistrict(getSpinnerText(localRefDistrict));
                session.setLocalRefState(getSpinnerText(localRefState));
                session.setLocalRefPincode(localRefPincode.getText().toString());
                session.setLocalRefCountry(getSpinnerText(localRefCountry));
                // Anything other than a checked negative button is stored as Positive; validation
                // already requires the positive button.
                session.setLocalRefVerificationStatus(negativeVerifiedButton.isChecked() ? "Negative" : "Positive");
                session.setLocalRefOutcallingPosContactNumber(outcallingPosContact.getText().toString());
                session.setLocalRefFlag("N");

            }else {

                session.setCustomerCategory("Local");
            }

            // The session travels to the next activity as the SESSION_OBJECT extra, the same key
            // onCreate reads.
            Intent i = new Intent(CustomerReverificationCustomerDetailsActivity.this, CustomerReverificationCafDetailsActivity.class);
            i.putExtra("SESSION_OBJECT", session);
            startActivity(i);
        }
    }

    /**
     * Shows each error on its view and focuses the first failing view. A collated message that
     * contains one of the two address texts is cut down to that text, so a pincode error carrying
     * extra messages shows just the pincode message. EditText errors also clear the field's text,
     * Spinner errors go on the selected row view, and any other view, such as a radio button, gets
     * a toast.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        View focused = null;

        List<String> desiredItems = new ArrayList<>();

        desiredItems.add("Please Enter Address 1 \nAddress 1 cannot be empty");
        desiredItems.add("Please Enter Pincode");

        for (ValidationError error : errors) {

            View view = error.getView();

            // Only the first error's view is kept, and it receives focus after the loop.
            if (focused == null) {
                focused = view;
            }

            String message = error.getCollatedErrorMessage(this);

            // contains still matches the pincode rule's message, which has a trailing space that
            // the shorter text here lacks.
            for (String item : desiredItems) {
                if (message.contains(item)) {
                    message = item;
                    break;
                }
            }

            // Clearing the text means the agent retypes the value after fixing it.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
                ((EditText) view).setText("");

            } else if (view instanceof Spinner) {
                TextView errspinner;
                // getSelectedView returns the row view, which for the platform one-line layouts
                // used here is a TextView, so setError can be called on it.
                errspinner = (TextView) ((Spinner) view).getSelectedView();
                errspinner.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        if (focused != null)
            focused.requestFocus();
    }

    /**
     * Returns null when nothing is selected, for example with an empty adapter, which callers
     * treat as a missing value; otherwise it returns the adapter's string at the selected
     * position.
     */
    private String getSpinnerText(Spinner spinner) {
        if (spinner.getSelectedItem() == null)
            return null;
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
        return adapter.getItem(spinner.getSelectedItemPosition()).toString();
    }

    public static boolean isValidEmail(String email) {

        String ePattern = "^[A-Z0-9._]+@[A-Z0-9]+\\.[A-Z]{1,}$";
        Pattern p = Pattern.compile(ePattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.find();

    }
}
