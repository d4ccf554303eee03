/*
 * Shows a read-only preview of a foreign customer's reverification record and lets the user move
 * on to the OTP step only after ticking a declaration checkbox. The record arrives as a serialized
 * CustomerRecord under "SESSION_OBJECT". onCreate reads the intent extras and inflates the layout
 * and custom action bar, and populateFields then fills each view from the record. It hides
 * optional fields that are empty and builds the declaration text around the customer's mobile
 * number. The terms link is rewritten so that tapping it opens HtmlViewActivity with a raw HTML
 * resource read through readStream. The proceed button's enabled state follows the checkbox, and
 * proceedToNext hands the same record to ForeignCustomerOTPActivity.
 */
package ecs.com.ideacaf.rv_foreign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.HtmlViewActivity;
import ecs.com.ideacaf.R;
import ecs.com.ideacaf.utils.CustomerRecord;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ForeignCustomerReverificationPreviewActivity extends AppCompatActivity {
    private CustomerRecord session = null;
    private TextView termsView;
    private CheckBox termsCheckBox;
    Button proceedButton;
    /**
     * Stays -1 when the intent carries no RETRY_COUNT_REMAINING extra; it is only written in
     * onCreate.
     */
    private int retryCountRemaining = -1;
    /**
     * Set by populateFields to the formatted declaration that becomes the checkbox label.
     */
    private String declarationText;

    /**
     * Reads the whole stream in 1024-char chunks using the platform default charset, and
     * try-with-resources closes the reader and the stream it wraps. contents is only assigned
     * after the loop finishes, so any exception yields an empty string, never partial text.
     */
    private String readStream(InputStream is) {
        String contents = "";
        try (Reader reader = new InputStreamReader(is)) {
            char[] buffer = new char[1024];
            StringBuilder builder = new StringBuilder();
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = reader.read(buffer, 0, buffer.length)) >= 0) {
                builder.append(buffer, 0, n);
            }
            contents = builder.toString();
        } catch (Exception io) {
        }
        return contents;
    }

    /*
        Populates the fields on the data verification page with the previously read session data
     */
    private void populateFields() {
        RadioGroup subscriberTitle = findViewById(R.id.rgSalutation);

        RadioButton rbTitleMr = findViewById(R.id.rbMr);
        RadioButton rbTitleMrs = findViewById(R.id.rbMrs);
        RadioButton rbTitleMs = findViewById(R.id.rbMs);

        subscriberTitle.setEnabled(false);

        // The salutation is matched case-insensitively, so "mr" checks rbMr; any value other than
        // Mr, Mrs or Ms leaves no button checked.
        if (session.getCustomerSalutation().equalsIgnoreCase("Mr")) {
            rbTitleMr.setChecked(true);
        }
        else if (session.getCustomerSalutation().equalsIgnoreCase("Mrs")) {
            rbTitleMrs.setChecked(true);
        }
        else if (session.getCustomerSalutation().equalsIgnoreCase("Ms")) {
            rbTitleMs.setChecked(true);
        }

        EditText etFirstName = findViewById(R.id.etSubscriberFirstName);
        etFirstName.setText(session.getCustomerFirstName());

        // These two views are never attached to the layout. They only fill the helpers'
        // parameters, because each helper looks up its own view by id.
        TextView tv = new TextView(this);
        EditText editText = new EditText(this);

        EditText etSubscriberMiddleName = findViewById(R.id.etSubscriberMiddleName);
        // An empty optional value hides both the field and its label rather than showing a blank
        // box; the same pattern repeats for the other optional fields.
        if (session.getCustomerMiddleName().length() > 0)
            etSubscriberMiddleName.setText(session.getCustomerMiddleName());
        else {
            hideEditText(R.id.etSubscriberMiddleName, editText);
            hideTextView(R.id.tvLabelSubscriberMiddleName, tv);
        }

        EditText etSubscriberLastName = findViewById(R.id.etSubscriberLastName);
        etSubscriberLastName.setText(session.getCustomerLastName());

        EditText etFatherFirstName = findViewById(R.id.etFatherFirstName);
        etFatherFirstName.setText(session.getCustomerFatherFirstName());

        EditText etFatherMiddleName = findViewById(R.id.etFatherMiddleName);
        if (session.getCustomerFatherMiddleName().length() > 0)
            etFatherMiddleName.setText(session.getCustomerFatherMiddleName());
        else {
            hideEditText(R.id.etFatherMiddleName, editText);
            hideTextView(R.id.tvLabelFatherMiddleName, tv);
        }

        EditText etFatherLastName = findViewById(R.id.etFatherLastName);
        etFatherLastName.setText(session.getCustomerFatherLastName());

        RadioGroup gender = findViewById(R.id.rgGender);
        RadioButton rbMale = findViewById(R.id.rbMale);
        RadioButton rbFemale = findViewById(R.id.rbFemale);

        gender.setEnabled(false);

        if (session.getCustomerGender().equalsIgnoreCase("Male")) {
            rbMale.setChecked(true);
        }
        else if (session.getCustomerGender().equalsIgnoreCase("Female")) {
            rbFemale.setChecked(true);
        }

        TextView tvDob = findViewById(R.id.tvDateOfBirth);
        tvDob.setText(session.getDateOfBirth());

        EditText etAlternateContactNo = findViewById(R.id.etAlternateContactNo);
        if (session.getCustomerAlternateMobileNumber().length() > 0)
            etAlternateContactNo.setText(session.getCustomerAlternateMobileNumber());
        else {
            hideEditText(R.id.etAlternateContactNo, editText);
            hideTextView(R.id.tvLabelAlternateContactNo, tv);
        }

        EditText etEmailId = findViewById(R.id.etEmailAddress);
        if (session.getCustomerEmailAddress().length() > 0)
            etEmailId.setText(session.getCustomerEmailAddress());
        else {
            hideEditText(R.id.etEmailAddress, editText);
            hideTextView(R.id.tvLabelEmailAddress, tv);
        }

        EditText etPermanentAddr1 = findViewById(R.id.etPermanentAddress1);

        // The parts are joined with ", ", except the pincode, which uses "- ", and empty parts
        // after the first are skipped. Example: address1 "12 Main St", city "Pune", pincode
        // "411001", all else empty gives "12 Main St, Pune- 411001". Address1 is appended even
        // when empty.
        StringBuilder permanentaddr = new StringBuilder();
        permanentaddr.append(session.getCustomerPermanentAddress1());


        if (!session.getCustomerPermanentAddress2().isEmpty())
            permanentaddr.append(", " + session.getCustomerPermanentAddress2());

        if (!session.getCustomerPermanentAddress3().isEmpty())
            permanentaddr.append(", " + session.getCustomerPermanentAddress3());

        if (!session.getCustomerPermanentAddressLandmark().isEmpty())
            permanentaddr.append(", " + session.getCustomerPermanentAddressLandmark());

        if (!session.getCustomerPermanentCity().isEmpty())
            permanentaddr.append(", " + session.getCustomerPermanentCity());

        if (!session.getCustomerPermanentState().isEmpty())
            permanentaddr.append(", " + session.getCustomerPermanentState());

        if (!session.getCustomerPermanentCountry().isEmpty())
            permanentaddr.append(", " + session.getCustomerPermanentCountry());

        if (!session.getCustomerPermanentAddressPincode().isEmpty())
            permanentaddr.append("- " + session.getCustomerPermanentAddressPincode());

        etPermanentAddr1.setText(permanentaddr.toString());

        EditText etResidentialAddr1 = findViewById(R.id.etResidentialAddress1);

        // Built with exactly the same joining rules as the permanent address above.
        StringBuilder residentialaddr = new StringBuilder();
        residentialaddr.append(session.getCustomerResidentialAddress1());

        if (!session.getCustomerResidentialAddress2().isEmpty())
            residentialaddr.append(", " + session.getCustomerResidentialAddress2());

        if (!session.getCustomerResidentialAddress3().isEmpty())
            residentialaddr.append(", " + session.getCustomerResidentialAddress3());

        if (!session.getCustomerResidentialAddressLandmark().isEmpty())
            residentialaddr.append(", " + session.getCustomerResidentialAddressLandmark());

        if (!session.getCustomerResidentialCity().isEmpty())
            residentialaddr.append(", " + session.getCustomerResidentialCity());

        if (!session.getCustomerResidentialState().isEmpty())
            residentialaddr.append(", " + session.getCustomerResidentialState());

        if (!session.getCustomerResidentialCountry().isEmpty())
            residentialaddr.append(", " + session.getCustomerResidentialCountry());

        if (!session.getCustomerResidentialAddressPincode().isEmpty())
            residentialaddr.append("- " + session.getCustomerResidentialAddressPincode());

        etResidentialAddr1.setText(residentialaddr.toString());

        EditText etProfession = findViewById(R.id.etProfession);
        if (session.getProfession().length() > 0)
            etProfession.setText(session.getProfession());
        else {
            hideEditText(R.id.etProfession, editText);
            hideTextView(R.id.tvLabelProfession, tv);
        }

        TextView tvNationality = findViewById(R.id.tvNationality);
        tvNationality.setText(session.getNationality());

        EditText etPassportNumber = findViewById(R.id.etPassportNumber);
        etPassportNumber.setText(session.getPassportNumber());

        TextView tvPPExpDate = findViewById(R.id.tvPassportExpiryDate);
        tvPPExpDate.setText(session.getPassportExpiryDate());

        TextView tvVisaType = findViewById(R.id.visaType);
        tvVisaType.setText(session.getVisaType());

        EditText etVisaNumber = findViewById(R.id.etVisaNumber);
        etVisaNumber.setText(session.getVisaNumber());

        TextView tvVisaExpDate = findViewById(R.id.tvVisaExpiryDate);
        tvVisaExpDate.setText(session.getVisaExpiryDate());

        TextView tvCompetitorConn = findViewById(R.id.tvCompetitorConnections);
        // A null value leaves this view untouched. An empty value hides the text and the whole
        // first card. A non-empty value is shown as received, with its "|" separators intact.
        if (session.getCompetitorConnections() != null) {
            if (session.getCompetitorConnections().length() > 0) {
                StringBuilder competitorString = new StringBuilder();
                competitorString.append(session.getCompetitorConnections());
                String[] competitorsConnections = competitorString.toString().split("\\|");
                tvCompetitorConn.setText(competitorString.toString());
            }
            else {
                hideTextView(R.id.tvCompetitorConnections, tv);
                CardView firstCard = findViewById(R.id.cardViewOne);
                firstCard.setVisibility(View.GONE);
            }
        }

        CardView cardViewForm = findViewById(R.id.cardViewCafForm);

        // The CAF form card is visible only when the details are non-null and non-empty; both
        // other cases set it to GONE.
        if (session.getCafFormDetails() != null) {
            if (!session.getCafFormDetails().isEmpty()) {
                TextView cafFormDetails = findViewById(R.id.tvCafForm);
                cafFormDetails.setText(session.getCafFormDetails());
                cardViewForm.setVisibility(View.VISIBLE);
            }
            else {
                cardViewForm.setVisibility(View.GONE);
            }
        }
        else {
            cardViewForm.setVisibility(View.GONE);
        }

        // This id is the same one onCreate uses for termsCheckBox, so the declaration becomes the
        // checkbox's own label. Example: mobile "9876543210" makes clause (A) read "...mobile
        // number 9876543210 and the SIM card...".
        TextView termsLabelView = findViewById(R.id.chkCustomerTAndC);
        declarationText = String.format("(A) I am the existing user of mobile number %s " +
                "and the SIM card of this mobile number is under my possession.\n" +
                "(B) This OTP authentication (provided by TSP) can be treated as my signature.\n" +
                "(C)  The information provided by me is correct.", session.getCustomerMobile());
        termsLabelView.setText(declarationText);

    }

    /*
        Hides the editText with the given id
     */
    public void hideEditText(int editTextId, EditText et) {
        // The passed-in view is discarded and replaced by the lookup. GONE also frees the view's
        // layout space, so the following fields move up.
        et = findViewById(editTextId);
        et.setVisibility(View.GONE);
    }

    /*
        Hides the textView with the given id
     */
    public void hideTextView(int textViewId, TextView tv) {
        tv = findViewById(textViewId);
        tv.setVisibility(View.GONE);
    }

    /*
        Makes the corresponding span clickable
     */
    protected void makeSpanClickable(SpannableStringBuilder strBuilder, final URLSpan span) {

        // Start, end and flags are read before the URLSpan is removed, because once it is removed
        // its position can no longer be queried. Reusing them puts the replacement span on exactly
        // the same characters.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            // The link's href is ignored: every rewritten link opens the bundled prepaid terms
            // page.
            public void onClick(View view) {
                Intent showTermsAndConditionsPage = new Intent(ForeignCustomerReverificationPreviewActivity.this, HtmlViewActivity.class);
                // readStream closes this stream. If reading fails, the page is started with an
                // empty HTML_CONTENTS string.
                InputStream htmlStream = getResources().openRawResource(R.raw.prepaidtandc);
                showTermsAndConditionsPage.putExtra("HTML_CONTENTS",readStream(htmlStream));
                // Started for a result with request code 999.
                startActivityForResult(showTermsAndConditionsPage, 999);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }


    /*
        Makes the links of a given HTML string clickable and shows it in the textView
     */
    protected void setLinkedText(TextView textView, String html) {
        // Html.fromHtml turns each anchor into a URLSpan. For "<a href='tc'>Terms &
        // Conditions</a>", that gives one span covering the visible text "Terms & Conditions".
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeSpanClickable(strBuilder, span);
        }
        textView.setText(strBuilder);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan's
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reports are tagged with the current screen and step, so a crash can be placed in
        // the flow.
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());
        Crashlytics.setString("Current_Step", "Customer Details Complete");

        Bundle extras = getIntent().getExtras();
        // The session must be present, because populateFields dereferences it for every field.
        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");

        if (extras.containsKey("RETRY_COUNT_REMAINING")) {
            // The value travels as a Serializable Integer and is unboxed here.
            retryCountRemaining = (Integer)extras.getSerializable("RETRY_COUNT_REMAINING");
        }

        // Keeps the soft keyboard closed on entry even though the screen contains EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_foreign_customer_reverification_preview);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        // Replaces the default home icon and title with the shared custom action bar layout.
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        // Assigned before populateFields, which sets this same view's label to the declaration
        // text.
        termsCheckBox = findViewById(R.id.chkCustomerTAndC);
        populateFields();

        // Its starting enabled state comes from the layout; after that, only the checkbox listener
        // below changes it.
        proceedButton = findViewById(R.id.btnProceed);

        //setting terms and conditions link
        termsView = findViewById(R.id.tvCustomerTAndC);
        setLinkedText(termsView, "<a href='tc'>Terms & Conditions</a>");


        //enable the proceed button if the customer agrees to the terms and conditions
        termsCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the checkbox directly, which gives the same value as isChecked.
                proceedButton.setEnabled(termsCheckBox.isChecked());
            }
        });
    }

    /*
        Moves on to the OTP step with the current session
     */
    public void proceedToNext(View view) {
        // Only the session record is put on the intent; retryCountRemaining is not forwarded.
        Intent proceedToOtp = new Intent(this, ForeignCustomerOTPActivity.class);
        proceedToOtp.putExtra("SESSION_OBJECT", session);

        startActivity(proceedToOtp);
    }
}
