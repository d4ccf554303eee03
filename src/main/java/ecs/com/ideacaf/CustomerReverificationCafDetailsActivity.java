/*
 * Shows the whole reverification form for review and starts biometric authentication of the
 * customer. onCreate reads the session and an optional count of remaining retries.
 * loadCustomerDetails then parses two layered responses, one for the agent and one for the
 * customer: each outer Resp carries a Base64 KycRes, whose Rar field carries a Base64 AuthRes.
 * Codes and timestamps from these are stored in the session, and the other form fields are copied
 * from the session into the view. The terms link opens bundled HTML, the terms checkbox toggles
 * the OK button, and doConfirm hands the session, consent text and retry budget to
 * FingerCaptureActivity.
 */
package ecs.com.ideacaf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.SimpleRecord;

import in.gov.uidai.authentication.uid_auth_response._1.AuthRes;
import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;
import in.gov.uidai.kyc.uid_kyc_response._1.Resp;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.io.InputStreamReader;

public class CustomerReverificationCafDetailsActivity extends AppCompatActivity {
	/**
	 * Activation record received as SESSION_OBJECT; this screen adds agent and customer codes to
	 * it and forwards it in doConfirm.
	 */
	private CustomerRecord session = null;
	/**
	 * -1 means the RETRY_COUNT_REMAINING extra was absent; 0 shows a blocking dialog, and a
	 * positive value shows a toast and is passed on unchanged by doConfirm.
	 */
	private int retryCount = -1;
	private Button okButton;
	private CheckBox tcCheckBox;
	private TextView tcTextView;
	/**
	 * Filled in by loadCustomerDetails and sent as RESIDENT_CONSENT; it stays null if loading
	 * stopped before the consent step.
	 */
	private String consentText;

	/**
	 * Reads the stream as text in the platform default charset, 1024 chars at a time, appending
	 * only the rsz chars each read returns. Any exception yields an empty string rather than
	 * partial text, and try-with-resources closes the reader.
	 */
	private String readStream(InputStream is) {
		String retString = "";
		try (InputStreamReader isr = new InputStreamReader(is)) {
			char[] inputBuffer = new char[1024];
			StringBuilder sb = new StringBuilder();
			for (; ; ) {
				int rsz = isr.read(inputBuffer, 0, inputBuffer.length);
				if (rsz < 0)
					break;
				sb.append(inputBuffer, 0, rsz);
			}
			retString = sb.toString();
		} catch (Exception e) {
		}
		return retString;
	}

