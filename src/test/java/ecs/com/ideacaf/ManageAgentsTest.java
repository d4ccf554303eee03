/*
 * Runs the agent-management screens end to end against the server's data. An agent logs in with
 * mobile number and OTP, with the OTP read back through AgentFlows.lastOtp, and lands on the
 * sub-agent list. From the list a test deletes a sub-agent, resets a password or enrols new
 * sub-agents through e-KYC. The tests that change a list each use their own agent's number, so a
 * deletion or creation doesn't shift what another test sees. The helpers chain screens with follow
 * and poll asynchronous server work with waitFor.
 */
package ecs.com.ideacaf;

import static ecs.com.ideacaf.AgentFlows.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ecs.com.ideacaf.list.ImageListItem;
import ecs.com.ideacaf.utils.ConnectionInfoImpl;

@RunWith(RobolectricTestRunner.class)
public class ManageAgentsTest extends AppTestSupport {

    /** Main menu, agent's mobile number, OTP, up to the OTP screen. */
    private static ManageAgentOtpActivity requestLoginOtp(String mobileNumber) throws Exception {
        MainActivity main = AgentFlows.openMainMenu();
        main.doManageAgent(null);
        ManageAgentMobileNumberActivity numberScreen = follow(main, ManageAgentMobileNumberActivity.class);
        AgentFlows.type(numberScreen, R.id.etMobileNumber, mobileNumber);
        numberScreen.doNext(null);
        // The screen finishes only once the OTP request has been handled, so lastOtp in logIn
        // reads a code that has already been issued.
        waitFor("the OTP to be sent", numberScreen::isFinishing);
        return follow(numberScreen, ManageAgentOtpActivity.class);
    }

    private static ManageAgentListActivity logIn(String mobileNumber) throws Exception {
        ManageAgentOtpActivity otpScreen = requestLoginOtp(mobileNumber);
        // lastOtp gives the code last issued for this number, so the login always uses the current
        // OTP.
        AgentFlows.type(otpScreen, R.id.etOTP, AgentFlows.lastOtp(mobileNumber));
        otpScreen.doLogin(null);
        waitFor("the login", otpScreen::isFinishing);
        return follow(otpScreen, ManageAgentListActivity.class);
    }

