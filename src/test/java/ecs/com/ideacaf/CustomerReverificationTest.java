/*
 * Tests customer re-verification from the sub-agent login through to the posted CAF, and the 4G
 * SIM upgrade offered afterwards. Each number is added by an OTP that the stub server sends. The
 * OTP screen opens the numbers screen for a result, and every OTP screen adds to the same
 * CustomerRecord. After the agent's and customer's e-KYC, the tests fill the detail forms and
 * authenticate. They then check both the app's screens and what RvHandlers stored on the server
 * side. The last two tests cover refused OTPs and a SIM upgrade the server refuses.
 */
package ecs.com.ideacaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.torletec.idea.ecaf.xsd.RVResponseList;
import com.torletec.idea.ecaf.xsd.RvCafPostingRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ecs.com.ideacaf.sim_upgrade.SimUpgradeActivity;
import ecs.com.ideacaf.sim_upgrade.SimUpgradeSuccessActivity;
import ecs.com.ideacaf.utils.CustomerRecord;
import stub.server.RvHandlers;

/** Customer re-verification and the 4G SIM upgrade after it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReverificationTest extends AppTestSupport {

    /** Types the number, asks for its OTP and waits for the OTP field. */
    private static void generateOtp(CustomerReverificationOTPActivity otpScreen, String number) throws Exception {
        AgentFlows.type(otpScreen, R.id.etCustomerNumber, number);
        otpScreen.doGenerateOtp(null);
        // The OTP field becomes visible only once the service has answered, so this is the signal
        // that the OTP was sent.
        waitFor("the OTP field", () -> otpScreen.findViewById(R.id.layoutValidateOtp).getVisibility() == View.VISIBLE);
    }

    /** Confirms the number with the OTP the service sent it; returns the numbers screen the app opens. */
    private static CustomerReverificationNumberAddedActivity verify(CustomerReverificationOTPActivity otpScreen, String number)
            throws Exception {
        generateOtp(otpScreen, number);
        // The OTP is read from the server's record for this number, so it always matches the last
        // one generated.
        AgentFlows.type(otpScreen, R.id.etOtp, RvHandlers.lastOtp(server, number));
        otpScreen.doValidateOtp(null);
        ShadowActivity.IntentForResult next = waitForNumbersScreen(otpScreen);
        return Robolectric.buildActivity(CustomerReverificationNumberAddedActivity.class, next.intent).setup().get();
    }

    /** The OTP screen's request (code 9) for the numbers screen, once the app has made it. */
    private static ShadowActivity.IntentForResult waitForNumbersScreen(Activity otpScreen) throws Exception {
        // peek is used so the intent stays queued until the numbers screen is the activity
        // requested.
        waitFor("the numbers screen", () -> shadowOf(otpScreen).peekNextStartedActivityForResult() != null
                && shadowOf(otpScreen).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(CustomerReverificationNumberAddedActivity.class.getName()));
        ShadowActivity.IntentForResult next = shadowOf(otpScreen).getNextStartedActivityForResult();
        // The numbers screen is requested with code 9.
        assertEquals(9, next.requestCode);
        // A start for result is also recorded as an ordinary start, so this drains that entry too.
        // Otherwise a later follow would pick up the numbers screen again.
        shadowOf(otpScreen).getNextStartedActivity();
        return next;
    }

    /** From the screen that opens the agent's consent: the agent's e-KYC, then an Indian customer's. */
    private static ProcessingActivity agentAndCustomerKyc(Activity from, String customerAadhaar) throws Exception {
        // The order is fixed: the agent's consent and capture, the agent's details, the
        // nationality choice, then the customer's Aadhaar number and consent.
        ProcessingActivity agentKyc = KycFlows.consentAndCapture(follow(from, ResidentConsentActivity.class));
        CustomerActivationSubAgentDetailsActivity agent = follow(agentKyc, CustomerActivationSubAgentDetailsActivity.class);
        agent.doNext(null);
        ReverificationSelection selection = follow(agent, ReverificationSelection.class);
        // Clicking Indian on the selection screen starts the Aadhaar number screen directly.
        selection.findViewById(R.id.rbIndian).performClick();
        CustomerAadhaarNumberActivity aadhaar = follow(selection, CustomerAadhaarNumberActivity.class);
        AgentFlows.type(aadhaar, R.id.etAadhaarNumber, customerAadhaar);
        aadhaar.doNext(null);
        // The Aadhaar screen starts the consent screen only after its check finishes, so the test
        // waits for that start before following it.
        waitFor("the customer's consent", () -> shadowOf(aadhaar).peekNextStartedActivity() != null);
        return KycFlows.consentAndCapture(follow(aadhaar, ResidentConsentActivity.class));
    }

    private static String dialogText(MaterialDialog dialog) {
        return ((TextView) dialog.getContentView()).getText().toString();
    }

    @Test
    public void twoNumbersAreReverifiedFromTheMainMenuAndTheOldSimUpgraded() throws Exception {
        CustomerReverificationOTPActivity firstOtp = AgentFlows.startReverification(AgentFlows.SUB_AGENT);
        // The CAF number is read at login so it can be compared with the success message and with
        // the posted CAF at the end.
        String cafNumber = ((CustomerRecord) firstOtp.getIntent().getSerializableExtra("CAF_DATA")).getCafNumber();
        CustomerReverificationNumberAddedActivity numbers = verify(firstOtp, "9448000001");
        numbers.doAddNewNumber(null);
        // Each new OTP screen adds to the numbers already verified. That is why the table shows
        // two rows after the second verify.
        numbers = verify(follow(numbers, CustomerReverificationOTPActivity.class), "9448000002");
        assertEquals(2, ((TableLayout) numbers.findViewById(R.id.tblCustomerNumbers)).getChildCount());
        numbers.doAddNewNumber(null);
        CustomerReverificationOTPActivity lastOtp = follow(numbers, CustomerReverificationOTPActivity.class);
        // This third OTP screen gets no number: doProceed goes on to the summary with the two
        // already verified.
        lastOtp.doProceed(null);
        CustomerReverificationPhoneSummaryActivity summary = follow(lastOtp, CustomerReverificationPhoneSummaryActivity.class);
        TableLayout verified = summary.findViewById(R.id.tblCustomerNumbers);
        assertEquals(2, verified.getChildCount());
        // Row 1 is the second number, and its second cell holds the number.
        assertEquals("9448000002", ((TextView) ((TableRow) verified.getChildAt(1)).getChildAt(1)).getText().toString());

        summary.doNext(null);
        ProcessingActivity customerKyc = agentAndCustomerKyc(summary, KycFlows.ASHA_VERMA);
        CustomerReverificationCustomerDetailsActivity details = follow(customerKyc, CustomerReverificationCustomerDetailsActivity.class);
        CheckBox sameAsPermanent = details.findViewById(R.id.cbSameAsPermanentAddress);
        // The same-as-permanent box gets checked once the form has settled the customer type, so
        // the test waits for it before reading fields.
        waitFor("the customer type", sameAsPermanent::isChecked);
        assertEquals("560038", ((TextView) details.findViewById(R.id.etLocalPincode)).getText().toString());
        ((RadioButton) details.findViewById(R.id.rbIndian)).setChecked(true);
        AgentFlows.type(details, R.id.etTotalCompetitorConnections, "1");
        details.doNext(null);

        CustomerReverificationCafDetailsActivity caf = follow(details, CustomerReverificationCafDetailsActivity.class);
        assertEquals("Local", ((TextView) caf.findViewById(R.id.tvCustomerType)).getText().toString());
        ((CheckBox) caf.findViewById(R.id.chkCustomerTAndC)).setChecked(true);
        caf.findViewById(R.id.buttonOk).performClick();
        // FingerCaptureActivity here captures the customer's fingerprint for authentication before
        // the post.
        ProcessingActivity customerAuth = KycFlows.captureAndProcess(follow(caf, FingerCaptureActivity.class));
        CustomerReverificationCafPostActivity post = follow(customerAuth, CustomerReverificationCafPostActivity.class);
        waitFor("the CAF to be posted", () -> shadowOf(post).peekNextStartedActivity() != null);
        SuccessActivity success = follow(post, SuccessActivity.class);
        assertEquals("CAF Submitted Successfully. Caf Number: " + cafNumber,
                ((TextView) success.findViewById(R.id.textView1)).getText().toString());

        // The server stored one posting under both numbers. assertSame proves it is a single
        // object, and it holds one response per number.
        RvCafPostingRequest stored = RvHandlers.storedCaf("9448000001");
        assertEquals(cafNumber, stored.getCafNumber());
        assertSame(stored, RvHandlers.storedCaf("9448000002"));
        assertEquals(2, stored.getRvResponseList().size());
        assertEquals("Ms", stored.getCustomerSalutation());
        assertEquals("560038", stored.getCustomerLocalPincode());
        assertEquals(1, stored.getTotalCompetitorConnections());

        // 9448000002 is on an old SIM: closing offers the 4G SIM upgrade, which runs with the scanned SIM
        success.doClose(null);
        // The upgrade offer is a support AlertDialog, not a MaterialDialog, so it is taken from
        // ShadowDialog directly.
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SimUpgradeActivity simUpgrade = follow(success, SimUpgradeActivity.class);
        assertEquals("9448000002", ((TextView) simUpgrade.findViewById(R.id.etMobNumOne)).getText().toString());
        // Only 9448000002 is on an old SIM, so the first row is filled and the second row is
        // hidden.
        assertEquals(View.GONE, simUpgrade.findViewById(R.id.linearLayoutMobNumTwo).getVisibility());

        // The camera permission must be granted before the scan button, otherwise no scanner is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        simUpgrade.findViewById(R.id.btnScanMobileNumOne).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(simUpgrade).getNextStartedActivityForResult();
        SimpleScannerActivity scanner = Robolectric.buildActivity(SimpleScannerActivity.class, scan.intent).setup().get();
        // The scanned text holds labelled fields. The SIM number is the text between "Sim No:" and
        // "IMSI No:", here 8991860001000002001.
        scanner.handleResult(new Result("MDN No:9448000002Sim No:8991860001000002001IMSI No:404860001002001", null, null,
                BarcodeFormat.QR_CODE));
        // Robolectric does not return the scanner's result on its own, so its result code and
        // intent are handed back to the upgrade screen here.
        shadowOf(simUpgrade).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("8991860001000002001", ((TextView) simUpgrade.findViewById(R.id.etSimNumOne)).getText().toString());

        simUpgrade.findViewById(R.id.btnSubmit).performClick();
        waitFor("the upgrade", simUpgrade::isFinishing);
        SimUpgradeSuccessActivity upgraded = follow(simUpgrade, SimUpgradeSuccessActivity.class);
        assertEquals("4G SIM upgrade accepted for 9448000002",
                ((TextView) upgraded.findViewById(R.id.tvStatusDescription)).getText().toString());
        // The server recorded the scanned SIM against the number that was upgraded.
        assertEquals("8991860001000002001", RvHandlers.upgradedSim("9448000002"));
        upgraded.doClose(null);
        follow(upgraded, MainActivity.class);
    }

    /** Leaves the focused pincode field as a touch elsewhere does, which looks its pincode up. */
    private static void leavePincode(Activity activity, int id, String pincode) {
        AgentFlows.type(activity, id, pincode);
        // Focus is set both on the view and in the shadow activity's record before the touch, so
        // the activity sees the pincode field as the one being left.
        activity.findViewById(id).requestFocus();
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        // A bare ACTION_DOWN at (1, 1) is enough here. No ACTION_UP follows it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void outstationCustomerGivesALocalAddressAndReferenceAndTheAgentAuthenticatesToo() throws Exception {
        CustomerReverificationOTPActivity otpScreen = AgentFlows.startReverification(AgentFlows.SUB_AGENT);
        // The numbers screen's doNext moves on with the one verified number. The next screen is
        // then followed from the shared record of started activities.
        verify(otpScreen, "9448000009").doNext(null);
        ProcessingActivity customerKyc = agentAndCustomerKyc(otpScreen, "456789012341");

        CustomerReverificationCustomerDetailsActivity details = follow(customerKyc, CustomerReverificationCustomerDetailsActivity.class);
        // This Aadhaar number gives an outstation customer, so the details screen first shows this
        // dialog. It must be accepted before the form is used.
        MaterialDialog outstation = waitForMaterialDialog();
        assertEquals("You are currently doing re-verification for OutStation Customer", dialogText(outstation));
        press(outstation, DialogAction.POSITIVE);
        // 9448000009 is a Netsetter and the e-KYC has no email, so the agent types one
        assertTrue(details.findViewById(R.id.etEmailID).isEnabled());
        AgentFlows.type(details, R.id.etEmailID, "meena.iyer@example.com");
        AgentFlows.type(details, R.id.tvCustomerEmailAddress, "meena.iyer@example.com");
        AgentFlows.type(details, R.id.etCustomerAlternateMobileNumber, "9876500077");
        AgentFlows.type(details, R.id.et_OSRV_AddressOne, "Flat 4, Lake View Apartments");
        AgentFlows.type(details, R.id.et_OSRV_AddressTwo, "80 Feet Road");
        AgentFlows.type(details, R.id.et_OSRV_AddressThree, "Koramangala");
        AgentFlows.type(details, R.id.etlocalRefName, "Suresh Menon");
        AgentFlows.type(details, R.id.etlocalRefContactNo, "9876500099");
        AgentFlows.type(details, R.id.etlocalRefAddress1, "22");
        AgentFlows.type(details, R.id.etlocalRefAddress2, "Temple Street");
        AgentFlows.type(details, R.id.etlocalRefAddress3, "Kengeri");
        leavePincode(details, R.id.aclocalRefPincode, "560098");
        Spinner refCity = details.findViewById(R.id.splocalRefCity);
        // The reference pincode lookup has finished once the city spinner holds two entries.
        // Position 1 is the looked-up city that ends up as Kengeri in the post.
        waitFor("the reference pincode data", () -> refCity.getAdapter() != null && refCity.getAdapter().getCount() == 2);
        refCity.setSelection(1);
        ((RadioButton) details.findViewById(R.id.rblocalRefPositivelyVerified)).setChecked(true);
        AgentFlows.type(details, R.id.etlocalRefOutcallingPOSContactNumber, "9876500088");
        ((RadioButton) details.findViewById(R.id.rbIndian)).setChecked(true);
        AgentFlows.type(details, R.id.etTotalCompetitorConnections, "0");
        // the outstation pincode's city, district and state are not looked up yet: the form goes on without them
        AgentFlows.type(details, R.id.ac_OSRV_PinCode, "560034");
        details.doNext(null);
        assertEquals(CustomerReverificationCafDetailsActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Leaving the outstation pincode now triggers its lookup. A single city entry marks the
        // lookup as done, and the form is sent again.
        leavePincode(details, R.id.ac_OSRV_PinCode, "560034");
        Spinner city = details.findViewById(R.id.sp_OSRV_City);
        waitFor("the outstation pincode data", () -> city.getAdapter() != null && city.getAdapter().getCount() == 1);
        details.doNext(null);

        CustomerReverificationCafDetailsActivity caf = follow(details, CustomerReverificationCafDetailsActivity.class);
        // The reference block is shown only for an outstation customer.
        assertEquals(View.VISIBLE, caf.findViewById(R.id.rl_refDetails).getVisibility());
        ((CheckBox) caf.findViewById(R.id.chkCustomerTAndC)).setChecked(true);
        caf.findViewById(R.id.buttonOk).performClick();
        ProcessingActivity customerAuth = KycFlows.captureAndProcess(follow(caf, FingerCaptureActivity.class));
        // For an outstation customer, the customer's authentication is followed by the agent's own
        // authentication before the post.
        OutstationAgentAuthenticationActivity agentAuth = follow(customerAuth, OutstationAgentAuthenticationActivity.class);
        agentAuth.doNext(null);
        FingerCaptureActivity agentFinger = follow(agentAuth, FingerCaptureActivity.class);
        // The agent's capture carries the sub-agent's Aadhaar number, taken from the login.
        assertEquals(AgentFlows.SUB_AGENT_AADHAAR, agentFinger.getIntent().getStringExtra("AADHAAR_NUMBER"));
        CustomerReverificationCafPostActivity post = follow(KycFlows.captureAndProcess(agentFinger),
                CustomerReverificationCafPostActivity.class);
        waitFor("the CAF to be posted", () -> shadowOf(post).peekNextStartedActivity() != null);
        SuccessActivity success = follow(post, SuccessActivity.class);
        assertEquals("Congratulations!! You are already a 4G customer. Enjoy our 4G services.",
                ((TextView) success.findViewById(R.id.textView2)).getText().toString());

        RvCafPostingRequest stored = RvHandlers.storedCaf("9448000009");
        assertTrue(stored.isOutstation());
        assertEquals("560034", stored.getCustomerLocalPincode());
        // The city comes from the outstation pincode lookup, not from typed text.
        assertEquals("Bengaluru", stored.getCustomerLocalCity());
        assertEquals("Suresh Menon", stored.getLocalRefName());
        assertEquals("Kengeri", stored.getLocalRefCity());
        assertEquals("9876500088", stored.getOutCallingPOSContactNumber());
        assertTrue(stored.getAgentOutstationAuthData().length > 0);
        // The agent's authentication data is stored separately and differs from the customer's, so
        // the two captures were not mixed up.
        assertFalse(Arrays.equals(stored.getAgentOutstationAuthData(), stored.getCustomerAuthData()));
    }

    @Test
    public void wrongOrUnknownOtpIsRefusedAndTheRightOneAddsTheNumber() throws Exception {
        CustomerReverificationOTPActivity otpScreen = AgentFlows.startReverification(AgentFlows.SUB_AGENT);

        AgentFlows.type(otpScreen, R.id.etCustomerNumber, "9448099999");
        otpScreen.doGenerateOtp(null);
        MaterialDialog unknown = waitForMaterialDialog();
        // An unknown number is refused by the service at OTP generation, before any OTP field
        // appears.
        assertEquals("Mobile number 9448099999 is not a subscriber", dialogText(unknown));
        press(unknown, DialogAction.NEGATIVE);

        generateOtp(otpScreen, "9448000005");
        String otp = RvHandlers.lastOtp(server, "9448000005");
        // The wrong OTP is the real one plus one, wrapped to four digits and zero-padded. For
        // example, 4821 becomes 4822 and 9999 becomes 0000.
        AgentFlows.type(otpScreen, R.id.etOtp, String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        otpScreen.doValidateOtp(null);
        MaterialDialog refused = waitForMaterialDialog();
        assertEquals("Invalid OTP", dialogText(refused));
        press(refused, DialogAction.NEGATIVE);
        // A refused OTP starts no screen.
        assertNull(shadowOf(otpScreen).getNextStartedActivity());

        AgentFlows.type(otpScreen, R.id.etOtp, otp);
        otpScreen.doValidateOtp(null);
        CustomerRecord record = (CustomerRecord) waitForNumbersScreen(otpScreen).intent.getSerializableExtra("CAF_DATA");
        assertEquals(1, record.getRvResponseList().size());
        // The record passed to the numbers screen holds exactly the one number that was just
        // verified.
        assertEquals("9448000005", record.getRvResponseList().get(0).getMsisdn());
    }

    @Test
    public void simAlreadyInUseIsRefused() throws Exception {
        // The record is built by hand so the upgrade screen can be tested without the whole
        // re-verification flow. All four numbers are marked as non-USIM.
        CustomerRecord record = new CustomerRecord();
        record.setAgentCircle("KA");
        for (String msisdn : new String[] {"9448000006", "9448000003", "9448000005", "9448000012"}) {
            RVResponseList oldSim = new RVResponseList();
            oldSim.setMsisdn(msisdn);
            oldSim.setCircle("KA");
            oldSim.setUSIM("N");
            record.getRvResponseList().add(oldSim);
        }
        SimUpgradeActivity simUpgrade = Robolectric.buildActivity(SimUpgradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimUpgradeActivity.class).putExtra("SESSION_OBJECT", record)
                        .putExtra("CAF_NUMBER", "RV0002")).setup().get();

        // a short SIM number in row four stops the request
        AgentFlows.type(simUpgrade, R.id.etSimNumFour, "899186000100000");
        simUpgrade.findViewById(R.id.btnSubmit).performClick();
        // A fifteen-digit SIM number stops the submit before any request, so no dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Row four is cleared so that the next submit carries only the scanned first row.
        AgentFlows.type(simUpgrade, R.id.etSimNumFour, "");

        // a scan whose text has no IMSI label fills the SIM up to its end
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        simUpgrade.findViewById(R.id.btnScanMobileNumOne).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(simUpgrade).getNextStartedActivityForResult();
        // The result is delivered directly as a MESSAGE extra, without building a scanner
        // activity.
        shadowOf(simUpgrade).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("MESSAGE", "MDN No:9448000006Sim No:8991860001000000011"));
        // Without an IMSI label, the SIM number runs from "Sim No:" to the end of the text.
        assertEquals("8991860001000000011", ((TextView) simUpgrade.findViewById(R.id.etSimNumOne)).getText().toString());
        simUpgrade.findViewById(R.id.btnSubmit).performClick();
        MaterialDialog refused = waitForMaterialDialog();
        assertEquals("SIM 8991860001000000011 is already in use", dialogText(refused));
        // The refused SIM is not recorded as an upgrade for the number.
        assertNull(RvHandlers.upgradedSim("9448000006"));
    }
}
