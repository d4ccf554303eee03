/*
 * Lists the sub-agents handed over in the SUB_AGENT_LIST extra and lets the user add, delete or
 * reset the password of an agent. Delete and password reset share one pattern: show a blocking
 * progress dialog, build an XML request on a background thread, send it with ServiceClient to
 * AppConfig.serviceUrl, then handle a raw "<Error>" reply, a parse failure or a response error
 * flag, reporting each on the UI thread through runOnUiThread. Adding starts the Aadhaar/KYC flow
 * with a session built from the M, F, S and MO extras. The agents list backs the adapter, so list
 * positions index straight into it, and its size decides whether the add button is enabled.
 */
package ecs.com.ideacaf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import com.torletec.idea.ecaf.xsd.SubAgent;
import com.torletec.idea.ecaf.xsd.SubAgentDeleteRequest;
import com.torletec.idea.ecaf.xsd.SubAgentDeleteResponse;
import com.torletec.idea.ecaf.xsd.SubAgentPasswordResetRequest;
import com.torletec.idea.ecaf.xsd.SubAgentPasswordResetResponse;

import ecs.com.ideacaf.list.ImageItemAdapter;
import ecs.com.ideacaf.list.ImageListItem;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.ConnectionInfoImpl;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import java.util.ArrayList;
import java.util.List;

