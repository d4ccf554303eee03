/*
 * Screen that turns a resident's KYC response into a sub-agent account. onCreate stores the intent
 * extras, shows the saved circle and at once starts fetchUsername, which decodes the KYC, asks the
 * service for a username and writes it into tvUsername. The doNext handler runs createSubAgent,
 * which decodes the same KYC again and reads the circle and username back from the screen. It then
 * sends a creation request and, on success, fetches the sub-agent list and opens
 * ManageAgentListActivity with it. Both network flows run on plain background threads and return
 * to the UI thread for every dialog, error screen or view change.
 */
package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import com.torletec.idea.ecaf.xsd.AgentUsernameRequest;
import com.torletec.idea.ecaf.xsd.AgentUsernameResponse;
import com.torletec.idea.ecaf.xsd.SubAgentCreationRequest;
import com.torletec.idea.ecaf.xsd.SubAgentCreationResponse;
import com.torletec.idea.ecaf.xsd.SubAgentListRequest;
import com.torletec.idea.ecaf.xsd.SubAgentListResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;
import in.gov.uidai.kyc.uid_kyc_response._1.Resp;

import java.util.ArrayList;

public class SubAgentUserCreationActivity extends AppCompatActivity {

    /**
     * Set together with the other extras in onCreate, before any flow starts.
     */
    private String activityName;

    private String actionName;

    private String aadhaarNumber;

    private String residentConsent;

    private String authType;

    /**
     * KYC response XML from the KYC_XML extra; its KycRes element holds Base64 text of the inner
     * KYC XML, and each flow parses both layers afresh from this string.
     */
    private String kycXml;

    /**
     * Filled in onCreate from the CIRCLE preference; createSubAgent later reads the same tvCircle
     * view to get the circle it sends.
     */
    TextView circleView;

    /**
     * Each flow assigns a new non-cancelable dialog here, and its background thread dismisses it
     * through this field from the UI thread.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Runs once from onCreate: the username it shows in tvUsername is the value createSubAgent
     * later sends, so the creation request depends on this call having finished.
     */
    private void fetchUsername(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        progressDialog.show();

        // Parsing and the blocking service call run off the UI thread; every UI change below is
        // posted back with runOnUiThread.
        Thread thread = new Thread(){
            @Override
            public void run() {
                Resp resp = null;
                KycRes kycRes = null;

                try {
                    // A parse failure dismisses the dialog and leaves via showError, which also
                    // finishes this activity.
                    resp = SecureSerializer.fromXml(Resp.class, kycXml);
                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showError("KYC Parsing Resp XML");
                        }
                    });
                    return;
                }

                // NO_WRAP decoding of the KycRes text gives the inner XML bytes, which become a
                // String with the platform default charset.
                byte[] kycData = Base64.decode(resp.getKycRes(), Base64.NO_WRAP);
                String kycXmlPlain = new String(kycData);

