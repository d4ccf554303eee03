/*
 * Robolectric tests drive the fingerprint e-KYC and authentication screens end to end through the
 * KycFlows capture helpers and the follow helper inherited from AppTestSupport. Each case builds
 * the Intent a calling screen would send and then follows the activities that get started. In that
 * Intent, ACTIVITY names the success target, FAILED_ACTIVITY the retry target and
 * RETRY_COUNT_REMAINING the retry budget. Each case then checks what the next screen shows or
 * carries. ServiceClient is set up before every case because the processing step posts to the
 * server.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torletec.rdlibrary.ECSBioCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.ConnectionInfoImpl;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.SecureSerializer;
import in.gov.uidai.authentication.uid_auth_response._1.AuthRes;
import in.gov.uidai.authentication.uid_auth_response._1.AuthResult;
import stub.rd.RdDevice;

@RunWith(RobolectricTestRunner.class)
public class FingerprintKycTest extends AppTestSupport {

    @Before
    public void initServiceClient() {
        // What SplashScreenActivity does before any post.
        ServiceClient.init(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.ideaself_20190621));
    }

    /** The consent screen as the SIM and number screen opens it for the agent's e-KYC. */
    private static ResidentConsentActivity agentConsent(String aadhaarNumber) {
        // The agent's Aadhaar number goes into the session record as well as the AADHAAR_NUMBER
        // extra, and three retries are allowed. The agent KYC test later reads the device model
        // and serial back from this same SESSION_OBJECT on the details screen.
        CustomerRecord record = new CustomerRecord();
        record.setAgentAadhaarNumber(aadhaarNumber);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResidentConsentActivity.class);
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationSubAgentDetailsActivity");
        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.ShowSubAgentListActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
        intent.putExtra("CONSENT_TITLE", "Agent e-Kyc");
        intent.putExtra("UDC", "DEMO0KA000101");
        intent.putExtra("PINCODE", "560001");
        intent.putExtra("SESSION_OBJECT", record);
        intent.putExtra("RETRY_COUNT_REMAINING", 3);
        return Robolectric.buildActivity(ResidentConsentActivity.class, intent).setup().get();
    }

    /** The consent screen as the customer Aadhaar screen opens it for the customer's e-KYC. */
    private static ResidentConsentActivity customerConsent(String aadhaarNumber, int retries) {
        // Unlike agentConsent, the session record starts empty and the retry budget is a
        // parameter. This lets a test check how the count drops after a failure: 3 on entry
        // becomes 2 on the retry screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResidentConsentActivity.class);
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationCustomerDetailsActivity");
        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.CustomerAadhaarNumberActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
        intent.putExtra("CONSENT_TITLE", "Customer e-Kyc");
        intent.putExtra("UDC", "DEMO0KA000101");
        intent.putExtra("PINCODE", "560001");
        intent.putExtra("SESSION_OBJECT", new CustomerRecord());
        intent.putExtra("RETRY_COUNT_REMAINING", retries);
        return Robolectric.buildActivity(ResidentConsentActivity.class, intent).setup().get();
    }

    /** The fingerprint screen as the CAF details screen opens it for the customer's authentication. */
    private static FingerCaptureActivity customerAuthentication(String aadhaarNumber) {
        // ACTION is AUTH and RESIDENT_CONSENT is already set, so this opens the fingerprint screen
        // directly instead of the consent screen. Five retries are allowed, and the failure case
        // expects to see four on the error screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FingerCaptureActivity.class);
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CAFPostActivity");
        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.CustomerActivationCafDetailsActivity");
        intent.putExtra("ACTION", "AUTH");
        intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
        intent.putExtra("RESIDENT_CONSENT", "consent");
        intent.putExtra("UDC", "DEMO0KA000101");
        intent.putExtra("PINCODE", "560001");
        intent.putExtra("SESSION_OBJECT", new CustomerRecord());
        intent.putExtra("RETRY_COUNT_REMAINING", 5);
        return Robolectric.buildActivity(FingerCaptureActivity.class, intent).setup().get();
    }

    /**
     * A missing id, or a view that is not a TextView, makes the test fail with an exception rather
     * than an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * With the RD device installed but no extras on the Intent, the capture screen must still
     * start an activity for result, using its own defaults.
     */
    @Test
    public void captureScreenStartedWithoutExtrasAsksTheRdServiceWithItsDefaults() {
        RdDevice.install(RuntimeEnvironment.getApplication());
        ECSBioCaptureActivity bio = Robolectric.buildActivity(ECSBioCaptureActivity.class).setup().get();
        assertNotNull(shadowOf(bio).getNextStartedActivityForResult());
    }

    /**
     * A known resident's KYC lands on the screen named in ACTIVITY. That screen shows the name and
     * a masked number that keeps only the last four digits, while for the reference number only
     * its length of 32 is checked. The device model and serial come from the capture and travel in
     * SESSION_OBJECT.
     */
    @Test
    public void agentKycOfAKnownResidentOpensTheScreenNamedInActivityWithTheResidentsData() throws Exception {
        ProcessingActivity processing = KycFlows.consentAndCapture(agentConsent(KycFlows.ASHA_VERMA));

        CustomerActivationSubAgentDetailsActivity details = follow(processing, CustomerActivationSubAgentDetailsActivity.class);
        assertEquals("Asha Verma", text(details, R.id.tvAgentName));
        assertEquals("XXXX-XXXX-0124", text(details, R.id.tvAgentAadhaarNumber));
        assertEquals(32, text(details, R.id.tvAgentAadhaarReferenceNumber).length());
        CustomerRecord session = (CustomerRecord) details.getIntent().getSerializableExtra("SESSION_OBJECT");
        assertEquals("STUB.FP.RD.001", session.getDeviceModel());
        assertEquals("STUBFP0001", session.getDeviceSerialNumber());
    }

    /**
     * The same helper serves both runs. A known number reaches CAFPostActivity with an AUTH_XML
     * extra that parses to an AuthRes whose ret is y. An unknown number reaches ErrorActivity with
     * the authentication wording, and its budget of 5 has become 4.
     */
    @Test
    public void authenticationPassesAKnownResidentAndFailsAnUnknownNumber() throws Exception {
        ProcessingActivity processing = KycFlows.captureAndProcess(customerAuthentication(KycFlows.VIKRAM_SHARMA));
        Intent next = shadowOf(processing).getNextStartedActivity();
        assertEquals(CAFPostActivity.class.getName(), next.getComponent().getClassName());
        AuthRes authRes = SecureSerializer.fromXml(AuthRes.class, next.getStringExtra("AUTH_XML"));
        assertEquals(AuthResult.y, authRes.getRet());

        processing = KycFlows.captureAndProcess(customerAuthentication(KycFlows.UNKNOWN_NUMBER));
        ErrorActivity error = follow(processing, ErrorActivity.class);
        assertEquals("Authentication Failed! - Error Code: 998", text(error, R.id.error_activity_error_message));
        assertEquals(4, error.getIntent().getIntExtra("RETRY_COUNT_REMAINING", -1));
    }

    /**
     * For KYC the error text differs from the authentication wording, and the buttons are visible
     * because a FAILED_ACTIVITY and a count were given. doNext opens that screen with 3 reduced to
     * 2, and it carries the number and ACTIVITY forward so the flow can run again.
     */
    @Test
    public void unknownNumberShowsTheErrorAndItsRetryReturnsWithOneRetryFewer() throws Exception {
        ProcessingActivity processing = KycFlows.consentAndCapture(customerConsent(KycFlows.UNKNOWN_NUMBER, 3));

        ErrorActivity error = follow(processing, ErrorActivity.class);
        assertEquals("Failed! Error Code :998", text(error, R.id.error_activity_error_message));
        assertEquals(View.VISIBLE, error.findViewById(R.id.buttons).getVisibility());
        error.doNext(null);
        CustomerAadhaarNumberActivity retry = follow(error, CustomerAadhaarNumberActivity.class);
        assertEquals(2, retry.getIntent().getIntExtra("RETRY_COUNT_REMAINING", -1));
        assertEquals(KycFlows.UNKNOWN_NUMBER, retry.getIntent().getStringExtra("AADHAAR_NUMBER"));
        assertEquals("ecs.com.ideacaf.CustomerActivationCustomerDetailsActivity", retry.getIntent().getStringExtra("ACTIVITY"));
    }

    /**
     * Without FAILED_ACTIVITY and RETRY_COUNT_REMAINING, the error screen receives no count extra
     * and hides its buttons, so no retry is offered. Passing ConnectionInfoImpl as the session
     * object shows the flow accepts a session type other than CustomerRecord.
     */
    @Test
    public void failureOfAFlowWithoutRetryScreenOffersNoRetry() throws Exception {
        // As AadhaarNumberActivity opens consent for a new sub-agent: no FAILED_ACTIVITY, no count.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResidentConsentActivity.class);
        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.SubAgentUserCreationActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("AADHAAR_NUMBER", KycFlows.UNKNOWN_NUMBER);
        intent.putExtra("CONSENT_TITLE", "Agent e-Kyc");
        intent.putExtra("UDC", "DEMO0KA000101");
        intent.putExtra("PINCODE", "560001");
        intent.putExtra("SESSION_OBJECT", new ConnectionInfoImpl("Enroll Agent"));
        ProcessingActivity processing = KycFlows.consentAndCapture(Robolectric.buildActivity(ResidentConsentActivity.class, intent).setup().get());

        ErrorActivity error = follow(processing, ErrorActivity.class);
        assertEquals("Failed! Error Code :998", text(error, R.id.error_activity_error_message));
        assertFalse(error.getIntent().hasExtra("RETRY_COUNT_REMAINING"));
        assertEquals(View.GONE, error.findViewById(R.id.buttons).getVisibility());
    }

    /**
     * A reader that is not ready makes the capture fail. The RD service's reason appears in a
     * toast, the fingerprint screen finishes, and nothing further is started, so processing never
     * runs.
     */
    @Test
    public void captureErrorFromTheRdServiceIsShown() throws Exception {
        FingerCaptureActivity finger = customerAuthentication(KycFlows.VIKRAM_SHARMA);
        KycFlows.capture(finger, RdDevice.fingerprintReader().setReady(false));

        assertEquals("Error : Capture Fingerprint failed. Reason: Device not ready", ShadowToast.getTextOfLatestToast());
        assertTrue(finger.isFinishing());
        assertNull(shadowOf(finger).getNextStartedActivity());
    }
}
