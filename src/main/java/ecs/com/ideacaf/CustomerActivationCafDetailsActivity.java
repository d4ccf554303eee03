/*
 * Shows a review screen for a customer activation record. The screen parses the agent's and the
 * customer's stored eKYC response XML, fills the layout with agent and customer details, and hands
 * the record on to a biometric capture screen for the customer's authentication. onCreate reads
 * the serialized CustomerRecord and an optional remaining-retry count from the launching intent,
 * then calls showCustomerDetails, which writes reference codes and timestamps back into that
 * record before displaying them. Any parse or display failure goes through startErrorActivity to
 * ErrorActivity and finishes this screen. The terms link becomes a clickable span that opens
 * bundled HTML terms, and doConfirm forwards the record, the consent text and the retry count.
 */
package ecs.com.ideacaf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import in.gov.uidai.authentication.uid_auth_response._1.AuthRes;
import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;
import in.gov.uidai.kyc.uid_kyc_response._1.Resp;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CustomerActivationCafDetailsActivity extends AppCompatActivity {

    private CheckBox termsCheckBox;
    private Button okButton;
    private TextView termsTextView;
    /**
     * Record carried between screens under the "SESSION_OBJECT" extra. showCustomerDetails and
     * doConfirm both mutate it, and doConfirm sends the mutated copy onward.
     */
    private CustomerRecord session = null;
    /**
     * Stays -1 when the intent carried no "RETRY_COUNT_REMAINING" extra. A value of 0 triggers the
     * maximum-retry dialog in showCustomerDetails, a positive value triggers a failure toast, and
     * doConfirm forwards any positive value.
     */
    private int retryCount = -1;
    /**
     * Built in showCustomerDetails with the customer's full, unmasked Aadhaar number. doConfirm
     * sends it as "RESIDENT_CONSENT".
     */
    private String consentText;

    /**
     * Reads the whole stream into a String in chunks of up to 1024 chars, using the platform
     * default charset. try-with-resources closes the reader and the wrapped stream. If any
     * exception occurs before the final toString, it is swallowed and the method returns an empty
     * string.
     */
    private String readStream(InputStream is)  {
        String rc = "";
        try (Reader in = new InputStreamReader(is)) {
            char[] buffer = new char[1024];
            StringBuilder out = new StringBuilder();
            for (; ; ) {
                int rsz = in.read(buffer, 0, buffer.length);
                // read returns -1 only at end of stream. A shorter read is normal, which is why
                // only the first rsz chars of the buffer are appended.
                if (rsz < 0)
                    break;
                out.append(buffer, 0, rsz);
            }
            rc = out.toString();
        } catch (Exception e) {
        }
        return rc;
    }

    /**
     * Decodes two parallel chains, first the agent's and then the customer's. Each chain runs from
     * the Resp XML held in the session, to its Base64 KycRes payload, to the Base64 AuthRes
     * carried in KycRes.rar. Each stage stores its code or timestamp into the session before the
     * views read them back, and any stage failure starts ErrorActivity and returns.
     */
    private void showCustomerDetails() {
        Resp resp;


        //Step 3: Read the agent's Resp
        try {
            resp = SecureSerializer.fromXml(Resp.class, session.getAgentKycResponseXml());
        } catch (Exception e) {
            this.startErrorActivity("Error Parsing Resp XML");
            return;
        }

        // Only the combination of status "-1" (case-insensitive) and a null KycRes stops here. A
        // "-1" status that still carries a KycRes goes on to decoding.
        if (resp.getStatus().equalsIgnoreCase("-1") && resp.getKycRes() == null) {
            this.startErrorActivity("KYC response xml retured a status of -1, no content found.");
            return;
        }

        //Assign Resp.code
        session.setAgentKycReferenceNumber(resp.getCode());


        //Step 4: Read KycRes
        byte[] KycResxmlDecoded = Base64.decode(resp.getKycRes(), Base64.NO_WRAP);
        // The decoded bytes become a String using the platform default charset before XML parsing.
        String KycResxml = new String(KycResxmlDecoded);
        // Kept in scope after the customer chain starts because the agent's name is read from its
        // POI data when filling the views.
        KycRes kycres;
        try {
            kycres = SecureSerializer.fromXml(KycRes.class, KycResxml);
        } catch (Exception e) {
            this.startErrorActivity("KYC Parsing XML");
            return;
        }

        //Assign KycRes.ts
        session.setAgentKycTimestamp(kycres.getTs());
        //Step 5: Read AuthRes
        byte[] AuthResxmlDecoded = Base64.decode(kycres.getRar(), Base64.NO_WRAP);
        // The AuthRes XML is Base64-encoded inside the KycRes rar field, so it is decoded the same
        // way as the outer payload.
        String authResxml = new String(AuthResxmlDecoded);
        AuthRes authres = null;
        try {
            authres = SecureSerializer.fromXml(AuthRes.class, authResxml);
        } catch (Exception e) {
            e.printStackTrace();
            this.startErrorActivity("Error in parsing AuthRes response. " + e.getMessage());
            return;
        }


        //ASSIGN values to AuthRes.code
        session.setAgentAuthResCode(authres.getCode());

        //Step6: Read Customer's Resp
        try {
            // Reuses resp for the customer's response. The agent's Resp is no longer needed once
            // its code is stored.
            resp = SecureSerializer.fromXml(Resp.class, session.getCustomerKycResponseXml());
        } catch (Exception e) {
            this.startErrorActivity("Error Parsing Resp XML");
            return;
        }

        if (resp.getStatus().equalsIgnoreCase("-1") && resp.getKycRes() == null) {
            this.startErrorActivity("KYC response xml retured a status of -1, no content found.");
            return;
        }

        //Assign Resp.code
        try {
            // Everything from here to the end of the method sits under the catch at the bottom.
            // Runtime failures such as a null field, a short number string or an undecodable photo
            // therefore end in ErrorActivity instead of a crash.
            session.setCustomerKycReferenceNumber(resp.getCode());

            //Step 7: Read KycRes
            byte[] KycResxmlDecoded2 = Base64.decode(resp.getKycRes(), Base64.NO_WRAP);
            String KycResxml2 = new String(KycResxmlDecoded2);
            KycRes kycres2;
            try {
                kycres2 = SecureSerializer.fromXml(KycRes.class, KycResxml2);
            } catch (Exception e) {
                this.startErrorActivity("KYC Parsing XML");
                return;
            }
            // Stored before the views are filled because tvCustomerAadhaarTimestamp reads it back
            // from the session.
            session.setCustomerKycTimestamp(kycres2.getTs());

            //Step 8: Read AuthRes
            byte[] AuthResxmlDecoded2 = Base64.decode(kycres2.getRar(), Base64.NO_WRAP);
            String authResxml2 = new String(AuthResxmlDecoded2);
            AuthRes authres2 = null;
            try {
                authres2 = SecureSerializer.fromXml(AuthRes.class, authResxml2);
            } catch (Exception e) {
                e.printStackTrace();
                this.startErrorActivity("Error in parsing Customer AuthRes response. " + e.getMessage());
                return;
            }


            TextView textViewAgentAadhaarNumber = findViewById(R.id.tvAgentAadhaarNumber);
            // Masking keeps everything after the first 8 characters. For example, "123456789012"
            // is shown as "XXXX-XXXX-9012". A string shorter than 8 characters throws
            // StringIndexOutOfBoundsException, which the outer catch turns into the error screen.
            textViewAgentAadhaarNumber.setText("XXXX-XXXX-" + (session.getAgentAadhaarNumber()).substring(8, (session.getAgentAadhaarNumber()).length()));

            TextView textViewAgentName = findViewById(R.id.tvAgentName);
            // The agent name comes from the agent's KycRes POI element, not from the session, and
            // is passed through KycUtils.stripSpecialCharacters.
            textViewAgentName.setText((KycUtils.stripSpecialCharacters(kycres.getUidData().getPoi().getName())));

            TextView tvAuthResCode = findViewById(R.id.textViewAgentAadhaarCode);
            tvAuthResCode.setText(session.getAgentAuthResCode());

            TextView tvAuthResTimeStamp = findViewById(R.id.tvAgentAadhaarTimestamp);
            tvAuthResTimeStamp.setText(session.getAgentKycTimestamp());

            // The customer photo is the Base64 pht field of the customer's KycRes.
            byte[] customerPhotoBytes = Base64.decode(kycres2.getUidData().getPht(), Base64.NO_WRAP);
            // BitmapFactory returns null for bytes it cannot decode, so the getWidth call below
            // would throw and reach the outer catch.
            Bitmap customerPhotoBitMap = BitmapFactory.decodeByteArray(customerPhotoBytes, 0, customerPhotoBytes.length);

            ImageView customerPhoto = findViewById(R.id.imageViewCustomerPhoto);
            // Sizes the ImageView to the bitmap's pixel dimensions, so the photo is shown at its
            // native size.
            ViewGroup.LayoutParams lp = customerPhoto.getLayoutParams();
            lp.width = customerPhotoBitMap.getWidth();
            lp.height = customerPhotoBitMap.getHeight();
            customerPhoto.setLayoutParams(lp);
            customerPhoto.setImageBitmap(customerPhotoBitMap);

            TextView textViewAadhaarNumber = findViewById(R.id.tvCustomerAadhaarNumber);
            textViewAadhaarNumber.setText("XXXX-XXXX-" + (session.getCustomerAadhaarNumber()).substring(8, (session.getCustomerAadhaarNumber()).length()));

            TextView textViewSalutation = findViewById(R.id.tvSalutation);
            textViewSalutation.setText(session.getCustomerSalutation());

            TextView textViewCustomerFirstName = findViewById(R.id.tvCustomerFirstName);
            // A null first, middle or last name is shown as an empty string.
            if (session.getCustomerFirstName() != null) {
                textViewCustomerFirstName.setText(session.getCustomerFirstName());
            } else {
                textViewCustomerFirstName.setText("");
            }

            TextView textViewCustomerMiddleName = findViewById(R.id.tvCustomerMiddleName);
            if (session.getCustomerMiddleName() != null) {
                textViewCustomerMiddleName.setText(session.getCustomerMiddleName());
            } else {
                textViewCustomerMiddleName.setText("");
            }

            TextView textViewCustomerLastName = findViewById(R.id.tvCustomerLastName);
            if (session.getCustomerLastName() != null) {
                textViewCustomerLastName.setText(session.getCustomerLastName());
            } else {
                textViewCustomerLastName.setText("");
            }

            TextView textViewCustomerFatherFirstName = findViewById(R.id.tvFatherFirstName);
            textViewCustomerFatherFirstName.setText(session.getCustomerFatherFirstName());

            TextView tvDateOfBirth = findViewById(R.id.tvDOB);
            tvDateOfBirth.setText(session.getDateOfBirth());

            TextView textViewCustomerEmailID = findViewById(R.id.tvEmailID);
            textViewCustomerEmailID.setText(session.getCustomerEmailAddress());

            TextView textViewCustomerNationality = findViewById(R.id.tvCustomerNationality);
            textViewCustomerNationality.setText(session.getNationality());

            TextView textViewCustomerPermanentAddress = findViewById(R.id.tvPermanentAddress);
            textViewCustomerPermanentAddress.setText(KycUtils.formatAddress(session.getPermanentAddress()));

            TextView textViewCustomerLocalAddress = findViewById(R.id.tvLocalAddress);
            textViewCustomerLocalAddress.setText(KycUtils.formatAddress(session.getCustomerLocalAddress()));

            TextView textViewCustomerAadhaarCode = findViewById(R.id.textViewCustomerAadhaarCode);
            textViewCustomerAadhaarCode.setText(session.getCustomerKycReferenceNumber());

            TextView tvCustomerAadhaarTimestamp = findViewById(R.id.tvCustomerAadhaarTimestamp);
            tvCustomerAadhaarTimestamp.setText(session.getCustomerKycTimestamp());

            TextView tvCustomerPanGir = findViewById(R.id.tvCustomerPanGir);
            tvCustomerPanGir.setText(session.getPanGir());

            TextView textViewCustomerPOIType = findViewById(R.id.tvPOIType);
            textViewCustomerPOIType.setText(session.getPoiDocumentType());

            TextView textViewCustomerPOIDocumentNumber = findViewById(R.id.tvPOIDocumentNumber);
            // Applies the same 8-character masking to the POI document number, so the same
            // short-string rule applies.
            textViewCustomerPOIDocumentNumber.setText("XXXX-XXXX-" + (session.getPoiDocumentNumber()).substring(8, (session.getPoiDocumentNumber()).length()));

            TextView textViewCustomerPOIDocumentIssuingAuthority = findViewById(R.id.tvPOIDocumentIssuingAuthority);
            textViewCustomerPOIDocumentIssuingAuthority.setText(session.getPoiDocumentIssuingAuthority());

            TextView textViewCustomerPOASignature = findViewById(R.id.tvPOIPOACustomerSignatureType);
            // Signature codes are mapped case-insensitively: "FMR" becomes Fingerprint and "IIR"
            // becomes Iris, and any other code is shown as stored. A null signature type throws
            // and reaches the outer catch.
            if (session.getCustomerSignatureType().compareToIgnoreCase("FMR") == 0)
                textViewCustomerPOASignature.setText("Fingerprint");
            else if (session.getCustomerSignatureType().compareToIgnoreCase("IIR") == 0)
                textViewCustomerPOASignature.setText("Iris");
            else
                textViewCustomerPOASignature.setText(session.getCustomerSignatureType());

            TextView tvCustomerPOAType = findViewById(R.id.tvPOAType);
            tvCustomerPOAType.setText(session.getPoaDocumentType());

            TextView tvCustomerPOADocumentNumber = findViewById(R.id.tvPOADocumentNumber);
            // Applies the same masking as the Aadhaar numbers to the POA document number.
            tvCustomerPOADocumentNumber.setText("XXXX-XXXX-" + (session.getPoaDocumentNumber()).substring(8, (session.getPoaDocumentNumber()).length()));

            TextView tvCustomerPOADocumentIssuingAuthority = findViewById(R.id.tvPOADocumentIssuingAuthority);
            tvCustomerPOADocumentIssuingAuthority.setText(session.getPoaDocumentIssuingAuthority());

            TextView tvSIM = findViewById(R.id.tvSIM);
            tvSIM.setText(session.getFullSimNumber());

            TextView tvMSISDN = findViewById(R.id.tvMSISDN);
            tvMSISDN.setText(session.getCustomerMobile());

            TextView tvCustomerType = findViewById(R.id.tvCustomerType);
            tvCustomerType.setText(session.getCustomerCategory());

            TextView tvCustomerStatus = findViewById(R.id.tvCustomerStatus);
            tvCustomerStatus.setText(session.getCustomerStatus());

            TextView tvTotalCompetitorConnections = findViewById(R.id.tvTotalCompetitorConnections);
            // Concatenating an empty string gives setText a CharSequence, so the value is
            // displayed as text rather than passed to an overload taking a number.
            tvTotalCompetitorConnections.setText(session.getTotalCompetitorConnections() + "");

            TextView tvCustomerAlternateMobileNumber = findViewById(R.id.tvCustomerAlternateMobileNumber);
            if (session.getCustomerAlternateMobileNumber() != null) {
                tvCustomerAlternateMobileNumber.setText(session.getCustomerAlternateMobileNumber());
            } else {
                tvCustomerAlternateMobileNumber.setText("");
            }

            TextView tvCustomerProfession = findViewById(R.id.tvCustomerProfession);
            tvCustomerProfession.setText(session.getProfession());

            TextView tvCustomerLicensedServiceArea = findViewById(R.id.tvCustomerLicensedServiceArea);
            tvCustomerLicensedServiceArea.setText(session.getLicensedServiceArea());

            TextView tvCustomerAddOnServices = findViewById(R.id.tvCustomerAddOnServices);
            tvCustomerAddOnServices.setText(session.getAddOnServices());

            TextView tvCustomerValueAddedService = findViewById(R.id.tvCustomerValueAddedService);
            tvCustomerValueAddedService.setText(session.getValueAddedService());

            TextView tvCustomerPreviousServiceProvider = findViewById(R.id.tvCustomerPreviousServiceProvider);
            tvCustomerPreviousServiceProvider.setText(session.getPreviousServiceProvider());

            // The same organisation name fills both placeholders. The resulting text is kept in
            // consentText for doConfirm as well as displayed.
            consentText = String.format("I, the holder of Aadhaar Number %s, hereby give my consent to %s to obtain my Aadhaar number, Name and Fingerprint/IRIS for authentication with UIDAI. %s has informed me that my identity information would only be used for eKYC/authentication purpose and also informed that my biometrics will not be stored/ shared and will be submitted to CIDR only for the purpose of authentication.", session.getCustomerAadhaarNumber(), "Example Telecom Corp", "Example Telecom Corp");
            TextView tvCustomerConsent = findViewById(R.id.tvCustomerConsent);
            tvCustomerConsent.setText((consentText));

            // The local-reference block is made visible and filled only for outstation customers.
            // Otherwise it keeps its layout-defined visibility.
            RelativeLayout layoutOutstationCustomer = findViewById(R.id.layoutOutstationCustomer);
            if (session.isOutstationCustomer()) {
                layoutOutstationCustomer.setVisibility(View.VISIBLE);
                TextView tvlocalRefName = findViewById(R.id.tvlocalRefName);
                tvlocalRefName.setText(session.getLocalRefName());
                TextView tvlocalRefContactNo = findViewById(R.id.tvlocalRefContactNo);
                tvlocalRefContactNo.setText(session.getLocalRefContactNumber());
                TextView tvlocalRefAddress1 = findViewById(R.id.tvlocalRefAddress1);
                tvlocalRefAddress1.setText(session.getLocalRefAddress1());
                TextView tvlocalRefAddress2 = findViewById(R.id.tvlocalRefAddress2);
                tvlocalRefAddress2.setText(session.getLocalRefAddress2());
                TextView tvlocalRefAddress3 = findViewById(R.id.tvlocalRefAddress3);
                tvlocalRefAddress3.setText(session.getLocalRefAddress3());
                TextView tvlocalRefLandmark = findViewById(R.id.tvlocalRefLandmark);
                tvlocalRefLandmark.setText(session.getLocalRefLandmark());
                TextView tvlocalRefPincode = findViewById(R.id.tvlocalRefPincode);
                tvlocalRefPincode.setText(session.getLocalRefPincode());
                TextView tvlocalRefCountry = findViewById(R.id.tvlocalRefCountry);
                tvlocalRefCountry.setText(session.getLocalRefCountry());
                TextView tvlocalRefState = findViewById(R.id.tvlocalRefState);
                tvlocalRefState.setText(session.getLocalRefState());
                TextView tvlocalRefDistrict = findViewById(R.id.tvlocalRefDistrict);
                tvlocalRefDistrict.setText(session.getLocalRefDistrict());
                TextView tvlocalRefCity = findViewById(R.id.tvlocalRefCity);
                tvlocalRefCity.setText(session.getLocalRefCity());
                RadioButton rblocalRefPositivelyVerified = findViewById(R.id.rblocalRefPositivelyVerified);
                RadioButton rblocalRefNegativelyVerified = findViewById(R.id.rblocalRefNegativelyVerified);

                // Both radio buttons are cleared first, then exactly one is checked. Only the
                // exact, case-sensitive value "Positive" selects the positive button; any other
                // value, including "positive", selects the negative one.
                rblocalRefPositivelyVerified.setChecked(false);
                rblocalRefNegativelyVerified.setChecked(false);
                if (session.getLocalRefVerificationStatus().equals("Positive"))
                    rblocalRefPositivelyVerified.setChecked(true);
                else
                    rblocalRefNegativelyVerified.setChecked(true);

                TextView tvlocalRefOutcallingPOSContactNumber = findViewById(R.id.tvlocalRefOutcallingPOSContactNumber);
                tvlocalRefOutcallingPOSContactNumber.setText(session.getLocalRefOutcallingPosContactNumber());
            }
            // retryCount -1 means no retry information was passed, so neither message is shown.
            if (retryCount != -1) {

                if (retryCount == 0) {
                    DialogUtils.showOops(this, "Maximum retry count exceeded. Please start a fresh application", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Return to the sub-agent list to begin a fresh application
                            Intent showSubAgentListIntent = new Intent(CustomerActivationCafDetailsActivity.this, ShowSubAgentListActivity.class);
                            // NEW_TASK together with CLEAR_TASK drops the whole current back
                            // stack, so the user cannot navigate back into this application flow.
                            showSubAgentListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(showSubAgentListIntent);
                            finish();
                        }
                    });
                } else if (retryCount > 0) {
                    Toast.makeText(this, "Customer Authentication Failed. Please try again", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            startErrorActivity("Error displaying customer details. " + ex.getMessage());
        }
    }

    /**
     * Posts the navigation to the UI thread and passes the message as "ERROR_MSG". finish does not
     * stop the caller's code, so each caller in showCustomerDetails returns immediately
     * afterwards, while onCreate continues its own setup after showCustomerDetails returns.
     */
    private void startErrorActivity(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CustomerActivationCafDetailsActivity.this, ErrorActivity.class);
                intent.putExtra("ERROR_MSG", errorMessage);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Overridden with an empty body, so the result of the terms viewer started with request code
     * 999 is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and with the same flags. A tap
     * then opens the bundled terms in HtmlViewActivity, and the link's href is never followed.
     */
    protected void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan urlSpan) {
        int spanStart = ssb.getSpanStart(urlSpan);
        int spanEnd = ssb.getSpanEnd(urlSpan);
        int spanFlags = ssb.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Show the terms and conditions bundled as a raw resource
                Intent intent = new Intent(CustomerActivationCafDetailsActivity.this, HtmlViewActivity.class);
                // The raw resource is read on every tap. readStream closes it, and a read failure
                // sends empty HTML.
                InputStream inputStream = getResources().openRawResource(R.raw.prepaidtandc);
                intent.putExtra("HTML_CONTENTS", readStream(inputStream));
                startActivityForResult(intent, 999);

            }
        };
        ssb.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
        ssb.removeSpan(urlSpan);
    }

    protected void setHtmlWithLinks(TextView textView, String html) {
        // Html.fromHtml turns the anchor into a URLSpan. Each one found over the whole text is
        // then swapped in replaceUrlSpan.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(strBuilder, span);
        }
        textView.setText(strBuilder);
        // LinkMovementMethod is required for the ClickableSpan to receive taps in a TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Click handler that takes a View. It records the payment-bank consent as "Yes" or "No" in the
     * session, then starts FingerCaptureActivity with an AUTH action. The next screen is chosen by
     * the outstation flag, and this screen is named as the failure target.
     */
    public void doConfirm(View view) {
        //Start Fingerscan activity
        Intent fingerprintScanIntent = new Intent(this, FingerCaptureActivity.class);
        // Mode 0 is Context.MODE_PRIVATE. The literal defaults are used when the configuration
        // keys are absent.
        SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", 0);
        String UDC = prefs.getString("UDC", "DEMO00000000001");
        String pinCode = prefs.getString("PINCODE", "560098");

        CheckBox customerPaymentBankConsent = this.findViewById(R.id.chkCustomerPaymentBankConsent);
        String consentIfAvailable;
        if(customerPaymentBankConsent.isChecked()) {
            consentIfAvailable = "Yes";
        } else {
            consentIfAvailable = "No";
        }
        session.setPaymentBankConsent(consentIfAvailable);

        if (session.isOutstationCustomer()) {
            fingerprintScanIntent.putExtra("ACTIVITY", "ecs.com.ideacaf.OutstationAgentAuthenticationActivity");
        } else {
            fingerprintScanIntent.putExtra("ACTIVITY", "ecs.com.ideacaf.CAFPostActivity");
        }
        fingerprintScanIntent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.CustomerActivationCafDetailsActivity");
        fingerprintScanIntent.putExtra("ACTION", "AUTH");
        fingerprintScanIntent.putExtra("AADHAAR_NUMBER", session.getCustomerAadhaarNumber());
        fingerprintScanIntent.putExtra("RESIDENT_CONSENT", consentText);
        fingerprintScanIntent.putExtra("UDC", UDC);
        fingerprintScanIntent.putExtra("PINCODE", pinCode);
        fingerprintScanIntent.putExtra("SESSION_OBJECT", session);

        // Only a positive remaining count is forwarded. Otherwise the budget starts at 5, so a
        // first visit with retryCount -1 sends 5.
        if (retryCount > 0) {
            fingerprintScanIntent.putExtra("RETRY_COUNT_REMAINING", retryCount);
        } else {
            fingerprintScanIntent.putExtra("RETRY_COUNT_REMAINING", 5);
        }

        startActivity(fingerprintScanIntent);
    }

    /**
     * Requires an intent carrying extras with a CustomerRecord under "SESSION_OBJECT". The order
     * matters: the content view must be set and termsCheckBox found before showCustomerDetails
     * looks up views, and okButton is assigned before the checkbox listener can use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());
        Crashlytics.setString("Current_Step","Customer Details Complete");

        Bundle extras = getIntent().getExtras();
        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");
        if (extras.containsKey("RETRY_COUNT_REMAINING")) {
            // The value is read with getSerializable and cast to Integer. A present but null value
            // would throw when unboxed.
            retryCount = (Integer) extras.getSerializable("RETRY_COUNT_REMAINING");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.customer_activation_caf_details_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);

        TextView textViewCafType = findViewById(R.id.textViewCafType);
        textViewCafType.setText(session.getUserId());

        termsCheckBox = findViewById(R.id.chkCustomerTAndC);
        //Populate UI
        showCustomerDetails();

        okButton = findViewById(R.id.buttonOk);

        termsTextView = findViewById(R.id.tvCustomerTAndC);
        // The href value is irrelevant because replaceUrlSpan discards the URLSpan, so a tap opens
        // the bundled terms.
        setHtmlWithLinks(termsTextView,"<a href='tc'>Terms & Conditions</a>");

        //The confirmation button is enabled only while the terms are accepted
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                okButton.setEnabled(termsCheckBox.isChecked());
            }
        });
    }
}
