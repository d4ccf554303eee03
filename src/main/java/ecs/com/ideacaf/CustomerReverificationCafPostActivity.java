/*
 * Takes a customer record and an authentication XML from the launching intent and stores the XML
 * on the record. For an outstation customer it goes in as agent outstation auth data, and
 * otherwise as customer auth data. A background thread then builds a reverification CAF posting
 * request from the record, sends it as XML to the configured service URL and parses the reply.
 * Every outcome is handled on the UI thread. An error reply or an exception opens ErrorActivity
 * with a message, and success opens SuccessActivity with the returned CAF number and the record.
 * onCreate must fill the fields before starting the thread, because submitCafPosting reads them.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.RVCafPostingResponse;
import com.torletec.idea.ecaf.xsd.RvCafPostingRequest;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.SecureSerializer;

import in.gov.uidai.authentication.uid_auth_response._1.AuthRes;
import io.fabric.sdk.android.Fabric;

public class CustomerReverificationCafPostActivity extends Activity {

    private CustomerRecord session = null;
    private String authXml;
    private String authType;

    private void submitCafPosting() {

        // Parsing authXml as AuthRes checks that it is well formed before any request is built. On
        // failure the exception is logged to Crashlytics and the method returns without touching
        // the network.
        try {
            AuthRes authRes = SecureSerializer.fromXml(AuthRes.class, authXml);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            showError("Error in parsing Customer AuthRes response. " + e.getMessage());
            return;
        }

        try {
            RvCafPostingRequest cafPostingRequest = new RvCafPostingRequest();
            cafPostingRequest.setCafNumber(session.getCafNumber());
            cafPostingRequest.setCustomerSalutation(session.getCustomerSalutation());
            cafPostingRequest.setTotalCompetitorConnections(session.getTotalCompetitorConnections());
            // The KYC and auth XML strings are sent as raw bytes in the platform default charset.
            cafPostingRequest.setAgentKycData(session.getAgentKycResponseXml().getBytes());
            cafPostingRequest.setCustomerKycData(session.getCustomerKycResponseXml().getBytes());
            // If the record holds no customer auth data (null), the NullPointerException reaches
            // the outer catch and is reported as a connection error.
            cafPostingRequest.setCustomerAuthData(session.getCustomerAuthData().getBytes());
            cafPostingRequest.setPanGir(session.getPanGir());
            cafPostingRequest.setProfession(session.getProfession());
            cafPostingRequest.setDeviceModel(session.getDeviceModel());
            // NO_WRAP keeps the encoded serial on one line, and the flag on the next line tells
            // the server to decode it; for example the serial "AB" is sent as "QUI=".
            cafPostingRequest.setDeviceSerialNumber(new String(Base64.encode(session.getDeviceSerialNumber().getBytes(), Base64.NO_WRAP)));
            cafPostingRequest.setSerialNumberBase64Encoded(true);
            cafPostingRequest.setCustomerLocalAddress1(session.getCustomerLocalAddress().getAddress1());
            cafPostingRequest.setCustomerLocalAddress2(session.getCustomerLocalAddress().getAddress2());
            cafPostingRequest.setCustomerLocalAddress3(session.getCustomerLocalAddress().getAddress3());
            cafPostingRequest.setCustomerLocalCity(session.getCustomerLocalAddress().getCity());
            cafPostingRequest.setCustomerLocalDistrict(session.getCustomerLocalAddress().getDistrict());
            cafPostingRequest.setCustomerLocalState(session.getCustomerLocalAddress().getState());
            cafPostingRequest.setCustomerLocalLandmark(session.getCustomerLocalAddress().getLandmark());
            cafPostingRequest.setCustomerLocalPincode(session.getCustomerLocalAddress().getPincode());
            cafPostingRequest.setCustomerLocalCountry(session.getCustomerLocalAddress().getCountry());
            cafPostingRequest.setAlternateContactMobile(session.getCustomerAlternateMobileNumber());
            cafPostingRequest.setRvResponseList(session.getRvResponseList());
            cafPostingRequest.setPaymentFlag(session.getPaymentBankConsent());
            cafPostingRequest.setCareOf(session.getCareOf());
            cafPostingRequest.setCustomerEmailAddress(session.getCustomerEmailAddress());
            cafPostingRequest.setOutstation(session.isOutstationCustomer());
            cafPostingRequest.setLocalRefName(session.getLocalRefName());
            cafPostingRequest.setLocalRefContactNo(session.getLocalRefContactNumber());
            cafPostingRequest.setLocalRefAddress1(session.getLocalRefAddress1());
            cafPostingRequest.setLocalRefAddress2(session.getLocalRefAddress2());
            cafPostingRequest.setLocalRefAddress3(session.getLocalRefAddress3());
            cafPostingRequest.setLocalRefCity(session.getLocalRefCity());
            cafPostingRequest.setLocalRefDistrict(session.getLocalRefDistrict());
            cafPostingRequest.setLocalRefState(session.getLocalRefState());
            cafPostingRequest.setLocalRefLandmark(session.getLocalRefLandmark());
            cafPostingRequest.setLocalRefPincode(session.getLocalRefPincode());
            cafPostingRequest.setLocalRefCountry(session.getLocalRefCountry());
            cafPostingRequest.setLocalRefVerificationStatus(session.getLocalRefVerificationStatus());
            cafPostingRequest.setOutCallingPOSContactNumber(session.getLocalRefOutcallingPosContactNumber());
            cafPostingRequest.setDataConsentFlag(session.getDataConsentFlag());
            cafPostingRequest.setCareOfFlag(session.getCareOfFlag());
            // Agent outstation auth data is attached only for outstation customers, matching where
            // onCreate stored authXml; otherwise the field stays unset.
            if(session.isOutstationCustomer()){
                cafPostingRequest.setAgentOutstationAuthData(session.getAgentOutstationAuthData().getBytes());
            }

            String requestXml = SecureSerializer.toXml(cafPostingRequest);

            // This blocking call runs on the worker thread started in onCreate, so waiting for the
            // server does not stall the UI.
            String xmlResponse = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);
            final RVCafPostingResponse cafPostingResponse;

            // A reply that cannot be parsed as RVCafPostingResponse is shown to the user as a
            // connection error, not a parse error.
            try {
                cafPostingResponse = SecureSerializer.fromXml(RVCafPostingResponse.class, xmlResponse);
            } catch (final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError("Error connecting to server");
                    }
                });
                return;
            }

            if (cafPostingResponse.isError()) {
                // A status code "E01" with description "Invalid CAF" would be shown as "E01:
                // Invalid CAF".
                final String errorText = cafPostingResponse.getStatusCode() + ": " + cafPostingResponse.getStatusDescription();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError(errorText);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CustomerReverificationCafPostActivity.this, SuccessActivity.class);
                        // Clearing the task removes this screen and the earlier flow from the back
                        // stack, so Back cannot return here and post again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("EXTRA_MESSAGE", "Caf Number: " + cafPostingResponse.getCafNumber());
                        intent.putExtra("SESSION_OBJECT", session);
                        intent.putExtra("CAF_NUMBER", cafPostingResponse.getCafNumber());
                        startActivity(intent);
                        finish();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showError("Error connecting to server");
                }
            });
        }
    }

    /**
     * Opens ErrorActivity with the message and closes this screen; it posts to the UI thread
     * itself, so any thread may call it.
     */
    private void showError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CustomerReverificationCafPostActivity.this, ErrorActivity.class);
                intent.putExtra("ERROR_MSG", error);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Returns to MainActivity in a fresh task, dropping the whole reverification flow.
     */
    public void doClose(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());
        Crashlytics.setString("Current_Step", "CAF Reverification Posting");

        Bundle extras = getIntent().getExtras();

        // extras must be non-null here. getSerializable returns null for a missing AUTH_XML or
        // AUTH_TYPE, and the containsKey check below keeps that null off the record.
        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");
        authXml = (String) extras.getSerializable("AUTH_XML");
        authType = (String) extras.getSerializable("AUTH_TYPE");

        if (extras.containsKey("AUTH_XML")) {
            // The destination of authXml decides which auth data submitCafPosting sends.
            if (session.isOutstationCustomer()) {  //Outstation
                session.setAgentOutstationAuthData(authXml);
            } else {
                session.setCustomerAuthData(authXml);
            }
        }

        setContentView(R.layout.customer_reverification_caf_post_activity);
        Crashlytics.setString("Current_View", "CAFReverificationPostActivity");

        // The posting runs off the main thread because it does network I/O; its results come back
        // through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                submitCafPosting();
            }
        }.start();
    }
}