public class ManageAgentListActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Shared by both network actions; each call replaces it, and the worker thread dismisses it
     * through this field once its request returns or fails.
     */
    private ProgressDialog progressDialog = null;

    /**
     * The same list instance is given to ImageItemAdapter, so edits here followed by
     * notifyDataSetChanged update the ListView, and row positions equal indices here.
     */
    private List<ImageListItem> agents = null;
    private ImageItemAdapter  agentAdapter  = null;

    private FloatingActionButton addAgentButton;
    boolean limitReached = false;
    /**
     * Values received from the caller and copied unchanged into the ConnectionInfoImpl used when
     * enrolling a new agent.
     */
    private String extraM, extraF, extraS, extraMo;
    /**
     * Circle code that decides the add limit through isRestrictedCircle.
     */
    private String agentCircle;

    @Override
    public void onBackPressed() {
        // Back clears the whole task and starts MainActivity fresh, so it never returns to the
        // screens that led here.
        Intent intent = new Intent(ManageAgentListActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        Bundle extras = getIntent().getExtras();
        ArrayList<SubAgent> subAgentList = (ArrayList<SubAgent>)extras.getSerializable("SUB_AGENT_LIST");

        extraM = (String)extras.getSerializable("M");
        extraF = (String)extras.getSerializable("F");
        extraS = (String)extras.getSerializable("S");
        extraMo = (String)extras.getSerializable("MO");
        agentCircle = extras.getString("AGENT_CIRCLE");

        setContentView(R.layout.manage_agent_list_activity);

        ActionBar appBar = getSupportActionBar();
        appBar.setDisplayShowHomeEnabled(false);
        appBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.custom_actionbar, null);
        appBar.setCustomView(view);
        appBar.setDisplayShowCustomEnabled(true);

        agents = new ArrayList<>();
        ImageListItem a;
        // Each SubAgent becomes one row built from its photo, agent name, username and Aadhaar
        // number; the item's getNumber value is what delete and reset later send as the Aadhaar
        // number.
        for(SubAgent sub: subAgentList) {
            a = new ImageListItem(sub.getPhoto(), sub.getAgentName(), sub.getUsername(), sub.getAadhaarNumber());
            agents.add(a);
        }

        agentAdapter = new ImageItemAdapter(agents, this);
        ListView listView = findViewById(R.id.listAgents);
        listView.setAdapter(agentAdapter);
        // android.R.id.empty is shown in place of the list when it holds no agents.
        TextView textView = findViewById(android.R.id.empty);
        listView.setEmptyView(textView);

        // Add Agent Button Binding
        addAgentButton = findViewById(R.id.fab);
        // The button state is set before any click is possible, so a list that arrives already at
        // its limit starts disabled.
        updateAddButtonState();

        addAgentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UDC and pincode come from saved preferences, falling back to fixed defaults when
                // none were saved.
                SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
                String udc = prefs.getString("UDC", "IDEA00000000001");
                String pincode = prefs.getString("PINCODE", "560098");
                Crashlytics.setString("Current_Step", "Enroll Agent");

                ConnectionInfoImpl session = new ConnectionInfoImpl("Enroll Agent");
                session.setM(extraM);
                session.setF(extraF);
                session.setS(extraS);
                session.setMo(extraMo);

                // Starts the Aadhaar entry screen in KYC mode with texts for a new agent; the
                // ACTIVITY extra names the next screen by its class name as a string.
                Intent intent = new Intent(ManageAgentListActivity.this, AadhaarNumberActivity.class);
                intent.putExtra("ACTIVITY", "ecs.com.ideacaf.SubAgentUserCreationActivity");
                intent.putExtra("ACTION", "KYC");
                intent.putExtra("NOTICE", "Please enter the Aadhaar number of the new Agent to be created");
                intent.putExtra("AADHAAR_TITLE", "Agent Aadhaar Number");
                intent.putExtra("CONSENT_TITLE", "Agent e-Kyc");
                intent.putExtra("UDC", udc);
                intent.putExtra("PINCODE", pincode);
                intent.putExtra("SESSION_OBJECT", session);
                startActivity(intent);
            }
        });
        updateAddButtonVisibility();

    }

    /**
     * Both branches make the button visible, so visibility never depends on the count; enabling
     * and disabling are left to updateAddButtonState.
     */
    private void updateAddButtonVisibility() {
        if (agents.size() >= 4) {
            addAgentButton.setVisibility(View.VISIBLE);
        } else {
            addAgentButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row taps do nothing; row actions arrive through onDelete and onResetPassword.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Called with a button inside a row: its parent is the row view, whose adapter position is
     * also the index into agents because the adapter wraps that list. Deletion runs only after the
     * user confirms.
     */
    public void onDelete(View view) {
        final ListView listView = findViewById(R.id.listAgents);
        final int position = listView.getPositionForView((View) view.getParent());
        final ImageListItem agent = agents.get(position);

        DialogUtils.showConfirm(this, "Confirm", String.format("Delete Agent %s?", agent.getTitle()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAgent(listView, position, agent);
                    }
                });
    }

    public void onResetPassword(View view) {
        final ListView listView = findViewById(R.id.listAgents);
        // Same row lookup as onDelete.
        final int position = listView.getPositionForView((View) view.getParent());
        final ImageListItem agent = agents.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Reset Password");
        builder.setMessage("Please input new Password");
        final EditText passwordInput = new EditText(this);
        passwordInput.setHint("Password");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final EditText confirmInput = new EditText(this);
        confirmInput.setHint("Re-enter Password");
        confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(passwordInput);
        mainLayout.addView(confirmInput);

        builder.setView(mainLayout);
        // Ok gets a null listener here and its real handler in onShow, because the button exists
        // only once the dialog is shown, and a listener set directly on the button does not
        // auto-dismiss the dialog, so it stays open after a validation error.
        builder.setPositiveButton("Ok",null);
        builder.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Checks run on trimmed text in order: empty, shorter than 6, then
                        // mismatch. Example: " abc12 " trims to "abc12", length 5, and is rejected
                        // before the comparison.
                        if(passwordInput.getText().toString().trim().length()==0) {
                            DialogUtils.showError(ManageAgentListActivity.this, "Password cannot be empty!");
                        } else if(passwordInput.getText().toString().trim().length()<6){
                            DialogUtils.showError(ManageAgentListActivity.this, "Password should be atleast 6 characters!");
                        } else if(passwordInput.getText().toString().trim().compareTo(confirmInput.getText().toString().trim())!=0) {
                            DialogUtils.showError(ManageAgentListActivity.this, "Password Mismatch!");
                        } else {
                            String password = passwordInput.getText().toString().trim();
                            String confirmPassword = confirmInput.getText().toString().trim();
                            // The dialog is dismissed once the reset succeeds
                            resetAgentPassword(password, confirmPassword, agent, dialog);
                        }
                    }
                });

            }
        });

        dialog.show();
    }

    /**
     * Only the row's number and the password go into the request; the confirm value was already
     * checked equal. The progress dialog is dismissed as soon as the exchange returns or fails,
     * and the input dialog only on success, so every error leaves it open for another try.
     */
    private void resetAgentPassword(final String password, final String confrimPassword, final ImageListItem agent, final AlertDialog dialog) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        new Thread() {
            public void run() {
                final SubAgentPasswordResetRequest request = new SubAgentPasswordResetRequest();
                request.setAadhaarNumber(agent.getNumber());
                request.setPassword(password);

                String xmlString = null;
                String responseString = null;
                try {
                    xmlString = SecureSerializer.toXml(request);
                    responseString = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, xmlString);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            DialogUtils.showError(ManageAgentListActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    return;
                }

                // A reply starting with <Error> is a bare error element rather than a reset
                // response, so its text is shown directly without parsing.
                if(responseString.startsWith("<Error>")) {
                    final String errorMessage = extractErrorMessage(responseString);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtils.showError(ManageAgentListActivity.this, errorMessage);
                        }
                    });

                    return;
                }

                SubAgentPasswordResetResponse response = null;
                try {
                    response = SecureSerializer.fromXml(SubAgentPasswordResetResponse.class, responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtils.showError(ManageAgentListActivity.this, "Error parsing response");
                        }
                    });
                    return;
                }

                // A parsed response can still report failure; its status description is shown
                // after a fixed prefix.
                if(response.isError()==true) {
                    final String errorMessage = response.getStatusDescription();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtils.showError(ManageAgentListActivity.this, "Error reseting Password. " + errorMessage);
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ManageAgentListActivity.this, "Password reset successful", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                });
                return;
            }
        }.start();
    }

    /**
     * Same request cycle as resetAgentPassword, with a delete request. position and agent are
     * captured at click time; on success that index is removed from agents, the adapter is
     * refreshed, and both button checks rerun, so dropping from 4 to 3 agents in an unrestricted
     * circle re-enables the add button.
     */
    private void deleteAgent(final ListView listView, final int position, final ImageListItem agent) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Processing...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        new Thread() {
            public void run() {
                final SubAgentDeleteRequest request = new SubAgentDeleteRequest();
                request.setAadhaarNumber(agent.getNumber());

                String xmlString = null;
                String responseString = null;
                try {
                    xmlString = SecureSerializer.toXml(request);
                    responseString = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, xmlString);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            DialogUtils.showError(ManageAgentListActivity.this, "Error in sending/receiving data!");
                        }
                    });
                    return;
                }

                if(responseString.startsWith("<Error>")) {
                    final String errorMessage = extractErrorMessage(responseString);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtils.showError(ManageAgentListActivity.this, errorMessage);
                        }
                    });

                    return;
                }

                SubAgentDeleteResponse response = null;
                try {
                    response = SecureSerializer.fromXml(SubAgentDeleteResponse.class, responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtils.showError(ManageAgentListActivity.this, "Error parsing response");
                        }
                    });
                    return;
                }

                if(response.isError()==true) {
                    final String errorMessage = response.getStatusDescription();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtils.showError(ManageAgentListActivity.this, errorMessage);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The list is changed on the UI thread because the adapter reads
                            // agents there.
                            agents.remove(position);
                            agentAdapter.notifyDataSetChanged();
                            updateAddButtonVisibility();
                            updateAddButtonState();
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * Limit is 10 agents for restricted circles and 4 otherwise, matched with ==: at exactly the
     * limit the button is greyed and disabled, and any other count restores the primary colour and
     * enables it. Example: an AS circle with 9 agents stays enabled; at 10 it is disabled.
     */
    public void updateAddButtonState() {
        if (isRestrictedCircle(agentCircle)) {
            // Configure behavior for restricted circles
            if (agents.size() == 10) {
                addAgentButton.setBackgroundTintList(getResources().getColorStateList(R.color.gray_holo_dark));
                addAgentButton.setEnabled(false);
                limitReached = true;
            } else {
                addAgentButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                addAgentButton.setEnabled(true);
            }
        } else {
            if (agents.size() == 4) {
                addAgentButton.setBackgroundTintList(getResources().getColorStateList(R.color.gray_holo_dark));
                addAgentButton.setEnabled(false);
                limitReached = true;
            } else {
                addAgentButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                addAgentButton.setEnabled(true);
            }
        }
    }

    // Helper method to check if the circle is restricted
    public boolean isRestrictedCircle(String circle) {
        // Matching ignores case, so "jk", "Jk" and "JK" all count as restricted.
        return circle.equalsIgnoreCase("JK") || circle.equalsIgnoreCase("AS") || circle.equalsIgnoreCase("NE");
    }

    /**
     * Returns the text between the leading open tag and the first "</Error>", or an empty string
     * when no closing tag exists. It takes the open tag to be at the start, which both callers
     * check with startsWith first. For "<Error>abc</Error>" the start is 7 and the close tag index
     * is 10, giving "abc".
     */
    public String extractErrorMessage(String s) {
        //<Error>abc</Error>
        String openTag = "<Error>";
        String closeTag = "</Error>";

        String errorMessage = "";
        int tagLength = openTag.length();
        int closeTagIndex = s.indexOf(closeTag);

        if(closeTagIndex!=-1) {
            errorMessage = s.substring(tagLength, closeTagIndex);
        }

        return errorMessage;
    }
}
