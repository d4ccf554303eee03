/*
 * Shows the result of the agent's own e-KYC and then passes the session on to the next screen.
 * onCreate stores the raw KYC_XML extra in the CustomerRecord session, builds the view and calls
 * loadAgentDetails. That method unwraps the outer Resp, Base64-decodes the KycRes nested inside it
 * and fills in the agent fields; a parse failure or a negative result goes to ErrorActivity
 * through showError. doNext then copies the name, code and timestamp from the shared kycRes field
 * into the session. It opens either the customer KYC step of reverification or the empty CAF
 * screen.
 */
package ecs.com.ideacaf;

import android.content.Context;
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

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import in.gov.uidai.kyc.common.types._1.YesNoType;
import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;
import in.gov.uidai.kyc.uid_kyc_response._1.Resp;

import io.fabric.sdk.android.Fabric;

public class CustomerActivationSubAgentDetailsActivity extends AppCompatActivity {
	/**
	 * Carries the whole activation record between screens; it arrives as a Serializable extra and
	 * is sent on with the agent fields added here.
	 */
	private CustomerRecord session = null;
	/**
	 * Set only when the inner KYC XML parses, and doNext reads it, so doNext depends on a
	 * successful loadAgentDetails having run first.
	 */
	private KycRes kycRes = null;

	private void loadAgentDetails() {
		Resp resp = null;
		try {
			resp = SecureSerializer.fromXml(Resp.class, session.getAgentKycResponseXml());
		} catch (Exception ex) {
			showError("Error Parsing Resp XML");
			return;
		}

		// Only status -1 together with no payload counts as empty; a -1 status that still carries
		// a KycRes falls through and is decoded like any other.
		if (resp.getStatus().equalsIgnoreCase("-1") && resp.getKycRes() == null) {
			showError("KYC response xml retured a status of -1, no content found.");
		} else {
			// The KycRes element holds the inner response as Base64 text without line breaks; the
			// decoded bytes become a String in the platform default charset before parsing.
			byte[] xmlBytes = Base64.decode(resp.getKycRes(), Base64.NO_WRAP);
			String decodedXml = new String(xmlBytes);

			try {
				kycRes = SecureSerializer.fromXml(KycRes.class, decodedXml);
			} catch (Exception ex) {
				showError("KYC Parsing XML");
				return;
			}

			// An explicit N in the ret value ends the flow at the error screen; any other value
			// fills the agent fields.
			if (kycRes.getRet() == YesNoType.N) {
				showError("KYC Failed!");
			} else {
				// write the current step
				Crashlytics.setString("Current_Step", "Agent KYC Successful");

				// Record the agent aadhaar number with Crashlytics
				getSharedPreferences(session.getAgentAadhaarNumber(), Context.MODE_PRIVATE);
				// Sets a Crashlytics key so later crash reports carry the agent's Aadhaar number.
				Crashlytics.setString("AgentAadhaar", session.getAgentAadhaarNumber());

				// populate the agent details view
				TextView textView = findViewById(R.id.tvAgentAadhaarNumber);
				// Keeps only the characters from index 8 onward: a 12-digit value such as
				// 123456789012 shows as XXXX-XXXX-9012, and a value shorter than 8 characters
				// throws StringIndexOutOfBoundsException.
				textView.setText("XXXX-XXXX-" + session.getAgentAadhaarNumber().substring(8, session.getAgentAadhaarNumber().length()));
				textView = findViewById(R.id.tvAgentName);
				textView.setText(KycUtils.stripSpecialCharacters(kycRes.getUidData().getPoi().getName()));
				textView = findViewById(R.id.tvAgentAadhaarReferenceNumber);
				textView.setText(kycRes.getCode());
				textView = findViewById(R.id.tvAgentAadhaarTimeStamp);
				textView.setText(kycRes.getTs());
			}
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; it opens ErrorActivity with the
	 * message and finishes this screen, which is why callers return right after it.
	 */
	private void showError(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(CustomerActivationSubAgentDetailsActivity.this, ErrorActivity.class);
				intent.putExtra("ERROR_MSG", message);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Click handler for the next step; the cleaned name, KYC code and timestamp go into the
	 * session here, so the next screen gets them inside SESSION_OBJECT.
	 */
	public void doNext(View v) {
		// start the next activity
		session.setAgentName(KycUtils.stripSpecialCharacters(kycRes.getUidData().getPoi().getName()));
		session.setAgentKycReferenceNumber(kycRes.getCode());
		session.setAgentKycTimestamp(kycRes.getTs());

		if (session.isReverificationFlow()) {
			// Falls back to fixed demo UDC and PIN code values when the config store has no
			// entries for them.
			SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
			String udcCode = prefs.getString("UDC", "DEMO00000000001");
			String pinCode = prefs.getString("PINCODE", "560098");

			Intent intent = new Intent(CustomerActivationSubAgentDetailsActivity.this, ReverificationSelection.class);
			// ReverificationSelection is told by class name in ACTIVITY which screen to open after
			// the customer's KYC, and is given the prompt texts to show.
			intent.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerReverificationCustomerDetailsActivity");
			intent.putExtra("ACTION", "KYC");
			intent.putExtra("NOTICE", "Please enter the Aadhaar number of the Customer");
			intent.putExtra("AADHAAR_TITLE", "Customer Aadhaar Number");
			intent.putExtra("CONSENT_TITLE", "Customer e-Kyc");
			intent.putExtra("UDC", udcCode);
			intent.putExtra("PINCODE", pinCode);
			intent.putExtra("SESSION_OBJECT", session);
			startActivity(intent);
		} else {
			Intent intent = new Intent(CustomerActivationSubAgentDetailsActivity.this, CustomerActivationEmptyCafActivity.class);
			intent.putExtra("SESSION_OBJECT", session);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
		Crashlytics.setString("Current_View", this.getLocalClassName());

		Bundle extras = getIntent().getExtras();
		session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");
		// The agent's raw response has to be stored in the session before loadAgentDetails, which
		// reads it back from there.
		String xml = (String) extras.getSerializable("KYC_XML");
		session.setAgentKycResponseXml(xml);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.customer_activation_agent_details_activity);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);

		TextView textView = findViewById(R.id.textViewCafType);
		textView.setText(session.getUserId());

		// Runs last so the layout and its TextViews already exist when the fields are filled in.
		loadAgentDetails();
	}
}
