/*
 * Builds a sub-agent CAF post request from the CustomerRecord passed in SESSION_OBJECT, sends it
 * as XML to AppConfig.serviceUrl, and moves to a success or error screen. onCreate first stores
 * any AUTH_XML extra in the record, then calls submitCaf. That method fills the request on the UI
 * thread, parses the customer auth data for its code and timestamp, and hands serialization and
 * the network call to a background thread. Every outcome is posted back through runOnUiThread. A
 * server <Error> body, an unparsable response or an error flag goes to showError, which opens
 * ErrorActivity and finishes this one; success opens SuccessActivity on a cleared task.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.torletec.idea.ecaf.xsd.SubAgentCAFDataPostRequest;
import com.torletec.idea.ecaf.xsd.SubAgentCAFDataPostResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.SecureSerializer;

import in.gov.uidai.authentication.uid_auth_response._1.AuthRes;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class CAFPostActivity extends Activity {

    /**
     * Holds the collected customer, agent and KYC data. It is set in onCreate before submitCaf
     * reads it, and is passed on to SuccessActivity.
     */
    private CustomerRecord session = null;

    /**
     * Everything before the thread starts runs on the UI thread. A missing value that is
     * dereferenced here, such as null KYC XML, throws to onCreate, which reports it through
     * showError.
     */
    private void submitCaf()
    {
        final SubAgentCAFDataPostRequest request = new SubAgentCAFDataPostRequest();
        request.setCafNumber(session.getCafNumber());
        request.setAgentName(session.getAgentName());
        request.setAgentAadhaarNumber(session.getAgentAadhaarNumber());
        request.setProductType(session.getProductType());
        request.setCustomerAadhaarNumber(session.getCustomerAadhaarNumber());
        request.setCustomerFirstName(session.getCustomerFirstName());
        request.setCustomerMiddleName(session.getCustomerMiddleName());
        // A null last name passes through unchanged; only a non-null blank one, such as three
        // spaces, becomes the dot.
        if(session.getCustomerLastName() != null && session.getCustomerLastName().trim().length() == 0) /* An empty last name is sent as "." */
            request.setCustomerLastName(".");
        else
            request.setCustomerLastName(session.getCustomerLastName());
        request.setCustomerDOB(session.getDateOfBirth());
        request.setCustomerEmailId(session.getCustomerEmailAddress());
        request.setCustomerFatherFirstName(session.getCustomerFatherFirstName());
        request.setCustomerFatherMiddleName(session.getCustomerFatherMiddleName());
        request.setCustomerFatherLastName(session.getCustomerFatherLastName());
        request.setConsumerType(session.getConsumerType());
        request.setCustomerNationality(session.getNationality());
        // Each address block is copied only when present; otherwise those request fields are left
        // unset.
        if(session.getPermanentAddress() != null)
        {
            request.setCustomerPermanentAddress1(session.getPermanentAddress().getAddress1());
            request.setCustomerPermanentAddress2(session.getPermanentAddress().getAddress2());
            request.setCustomerPermanentAddress3(session.getPermanentAddress().getAddress3());
            request.setCustomerPermanentCity(session.getPermanentAddress().getCity());
            request.setCustomerPermanentDistrict(session.getPermanentAddress().getDistrict());
            request.setCustomerPermanentState(session.getPermanentAddress().getState());
            request.setCustomerPermanentAddressLandmark(session.getPermanentAddress().getLandmark());
            request.setCustomerPermanentAddressPincode(session.getPermanentAddress().getPincode());
            request.setCustomerPermanentCountry(session.getPermanentAddress().getCountry());
        }
        request.setCustomerProofofAddress(session.getPoaDocumentType());
        request.setCustomerPOAIssuingAuthority(session.getPoaDocumentIssuingAuthority());
        request.setCustomerPOANumber(session.getPoaDocumentNumber());
        request.setCustomerProofofId(session.getPoiDocumentType());
        request.setCustomerPOIIssuingAuthority(session.getPoiDocumentIssuingAuthority());
        request.setCustomerPOINumber(session.getPoiDocumentNumber());
        request.setCustomerSignatureType(session.getCustomerSignatureType());
        request.setCustomerSalutation(session.getCustomerSalutation());
        request.setTotalCompetitorConnections(session.getTotalCompetitorConnections());
        if(session.getCustomerLocalAddress() != null)
        {
            request.setCustomerLocalAddress1(session.getCustomerLocalAddress().getAddress1());
            request.setCustomerLocalAddress2(session.getCustomerLocalAddress().getAddress2());
            request.setCustomerLocalAddress3(session.getCustomerLocalAddress().getAddress3());
            request.setCustomerLocalCity(session.getCustomerLocalAddress().getCity());
            request.setCustomerLocalDistrict(session.getCustomerLocalAddress().getDistrict());
            request.setCustomerLocalState(session.getCustomerLocalAddress().getState());
            request.setCustomerLocalLandmark(session.getCustomerLocalAddress().getLandmark());
            request.setCustomerLocalPincode(session.getCustomerLocalAddress().getPincode());
            request.setCustomerLocalCountry(session.getCustomerLocalAddress().getCountry());
        }
        request.setCustomerAlternateMobileNumber1(session.getCustomerAlternateMobileNumber());
        request.setCustomerAlternateMobileNumber2(session.getAlternateMobileNumber2());
        // The three XML payloads are sent as byte arrays encoded with the platform default charset
        // of String.getBytes.
        request.setAgentKycData(session.getAgentKycResponseXml().getBytes());
        request.setCustomerKycData(session.getCustomerKycResponseXml().getBytes());
        request.setCustomerAuthData(session.getCustomerAuthData().getBytes());
        request.setNsmVerificationTime(session.getNsmVerificationTime());
        request.setPaymentFlag(session.getPaymentBankConsent());

        // The customer auth data must parse as an AuthRes, because its code and ts become the
        // sign-auth reference number and timestamp. A parse failure reports the error and returns
        // before anything is sent.
        AuthRes authRes = null;
        try
        {
            authRes = SecureSerializer.fromXml(AuthRes.class, session.getCustomerAuthData());
        }
        catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            showError("Error in parsing Customer AuthRes response. " + e.getMessage());
            return;
        }
        request.setCustomerAadhaarSignAuthReferenceNumber(authRes.getCode());
        request.setCustomerAadhaarKycReferenceNumber(session.getCustomerKycReferenceNumber());
        request.setAgentAadhaarKycReferenceNumber(session.getAgentKycReferenceNumber());
        request.setCustomerAadhaarSignAuthTimestamp(authRes.getTs());
        request.setCustomerAadhaarKycTimestamp(session.getCustomerKycTimestamp());
        request.setAgentAadhaarKycTimestamp(session.getAgentKycTimestamp());
        request.setMsisdn(session.getCustomerMobile());
        request.setSimNumber(session.getFullSimNumber());
        request.setPosCode(session.getPosCode());
        request.setUpcCode(session.getUpcCode());
        request.setPreviousCircle(session.getPreviousCircle());
        request.setPreviousOperator(session.getPreviousServiceProvider());
        request.setProfession(session.getProfession());
        request.setLicensedServiceArea(session.getLicensedServiceArea());
        request.setAddOnServices(session.getAddOnServices());
        request.setValueAddService(session.getValueAddedService());
        request.setPreviousServiceProvider(session.getPreviousServiceProvider());
        request.setCustomerStatus(session.getCustomerStatus());
        request.setPanGir(session.getPanGir());
        request.setDeviceModel(session.getDeviceModel());

        /* Encode the device serial to base64 before sending */
        if(session.getDeviceSerialNumber() != null)
            request.setDeviceSerialNumber(new String(Base64.encode(session.getDeviceSerialNumber().getBytes(), Base64.NO_WRAP)));
        else
            request.setDeviceSerialNumber(new String(Base64.encode("UNKNOWN".getBytes(), Base64.NO_WRAP)));

        // Tells the server that the serial above is base64; for example, the fallback UNKNOWN is
        // sent as VU5LTk9XTg==.
        request.setSerialNumberBase64Encoded(true);
        request.setOutstation(session.isOutstationCustomer());
        request.setLocalRefName(session.getLocalRefName());
        request.setLocalRefContactNo(session.getLocalRefContactNumber());
        request.setLocalRefAddress1(session.getLocalRefAddress1());
        request.setLocalRefAddress2(session.getLocalRefAddress2());
        request.setLocalRefAddress3(session.getLocalRefAddress3());
        request.setLocalRefCity(session.getLocalRefCity());
        request.setLocalRefDistrict(session.getLocalRefDistrict());
        request.setLocalRefState(session.getLocalRefState());
        request.setLocalRefLandmark(session.getLocalRefLandmark());
        request.setLocalRefPincode(session.getLocalRefPincode());
        request.setLocalRefCountry(session.getLocalRefCountry());
        request.setLocalRefVerificationStatus(session.getLocalRefVerificationStatus());
        request.setOutCallingPOSContactNumber(session.getLocalRefOutcallingPosContactNumber());
        request.setDataConsentFlag(session.getDataConsentFlag());
        request.setCareOfFlag(session.getCareOfFlag());
        // The branch runs only for outstation customers, matching onCreate, where AUTH_XML is
        // stored as the agent's outstation auth data in that case.
        if(session.isOutstationCustomer())
		request.setAgentOutstationAuthData(session.getAgentOutstationAuthData().getBytes()); /* For outstation CAF, the agent's outstation auth data is sent as well */


        // Serialization and the HTTP call run off the UI thread. The request is captured as a
        // final local, and Thread.start guarantees the worker sees it fully built. Every UI change
        // is posted back with runOnUiThread.
        new Thread()
        {
            public void run() {
                String reqAsString = null;
                String cafResponse = null;
                try {
                    reqAsString = SecureSerializer.toXml(request);

                    // Any failure in serializing, sending or receiving ends the thread after a
                    // generic error is shown.
                    cafResponse = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, reqAsString);
                }
                catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError("Error in sending/receiving data!");
                        }
                    });

                    return;
                }
                // The server can answer with a raw <Error> body instead of a response document.
                // Only a body starting with that tag takes this path, and extractError relies on
                // that prefix.
                if(cafResponse.startsWith("<Error>"))
                {
                    final String errorMessage = extractError(cafResponse);
                    runOnUiThread(new Runnable() {
                        public void run() {
                           showError(errorMessage);
                        }
                    });
                }
                else
                {
                    final SubAgentCAFDataPostResponse response;
                    try
                    {
                        response = SecureSerializer.fromXml(SubAgentCAFDataPostResponse.class, cafResponse);
                    }
                    catch (Exception e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("Error parsing response");
                            }
                        });
                        return;
                    }
                    // A response that parses can still carry an error flag; in that case its
                    // status description is shown.
                    if(response.isError())
                    {
                        final String statusDescription = response.getStatusDescription();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError(statusDescription);
                            }
                        });
                    }
                    else
                    {
                        // On success the new CAF number is shown and passed on, and the cleared
                        // task leaves no way back to this screen.
                        final String cafNumber = response.getCafNumber();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(CAFPostActivity.this, SuccessActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("EXTRA_MESSAGE","Caf Number: "+ cafNumber);
                                intent.putExtra("SESSION_OBJECT", session);
                                intent.putExtra("CAF_NUMBER", cafNumber);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }
            }
        }.start();
    }


    /**
     * Can be called from the worker or the UI thread, since it posts itself with runOnUiThread. It
     * replaces this screen with ErrorActivity, so after any error the user does not return here.
     */
    private void showError(final String message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CAFPostActivity.this, ErrorActivity.class);
                intent.putExtra("ERROR_MSG", message);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Callers pass only data that begins with <Error>, so the message starts right after those
     * seven characters and ends at the first closing tag. For <Error>Bad SIM</Error> it returns
     * substring(7, 14), which is Bad SIM; without a closing tag it returns an empty string.
     */
    public String extractError(String data)
	{
    	String returnValue = "";
    	final String START_TAG = "<Error>";
    	final String END_TAG = "</Error>";
    	
    	int startPos = START_TAG.length();
    	int endPos = data.indexOf(END_TAG);
    	
    	
    	if(endPos != -1)
    	{
    		returnValue = data.substring(startPos, endPos);
    	}
    	
    	return returnValue;
	}

    /**
     * Returns to the sub-agent list as a fresh task, discarding the screens of this CAF flow.
     */
    public void doClose(View view)
    {
        Intent intent = new Intent(this, ShowSubAgentListActivity.class);
        /* Clear the back stack */
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());
        Crashlytics.setString("Current_Step", "CAF Posting");

        Bundle extras = getIntent().getExtras();
        session = (CustomerRecord)extras.getSerializable("SESSION_OBJECT");
        // AUTH_XML is routed by customer type: outstation CAFs store it as the agent's outstation
        // auth data, and all others store it as customer auth data, which submitCaf parses as
        // AuthRes.
        if(extras.containsKey("AUTH_XML"))
        {
            String auth = (String)extras.getSerializable("AUTH_XML");
            if(session.isOutstationCustomer())
                session.setAgentOutstationAuthData(auth);
            else
                session.setCustomerAuthData(auth);
        }
		setContentView(R.layout.caf_post_processing_activity);

		Crashlytics.setString("Current_View", "CAFPostActivity");
        // Exceptions thrown while building the request are logged and shown here. Failures inside
        // the worker thread are handled by that thread instead.
        try
        {
            submitCaf();
        }
        catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            showError("Error sending CAF Submit request to server. Reason: " + e.getMessage());
        }
	}
}
