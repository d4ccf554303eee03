/*
 * Tests the one-time agent registration and the sub-agent login against the stub server. Each test
 * starts from the main menu, either with no registration stored or with AGT1001's registration
 * already stored. The tests check the screen the app opens next, the CustomerRecord in its
 * CAF_DATA extra, and the preferences the app writes. Refusals are checked through the field error
 * or the MaterialDialog text.
 */
package ecs.com.ideacaf;

import static ecs.com.ideacaf.AgentFlows.AGENT_MOBILE;
import static ecs.com.ideacaf.AgentFlows.AGENT_UID;
import static ecs.com.ideacaf.AgentFlows.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;

@RunWith(RobolectricTestRunner.class)
public class AgentRegistrationTest extends AppTestSupport {

    /**
     * A MaterialDialog built with plain content shows its message in a TextView, which is why this
     * cast holds for the dialogs checked here.
     */
    private static String message(MaterialDialog dialog) {
        return ((TextView) dialog.getContentView()).getText().toString();
    }

    @Test
    public void reverificationRegistersTheAgentThenLogsTheSubAgentIn() throws Exception {
        // true takes the re-verification entry of the menu, so after registration the sub-agent
        // login leads to the re-verification OTP screen.
        ShowSubAgentListActivity list = AgentFlows.register(AgentFlows.openMainMenu(), AGENT_MOBILE, true);
        // The stored value is AGT1001, the agent's uid, not the mobile number that was typed.
        assertEquals(AGENT_UID, prefs().getString("RegisteredAgentMobileNumber", null));

        Intent next = AgentFlows.selectSubAgent(list, AgentFlows.OTHER_SUB_AGENT);
        assertEquals(CustomerReverificationOTPActivity.class.getName(), next.getComponent().getClassName());
        CustomerRecord record = (CustomerRecord) next.getSerializableExtra("CAF_DATA");
        assertTrue(record.isReverificationFlow());
        assertEquals(AgentFlows.OTHER_SUB_AGENT_AADHAAR, record.getAgentAadhaarNumber());
        assertEquals("KA", record.getAgentCircle());
        assertFalse(record.getCircles().isEmpty());
        // The login writes the agent's udc and pincode into preferences. They match AGT1001's row:
        // DEMO0KA000101 and 560001.
        assertEquals("DEMO0KA000101", prefs().getString("UDC", null));
        assertEquals("560001", prefs().getString("PINCODE", null));
        // the device keys FingerCaptureActivity hands to the RD service: Startek, Secugen, Morpho
        String[] keys = AgentFlows.deviceKeys(AgentFlows.OTHER_SUB_AGENT);
        // keys[0] is not compared. Keys 1 to 3 come back in the record's mobile number, email
        // address and user name fields.
        assertEquals(keys[1], record.getMobileNumber());
        assertEquals(keys[2], record.getEmailAddress());
        assertEquals(keys[3], record.getUserName());
    }

    @Test
    public void registeredAgentGoesStraightToTheListAndEachLoginGetsItsOwnCafNumber() throws Exception {
        AgentFlows.storeRegistration(AGENT_UID);
        MainActivity main = AgentFlows.openMainMenu();

        // With a registration stored, openSubAgentList goes from the menu straight to the list,
        // and no OTP is involved.
        Intent first = AgentFlows.selectSubAgent(AgentFlows.openSubAgentList(main, false), AgentFlows.SUB_AGENT);
        assertEquals(CustomerActivationMobileSimNumberActivity.class.getName(), first.getComponent().getClassName());
        CustomerRecord record = (CustomerRecord) first.getSerializableExtra("CAF_DATA");
        assertFalse(record.isReverificationFlow());
        assertEquals(AgentFlows.SUB_AGENT_AADHAAR, record.getAgentAadhaarNumber());
        // The login sets this static setting, so it holds for the rest of the process.
        assertEquals(4, AppConfig.choiceNumberSimLength);

        // Both logins use the same menu activity. The second CAF number must differ from the
        // first, which shows that each login asks for a new one.
        Intent second = AgentFlows.selectSubAgent(AgentFlows.openSubAgentList(main, false), AgentFlows.SUB_AGENT);
        String otherCaf = ((CustomerRecord) second.getSerializableExtra("CAF_DATA")).getCafNumber();
        assertNotNull(record.getCafNumber());
        assertFalse(record.getCafNumber().equals(otherCaf));
    }