    private static List<String> names(ManageAgentListActivity list) {
        ListView view = list.findViewById(R.id.listAgents);
        List<String> names = new ArrayList<>();
        // Titles are read from the adapter, not from the row views, so items that are not laid out
        // on screen are counted too.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((ImageListItem) view.getAdapter().getItem(i)).getTitle());
        }
        return names;
    }

    /** The row's button with the given text (the row layout binds onDelete and onResetPassword). */
    private static View button(View row, String text) {
        // Only direct children of the row are searched; a button nested deeper gives the
        // AssertionError.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View child = ((ViewGroup) row).getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Walks the view tree depth first, so the fields come out in layout order; the reset test
     * relies on indexes 0 and 1 being the two password entries.
     */
    private static void collectEditTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static String message(MaterialDialog dialog) {
        // The content view is cast to TextView; a dialog with a custom content view would throw
        // ClassCastException here.
        return ((TextView) dialog.getContentView()).getText().toString();
    }

    @Test
    public void agentLogsInByOtpAndEnrollsWithHisDeviceKeys() throws Exception {
        ManageAgentListActivity list = logIn("9845000011");
        assertEquals(List.of("Anil Patil", "Kavita Joshi"), names(list));
        // A successful login stores the agent's circle, UDC and pincode in the preferences that
        // AgentFlows.prefs reads.
        assertEquals("MH", prefs().getString("CIRCLE", null));
        assertEquals("DEMO0MH000201", prefs().getString("UDC", null));
        assertEquals("400001", prefs().getString("PINCODE", null));

        View fab = list.findViewById(R.id.fab);
        assertTrue(fab.isEnabled());
        fab.performClick();
        AadhaarNumberActivity aadhaarScreen = follow(list, AadhaarNumberActivity.class);
        Intent enrol = aadhaarScreen.getIntent();
        assertEquals("ecs.com.ideacaf.SubAgentUserCreationActivity", enrol.getStringExtra("ACTIVITY"));
        ConnectionInfoImpl session = (ConnectionInfoImpl) enrol.getSerializableExtra("SESSION_OBJECT");
        // The device keys of AGT2001 hold, at indexes 1 to 3, the mobile, email and username the
        // enrolment session must carry.
        String[] keys = AgentFlows.deviceKeys("AGT2001");
        assertEquals(keys[1], session.getMobileNumber());
        assertEquals(keys[2], session.getEmailAddress());
        assertEquals(keys[3], session.getUserName());

        // the screen also opens without a session
        Intent withoutSession = new Intent(enrol);
        // The copy drops only SESSION_OBJECT, so the screen is tested with that one extra missing;
        // it still opens and leaves the CAF type label empty.
        withoutSession.removeExtra("SESSION_OBJECT");
        AadhaarNumberActivity plain = Robolectric.buildActivity(AadhaarNumberActivity.class, withoutSession).setup().get();
        assertEquals("", ((TextView) plain.findViewById(R.id.textViewCafType)).getText().toString());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        ManageAgentOtpActivity otpScreen = requestLoginOtp("9845000011");
        String otp = AgentFlows.lastOtp("9845000011");
        // This picks a code that surely differs from the issued one: 000000, or 111111 when 000000
        // happens to be the real OTP.
        AgentFlows.type(otpScreen, R.id.etOTP, otp.equals("000000") ? "111111" : "000000");
        otpScreen.doLogin(null);
        assertEquals("Invalid OTP", message(waitForMaterialDialog()));
        // A refused OTP leaves the screen open so the agent can try again.
        assertFalse(otpScreen.isFinishing());
    }

    @Test
    public void deleteRemovesTheSubAgentOnceConfirmed() throws Exception {
        ManageAgentListActivity list = logIn("9845000012");
        list.onDelete(button(AgentFlows.row(list, "rahul2002"), "Delete"));
        MaterialDialog confirm = waitForMaterialDialog();
        assertEquals("Delete Agent Rahul Shinde?", message(confirm));
        press(confirm, DialogAction.POSITIVE);
        // The deletion completes asynchronously, so the test polls until the list shrinks from two
        // rows to one.
        waitFor("the row to go", () -> names(list).size() == 1);
        assertEquals(List.of("Pooja Naik"), names(list));

        // Logging in again loads the list from the server, which shows the deletion was stored
        // there and not only removed from the screen.
        assertEquals(List.of("Pooja Naik"), names(logIn("9845000012")));
    }

    @Test
    public void resetPasswordChecksTheEntryThenSetsIt() throws Exception {
        ManageAgentListActivity list = logIn("9845000011");
        list.onResetPassword(button(AgentFlows.row(list, "kavita2001"), "Reset Password"));
        // The reset dialog is posted through the main looper; idling it first lets
        // getLatestAlertDialog find it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        collectEditTexts(dialog.getWindow().getDecorView(), fields);

        // Both entries match and are five characters long, so only the length rule can fail.
        fields.get(0).setText("abc12");
        fields.get(1).setText("abc12");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MaterialDialog tooShort = waitForMaterialDialog();
        assertEquals("Password should be atleast 6 characters!", message(tooShort));
        // The reset dialog stays open after this error, so its same fields are filled again below.
        press(tooShort, DialogAction.NEGATIVE);

        fields.get(0).setText("Kavita#2024");
        fields.get(1).setText("Kavita#2024");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the reset", () -> !dialog.isShowing());
        assertEquals("Password reset successful", ShadowToast.getTextOfLatestToast());
    }

    /** From the list's add button through the new sub-agent's e-KYC to the creation screen, username shown. */
    private static SubAgentUserCreationActivity enrol(ManageAgentListActivity list, String aadhaarNumber) throws Exception {
        // Each call starts from the add button and leaves its creation screen open, so two
        // enrolments can be pending on one list at once.
        list.findViewById(R.id.fab).performClick();
        AadhaarNumberActivity aadhaarScreen = follow(list, AadhaarNumberActivity.class);
        AgentFlows.type(aadhaarScreen, R.id.etAadhaarNumber, aadhaarNumber);
        aadhaarScreen.doNext(null);
        ProcessingActivity processing = KycFlows.consentAndCapture(follow(aadhaarScreen, ResidentConsentActivity.class));
        SubAgentUserCreationActivity creation = follow(processing, SubAgentUserCreationActivity.class);
        TextView username = creation.findViewById(R.id.tvUsername);
        // The username is filled in only after the server answers, so its length is polled rather
        // than read once.
        waitFor("the username", () -> username.length() > 0);
        return creation;
    }

    @Test
    public void createdSubAgentJoinsTheListAndTheCapThenHolds() throws Exception {
        ManageAgentListActivity list = logIn("9845000013");
        SubAgentUserCreationActivity asha = enrol(list, KycFlows.ASHA_VERMA);
        SubAgentUserCreationActivity vikram = enrol(list, KycFlows.VIKRAM_SHARMA);
        // The generated username ends with the last four digits of the Aadhaar number
        // 234567890124.
        assertEquals("asha0124", ((TextView) asha.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("KA", ((TextView) asha.findViewById(R.id.tvCircle)).getText().toString());

        asha.doNext(null);
        waitFor("the creation", asha::isFinishing);
        ManageAgentListActivity updated = follow(asha, ManageAgentListActivity.class);
        // This agent starts with three sub-agents; the new one is the fourth, which meets the KA
        // cap, so the add button is disabled.
        assertEquals(List.of("Lakshmi Devi", "Mohan Das", "Arun Shetty", "Asha Verma"), names(updated));
        assertFalse(updated.findViewById(R.id.fab).isEnabled());

        // the second enrolment, begun before the cap was reached, is refused by the service
        vikram.doNext(null);
        assertEquals("An agent in circle KA can have at most 4 sub-agents", message(waitForMaterialDialog()));
        // The refused creation screen stays open.
        assertFalse(vikram.isFinishing());
    }

    @Test
    public void addButtonStopsAtTheCircleCap() throws Exception {
        // four sub-agents: the cap in KA, not in JK (10)
        assertFalse(logIn("9845000014").findViewById(R.id.fab).isEnabled());
        assertTrue(logIn("9845000015").findViewById(R.id.fab).isEnabled());
    }
}
