/*
 * Lets a user pick up to nine of a customer's mobile numbers that are not yet on USIM, enter or
 * scan a SIM number for each, and send them as one upgrade request. onCreate reads the
 * CustomerRecord passed in the intent, keeps only entries whose USIM flag is "N", and fills one
 * on-screen row per kept entry through showMobileNumbers. A scan button stores its row in
 * selectedSimIndex before the camera scanner opens, and onActivityResult writes the parsed SIM
 * number back into that row, which ticks the row's checkbox. Submit builds a "mobile:sim"
 * selection string from the checked rows on the UI thread. sendUpgradeRequest then builds, sends
 * and parses the XML on a worker thread and posts every UI change back through runOnUiThread.
 */
package ecs.com.ideacaf.sim_upgrade;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torletec.idea.ecaf.xsd.RVResponseList;
import com.torletec.idea.ecaf.xsd.RVSimUpgradeResponse;
import com.torletec.idea.ecaf.xsd.RvSimUpgradeRequest;

import ecs.com.ideacaf.MainActivity;
import ecs.com.ideacaf.R;
import ecs.com.ideacaf.SimpleScannerActivity;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine parallel rows, named One to Nine, each tie a mobile number input, a SIM input, a checkbox
 * and a scan button together. Every per-row method repeats the same steps for each row, so a
 * change to one row's handling has to be copied to all nine.
 */
