/*
 * Loads the sub-agents registered under the stored agent number, lets the user pick one, logs that
 * sub-agent in and hands a customer record to the next screen. onCreate reads the retry count, a
 * session record and a reverification flag from the intent extras, shows a progress dialog and
 * starts a background thread for loadSubAgents. That thread fills the list view and keeps the
 * circle and operator lists for later. A row tap starts startSubAgentLogin on another thread,
 * which stores login data in preferences and opens the activation, reverification or consent
 * screen. Network work stays on worker threads, and each dialog or view change goes through
 * runOnUiThread.
 */
package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.torletec.idea.ecaf.xsd.Circle;
import com.torletec.idea.ecaf.xsd.CircleOperator;
import com.torletec.idea.ecaf.xsd.SubAgent;
import com.torletec.idea.ecaf.xsd.SubAgentListForAgentRequest;
import com.torletec.idea.ecaf.xsd.SubAgentListResponse;
import com.torletec.idea.ecaf.xsd.SubAgentLoginResponse;
import com.torletec.idea.ecaf.xsd.SubAgentMobileLoginRequest;

import ecs.com.ideacaf.list.AgentChoiceAdapter;
import ecs.com.ideacaf.list.ImageListItem;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.ConnectionType;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.UserSession;

import java.util.ArrayList;
import java.util.List;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class ShowSubAgentListActivity extends AppCompatActivity {
    /**
     * Rows shown in the list view. They are rebuilt on the UI thread after each successful load
     * and indexed by list position in OnSelectAgent.
     */
    private List<ImageListItem> agents = null;
    private AgentChoiceAdapter adapter = null;

    /**
     * Taken from the sub-agent list response and copied into each new customer record built after
     * login.
     */
    private List<Circle> circles;
    private List<CircleOperator> circleOperators;

    /**
     * Shared by the load and login flows. startSubAgentLogin replaces it with a new dialog, so
     * later dismiss calls close the one shown last.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from preferences in loadSubAgents and sent with every sub-agent login.
     */
    private String agentUid = null;
    /**
     * Remaining authentication retries from the caller. -1 means no extra was given; 0 means
     * retries are used up; a positive value routes a successful login to the consent screen.
     */
    private int retryCount = -1;

    /**
     * session and cafData both point to the object passed in the extras; cafData is the typed view
     * that proceedToConsent updates.
     */
    private UserSession session = null;
    private CustomerRecord cafData = null;

    /**
     * Chooses the activation type sent with the list request and the screen opened after login.
     */
    private boolean reverification = false;

    /**
     * Runs on the worker thread started in onCreate and blocks on the network. Every exit path
     * dismisses the progress dialog on the UI thread. Bad local data, an unparseable response or a
     * server error return the user to MainActivity. A connection failure only shows an error and
     * leaves the user on this screen.
     */
    private void loadSubAgents() {
        try {
            SharedPreferences preferences = this.getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);

            // Without a registered agent number no request can be built, so the user is sent back
            // to register again.
            agentUid = preferences.getString("RegisteredAgentMobileNumber", null);

            if (agentUid == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        DialogUtils.showOops(ShowSubAgentListActivity.this, "Invalid Data. Please clear cached Data and re-register the Agent Number", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(ShowSubAgentListActivity.this, MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK clears the whole task, so
                                // MainActivity becomes its only activity. finish also closes this
                                // screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }

            SubAgentListForAgentRequest req = new SubAgentListForAgentRequest();
            req.setAgentuid(agentUid);
            // The server is told which flow the list is for: RE-VERIFICATION when the
            // reverification extra was true, EKYC-ACTIVATION otherwise.
            if(reverification){
                req.setActivationType("RE-VERIFICATION");
            }else{
                req.setActivationType("EKYC-ACTIVATION");
            }
            Crashlytics.setString("AgentUid", agentUid);
            String requestXML = SecureSerializer.toXml(req);
            // Blocking POST of the serialized request. A failure here falls through to the outer
            // catch, which reports a connection error.
            String respXML = ServiceClient.getInstance().post(AppConfig.serviceUrl, requestXML);
            System.out.println("Agent List Response -----> "+respXML);

            SubAgentListResponse listResponse;
            try {
                // Parse failures are caught separately so the raw response can be logged with the
                // exception before the user is sent back.
                listResponse = SecureSerializer.fromXml(SubAgentListResponse.class, respXML);
            } catch (Exception ex) {
                ex.printStackTrace();

                Log.e("SubAgentListResponse : ", respXML, ex);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        DialogUtils.showOops(ShowSubAgentListActivity.this, "Error parsing Agent List", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(ShowSubAgentListActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
                return;
            }
            if (listResponse.isError()) {
                // Copied into final locals so the anonymous Runnable can capture them.
                final SubAgentListResponse failedResponse = listResponse;
                final String errorMessage = respXML;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        Log.e("SubAgentListResponse : ", errorMessage);

                        DialogUtils.showOops(ShowSubAgentListActivity.this, failedResponse.getStatusDescription(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(ShowSubAgentListActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                });
            } else {
                ArrayList<SubAgent> tmp = (ArrayList<SubAgent>) listResponse.getSubAgent();

                // A null sub-agent list is treated as empty, so the screen shows no rows instead
                // of failing.
                final List<SubAgent> list = (tmp == null) ? new ArrayList<SubAgent>() : tmp;

                circles = listResponse.getMnpCircles();
                circleOperators = listResponse.getMnpCircleOperators();

                // Stored in the global AppConfig so later screens can read it.
                AppConfig.choiceNumberSimLength = listResponse.getChoiceNumberRequiredSimLength();

                // Kept because inside the Runnable below, this refers to the Runnable and not to
                // the activity.
                final ShowSubAgentListActivity activity = this;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        agents = new ArrayList<ImageListItem>();

                        for (SubAgent subAgent : list) {
                            ImageListItem item = new ImageListItem(subAgent.getPhoto(), subAgent.getAgentName(), subAgent.getUsername(), subAgent.getAadhaarNumber());
                            agents.add(item);
                        }

                        adapter = new AgentChoiceAdapter(agents, activity);
                        ListView listView = findViewById(R.id.listAgents);
                        listView.setAdapter(adapter);

                        progressDialog.dismiss();

                        // Runs after the list is shown. With no retries left, a direct agent goes
                        // back to MainActivity. Any other agent stays on the list with retryCount
                        // reset to -1 and the record and session cleared, so the next selection
                        // starts a fresh flow. With retries left, a toast asks the user to pick
                        // again.
                        if (retryCount == 0) {
                            DialogUtils.showError(ShowSubAgentListActivity.this, "Maximum retry count exceeded. Please start a fresh application");

                            if(cafData.isDirectAgent()){
                                Intent intent = new Intent(ShowSubAgentListActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }else {
                                retryCount = -1;
                                cafData = null;
                                session = null;
                            }
                        } else if (retryCount > 0) {
                            Toast.makeText(ShowSubAgentListActivity.this, "Authentication Failed. Please choose the agent to try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Catches network and other unexpected failures. The user stays on this screen with an
            // error dialog.
            ex.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();

                    DialogUtils.showError(ShowSubAgentListActivity.this, "Error connecting to server");
                }
            });
        }
    }

    /**
     * Shows a new blocking progress dialog, then posts the login for the chosen sub-agent on a new
     * thread. The dialog is dismissed as soon as the POST returns; later failures show error
     * dialogs and leave the user on the list. On success it saves circle, UDC and pincode, decodes
     * the personal fields from the name value, and routes by retryCount.
     */
    private void startSubAgentLogin(final String username, final String agentUid) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Thread t = new Thread() {
            @Override
            public void run() {
                String respXML = null;

                try {
                    SubAgentMobileLoginRequest req = new SubAgentMobileLoginRequest();
                    req.setUsername(username);
                    req.setAgentUid(agentUid);
                    Crashlytics.setString("SubAgent", username);
                    String requestXML = SecureSerializer.toXml(req);
                    respXML = ServiceClient.getInstance().post(AppConfig.serviceUrl, requestXML);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();

                            DialogUtils.showError(ShowSubAgentListActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    return;
                }

                // The server may send a bare error element instead of a login response.
                // extractErrorMessage pulls out its text.
                if (respXML.startsWith("<Error>")) {
                    final String errorMessage = extractErrorMessage(respXML);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showError(ShowSubAgentListActivity.this, errorMessage);
                        }
                    });
                } else {
                    SubAgentLoginResponse response;

                    try {
                        response = SecureSerializer.fromXml(SubAgentLoginResponse.class, respXML);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(ShowSubAgentListActivity.this, "Error parsing response");
                            }
                        });
                        return;
                    }

                    if (response.isError()) {
                        final String errorMessage = response.getStatusDescription();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showError(ShowSubAgentListActivity.this, errorMessage);
                            }
                        });
                    } else {
                        // commit writes synchronously, which is acceptable on this worker thread.
                        // proceedToConsent later reads UDC and PINCODE back from this same
                        // preferences file.
                        SharedPreferences.Editor configSettings = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE).edit();
                        configSettings.putString("CIRCLE", response.getCircle());
                        configSettings.putString("UDC", response.getUdc());
                        configSettings.putString("PINCODE", response.getPincode());
                        configSettings.commit();

                        final String aadhaarNumber = response.getAadhaarNumber();
                        final String circle = response.getCircle();
                        final String cafNumber = response.getCafNumber();
                        String name = response.getName();

                        // name carries four comma-separated encoded fields, decoded in order as
                        // email, full name, gender and date of birth. Fewer than four parts or a
                        // decode failure throws, and the catch below reports it as a parse error.
                        final String[] parts = name.split(",");
                        final String email;
                        final String fullName;
                        final String gender;
                        final String dob;

                        try {
                            // The email bytes are re-encoded as single-line Base64. The date of
                            // birth is a fixed-length byte decode turned into hex by
                            // KycUtils.toHex.
                            email = new String(Base64.encode(SecureSerializer.decodeBytes(parts[0]), Base64.NO_WRAP));
                            fullName = new String(SecureSerializer.decodeBytesWithHeader(parts[1]));
                            gender = new String(SecureSerializer.decodeBytesShort(parts[2]));
                            dob = KycUtils.toHex(SecureSerializer.decodeBytesOfLength(parts[3], 24));
                        } catch (Exception ex) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showError(ShowSubAgentListActivity.this, "Error parsing response");
                                }
                            });
                            return;
                        }

                        Crashlytics.setString("CAFNumber", response.getCafNumber());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // retryCount of -1 or 0 means a fresh flow, so a new record is
                                // built from the login data. A positive count reuses the record
                                // from the extras through proceedToConsent.
                                if (retryCount <= 0) {
                                    // In debug mode the user must confirm that FTA was done before
                                    // activation starts. This path always opens the SIM number
                                    // screen and leaves the reverification flags unset.
                                    if (AppConfig.debugMode) {
                                        DialogUtils.showYesNo(ShowSubAgentListActivity.this, "Confirm?", "Has FTA completed for the mobile number?", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // This local cafData shadows the field, so the field
                                                // keeps its earlier value.
                                                CustomerRecord cafData = new CustomerRecord();
                                                cafData.setAgentAadhaarNumber(aadhaarNumber);
                                                cafData.setAgentCircle(circle);
                                                cafData.setCafNumber(cafNumber);

                                                cafData.setEmail(email);
                                                cafData.setFullName(fullName);
                                                cafData.setGender(gender);
                                                cafData.setDob(dob);

                                                cafData.setCircles(circles);
                                                cafData.setCircleOperators(circleOperators);
                                                cafData.setConnectionType(ConnectionType.Prepaid);

                                                Intent intent = new Intent(ShowSubAgentListActivity.this, CustomerActivationMobileSimNumberActivity.class);
                                                intent.putExtra("CAF_DATA", cafData);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                DialogUtils.showInfo(ShowSubAgentListActivity.this, "Please perform FTA before starting the CAF form");
                                            }
                                        });
                                    }else{
                                        CustomerRecord cafData = new CustomerRecord();
                                        cafData.setAgentAadhaarNumber(aadhaarNumber);
                                        cafData.setAgentCircle(circle);
                                        cafData.setCafNumber(cafNumber);

                                        cafData.setEmail(email);
                                        cafData.setFullName(fullName);
                                        cafData.setGender(gender);
                                        cafData.setDob(dob);

                                        cafData.setCircles(circles);
                                        cafData.setCircleOperators(circleOperators);
                                        cafData.setConnectionType(ConnectionType.Prepaid);
                                        // The reverification flag both marks the flow and turns on
                                        // the SIM upgrade check. It also selects the OTP screen
                                        // instead of the SIM number screen.
                                        cafData.setReverificationFlow(reverification);
                                        cafData.setSimUpgradeCheckEnabled(reverification);
                                        Intent intent;
                                        if(reverification) {
                                            intent = new Intent(ShowSubAgentListActivity.this, CustomerReverificationOTPActivity.class);
                                        }else {
                                            intent = new Intent(ShowSubAgentListActivity.this, CustomerActivationMobileSimNumberActivity.class);
                                        }
                                        intent.putExtra("CAF_DATA", cafData);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else if (retryCount > 0) {
                                        proceedToConsent(aadhaarNumber, cafNumber);
                                }
                            }
                        });
                    }
                }
            }
        };

        t.start();
    }

    /**
     * Writes the new Aadhaar and CAF numbers into the record received in the extras, then opens
     * ResidentConsentActivity for agent e-KYC. It names by string the activity to continue to and
     * this activity as the failure target. UDC and pincode come from preferences saved at login,
     * with fixed defaults when absent. The retry count is forwarded under the same extra key that
     * onCreate reads.
     */
    private void proceedToConsent(String aadhaar, String cafNumber) {
        cafData.setAgentAadhaarNumber(aadhaar);
        cafData.setCafNumber(cafNumber);

        SharedPreferences configSettings = this.getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
        String udc = configSettings.getString("UDC", "IDEA00000000001");
        String pincode = configSettings.getString("PINCODE", "560098");

        Intent intent = new Intent(ShowSubAgentListActivity.this, ResidentConsentActivity.class);

        intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerActivationSubAgentDetailsActivity");
        intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.ShowSubAgentListActivity");
        intent.putExtra("ACTION", "KYC");
        intent.putExtra("AADHAAR_NUMBER", cafData.getAgentAadhaarNumber());
        intent.putExtra("CONSENT_TITLE", "Agent e-Kyc");
        intent.putExtra("UDC", udc);
        intent.putExtra("PINCODE", pincode);
        intent.putExtra("SESSION_OBJECT", cafData);
        intent.putExtra("RETRY_COUNT_REMAINING", retryCount);

        startActivity(intent);
        finish();
    }

    /**
     * Click handler that gets a view inside a row. getPositionForView maps it back to the row
     * index, which matches agents because the adapter was built from that list. The item's
     * description is sent as the login username.
     */
    public void OnSelectAgent(View v) {
        ListView listView = findViewById(R.id.listAgents);

        int pos = listView.getPositionForView(v);

        ImageListItem item = agents.get(pos);

        item.getNumber();

        startSubAgentLogin(item.getDescription(), agentUid);
    }

    /**
     * Returns the text between the opening and the first closing error tag. It assumes the message
     * starts with the opening tag, which both callers check. Example: "<Error>Bad</Error>" gives
     * start 7 and end 10, so the result is "Bad". If there is no closing tag, it returns an empty
     * string.
     */
    public String extractErrorMessage(String message) {
        int startIndex = "<Error>".length();

        int endIndex = message.indexOf("</Error>");

        if (endIndex != -1) {
            return message.substring(startIndex, endIndex);
        }

        return "";
    }

    /**
     * Extras must be read before loading starts, because the load request and its result handling
     * depend on reverification, retryCount and cafData. The retry count and flag are unboxed from
     * serializables. The session object is cast to CustomerRecord, so callers must pass one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("RETRY_COUNT_REMAINING")) {
                retryCount = (Integer) extras.getSerializable("RETRY_COUNT_REMAINING");
            }

            if (extras.containsKey("SESSION_OBJECT")) {
                session = (UserSession) extras.getSerializable("SESSION_OBJECT");
                cafData = (CustomerRecord) session;
            }

            if (extras.containsKey("IS_CUSTOMER_REVERIFICATION")) {
                reverification = (Boolean) extras.getSerializable("IS_CUSTOMER_REVERIFICATION");
            }
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        this.setContentView(R.layout.show_sub_agent_list_activity);

        ActionBar actionbar = this.getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customActionbar = inflater.inflate(R.layout.custom_actionbar, null);
        actionbar.setCustomView(customActionbar);
        actionbar.setDisplayShowCustomEnabled(true);

        // Created and shown before the thread starts, because loadSubAgents dismisses it on every
        // exit path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading User List...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // A plain thread is used because loadSubAgents blocks on the network and must not run on
        // the UI thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                loadSubAgents();
            }
        };

        t.start();
    }
}