	private void loadCustomerDetails() {
		// Agent's Resp
		Resp resp = null;
		try {
			resp = SecureSerializer.fromXml(Resp.class, session.getAgentKycResponseXml());
		} catch (Exception ex) {
			showError("Error Parsing Resp XML");
			return;
		}

		// As on the agent screen, only status -1 with no payload counts as empty; anything else is
		// decoded.
		if (resp.getStatus().equalsIgnoreCase("-1") && resp.getKycRes() == null) {
			showError("KYC response xml retured a status of -1, no content found.");
		} else {
			// The agent's reference number and timestamp come from the outer Resp, not from the
			// decoded KycRes.
			session.setAgentKycReferenceNumber(resp.getCode());
			session.setAgentKycTimestamp(resp.getTs());

			// Agent's KYC
			String base64FragmentResp = resp.getKycRes();
			// NO_WRAP matches Base64 text without line breaks; the bytes become a String in the
			// platform default charset.
			byte[] decodedKyc = Base64.decode(base64FragmentResp, Base64.NO_WRAP);
			String decodedKycXml = new String(decodedKyc);
			KycRes agentKycRes = null;

			// parse it
			try {
				agentKycRes = SecureSerializer.fromXml(KycRes.class, decodedKycXml);
			} catch (Exception e) {
				showError("KYC Parsing XML");
				return;
			}

			// KYC object obtained, extract the auth response
			String encryptedString = agentKycRes.getRar();
			byte[] decodedAuthXml = Base64.decode(encryptedString, Base64.NO_WRAP);
			String decodedAuthResponse = new String(decodedAuthXml);
			AuthRes authRes = null;

			// parse it
			try {
				authRes = SecureSerializer.fromXml(AuthRes.class, decodedAuthResponse);
			} catch (Exception ex) {
				ex.printStackTrace();
				showError("Error in parsing AuthRes response. " + ex.getMessage());
				return;
			}

			// Extract the authentication code from the AuthRes XML
			session.setAgentAuthResCode(authRes.getCode());

			// parse the customer's Resp
			Resp customerResp = null;
			try {
				customerResp = SecureSerializer.fromXml(Resp.class, session.getCustomerKycResponseXml());
			} catch (Exception ex) {
				showError("Error Parsing Resp XML");
				return;
			}

			if (customerResp.getStatus().equalsIgnoreCase("-1") && customerResp.getKycRes() == null) {
				showError("KYC response xml retured a status of -1, no content found.");
			} else {
				// Any runtime failure while decoding or filling the view below is caught at the
				// end and reported through showError.
				try {
					// Customer KYC
					session.setCustomerKycReferenceNumber(customerResp.getCode());
					base64FragmentResp = customerResp.getKycRes();
					decodedKyc = Base64.decode(base64FragmentResp, Base64.NO_WRAP);
					decodedKycXml = new String(decodedKyc);
					KycRes customerKycRes = null;

					// parse it
					try {
						customerKycRes = SecureSerializer.fromXml(KycRes.class, decodedKycXml);
					} catch (Exception e) {
						showError("KYC Parsing XML");
						return;
					}

					// KYC object obtained, extract the auth response
					encryptedString = customerKycRes.getRar();
					decodedAuthXml = Base64.decode(encryptedString, Base64.NO_WRAP);
					decodedAuthResponse = new String(decodedAuthXml);

					// parse it
					authRes = null;
					try {
						authRes = SecureSerializer.fromXml(AuthRes.class, decodedAuthResponse);
					} catch (Exception ex) {
						ex.printStackTrace();
						showError("Error in parsing Customer AuthRes response. " + ex.getMessage());
						return;
					}

					// The view is filled only after all four nested XML documents have parsed.
					TextView textView = findViewById(R.id.tvAgentAadhaarNumber);
					textView.setText("XXXX-XXXX-" + session.getAgentAadhaarNumber().substring(8, session.getAgentAadhaarNumber().length()));
					textView = findViewById(R.id.tvAgentName);
					textView.setText(KycUtils.stripSpecialCharacters(agentKycRes.getUidData().getPoi().getName()));

					textView = findViewById(R.id.textViewAgentAadhaarCode);
					textView.setText(session.getAgentAuthResCode());

					textView = findViewById(R.id.tvAgentAadhaarTimestamp);
					textView.setText(session.getAgentKycTimestamp());

					// decode the photo
					byte[] photoBytes = Base64.decode(customerKycRes.getUidData().getPht(), Base64.NO_WRAP);
					// The image view is resized to the decoded bitmap's pixel size; if the bytes
					// are not a decodable image, decodeByteArray returns null and the outer catch
					// reports the error.
					Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
					ImageView imageView = findViewById(R.id.imageViewCustomerPhoto);
					ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
					layoutParams.width = bitmap.getWidth();
					layoutParams.height = bitmap.getHeight();
					imageView.setLayoutParams(layoutParams);
					imageView.setImageBitmap(bitmap);

					textView = findViewById(R.id.tvCustomerAadhaarNumber);
					textView.setText("XXXX-XXXX-" + session.getCustomerAadhaarNumber().substring(8, session.getCustomerAadhaarNumber().length()));
					textView = findViewById(R.id.tvSalutation);
					textView.setText(session.getCustomerSalutation());
					textView = findViewById(R.id.tvCustomerFirstName);
					// Null name parts are shown as empty text.
					if (session.getCustomerFirstName() != null) {
						textView.setText(session.getCustomerFirstName());
					} else {
						textView.setText("");
					}
					textView = findViewById(R.id.tvCustomerMiddleName);
					if (session.getCustomerMiddleName() != null) {
						textView.setText(session.getCustomerMiddleName());
					} else {
						textView.setText("");
					}
					textView = findViewById(R.id.tvCustomerLastName);
					if (session.getCustomerLastName() != null) {
						textView.setText(session.getCustomerLastName());
					} else {
						textView.setText("");
					}
					textView = findViewById(R.id.tvFatherFirstName);
					textView.setText(session.getCustomerFatherFirstName());
					textView = findViewById(R.id.tvDOB);
					textView.setText(session.getDateOfBirth());
					textView = findViewById(R.id.tvEmailID);
					textView.setText(session.getCustomerEmailAddress());
					textView = findViewById(R.id.tvCustomerNationality);
					textView.setText(session.getNationality());

					textView = findViewById(R.id.tvPermanentAddress);
					textView.setText(KycUtils.formatAddress(session.getPermanentAddress()));
					textView = findViewById(R.id.tvLocalAddress);
					textView.setText(KycUtils.formatAddress(session.getCustomerLocalAddress()));

					RelativeLayout rl = findViewById(R.id.rl_refDetails);
					// The local reference panel is shown only for outstation customers; otherwise
					// GONE hides it without leaving space.
					if (session.isOutstationCustomer()) {
						rl.setVisibility(View.VISIBLE);
						textView = findViewById(R.id.tvLocalRefName);
						textView.setText(session.getLocalRefName());
						textView = findViewById(R.id.tvLocalRefNumber);
						textView.setText(session.getLocalRefContactNumber());
						textView = findViewById(R.id.tvLocalRefAddr);
						// Puts the reference address parts into a SimpleRecord so the same
						// formatAddress used for the customer addresses lays it out; what matters
						// is which slot each part fills, not the setter order.
						SimpleRecord refAddressSimpleRecord = new SimpleRecord();
						refAddressSimpleRecord.setFirstValue(session.getLocalRefAddress1());
						refAddressSimpleRecord.setSecondValue(session.getLocalRefAddress2());
						refAddressSimpleRecord.setThirdValue(session.getLocalRefAddress3());
						refAddressSimpleRecord.setSeventhValue(session.getLocalRefState());
						refAddressSimpleRecord.setFourthValue(session.getLocalRefLandmark());
						refAddressSimpleRecord.setFifthValue(session.getLocalRefCity());
						refAddressSimpleRecord.setSixthValue(session.getLocalRefPincode());
						refAddressSimpleRecord.setEighthValue(session.getLocalRefCountry());
						refAddressSimpleRecord.setNinthValue(session.getLocalRefDistrict());
						textView.setText(KycUtils.formatAddress(refAddressSimpleRecord));

						textView = findViewById(R.id.tvlocalRefOutcallingPOSContactNumber);
						textView.setText(session.getLocalRefOutcallingPosContactNumber());

						RadioButton radioButton_Positive = findViewById(R.id.rblocalRefPositivelyVerified);
						RadioButton radioButton_Negative = findViewById(R.id.rblocalRefNegativelyVerified);
						// Only a case-insensitive Negative checks the negative button, and any
						// other status shows as positive; both buttons are then disabled so the
						// result is read-only.
						if (session.getLocalRefVerificationStatus().equalsIgnoreCase("Negative")) {
							radioButton_Negative.setChecked(true);
							radioButton_Positive.setChecked(false);
						} else {
							radioButton_Positive.setChecked(true);
							radioButton_Negative.setChecked(false);
						}
						radioButton_Positive.setEnabled(false);
						radioButton_Negative.setEnabled(false);

					} else {
						rl.setVisibility(View.GONE);
					}

					textView = findViewById(R.id.textViewCustomerAadhaarCode);
					textView.setText(session.getCustomerKycReferenceNumber());

					textView = findViewById(R.id.tvCustomerAadhaarTimestamp);
					textView.setText(session.getCustomerKycTimestamp());

					textView = findViewById(R.id.tvCustomerPanGir);
					textView.setText(session.getPanGir());
					textView = findViewById(R.id.tvPOIType);
					textView.setText(session.getPoiDocumentType());
					textView = findViewById(R.id.tvPOIDocumentNumber);
					// The POI document number, like the POA one below, shows the masked customer
					// Aadhaar number, keeping the characters from index 8 on.
					textView.setText("XXXX-XXXX-" + session.getCustomerAadhaarNumber().substring(8, session.getCustomerAadhaarNumber().length()));

					textView = findViewById(R.id.tvPOIDocumentIssuingAuthority);
					textView.setText(session.getPoiDocumentIssuingAuthority());
					textView = findViewById(R.id.tvPOIPOACustomerSignatureType);
					// Maps the biometric codes FMR to Fingerprint and IIR to Iris,
					// case-insensitively; any other value is shown as stored.
					if (session.getCustomerSignatureType().compareToIgnoreCase("FMR") == 0)
						textView.setText("Fingerprint");
					else if (session.getCustomerSignatureType().compareToIgnoreCase("IIR") == 0)
						textView.setText("Iris");
					else
						textView.setText(session.getCustomerSignatureType());

					textView = findViewById(R.id.tvPOAType);
					textView.setText(session.getPoaDocumentType());
					textView = findViewById(R.id.tvPOADocumentNumber);
					textView.setText("XXXX-XXXX-" + session.getCustomerAadhaarNumber().substring(8, session.getCustomerAadhaarNumber().length()));
					textView = findViewById(R.id.tvPOADocumentIssuingAuthority);
					textView.setText(session.getPoaDocumentIssuingAuthority());

					TableLayout tl = findViewById(R.id.tblCustomerNumbers);
					TableLayout.LayoutParams tlParams = new TableLayout.LayoutParams();
					TableRow.LayoutParams lp = null;

					// Adds one row per entry in the reverification list, each with four cells of
					// equal weight: label, mobile number, label, SIM number. An empty list adds no
					// rows.
					for (RVResponseList item : session.getRvResponseList()) {
						lp = new TableRow.LayoutParams();
						lp.setMargins(1, 1, 1, 1);
						lp.weight = 1.0f;
						TableRow tableRow = new TableRow(CustomerReverificationCafDetailsActivity.this);

						TextView textView1 = new TextView(CustomerReverificationCafDetailsActivity.this);
						textView1.setText("Mobile: ");
						tableRow.addView(textView1, lp);

						textView1 = new TextView(CustomerReverificationCafDetailsActivity.this);
						textView1.setText(item.getMsisdn());
						tableRow.addView(textView1, lp);

						textView1 = new TextView(CustomerReverificationCafDetailsActivity.this);
						textView1.setText("SIM: ");
						tableRow.addView(textView1, lp);

						textView1 = new TextView(CustomerReverificationCafDetailsActivity.this);
						textView1.setText(item.getSimNumber());
						tableRow.addView(textView1, lp);

						tl.addView(tableRow, tlParams);
					}

					textView = findViewById(R.id.tvCustomerType);
					textView.setText(session.getCustomerCategory());

					textView = findViewById(R.id.tvTotalNumCompetitorConnections);
					// Concatenating with an empty string turns the count into text; an int passed
					// straight to setText would be read as a string resource id.
					textView.setText("" + session.getTotalCompetitorConnections());

					textView = findViewById(R.id.tvCustomerAlternateMobileNumber);
					if (session.getCustomerAlternateMobileNumber() != null) {
						textView.setText(session.getCustomerAlternateMobileNumber());
					} else {
						textView.setText("");
					}

					textView = findViewById(R.id.tvCustomerProfession);
					textView.setText(session.getProfession());

					textView = findViewById(R.id.tvCustomerConsent);
					// The consent sentence embeds the full, unmasked customer Aadhaar number and
					// is kept in consentText for doConfirm.
					consentText = String.format("I, the holder of Aadhaar Number %s, hereby give my consent to %s to obtain my Aadhaar number, Name and Fingerprint/IRIS for authentication with UIDAI. %s has informed me that my identity information would only be used for eKYC/authentication purpose and also informed that my biometrics will not be stored/ shared and will be submitted to CIDR only for the purpose of authentication.", session.getCustomerAadhaarNumber(), "Example Telecom Limited", "Example Telecom Limited");
					textView.setText(consentText);


					// Check for retry count
					if (retryCount != -1) {
						// With zero retries left, the dialog's button returns to MainActivity in a
						// new, cleared task so this flow cannot be resumed with Back; a positive
						// count only shows a toast.
						if (retryCount == 0) {
							DialogUtils.showOops(CustomerReverificationCafDetailsActivity.this, "Maximum retry count exceeded. Please try again later", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// go back to the main screen
									Intent i = new Intent(CustomerReverificationCafDetailsActivity.this, MainActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(i);
									finish();
								}
							});
						} else if (retryCount > 0) {
							Toast.makeText(CustomerReverificationCafDetailsActivity.this, "Customer Authentication Failed. Please try again", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					showError("Error displaying customer details. " + ex.getMessage());
				}
			}
		}
	}

	/**
	 * Posts to the UI thread; it opens ErrorActivity with the message and finishes this screen, so
	 * every caller returns right after it.
	 */
	private void showError(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(CustomerReverificationCafDetailsActivity.this, ErrorActivity.class);
				intent.putExtra("ERROR_MSG", message);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Replaces a URLSpan with a ClickableSpan over the same range and flags, so a tap opens the
	 * bundled terms HTML in HtmlViewActivity and the href is never followed.
	 */
	protected void replaceUrlSpan(SpannableStringBuilder strBuilder, final URLSpan urlSpan) {
		int start = strBuilder.getSpanStart(urlSpan);
		int end = strBuilder.getSpanEnd(urlSpan);
		int flags = strBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickable = new ClickableSpan() {
			public void onClick(View view) {
				Intent intent = new Intent(CustomerReverificationCafDetailsActivity.this, HtmlViewActivity.class);
				InputStream is = getResources().openRawResource(R.raw.prepaidtandc);
				String str = readStream(is);
				intent.putExtra("HTML_CONTENTS", str);
				// Request code 999; onActivityResult below is empty, so nothing comes back from
				// the terms screen.
				startActivityForResult(intent, 999);
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(urlSpan);
	}

	/**
	 * Parses the HTML, rewrites every link span through replaceUrlSpan, then sets
	 * LinkMovementMethod, without which the TextView would not pass taps to the ClickableSpan.
	 */
	protected void setHtmlText(TextView textView, String html) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
		for (URLSpan span : urls) {
			replaceUrlSpan(strBuilder, span);
		}
		textView.setText(strBuilder);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Click handler for OK; it starts fingerprint capture with ACTION AUTH. ACTIVITY names the
	 * screen to open next, chosen by outstation status, and FAILED_ACTIVITY names this screen.
	 */
	public void doConfirm(View v) {
		Intent i = new Intent(CustomerReverificationCafDetailsActivity.this, FingerCaptureActivity.class);
		SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", Context.MODE_PRIVATE);
		String udcCode = prefs.getString("UDC", "DEMO00000000001");
		String pinCode = prefs.getString("PINCODE", "560098");

		CheckBox chk = findViewById(R.id.chkCustomerPaymentBankConsent);
		String consent = "";
		if (chk.isChecked()) {
			consent = "Y";
		} else {
			consent = "N";
		}
		// The payment bank checkbox is recorded as Y or N either way; only the terms checkbox
		// affects the OK button.
		session.setPaymentBankConsent(consent);

		if (session.isOutstationCustomer()) {
			i.putExtra("ACTIVITY", "ecs.com.ideacaf.OutstationAgentAuthenticationActivity");
		} else {
			i.putExtra("ACTIVITY", "ecs.com.ideacaf.CustomerReverificationCafPostActivity");
		}
		i.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.CustomerReverificationCafDetailsActivity");
		i.putExtra("ACTION", "AUTH");
		i.putExtra("AADHAAR_NUMBER", session.getCustomerAadhaarNumber());
		i.putExtra("RESIDENT_CONSENT", consentText);
		i.putExtra("UDC", udcCode);
		i.putExtra("PINCODE", pinCode);
		i.putExtra("SESSION_OBJECT", session);

		// A positive count is passed on as it is; -1 on a first visit and 0 both reset the budget
		// to 5.
		if (retryCount > 0) {
			i.putExtra("RETRY_COUNT_REMAINING", retryCount);
		} else {
			i.putExtra("RETRY_COUNT_REMAINING", 5);
		}

		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
		Crashlytics.setString("Current_View", this.getLocalClassName());
		Crashlytics.setString("Current_Step", "Customer Details Complete");

		Bundle extras = getIntent().getExtras();
		session = (CustomerRecord) extras.getSerializable("SESSION_OBJECT");

		// The extra is optional; when present it is cast to Integer and unboxed, so it must have
		// been put as an int.
		if (extras.containsKey("RETRY_COUNT_REMAINING")) {
			retryCount = (Integer) extras.getSerializable("RETRY_COUNT_REMAINING");
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.customer_reverification_caf_details_activity);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);

		okButton = findViewById(R.id.buttonOk);
		tcCheckBox = findViewById(R.id.chkCustomerTAndC);
		// Runs before the terms link and checkbox listener are set up; if it calls showError from
		// here, that runs at once on the UI thread, yet the rest of onCreate still completes.
		loadCustomerDetails();

		okButton = findViewById(R.id.buttonOk);
		tcTextView = findViewById(R.id.tvCustomerTAndC);
		setHtmlText(tcTextView, "<a href='tc'>Terms & Conditions</a>");

		tcCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// The OK button follows the checkbox after each change; its state before the first
				// change comes from the layout.
				okButton.setEnabled(tcCheckBox.isChecked());
			}
		});
	}
}