                try {
                    // The inner document supplies the UID, name, phone, email and photo used by
                    // the requests.
                    kycRes = SecureSerializer.fromXml(KycRes.class, kycXmlPlain);
                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showError("KYC Parsing XML");
                        }
                    });
                    return;
                }

                String requestXml;
                AgentUsernameRequest usernameRequest;
                String responseXml;

                try {
                    usernameRequest = new AgentUsernameRequest();
                    usernameRequest.setAadhaarNumber(kycRes.getUidData().getUid());
                    // The POI name is passed through KycUtils.stripSpecialCharacters before it
                    // goes into the request.
                    usernameRequest.setName(KycUtils.stripSpecialCharacters(kycRes.getUidData().getPoi().getName()));
                    requestXml = SecureSerializer.toXml(usernameRequest);

                    // Blocking call; the dialog is dismissed right after it returns, so none of
                    // the result branches below needs to dismiss it again.
                    responseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                catch (Exception ex) {
                    // Any failure building, serializing or sending the request lands here and ends
                    // on the error screen.
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showError("Error retreiving Username!");
                        }
                    });
                    return;
                }

                // The service reports failures as a body starting with "<Error>"; the text between
                // the tags becomes the error shown.
                if(responseXml.startsWith("<Error>")) {
                    final String errorMessage = extractErrorMessage(responseXml);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(errorMessage);
                        }
                    });
                }
                else {
                    final AgentUsernameResponse response;
                    try {
                        // Only reached when the body is not an "<Error>" document.
                        response = SecureSerializer.fromXml(AgentUsernameResponse.class, responseXml);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("Error parsing response");
                            }
                        });
                        return;
                    }

                    // Even a well-formed response can carry an error flag; its status description
                    // is then shown.
                    if(response.isError()) {
                        final String statusDescription = response.getStatusDescription();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError(statusDescription);
                            }
                        });
                    }
                    else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The username is written into the view rather than a field, and
                                // createSubAgent reads it back from there.
                                final TextView usernameElement = findViewById(R.id.tvUsername);
                                usernameElement.setText(response.getUsername());
                            }
                        });
                    }

                }

            }
        };
        thread.start();
    }


    /**
     * Started from doNext. It repeats the KYC decoding of fetchUsername, sends the creation
     * request, then chains a second request for the sub-agent list before leaving this screen;
     * each failure dismisses the dialog and reports before returning.
     */
    private void createSubAgent(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        progressDialog.show();

        Thread thread = new Thread(){
            @Override
            public void run() {
                Resp resp = null;
                KycRes kycRes = null;

                try {
                    // Same outer-layer parse as in fetchUsername, with the same error text on
                    // failure.
                    resp = SecureSerializer.fromXml(Resp.class, kycXml);
                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showError("KYC Parsing Resp XML");
                        }
                    });
                    return;
                }

                // Base64 layer of the inner KYC, decoded exactly as in fetchUsername.
                byte[] kycData = Base64.decode(resp.getKycRes(), Base64.NO_WRAP);
                String kycXmlPlain = new String(kycData);

                try {
                    kycRes = SecureSerializer.fromXml(KycRes.class, kycXmlPlain);
                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showError("KYC Parsing XML");
                        }
                    });
                    return;
                }

                // Circle and username are taken from the screen at the moment the thread runs, so
                // the username shown by fetchUsername is what gets sent.
                final TextView circleTextView = findViewById(R.id.tvCircle);
                final String circle = circleTextView.getText().toString();
                TextView usernameTextView = findViewById(R.id.tvUsername);
                final String username = usernameTextView.getText().toString();

                String requestXml;
                String responseXml;
                SubAgentCreationRequest creationRequest = null;

                try {
                    creationRequest = new SubAgentCreationRequest();
                    creationRequest.setAadhaarNumber(kycRes.getUidData().getUid());
                    creationRequest.setMobileNumber(kycRes.getUidData().getPoi().getPhone());
                    creationRequest.setCircle(circle);
                    creationRequest.setEmailId(kycRes.getUidData().getPoi().getEmail());
                    // kycData carries the bytes of the outer KYC XML as received, in the default
                    // charset, not the decoded inner document.
                    creationRequest.setKycData(kycXml.getBytes());
                    creationRequest.setSubAgentName(KycUtils.stripSpecialCharacters(kycRes.getUidData().getPoi().getName()));
                    // The photo travels as raw bytes decoded from the Base64 Pht text.
                    creationRequest.setPhoto(Base64.decode(kycRes.getUidData().getPht(), Base64.NO_WRAP));
                    creationRequest.setUserName(username);

                    requestXml = SecureSerializer.toXml(creationRequest);
                    // One catch covers building, serializing and sending; any of them failing
                    // shows the same message.
                    responseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);
                }

                catch (Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showError("Error in sending/receiving data!");
                        }
                    });
                    return;
                }

                // Same "<Error>" convention as the username call; the dialog is still open here,
                // so this branch dismisses it.
                if(responseXml.startsWith("<Error>")) {
                    final String errorMessage = extractErrorMessage(responseXml);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showError(errorMessage);
                        }
                    });
                    return;
                }
                else {
                    SubAgentCreationResponse response = null;
                    try {
                        response = SecureSerializer.fromXml(SubAgentCreationResponse.class, responseXml);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showError("Error parsing response");
                            }
                        });
                        return;
                    }


                    // A flagged creation response is shown with DialogUtils.showError, which keeps
                    // this activity open instead of moving to ErrorActivity.
                    if(response.isError()) {
                        final String statusDescription = response.getStatusDescription();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                DialogUtils.showError(SubAgentUserCreationActivity.this, statusDescription);
                            }
                        });
                        return;
                    }
                    else {
                        /**
                         * Sub-agent created: fetch the agent list and open ManageAgentListActivity.
                         */
                        //fetch agent list
                        SubAgentListRequest subAgentListRequest = new SubAgentListRequest();
                        // The list request is sent with no fields set.
                        String request = SecureSerializer.toXml(subAgentListRequest);
                        String subAgentListResponseXml = null;
                        try {
                            // Second blocking call on the same thread, made only after creation
                            // succeeded.
                            subAgentListResponseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, request);
                        } catch (Exception ex) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    DialogUtils.showError(SubAgentUserCreationActivity.this, "Error getting Agent List");
                                }
                            });
                            return;
                        }

                        final SubAgentListResponse subAgentListResponse;

                        try {
                            subAgentListResponse = SecureSerializer.fromXml(SubAgentListResponse.class, subAgentListResponseXml);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    DialogUtils.showError(SubAgentUserCreationActivity.this, "Error parsing Agent List");
                                }
                            });
                            return;
                        }

                        // A flagged list response is reported with its status description appended
                        // to a fixed prefix.
                        if(subAgentListResponse.isError()){
                            final String statusDescription = subAgentListResponse.getStatusDescription();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    DialogUtils.showError(SubAgentUserCreationActivity.this, "Error getting Agent List. "+ statusDescription);
                                }
                            });
                            return;
                        }
                        else {
                            //success in getting subAgentList
                            final ArrayList subAgents = (ArrayList)subAgentListResponse.getSubAgent();

                            final String agentLocalName = subAgentListResponse.getName();

                            // The response name is a comma-separated string; indices 0 to 3 are
                            // read below, so it must hold at least four tokens.
                            final String[] agentTokens = agentLocalName.split(",");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(SubAgentUserCreationActivity.this, ManageAgentListActivity.class);
                                    // NEW_TASK with CLEAR_TASK starts the list screen in a cleared
                                    // task, so back cannot return to this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    // A null list is replaced by an empty ArrayList so
                                    // SUB_AGENT_LIST is always present for the next screen.
                                    if (subAgents != null ){
                                        intent.putExtra("SUB_AGENT_LIST", subAgents);
                                    } else{
                                        intent.putExtra("SUB_AGENT_LIST", new ArrayList<>());
                                    }

                                    // Each of the four tokens goes through a different
                                    // SecureSerializer decoder: token 0 is re-encoded as NO_WRAP
                                    // Base64, tokens 1 and 2 become Strings, and token 3 is
                                    // decoded with length 24 and written as hex.
                                    String M = new String(Base64.encode(SecureSerializer.decodeBytes(agentTokens[0]),Base64.NO_WRAP));
                                    intent.putExtra("M", M);
                                    String F = new String(SecureSerializer.decodeBytesWithHeader(agentTokens[1]));
                                    intent.putExtra("F", F);
                                    String S = new String(SecureSerializer.decodeBytesShort(agentTokens[2]));
                                    intent.putExtra("S", S);

                                    String MO = KycUtils.toHex(SecureSerializer.decodeBytesOfLength(agentTokens[3],24));
                                    intent.putExtra("MO", MO);

                                    // The circle is read from the view again here on the UI
                                    // thread.
                                    intent.putExtra("AGENT_CIRCLE", circleTextView.getText().toString());

                                    startActivity(intent);
                                    // Finishing after startActivity removes this screen once the
                                    // list screen is open.
                                    finish();
                                }
                            });
                            return;
                        }
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * Callable from any thread since it posts to the UI thread itself; it always replaces this
     * screen with ErrorActivity carrying the message as ERROR_MSG.
     */
    private void showError(final String errorMessage){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SubAgentUserCreationActivity.this, ErrorActivity.class);
                intent.putExtra("ERROR_MSG", errorMessage);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Assumes str starts with "<Error>" as both callers check, so the message starts right after
     * the open tag. Example: "<Error>Bad</Error>" gives substring(7, 10), which is "Bad"; with no
     * closing tag it returns an empty string.
     */
    public String extractErrorMessage(String str){
        final String OPEN_TAG = "<Error>";
        final String CLOSE_TAG = "</Error>";
        int openTagIndex = OPEN_TAG.length();
        int closeTagIndex = str.indexOf(CLOSE_TAG);

        if(closeTagIndex != -1){
            return str.substring(openTagIndex, closeTagIndex);
        }

        else{
            return "";
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only starts createSubAgent.
     */
    public void doNext(View view) {
        createSubAgent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // All six values are read with getSerializable and cast to String.
        activityName = (String)extras.getSerializable("ACTIVITY");
        actionName = (String)extras.getSerializable("ACTION");
        aadhaarNumber = (String)extras.getSerializable("AADHAAR_NUMBER");
        residentConsent = (String)extras.getSerializable("RESIDENT_CONSENT");
        authType = (String)extras.getSerializable("AUTH_TYPE");
        kycXml = (String)extras.getSerializable("KYC_XML");

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.sub_agent_username_creation_activity);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        // The circle comes from the CAF_CONFIG_MASTER preferences; if it was never saved, the
        // screen shows "<ERROR>".
        SharedPreferences sharedPreferences = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
        String circle = sharedPreferences.getString("CIRCLE", "<ERROR>");

        circleView = findViewById(R.id.tvCircle);
        circleView.setText(circle);

        // Runs on every creation of the activity, so a recreated screen fetches the username
        // again.
        fetchUsername();
    }
}