public class SimUpgradeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each scan button sets selectedSimIndex to its own row number (1 to 9) before requestScan, so
     * the scan result lands in the matching SIM input.
     */
    private Button scanMobileNumOneButton;
    private Button scanMobileNumTwoButton;
    private Button scanMobileNumThreeButton;
    private Button scanMobileNumFourButton;
    private Button scanMobileNumFiveButton;
    private Button scanMobileNumSixButton;
    private Button scanMobileNumSevenButton;
    private Button scanMobileNumEightButton;
    private Button scanMobileNumNineButton;
    private Button submitButton;
    private Button cancelButton;
    private LinearLayout scrollChildLayout;
    /**
     * showMobileNumbers makes a row layout visible only when there is an upgradable number for
     * that row position.
     */
    private LinearLayout mobileNumberOneLayout, mobileNumberTwoLayout, mobileNumberThreeLayout, mobileNumberFourLayout,
            mobileNumberFiveLayout, mobileNumberSixLayout, mobileNumberSevenLayout, mobileNumberEightLayout, mobileNumberNineLayout;
    /**
     * Filled with the MSISDNs of the upgradable entries; their text is copied unchanged into the
     * selection string on submit.
     */
    private EditText mobileNumberOneInput, mobileNumberTwoInput, mobileNumberThreeInput, mobileNumberFourInput,
            mobileNumberFiveInput, mobileNumberSixInput, mobileNumberSevenInput, mobileNumberEightInput, mobileNumberNineInput;
    /**
     * A checked row is what buildSelectionString sends. The TextWatchers in onCreate tick a row
     * when its SIM input gets text and untick it when the input is emptied.
     */
    private CheckBox numberOneCheckBox, numberTwoCheckBox, numberThreeCheckBox, numberFourCheckBox, numberFiveCheckBox;
    private CheckBox numberSixCheckBox, numberSevenCheckBox, numberEightCheckBox, numberNineCheckBox;
    /**
     * When their row is checked, these must hold 19 or 20 characters or validateSimNumber rejects
     * the submit.
     */
    private EditText simNumberOneInput, simNumberTwoInput, simNumberThreeInput, simNumberFourInput, simNumberFiveInput,
            simNumberSixInput, simNumberSevenInput, simNumberEightInput, simNumberNineInput;
    /**
     * The full record from the SESSION_OBJECT extra. sendUpgradeRequest reads the agent circle
     * from it for every request entry. It stays null when the extra is missing.
     */
    private CustomerRecord session = null;
    /**
     * A new record holding only the entries whose USIM flag is "N", in their original order, so
     * list index i belongs to screen row i + 1.
     */
    private CustomerRecord upgradeSession = null;
    /**
     * The row (1 to 9) waiting for a scan result. It is -1 until a scan button is pressed, and
     * setSimNumber writes nothing for any value outside 1 to 9. It is not reset after a scan.
     */
    private int selectedSimIndex = -1;
    /**
     * Taken from the CAF_NUMBER extra and copied into every request entry. It stays null when that
     * extra is absent.
     */
    private String cafNumber;
    /**
     * A new dialog is created on each submit. Worker-thread code reaches it only through
     * runOnUiThread.
     */
    private ProgressDialog progressDialog;

    public String buildSelectionString() {
        // Returns "mobile:sim" pairs joined by "/", e.g. rows two and three checked gives
        // "/M2:S2/M3:S3"; an empty string means nothing was checked; null means the SIM check of a
        // checked row failed.
        String selectionString = null;

        // "/" is added before every row except row one, so the result can start with "/" when row
        // one is unchecked. An unchecked middle row leaves no empty pair, e.g. rows one and three
        // give "M1:S1/M3:S3".
        StringBuilder sb = new StringBuilder();

        if (numberOneCheckBox.isChecked()) {
            // The pair is appended before the check. On failure the method returns null and drops
            // the builder, so a partial string never reaches the caller. Checking stops at the
            // first invalid row, and that field keeps the focus and the error hint.
            sb.append(mobileNumberOneInput.getText().toString()).append(":")
                    .append(simNumberOneInput.getText().toString());
            if (!validateSimNumber(simNumberOneInput)) {
                return selectionString;
            }
        } else {
            // An unchecked row loses any error hint left over from an earlier submit.
            simNumberOneInput.setError(null);
        }

        // Rows two to nine repeat row one's steps; the only difference is the leading separator.
        if (numberTwoCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberTwoInput.getText().toString()).append(":")
                    .append(simNumberTwoInput.getText().toString());
            if (!validateSimNumber(simNumberTwoInput)) {
                return selectionString;
            }
        } else {
            simNumberTwoInput.setError(null);
        }

        if (numberThreeCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberThreeInput.getText().toString()).append(":")
                    .append(simNumberThreeInput.getText().toString());
            if (!validateSimNumber(simNumberThreeInput)) {
                return selectionString;
            }
        } else {
            simNumberThreeInput.setError(null);
        }

        if (numberFourCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberFourInput.getText().toString()).append(":")
                    .append(simNumberFourInput.getText().toString());
            if (!validateSimNumber(simNumberFourInput)) {
                return selectionString;
            }
        } else {
            simNumberFourInput.setError(null);
        }

        if (numberFiveCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberFiveInput.getText().toString()).append(":")
                    .append(simNumberFiveInput.getText().toString());
            if (!validateSimNumber(simNumberFiveInput)) {
                return selectionString;
            }
        } else {
            simNumberFiveInput.setError(null);
        }

        if (numberSixCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberSixInput.getText().toString()).append(":")
                    .append(simNumberSixInput.getText().toString());
            if (!validateSimNumber(simNumberSixInput)) {
                return selectionString;
            }
        } else {
            simNumberSixInput.setError(null);
        }

        if (numberSevenCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberSevenInput.getText().toString()).append(":")
                    .append(simNumberSevenInput.getText().toString());
            if (!validateSimNumber(simNumberSevenInput)) {
                return selectionString;
            }
        } else {
            simNumberSevenInput.setError(null);
        }

        if (numberEightCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberEightInput.getText().toString()).append(":")
                    .append(simNumberEightInput.getText().toString());
            if (!validateSimNumber(simNumberEightInput)) {
                return selectionString;
            }
        } else {
            simNumberEightInput.setError(null);
        }

        if (numberNineCheckBox.isChecked()) {
            sb.append("/");
            sb.append(mobileNumberNineInput.getText().toString()).append(":")
                    .append(simNumberNineInput.getText().toString());
            if (!validateSimNumber(simNumberNineInput)) {
                return selectionString;
            }
        } else {
            simNumberNineInput.setError(null);
        }

        // With nothing checked the builder is empty and "" is returned, which onClick reports with
        // a toast. With only row one checked the result is just "M1:S1" with no separator.
        selectionString = sb.toString();
        return selectionString;
    }

    /**
     * The list must hold at least one entry, because row one is filled before any count is
     * checked. For example, a count of 3 fills rows one to three and returns before row four. A
     * count above nine shows nine rows, and the extra entries get no row.
     */
    public void showMobileNumbers(int totalMobNums) {
        // Rows are filled in order, stopping after the given count
        mobileNumberOneInput.setText(upgradeSession.getRvResponseList().get(0).getMsisdn());
        mobileNumberOneLayout.setVisibility(View.VISIBLE);
        // Each early return leaves the later rows as the layout defines them, so a row appears
        // only if a number exists for it.
        if (totalMobNums == 1) {
            return;
        }
        mobileNumberTwoInput.setText(upgradeSession.getRvResponseList().get(1).getMsisdn());
        mobileNumberTwoLayout.setVisibility(View.VISIBLE);
        if (totalMobNums == 2) {
            return;
        }
        mobileNumberThreeInput.setText(upgradeSession.getRvResponseList().get(2).getMsisdn());
        mobileNumberThreeLayout.setVisibility(View.VISIBLE);
        if (totalMobNums == 3) {
            return;
        }
        mobileNumberFourInput.setText(upgradeSession.getRvResponseList().get(3).getMsisdn());
        mobileNumberFourLayout.setVisibility(View.VISIBLE);
        if (totalMobNums == 4) {
            return;
        }
        mobileNumberFiveInput.setText(upgradeSession.getRvResponseList().get(4).getMsisdn());
        mobileNumberFiveLayout.setVisibility(View.VISIBLE);
        if (totalMobNums == 5) {
            return;
        }
        mobileNumberSixInput.setText(upgradeSession.getRvResponseList().get(5).getMsisdn());
        mobileNumberSixLayout.setVisibility(View.VISIBLE);
        if (totalMobNums == 6) {
            return;
        }
        mobileNumberSevenInput.setText(upgradeSession.getRvResponseList().get(6).getMsisdn());
        mobileNumberSevenLayout.setVisibility(View.VISIBLE);
        if (totalMobNums == 7) {
            return;
        }
        mobileNumberEightInput.setText(upgradeSession.getRvResponseList().get(7).getMsisdn());
        mobileNumberEightLayout.setVisibility(View.VISIBLE);
        if (totalMobNums == 8) {
            return;
        }
        mobileNumberNineInput.setText(upgradeSession.getRvResponseList().get(8).getMsisdn());
        // Reached only when the count is 9 or more. Entries after the ninth have no row to go
        // into.
        mobileNumberNineLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the worker thread started by onClick, because the service call blocks. Every dialog,
     * toast and activity change here is posted back with runOnUiThread.
     */
    public void sendUpgradeRequest(String selectionString) {
        List<String> mobileNumbers = new ArrayList<String>();
        List<String> simNumbers = new ArrayList<String>();

        // For example, "/M2:S2/M3:S3" splits into "", "M2:S2" and "M3:S3". The empty first piece
        // is skipped below.
        String[] pairs = selectionString.split("/");

        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            // A leading separator leaves an empty entry when the first number is not selected
            if (pair.isEmpty()) {
                continue;
            }
            // The part before ":" is the mobile number and the part after is the SIM number. Both
            // lists grow together, so index i pairs them again when the request entries are built.
            String[] p = pair.split(":");
            mobileNumbers.add(p[0]);
            simNumbers.add(p[1]);
        }

        // Build request
        final String responseXml;

        try {
            RvSimUpgradeRequest upgradeRequest = new RvSimUpgradeRequest();

            List<RVResponseList> responseList = new ArrayList<RVResponseList>();

            for (int i = 0; i < mobileNumbers.size(); i++) {
                RVResponseList entry = new RVResponseList();
                entry.setMsisdn(mobileNumbers.get(i));
                entry.setuSimNumber(simNumbers.get(i));
                // Each entry carries the same "N" USIM flag that onCreate filtered on, plus the
                // session's agent circle and the single CAF number shared by all entries.
                entry.setUSIM("N");
                entry.setCircle(this.session.getAgentCircle());
                entry.setCafId(this.cafNumber);

                responseList.add(entry);
            }

            upgradeRequest.setRvResponseList(responseList);

            // The request is turned into XML by SecureSerializer and posted to
            // AppConfig.serviceUrl. responseXml is final so the branches below can use it.
            String upgradeRequestXml = SecureSerializer.toXml(upgradeRequest);
            responseXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, upgradeRequestXml);
            // The progress dialog is dismissed as soon as a reply arrives, before it is parsed, so
            // any later error dialog shows without it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception err) {
            // Any exception while building, serialising or sending ends in a generic error. The
            // return stops the parsing below from running without a response.
            err.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    DialogUtils.showError(SimUpgradeActivity.this, "Error in sending/receiving data!");
                }
            });

            return;
        }

        // Parse response
        if (responseXml.startsWith("<Error>")) {
            final String errorMessage = extractErrorMessage(responseXml);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showError(SimUpgradeActivity.this, errorMessage);
                }
            });
        } else {
            // Parse response
            final RVSimUpgradeResponse upgradeResponse;

            try {
                // Any other reply is deserialized into RVSimUpgradeResponse. If that fails, a
                // fixed message is shown and the method ends.
                upgradeResponse = SecureSerializer.fromXml(RVSimUpgradeResponse.class, responseXml);
            } catch (Exception err) {
                err.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showError(SimUpgradeActivity.this, "Error parsing response");
                    }
                });
                return;
            }

            // The response's own isError flag decides between showing its status description and
            // opening the success screen.
            if (upgradeResponse.isError()) {
                final String error = upgradeResponse.getStatusDescription();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showError(SimUpgradeActivity.this, error);
                    }
                });
            } else {
                // Show success
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The success screen starts as a new task and clears the current one, so
                        // Back cannot return to this form. The status description is passed under
                        // both "error_status" and "statusDescription", and "error" is false on
                        // this path.
                        Intent intent = new Intent(SimUpgradeActivity.this, SimUpgradeSuccessActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("error_status", upgradeResponse.getStatusDescription());
                        intent.putExtra("error", upgradeResponse.isError());
                        intent.putExtra("statusDescription", upgradeResponse.getStatusDescription());

                        startActivity(intent);

                        // This code is already on the UI thread, and Activity.runOnUiThread runs
                        // such a Runnable at once, so the dismiss happens before finish.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });

                        finish();
                    }
                });
            }
        }
    }

    /**
     * The error hint is set first and cleared only for a length of 19 or 20, so an empty or
     * wrongly sized field keeps the hint and gets the focus. For example, 18 characters returns
     * false and moves the focus there. Only the length is checked, not the characters.
     */
    public boolean validateSimNumber(EditText simNumberEditText) {
        boolean correct = false;
        simNumberEditText.setError("Enter 19/20 digit SIM number");
        if (simNumberEditText.getText().toString().length() > 0) {
            if (simNumberEditText.getText().toString().length() == 20 ||
                    simNumberEditText.getText().toString().length() == 19) {
                correct = true;
                simNumberEditText.setError(null);
            } else {
                correct = false;
                simNumberEditText.requestFocus();
            }
        } else {
            simNumberEditText.requestFocus();
        }
        return correct;
    }

    /**
     * Must run after setContentView, because findViewById searches the layout set there; onCreate
     * calls them in that order. The activity itself is the click listener for submit, cancel and
     * the nine scan buttons, and onClick tells them apart by view id.
     */
    public void findViews() {
        submitButton = findViewById(R.id.btnSubmit);
        cancelButton = findViewById(R.id.btnCancel);

        scanMobileNumOneButton = findViewById(R.id.btnScanMobileNumOne);
        scanMobileNumTwoButton = findViewById(R.id.btnScanMobileNumTwo);
        scanMobileNumThreeButton = findViewById(R.id.btnScanMobileNumThree);
        scanMobileNumFourButton = findViewById(R.id.btnScanMobileNumFour);
        scanMobileNumFiveButton = findViewById(R.id.btnScanMobileNumFive);
        scanMobileNumSixButton = findViewById(R.id.btnScanMobileNumSix);
        scanMobileNumSevenButton = findViewById(R.id.btnScanMobileNumSeven);
        scanMobileNumEightButton = findViewById(R.id.btnScanMobileNumEight);
        scanMobileNumNineButton = findViewById(R.id.btnScanMobileNumNine);


        scrollChildLayout = findViewById(R.id.svChildLinearLayout);
        mobileNumberOneLayout = findViewById(R.id.linearLayoutMobNumOne);
        mobileNumberTwoLayout = findViewById(R.id.linearLayoutMobNumTwo);
        mobileNumberThreeLayout = findViewById(R.id.linearLayoutMobNumThree);
        mobileNumberFourLayout = findViewById(R.id.linearLayoutMobNumFour);
        mobileNumberFiveLayout = findViewById(R.id.linearLayoutMobNumFive);
        mobileNumberSixLayout = findViewById(R.id.linearLayoutMobNumSix);
        mobileNumberSevenLayout = findViewById(R.id.linearLayoutMobNumSeven);
        mobileNumberEightLayout = findViewById(R.id.linearLayoutMobNumEight);
        mobileNumberNineLayout = findViewById(R.id.linearLayoutMobNumNine);

        simNumberOneInput = findViewById(R.id.etSimNumOne);
        simNumberTwoInput = findViewById(R.id.etSimNumTwo);
        simNumberThreeInput = findViewById(R.id.etSimNumThree);
        simNumberFourInput = findViewById(R.id.etSimNumFour);
        simNumberFiveInput = findViewById(R.id.etSimNumFive);
        simNumberSixInput = findViewById(R.id.etSimNumSix);
        simNumberSevenInput = findViewById(R.id.etSimNumSeven);
        simNumberEightInput = findViewById(R.id.etSimNumEight);
        simNumberNineInput = findViewById(R.id.etSimNumNine);

        numberOneCheckBox = findViewById(R.id.cbNumOne);
        numberTwoCheckBox = findViewById(R.id.cbNumTwo);
        numberThreeCheckBox = findViewById(R.id.cbNumThree);
        numberFourCheckBox = findViewById(R.id.cbNumFour);
        numberFiveCheckBox = findViewById(R.id.cbNumFive);
        numberSixCheckBox = findViewById(R.id.cbNumSix);
        numberSevenCheckBox = findViewById(R.id.cbNumSeven);
        numberEightCheckBox = findViewById(R.id.cbNumEight);
        numberNineCheckBox = findViewById(R.id.cbNumNine);


        mobileNumberOneInput = findViewById(R.id.etMobNumOne);
        mobileNumberTwoInput = findViewById(R.id.etMobNumTwo);
        mobileNumberThreeInput = findViewById(R.id.etMobNumThree);
        mobileNumberFourInput = findViewById(R.id.etMobNumFour);
        mobileNumberFiveInput = findViewById(R.id.etMobNumFive);
        mobileNumberSixInput = findViewById(R.id.etMobNumSix);
        mobileNumberSevenInput = findViewById(R.id.etMobNumSeven);
        mobileNumberEightInput = findViewById(R.id.etMobNumEight);
        mobileNumberNineInput = findViewById(R.id.etMobNumNine);

        // Button Listener
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        scanMobileNumOneButton.setOnClickListener(this);
        scanMobileNumTwoButton.setOnClickListener(this);
        scanMobileNumThreeButton.setOnClickListener(this);
        scanMobileNumFourButton.setOnClickListener(this);
        scanMobileNumFiveButton.setOnClickListener(this);
        scanMobileNumSixButton.setOnClickListener(this);
        scanMobileNumSevenButton.setOnClickListener(this);
        scanMobileNumEightButton.setOnClickListener(this);
        scanMobileNumNineButton.setOnClickListener(this);
    }

    /**
     * Writes only into the row stored in selectedSimIndex. Setting the text fires that row's
     * TextWatcher, which ticks its checkbox.
     */
    public void setSimNumber(String simNumber) {
        switch (selectedSimIndex) {
            case 1:
                simNumberOneInput.setText(simNumber);
                break;
            case 2:
                simNumberTwoInput.setText(simNumber);
                break;
            case 3:
                simNumberThreeInput.setText(simNumber);
                break;
            case 4:
                simNumberFourInput.setText(simNumber);
                break;
            case 5:
                simNumberFiveInput.setText(simNumber);
                break;
            case 6:
                simNumberSixInput.setText(simNumber);
                break;
            case 7:
                simNumberSevenInput.setText(simNumber);
                break;
            case 8:
                simNumberEightInput.setText(simNumber);
                break;
            case 9:
                simNumberNineInput.setText(simNumber);
                break;
        }
    }

    // Helper functions
    public String extractErrorMessage(String xml) {
        String errorMessage = "";

        // The message starts right after the "<Error>" prefix, which the caller has already
        // checked is at index 0, and runs up to the first "</Error>". For example, "<Error>Bad
        // CAF</Error>" gives "Bad CAF". With no closing tag the result is empty.
        int s = "<Error>".length(), e = xml.indexOf("</Error>");

        if (e != -1) {
            errorMessage = xml.substring(s, e);
        }

        return errorMessage;
    }

    /**
     * With camera permission granted, the scanner opens under request code 2, which
     * onActivityResult looks for. Otherwise permission is requested under code 1, and
     * onRequestPermissionsResult opens the scanner after a grant. The caller has already stored
     * the target row.
     */
    public void requestScan() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(this, SimpleScannerActivity.class);
            startActivityForResult(i, 2);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 2 that carry data are handled; resultCode is not looked
        // at. The scanner's text arrives in the "MESSAGE" extra.
        if (requestCode == 2 && data != null) {
            // Handle scanned data
            String response = data.getStringExtra("MESSAGE");

            // Labelled format: the SIM number is the text between "Sim No:" and "IMSI No:", or the
            // end without one.
            if (response.startsWith("MDN No:")) {
                // Without a "Sim No:" label, a labelled result changes nothing.
                int startIndex = response.indexOf("Sim No:");

                if (startIndex != -1) {
                    int endIndex = response.indexOf("IMSI No:");
                    // Any characters between the two labels, spaces included, are kept as they
                    // are.
                    String simNumber = response.substring(startIndex + "Sim No:".length(),
                            endIndex != -1 ? endIndex : response.length());
                    try {
                        // The text is accepted only with at least 19 characters that
                        // Double.valueOf can parse. A NumberFormatException is caught, and the
                        // row's SIM input is then left unchanged.
                        if (simNumber.length() >= 19) {
                            Double.valueOf(simNumber);  // Just to test if it is a number
                            setSimNumber(simNumber);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (response.length() >= 25) {
                // Unlabelled results of 25 characters or more give everything after the first 25
                // characters, checked the same way. Shorter results are ignored.
                String simNumber = response.substring(25);

                try {
                    if (simNumber.length() >= 19) {
                        Double.valueOf(simNumber);  // Just to test if it is a number
                        setSimNumber(simNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does the same as Cancel: MainActivity starts as a fresh task and this one is
        // cleared, so no result goes back to the previous screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.btnSubmit:
                // The dialog is shown before validation and cannot be cancelled, which blocks a
                // second submit while the worker thread is still running.
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Processing...");
                progressDialog.setMessage("Please wait.");
                progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
                progressDialog.setIndeterminate(true);
                progressDialog.show();

                // Runs on the UI thread because it reads widgets and sets error hints. Network
                // work begins only after it returns a non-empty string.
                final String selection = buildSelectionString();

                // null means a checked row failed its SIM check and already shows a hint, so only
                // the dialog is dismissed. An empty string means no row was checked.
                if (selection != null) {
                    if (!selection.equalsIgnoreCase("")) {
                        // Do upgrade request
                        Thread requestThread = new Thread() {
                            @Override
                            public void run() {
                                sendUpgradeRequest(selection);
                            }
                        };
                        requestThread.start();

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(SimUpgradeActivity.this, "No SIM selected for Upgrade", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.btnScanMobileNumOne:
                // The row number is stored before requestScan because the result arrives later, in
                // onActivityResult, and setSimNumber reads it then.
                selectedSimIndex = 1;
                requestScan();
                break;
            case R.id.btnScanMobileNumTwo:
                selectedSimIndex = 2;
                requestScan();
                break;
            case R.id.btnScanMobileNumThree:
                selectedSimIndex = 3;
                requestScan();
                break;
            case R.id.btnScanMobileNumFour:
                selectedSimIndex = 4;
                requestScan();
                break;
            case R.id.btnScanMobileNumFive:
                selectedSimIndex = 5;
                requestScan();
                break;
            case R.id.btnScanMobileNumSix:
                selectedSimIndex = 6;
                requestScan();
                break;
            case R.id.btnScanMobileNumSeven:
                selectedSimIndex = 7;
                requestScan();
                break;
            case R.id.btnScanMobileNumEight:
                selectedSimIndex = 8;
                requestScan();
                break;
            case R.id.btnScanMobileNumNine:
                selectedSimIndex = 9;
                requestScan();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews looks up its widgets.
        setContentView(R.layout.activity_sim_upgrade);

        findViews();

        // The default title and home icon are hidden and replaced with the custom_actionbar view.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);


        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Rows are filled only when a SESSION_OBJECT extra is present; without it the screen
            // stays as the layout defines it.
            if (extras.containsKey("SESSION_OBJECT")) {
                this.session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");

                if (extras.containsKey("CAF_NUMBER")) {
                    this.cafNumber = extras.getString("CAF_NUMBER");
                }

                // Keeps entries whose USIM flag equals "N" (case ignored), in order. For example,
                // flags Y, N, N give two rows showing the second and third entries.
                this.upgradeSession = new CustomerRecord();

                ArrayList<RVResponseList> upgradableMobileNumbers = new ArrayList<RVResponseList>();

                for (RVResponseList r : session.getRvResponseList()) {
                    if (r.getUSIM().equalsIgnoreCase("N")) {
                        upgradableMobileNumbers.add(r);
                    }
                }

                upgradeSession.setRvResponseList(upgradableMobileNumbers);

                showMobileNumbers(upgradeSession.getRvResponseList().size());
            }
        }


// CheckBox Listeners


        simNumberOneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text in a SIM input ticks an unticked row, and emptying the input unticks it. A
                // typed or scanned SIM number therefore selects its row without a tap.
                if (!numberOneCheckBox.isChecked() && s.toString().length() != 0) {
                    numberOneCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberOneCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Rows two to nine use the same watcher, each bound to its own checkbox.
        simNumberTwoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberTwoCheckBox.isChecked() && s.toString().length() != 0) {
                    numberTwoCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberTwoCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        simNumberThreeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberThreeCheckBox.isChecked() && s.toString().length() != 0) {
                    numberThreeCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberThreeCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        simNumberFourInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberFourCheckBox.isChecked() && s.toString().length() != 0) {
                    numberFourCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberFourCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        simNumberFiveInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberFiveCheckBox.isChecked() && s.toString().length() != 0) {
                    numberFiveCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberFiveCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        simNumberSixInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberSixCheckBox.isChecked() && s.toString().length() != 0) {
                    numberSixCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberSixCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        simNumberSevenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberSevenCheckBox.isChecked() && s.toString().length() != 0) {
                    numberSevenCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberSevenCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        simNumberEightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberEightCheckBox.isChecked() && s.toString().length() != 0) {
                    numberEightCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberEightCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        simNumberNineInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!numberNineCheckBox.isChecked() && s.toString().length() != 0) {
                    numberNineCheckBox.setChecked(true);
                } else if (s.toString().length() == 0) {
                    numberNineCheckBox.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The checkbox listeners keep each SIM input in step with its checkbox when the box is
        // toggled by hand or by the watchers above.
        numberOneCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberOneInput.getText().length() == 0) {
                    simNumberOneInput.getText().clear();
                }
                // Unticking a row erases its SIM number, so an unticked row never sends a stale
                // value. Ticking by hand leaves an empty input, which validateSimNumber rejects on
                // submit.
                if (!isChecked) {
                    simNumberOneInput.getText().clear();
                }
            }

        });

        // Rows two to nine follow row one's checkbox logic, each bound to its own SIM input.
        numberTwoCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberTwoInput.getText().length() == 0) {
                    simNumberTwoInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberTwoInput.getText().clear();
                }
            }
        });

        numberThreeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberThreeInput.getText().length() == 0) {
                    simNumberThreeInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberThreeInput.getText().clear();
                }
            }
        });

        numberFourCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberFourInput.getText().length() == 0) {
                    simNumberFourInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberFourInput.getText().clear();
                }
            }
        });

        numberFiveCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberFiveInput.getText().length() == 0) {
                    simNumberFiveInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberFiveInput.getText().clear();
                }
            }
        });

        numberSixCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberSixInput.getText().length() == 0) {
                    simNumberSixInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberSixInput.getText().clear();
                }
            }
        });

        numberSevenCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberSevenInput.getText().length() == 0) {
                    simNumberSevenInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberSevenInput.getText().clear();
                }
            }
        });

        numberEightCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberEightInput.getText().length() == 0) {
                    simNumberEightInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberEightInput.getText().clear();
                }
            }
        });

        numberNineCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (simNumberNineInput.getText().length() == 0) {
                    simNumberNineInput.getText().clear();
                }
                if (!isChecked) {
                    simNumberNineInput.getText().clear();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the camera request from requestScan, is handled. After a grant the
        // scanner opens under code 2 just as in requestScan, and the row stored earlier in
        // selectedSimIndex is still the target.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent i = new Intent(this, SimpleScannerActivity.class);
                    startActivityForResult(i, 2);
                } else {
                    // A denial, or the empty result arrays of a cancelled request, only shows this
                    // note. Pressing a scan button again asks for permission again.
                    DialogUtils.showInfo(this, "Please allow Camera permission to be able to scan the MSISDN and SIM number");
                }
                break;
            }
        }
    }
}
