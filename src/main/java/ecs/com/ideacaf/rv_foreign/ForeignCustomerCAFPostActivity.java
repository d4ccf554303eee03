/*
 * Submits the completed foreign-national CAF to the service and routes to a success or error
 * screen. onCreate loads the session from the intent, substitutes AUTH_XML as the agent's auth
 * data when that extra is present, and starts a worker thread that runs postCafRequest. That
 * method copies session fields into a ForeignNationalRvCafPostingRequest, serializes it with
 * SecureSerializer, sends it to AppConfig.serviceUrl and parses the reply. Each outcome is handed
 * to the UI thread: errors go through showError to ErrorActivity, and success goes to
 * SuccessActivity with the task cleared.
 */
package ecs.com.ideacaf.rv_foreign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.ForeignNationalRvCafPostingRequest;
import com.torletec.idea.ecaf.xsd.ForeignNationalRvSubAgentCAFDataPostResponse;

import ecs.com.ideacaf.ErrorActivity;
import ecs.com.ideacaf.R;
import ecs.com.ideacaf.SuccessActivity;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.SecureSerializer;

import io.fabric.sdk.android.Fabric;

public class ForeignCustomerCAFPostActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the posting thread starts; the thread only reads it afterwards.
     */
    private CustomerRecord session = null;
    /**
     * Holds AUTH_XML from the intent, or null when absent. It is copied into the session only when
     * the key exists.
     */
    private String authXml;
    private String authType;

    /**
     * Runs on the worker thread from onCreate and not on the UI thread, because sendRequest blocks
     * until the service answers. Every screen change it makes is posted through runOnUiThread.
     */
    private void postCafRequest(){

        try {

            final ForeignNationalRvCafPostingRequest cafRequest = new ForeignNationalRvCafPostingRequest();
            cafRequest.setCafNumber(session.getCafNumber());
            // The KYC and auth strings go out as bytes from String.getBytes(), which uses the
            // platform default charset (UTF-8 on Android). A null string here throws a
            // NullPointerException, which the outer catch reports as the generic server error.
            cafRequest.setAgentKycData(session.getAgentKycResponseXml().getBytes());
            cafRequest.setAgentAuthData(session.getAgentAuthData().getBytes());

            cafRequest.setRvResponseList(session.getRvResponseList());
            cafRequest.setCustomerSalutation(session.getCustomerSalutation());
            cafRequest.setCustomerFirstName(session.getCustomerFirstName());
            cafRequest.setCustomerMiddleName(session.getCustomerMiddleName());
            cafRequest.setCustomerLastName(session.getCustomerLastName());
            cafRequest.setCustomerFatherFirstName(session.getCustomerFatherFirstName());
            cafRequest.setCustomerFatherMiddleName(session.getCustomerFatherMiddleName());
            cafRequest.setCustomerFatherLastName(session.getCustomerFatherLastName());
            cafRequest.setCustomerGender(session.getCustomerGender());
            cafRequest.setCustomerDOB(session.getDateOfBirth());
            cafRequest.setCustomerAlternateMobileNumber(session.getCustomerAlternateMobileNumber());
            cafRequest.setCustomerEmailId(session.getCustomerEmailAddress());
            cafRequest.setCustomerPermanentAddress1(session.getCustomerPermanentAddress1());
            cafRequest.setCustomerPermanentAddress2(session.getCustomerPermanentAddress2());
            cafRequest.setCustomerPermanentAddress3(session.getCustomerPermanentAddress3());
            cafRequest.setCustomerPermanentAddressLandmark(session.getCustomerPermanentAddressLandmark());
            cafRequest.setCustomerPermanentAddressPincode(session.getCustomerPermanentAddressPincode());
            cafRequest.setCustomerPermanentCountry(session.getCustomerPermanentCountry());
            cafRequest.setCustomerPermanentState(session.getCustomerPermanentState());
            cafRequest.setCustomerPermanentCity(session.getCustomerPermanentCity());
            cafRequest.setCustomerPermanentDistrict(session.getCustomerPermanentDistrict());
            cafRequest.setCustomerResidentialAddress1(session.getCustomerResidentialAddress1());
            cafRequest.setCustomerResidentialAddress2(session.getCustomerResidentialAddress2());
            cafRequest.setCustomerResidentialAddress3(session.getCustomerResidentialAddress3());
            cafRequest.setCustomerResidentialAddressLandmark(session.getCustomerResidentialAddressLandmark());
            cafRequest.setCustomerResidentialAddressPincode(session.getCustomerResidentialAddressPincode());
            cafRequest.setCustomerResidentialCountry(session.getCustomerResidentialCountry());
            cafRequest.setCustomerResidentialState(session.getCustomerResidentialState());
            cafRequest.setCustomerResidentialCity(session.getCustomerResidentialCity());
            cafRequest.setCustomerResidentialDistrict(session.getCustomerResidentialDistrict());
            cafRequest.setProfession(session.getProfession());
            cafRequest.setNationality(session.getNationality());
            cafRequest.setPassportNumber(session.getPassportNumber());
            cafRequest.setPassportExpiryDate(session.getPassportExpiryDate());
            // Passport and visa images each fill five slots with base64 text taken from the
            // session as it holds them.
            cafRequest.setBase64Passport1(session.getPassportImage1());
            cafRequest.setBase64Passport2(session.getPassportImage2());
            cafRequest.setBase64Passport3(session.getPassportImage3());
            cafRequest.setBase64Passport4(session.getPassportImage4());
            cafRequest.setBase64Passport5(session.getPassportImage5());
            cafRequest.setVisaType(session.getVisaType());
            cafRequest.setVisaNumber(session.getVisaNumber());
            cafRequest.setVisaExpiryDate(session.getVisaExpiryDate());
            cafRequest.setBase64Visa1(session.getVisaImage1());
            cafRequest.setBase64Visa2(session.getVisaImage2());
            cafRequest.setBase64Visa3(session.getVisaImage3());
            cafRequest.setBase64Visa4(session.getVisaImage4());
            cafRequest.setBase64Visa5(session.getVisaImage5());
            cafRequest.setNumberOfMobileConnections(session.getCompetitorConnections());
            cafRequest.setCafFrom(session.getCafFormDetails());
            cafRequest.setBase64photo(session.getProfileImage());

            // A serialization failure also lands in the outer catch, so nothing is sent.
            final String requestXml = SecureSerializer.toXml(cafRequest);

            // Blocking call whose raw reply string is parsed below. A transport failure throws and
            // is reported by the outer catch.
            String response = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXml);
            ForeignNationalRvSubAgentCAFDataPostResponse cafResponse = null;

            // Parse errors are handled here and return at once, so the null cafResponse is never
            // dereferenced below.
            try {
                cafResponse = SecureSerializer.fromXml(ForeignNationalRvSubAgentCAFDataPostResponse.class, response);
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError("Error connecting to server");
                    }
                });
                return;
            }

            // A parsed reply can still flag failure. Code and description are then joined, so code
            // E12 with description Invalid passport becomes E12: Invalid passport.
            if(cafResponse.isError()){
                final String errorText = cafResponse.getStatusCode() + ": " + cafResponse.getStatusDescription();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError(errorText);
                    }
                });
            } else {
                // cafResponse is assigned twice, so it is not effectively final and the Runnable
                // cannot capture it; this final copy can be captured.
                final ForeignNationalRvSubAgentCAFDataPostResponse cafResponseFinal = cafResponse;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(ForeignCustomerCAFPostActivity.this, SuccessActivity.class);
                        // Clearing the task removes this screen and everything below it, so back
                        // cannot return here and post the same CAF again.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("EXTRA_MESSAGE", "Caf Number: "+ cafResponseFinal.getCafNumber());
                        i.putExtra("SESSION_OBJECT", session);
                        i.putExtra("CAF_NUMBER", cafResponseFinal.getCafNumber());
                        i.putExtra("FNC", 100);
                        startActivity(i);
                        finish();
                    }
                });
            }

        } catch (Exception e){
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
     * Callable from the worker or the UI thread. runOnUiThread runs the Runnable immediately when
     * already on the UI thread and posts it otherwise. finish() ends this screen, but the task is
     * not cleared, so ErrorActivity opens over the earlier screens.
     */
    private void showError(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ForeignCustomerCAFPostActivity.this, ErrorActivity.class);
                intent.putExtra("ERROR_MSG", message);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", this.getLocalClassName());

        Crashlytics.setString("Current_Step", "ForeignCustomer CAF Posting");

        // requestWindowFeature must come before setContentView, which is called later in this
        // method; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();
        // SESSION_OBJECT must be present, because the session is dereferenced below when AUTH_XML
        // exists and throughout postCafRequest.
        session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");
        authXml = (String) extras.getSerializable("AUTH_XML");
        authType = (String) extras.getSerializable("AUTH_TYPE");

        // Without AUTH_XML the session keeps the agent auth data it already held, and
        // postCafRequest sends that.
        if(extras.containsKey("AUTH_XML")) {
            session.setAgentAuthData(authXml);
        }
        setContentView(R.layout.activity_foreign_customer_cafpost);

        Crashlytics.setString("Current_View", "ForeignCustomerCAFPostActivity");

        // Run the network call on a background thread
        try {
            // The worker starts after setContentView, so the layout is on screen while the request
            // is in flight.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    postCafRequest();
                }
            }).start();
        } catch (Exception e){
            Crashlytics.logException(e);
            e.printStackTrace();
            showError("Error sending CAF Submit request to server. Reason: "+ e.getMessage());
        }

    }

}