    @Test
    public void otpScreenRefusesAShortAndAWrongOtp() throws Exception {
        SubAgentOneTimeRegistrationValidateOtpActivity otpScreen =
                AgentFlows.requestRegistrationOtp(AgentFlows.openMainMenu(), AGENT_MOBILE, false);
        // The outbox size is recorded so the test can show later that a wrong OTP does not trigger
        // a resend.
        int sent = server.outbox.size();

        // Five digits are rejected on the field itself, before any service call.
        AgentFlows.type(otpScreen, R.id.etOTP, "12345");
        otpScreen.doNext(null);
        assertEquals("Invalid OTP. Should be 6 digits", ((EditText) otpScreen.findViewById(R.id.etOTP)).getError().toString());

        String otp = AgentFlows.lastOtp(AGENT_MOBILE);
        // The wrong OTP is a six-digit value chosen to differ from the real one: 000000, or 111111
        // if the real OTP happens to be 000000.
        AgentFlows.type(otpScreen, R.id.etOTP, otp.equals("000000") ? "111111" : "000000");
        otpScreen.doNext(null);
        assertEquals("Invalid OTP", message(waitForMaterialDialog()));
        // After the refusal the screen stays open, nothing is stored and no new SMS is sent.
        assertFalse(otpScreen.isFinishing());
        assertNull(prefs().getString("RegisteredAgentMobileNumber", null));
        assertEquals(sent, server.outbox.size());
    }

    @Test
    public void unknownNumbersAndAgentsWithoutRegistrationAreRefused() throws Exception {
        MainActivity main = AgentFlows.openMainMenu();
        main.doShowAgentList(null);
        SubAgentOneTimeRegistrationRequestActivity request = follow(main, SubAgentOneTimeRegistrationRequestActivity.class);
        // Nine digits fail the local length check, which shows as a field error.
        AgentFlows.type(request, R.id.etMobileNumber, "984500001");
        request.doNext(null);
        assertEquals("Invalid mobile number", ((EditText) request.findViewById(R.id.etMobileNumber)).getError().toString());

        // Ten digits pass locally, so only the service can refuse this unknown number, which it
        // reports in a dialog.
        AgentFlows.type(request, R.id.etMobileNumber, "9000000000");
        request.doNext(null);
        MaterialDialog refusal = waitForMaterialDialog();
        assertEquals("Mobile number 9000000000 is not registered as an agent", message(refusal));
        press(refusal, DialogAction.NEGATIVE);

        // AGT1002 manages sub-agents but may not register a device
        SubAgentOneTimeRegistrationValidateOtpActivity otpScreen =
                AgentFlows.requestRegistrationOtp(AgentFlows.openMainMenu(), "9845000002", false);
        AgentFlows.type(otpScreen, R.id.etOTP, AgentFlows.lastOtp("9845000002"));
        otpScreen.doNext(null);
        assertEquals("Mobile number 9845000002 cannot be registered on a device", message(waitForMaterialDialog()));
        assertNull(prefs().getString("RegisteredAgentMobileNumber", null));
    }

    @Test
    public void retryAfterTheAgentsKycRanOutStaysInReverification() throws Exception {
        AgentFlows.storeRegistration(AGENT_UID);
        Intent otpScreen = AgentFlows.selectSubAgent(
                AgentFlows.openSubAgentList(AgentFlows.openMainMenu(), true), AgentFlows.SUB_AGENT);
        CustomerRecord record = (CustomerRecord) otpScreen.getSerializableExtra("CAF_DATA");

        // what ProcessingActivity hands ErrorActivity when the agent's last e-KYC attempt fails
        Intent failed = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)
                .putExtra("ERROR_MSG", "Biometric data did not match")
                .putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationSubAgentDetailsActivity")
                .putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.ShowSubAgentListActivity")
                .putExtra("AADHAAR_NUMBER", record.getAgentAadhaarNumber())
                .putExtra("UDC", "DEMO0KA000101").putExtra("PINCODE", "560001")
                .putExtra("SESSION_OBJECT", record)
                .putExtra("RETRY_COUNT_REMAINING", 0);
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, failed).setup().get();
        // ErrorActivity returns to FAILED_ACTIVITY, the sub-agent list. There the
        // exhausted-retries dialog appears.
        error.doNext(null);
        ShowSubAgentListActivity list = follow(error, ShowSubAgentListActivity.class);
        MaterialDialog exhausted = waitForMaterialDialog();
        assertEquals("Maximum retry count exceeded. Please start a fresh application", message(exhausted));
        press(exhausted, DialogAction.NEGATIVE);

        // After the dialog is dismissed, the same list still leads a login into re-verification
        // rather than activation.
        Intent next = AgentFlows.selectSubAgent(list, AgentFlows.SUB_AGENT);
        assertEquals(CustomerReverificationOTPActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((CustomerRecord) next.getSerializableExtra("CAF_DATA")).isReverificationFlow());
    }
}
