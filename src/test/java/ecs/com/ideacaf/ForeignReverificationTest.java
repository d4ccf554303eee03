/*
 * Robolectric tests walk the foreign-national re-verification flow from the selection screen to
 * the success screen. The path runs through details, pictures, preview, OTP, consent, fingerprint
 * authentication and CAF posting, and the stored CAF is then read back from the test server
 * handlers. Helpers build a CustomerRecord as if login, OTP and the agent's e-KYC had already
 * happened. Other helpers open the foreign details screen and fill its fields through the real
 * widgets, so the activity's own listeners run. Camera permission is granted and ServiceClient
 * initialised before each test, and waitFor polls for the asynchronous steps between screens.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torletec.idea.ecaf.xsd.ForeignNationalRvCafPostingRequest;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.rv_foreign.ForeignConsentActivity;
import ecs.com.ideacaf.rv_foreign.ForeignCustomerCAFPostActivity;
import ecs.com.ideacaf.rv_foreign.ForeignCustomerOTPActivity;
import ecs.com.ideacaf.rv_foreign.ForeignCustomerReverificationCustomerDetailsActivity;
import ecs.com.ideacaf.rv_foreign.ForeignCustomerReverificationPreviewActivity;
import ecs.com.ideacaf.rv_foreign.ImagePreviewActivity;
import ecs.com.ideacaf.utils.CustomerRecord;
import stub.camera.CameraStandIn;
import stub.server.ForeignHandlers;
import stub.server.RvHandlers;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ForeignReverificationTest extends AppTestSupport {
    @Before
    public void startApp() {
        // what SplashScreenActivity does first; the agent has allowed the camera
        ServiceClient.init(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ideaself_20190621));
        // Granting CAMERA on the application shadow makes permission checks made by the picture
        // buttons report it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * The record as the re-verification flow hands it to ReverificationSelection (login of the
     * sub-agent ravi1001, one number verified by OTP, the agent's e-KYC).
     */
    private static CustomerRecord verifiedRecord(String msisdn, String cafNumber, String agentAadhaar) throws Exception {
        // The four values from AgentFlows.deviceKeys are stored, in order, as the record's email,
        // full name, gender and dob. The rest marks the record as a re-verification in circle KA,
        // with a KYC response whose code embeds the agent's Aadhaar number.
        String[] keys = AgentFlows.deviceKeys(AgentFlows.SUB_AGENT);
        CustomerRecord record = new CustomerRecord();
        record.setEmail(keys[0]);
        record.setFullName(keys[1]);
        record.setGender(keys[2]);
        record.setDob(keys[3]);
        record.setReverificationFlow(true);
        record.setCafNumber(cafNumber);
        record.setAgentAadhaarNumber(agentAadhaar);
        record.setAgentCircle("KA");
        record.setAgentKycResponseXml("<Resp status=\"0\" ret=\"Y\" code=\"kyc-" + agentAadhaar + "\"/>");
        // This single RVResponseList entry is the number later verified by OTP, and the first
        // entry of the stored CAF is expected to carry that OTP.
        RVResponseList number = new RVResponseList();
        number.setMsisdn(msisdn);
        number.setCircle("KA");
        number.setUSIM("Y");
        record.getRvResponseList().add(number);
        record.setCustomerMobile(msisdn);
        return record;
    }

    private static ForeignCustomerReverificationCustomerDetailsActivity openForeignDetails(CustomerRecord record) throws Exception {
        // ReverificationSelection is opened with the customer e-KYC extras. Clicking the foreigner
        // option then leads to the foreign details screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReverificationSelection.class);
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerReverificationCustomerDetailsActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("NOTICE", "Please enter the Aadhaar number of the Customer");
        intent.putExtra("AADHAAR_TITLE", "Customer Aadhaar Number");
        intent.putExtra("CONSENT_TITLE", "Customer e-Kyc");
        intent.putExtra("UDC", "DEMO00000000001");
        intent.putExtra("PINCODE", "560098");
        intent.putExtra("SESSION_OBJECT", record);
        ReverificationSelection selection = Robolectric.buildActivity(ReverificationSelection.class, intent).setup().get();
        selection.findViewById(R.id.rbForeigner).performClick();
        ForeignCustomerReverificationCustomerDetailsActivity details = follow(selection, ForeignCustomerReverificationCustomerDetailsActivity.class);
        LinearLayout operators = details.findViewById(R.id.layout);
        // The operator layout gets its one row only after the master lists load. Waiting on the
        // child count keeps fillDetails from touching widgets that do not exist yet.
        waitFor("the master lists", () -> operators.getChildCount() == 1);
        return details;
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the date field, sets the date on the dialog that click opened, and confirms it.
     * Idling the main looper lets the date callback update the field before the next step.
     */
    private static void pickDate(android.app.Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the customer's details as the agent does, photographs aside. */
    private static void fillDetails(ForeignCustomerReverificationCustomerDetailsActivity details) throws Exception {
        details.findViewById(R.id.rbMr).performClick();
        type(details, R.id.etSubscriberFirstName, "Tenzin");
        type(details, R.id.etSubscriberLastName, "Dorji");
        type(details, R.id.etFatherFirstName, "Karma");
        type(details, R.id.etFatherLastName, "Dorji");
        details.findViewById(R.id.rbMale).performClick();
        // DatePickerDialog months are zero-based, so this is 5 March 1990.
        pickDate(details, R.id.tvDateOfBirth, 1990, 2, 5);

        type(details, R.id.etResidentialAddress1, "12 Church Street");
        type(details, R.id.etResidentialAddress2, "Shanthala Nagar");
        type(details, R.id.etResidentialAddress3, "Ashok Nagar");
        AutoCompleteTextView pincode = details.findViewById(R.id.autoCompResidentialPincode);
        pincode.setText("560001");
        // leaving the field (a touch elsewhere) looks its data up
        pincode.requestFocus();
        // Focus is placed on the pincode field and the touch lands at negative coordinates,
        // outside it, which triggers the lookup. The state spinner filling up is the sign that the
        // lookup has finished.
        shadowOf(details).setCurrentFocus(pincode);
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -50, -50, 0);
        details.dispatchTouchEvent(touch);
        Spinner state = details.findViewById(R.id.spResidentialState);
        waitFor("the pincode's data", () -> state.getAdapter() != null && state.getAdapter().getCount() > 0);

        type(details, R.id.etPermanentAddress1, "Thimphu Main Road");
        type(details, R.id.etPermanentPincode, "11001");
        AutoCompleteTextView country = details.findViewById(R.id.autoPermanentCountry);
        // This ListView only supplies the parent argument for the item click listener, which is
        // called directly rather than through a dropdown.
        ListView suggestions = new ListView(details);
        suggestions.setAdapter(country.getAdapter());
        country.setText("Bhutan");
        // Finds the position of Bhutan in the suggestion adapter; the loop stops only when it
        // finds that entry.
        int bhutan = 0;
        while (!"Bhutan".equals(country.getAdapter().getItem(bhutan))) {
            bhutan++;
        }
        // Picking the suggestion through the listener is the step that selects the country. The
        // preview and the stored CAF later show Bhutan and the nationality Bhutanese.
        country.getOnItemClickListener().onItemClick(suggestions, null, bhutan, bhutan);
        type(details, R.id.etPermanentState, "Thimphu");
        type(details, R.id.etPermanentCity, "Thimphu");

        type(details, R.id.etPassportNumber, "BT1234567");
        // With zero-based months, the passport expires on 31 January 2035 and the visa below on 1
        // December 2034.
        pickDate(details, R.id.tvPassportExpiryDate, 2035, 0, 31);
        type(details, R.id.etVisaNumber, "VN998877");
        pickDate(details, R.id.tvVisaExpiryDate, 2034, 11, 1);

        // The single operator row holds a spinner at index 0 and a count field at index 1. The
        // third entry with a count of 2 is what the stored CAF reports as the operator name
        // followed by -2.
        LinearLayout row = (LinearLayout) ((LinearLayout) details.findViewById(R.id.layout)).getChildAt(0);
        ((Spinner) row.getChildAt(0)).setSelection(2);
        ((EditText) row.getChildAt(1)).setText("2");
    }

    /** The picture as the app keeps it: JPEG at quality 100, then Base64. */
    private static String asSent(Bitmap picture) {
        // The encoding must match the app's byte for byte, since these strings are compared with
        // the stored CAF. This includes the line breaks that Base64.DEFAULT inserts.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Two passport pictures are taken so the second slot appears. After a first trip to the
     * preview, the second picture is deleted through its own preview, and the resubmitted CAF must
     * then have no second passport image.
     */
    @Test
    public void foreignerReverifiedFromSelectionToSuccessWithTheCafStored() throws Exception {
        CustomerRecord record = verifiedRecord("9448000011", "7100001", AgentFlows.SUB_AGENT_AADHAAR);
        ForeignCustomerReverificationCustomerDetailsActivity details = openForeignDetails(record);
        fillDetails(details);
        // Each picture button is followed by CameraStandIn.takePicture, and the bitmap it returns
        // is what the CAF should hold for that slot. The second passport picture fills
        // imgPassport2.
        details.findViewById(R.id.btnProfilePic).performClick();
        Bitmap photo = CameraStandIn.takePicture(details);
        details.findViewById(R.id.btnPassportPic).performClick();
        Bitmap passport = CameraStandIn.takePicture(details);
        details.findViewById(R.id.btnPassportPic).performClick();
        CameraStandIn.takePicture(details);
        details.findViewById(R.id.btnVisaPic).performClick();
        Bitmap visa = CameraStandIn.takePicture(details);
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgPassport2).getVisibility());
        // This first submission only needs to reach the preview; the test then goes back to work
        // on the details screen.
        details.processForeignCustomerReVerification(null);
        follow(details, ForeignCustomerReverificationPreviewActivity.class);

        // back from the preview, the second passport picture is deleted before submitting again
        details.findViewById(R.id.imgPassport2).performClick();
        ImagePreviewActivity passportPreview = follow(details, ImagePreviewActivity.class);
        passportPreview.deleteImage(null);
        // The preview's result code and Intent are handed to details as its activity result.
        // imgPassport2 turning GONE afterwards shows the deletion was applied.
        shadowOf(details).receiveResult(passportPreview.getIntent(), shadowOf(passportPreview).getResultCode(),
                shadowOf(passportPreview).getResultIntent());
        assertEquals(View.GONE, details.findViewById(R.id.imgPassport2).getVisibility());
        details.processForeignCustomerReVerification(null);

        ForeignCustomerReverificationPreviewActivity preview = follow(details, ForeignCustomerReverificationPreviewActivity.class);
        assertEquals("Bhutanese", ((TextView) preview.findViewById(R.id.tvNationality)).getText().toString());
        ((CheckBox) preview.findViewById(R.id.chkCustomerTAndC)).setChecked(true);
        preview.findViewById(R.id.btnProceed).performClick();

        ForeignCustomerOTPActivity otpScreen = follow(preview, ForeignCustomerOTPActivity.class);
        otpScreen.findViewById(R.id.btnValidateOtp).performClick();
        // After the click, the test waits for the OTP entry row to appear. It then reads the OTP
        // that the test server issued for this number.
        waitFor("the OTP entry", () -> otpScreen.findViewById(R.id.llValidateOTP).getVisibility() == View.VISIBLE);
        String otp = RvHandlers.lastOtp(server, "9448000011");
        ((EditText) otpScreen.findViewById(R.id.etFinalCustomerOTP)).setText(otp);
        otpScreen.validateOtp(null);
        // validateOtp finishes asynchronously, so the test waits until a next activity has been
        // started before following it.
        waitFor("the consent screen", () -> shadowOf(otpScreen).peekNextStartedActivity() != null);

        ForeignConsentActivity consent = follow(otpScreen, ForeignConsentActivity.class);
        consent.handleConsent(null);
        // The agent's fingerprint authentication uses the same KycFlows helper as the e-KYC tests.
        // On success it leads to ForeignCustomerCAFPostActivity, which must start the success
        // screen once the post completes.
        ProcessingActivity processing = KycFlows.captureAndProcess(follow(consent, FingerCaptureActivity.class));
        ForeignCustomerCAFPostActivity post = follow(processing, ForeignCustomerCAFPostActivity.class);
        waitFor("the CAF to be posted", () -> shadowOf(post).peekNextStartedActivity() != null);
        SuccessActivity success = follow(post, SuccessActivity.class);
        assertEquals("CAF Submitted Successfully. Caf Number: 7100001", ((TextView) success.findViewById(R.id.textView1)).getText().toString());

        // Each stored picture must equal the captured bitmap encoded by asSent, and the deleted
        // second passport must be absent. The residential state of Karnataka comes from the
        // pincode lookup, since it was never typed. The agent auth data must contain the AuthRes
        // from the fingerprint step.
        ForeignNationalRvCafPostingRequest caf = ForeignHandlers.storedCaf("7100001");
        assertEquals(asSent(photo), caf.getBase64photo());
        assertEquals(asSent(passport), caf.getBase64Passport1());
        assertEquals(asSent(visa), caf.getBase64Visa1());
        assertNull(caf.getBase64Passport2());
        assertEquals("Bhutan", caf.getCustomerPermanentCountry());
        assertEquals("Karnataka", caf.getCustomerResidentialState());
        assertEquals("Bhutanese", caf.getNationality());
        assertEquals("Tourist", caf.getVisaType());
        assertEquals("Passport", caf.getCafFrom());
        assertEquals("Beta Telecom-2", caf.getNumberOfMobileConnections());
        assertEquals(otp, caf.getRvResponseList().get(0).getOtpAuthenticationValue());
        assertTrue(new String(caf.getAgentAuthData()).contains("AuthRes"));

        // Closing the success screen returns to MainActivity.
        success.doClose(null);
        follow(success, MainActivity.class);
    }

    @Test
    public void unknownCountryAndDeletedCustomerPhotoAreRefused() throws Exception {
        ForeignCustomerReverificationCustomerDetailsActivity details = openForeignDetails(verifiedRecord("9448000012", "7100002", AgentFlows.SUB_AGENT_AADHAAR));
        fillDetails(details);
        // a cleared operator count is left out like a 0
        EditText count = (EditText) ((LinearLayout) ((LinearLayout) details.findViewById(R.id.layout)).getChildAt(0)).getChildAt(1);
        // With the count cleared, the refusal still names the missing subscriber picture, so an
        // empty count does not stop validation at an earlier step.
        count.setText("");
        details.processForeignCustomerReVerification(null);
        assertEquals("Please Capture Subscriber Picture", ShadowToast.getTextOfLatestToast());
        count.setText("2");

        // the profile camera cancelled, the next picture is the passport's
        details.findViewById(R.id.btnProfilePic).performClick();
        // The cancelled camera result with null data leaves the profile slot empty. The picture
        // that follows, taken from the passport button, fills imgPassport1.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        details.findViewById(R.id.btnPassportPic).performClick();
        CameraStandIn.takePicture(details);
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgPassport1).getVisibility());
        details.findViewById(R.id.btnVisaPic).performClick();
        CameraStandIn.takePicture(details);
        details.findViewById(R.id.btnProfilePic).performClick();
        CameraStandIn.takePicture(details);

        AutoCompleteTextView country = details.findViewById(R.id.autoPermanentCountry);
        // A country name not among the suggestions is refused with both a toast and an error on
        // the field, and no screen is started.
        country.setText("Narnia");
        details.processForeignCustomerReVerification(null);
        assertEquals("Invalid Country", ShadowToast.getTextOfLatestToast());
        assertEquals("Invalid Country", country.getError().toString());
        assertNull(shadowOf(details).peekNextStartedActivity());
        // Bhutan is typed back so that the later submissions pass the country check.
        country.setText("Bhutan");

        // Deleting the profile photo through its preview empties the slot again, so the same
        // picture refusal comes back. A new picture then lets the submission reach the preview.
        details.findViewById(R.id.imgProfilePic).performClick();
        ImagePreviewActivity photoPreview = follow(details, ImagePreviewActivity.class);
        photoPreview.deleteImage(null);
        shadowOf(details).receiveResult(photoPreview.getIntent(), shadowOf(photoPreview).getResultCode(), shadowOf(photoPreview).getResultIntent());
        details.processForeignCustomerReVerification(null);
        assertEquals("Please Capture Subscriber Picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).peekNextStartedActivity());

        details.findViewById(R.id.btnProfilePic).performClick();
        CameraStandIn.takePicture(details);
        details.processForeignCustomerReVerification(null);
        follow(details, ForeignCustomerReverificationPreviewActivity.class);
    }

    @Test
    public void agentAuthenticationStopsWhenItsRetriesAreUsedUp() throws Exception {
        // as ErrorActivity sends the consent screen back after the fourth failed authentication
        Intent retry = new Intent(RuntimeEnvironment.getApplication(), ForeignConsentActivity.class);
        retry.putExtra("SESSION_OBJECT", verifiedRecord("9448000011", "7100003", KycFlows.UNKNOWN_NUMBER));
        retry.putExtra("RETRY_COUNT_REMAINING", 1);
        retry.putExtra("ACTIVITY", "ecs.com.ideacaf.rv_foreign.ForeignCustomerCAFPostActivity");
        retry.putExtra("PINCODE", "560098");
        retry.putExtra("UDC", "DEMO00000000001");
        ForeignConsentActivity consent = Robolectric.buildActivity(ForeignConsentActivity.class, retry).setup().get();

        consent.handleConsent(null);
        ProcessingActivity processing = KycFlows.captureAndProcess(follow(consent, FingerCaptureActivity.class));
        ErrorActivity error = follow(processing, ErrorActivity.class);
        error.doNext(null);
        ForeignConsentActivity again = follow(error, ForeignConsentActivity.class);
        // The dialog appears on the returned consent screen without any further action, and its
        // content view holds the message text.
        MaterialDialog oops = waitForMaterialDialog();
        assertEquals("Maximum retry count exceeded. Please start a fresh application", ((TextView) oops.getContentView()).getText().toString());
        press(oops, DialogAction.NEGATIVE);
        follow(again, MainActivity.class);
    }
}
