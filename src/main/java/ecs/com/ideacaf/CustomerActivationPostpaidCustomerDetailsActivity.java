/*
 * Shows the customer-details step of a postpaid activation from an Aadhaar eKYC response, and
 * collects the local address, salutation, nationality and alternate mobile number. onCreate stores
 * the KYC XML and auth type from the intent into the CustomerRecord received as "SESSION_OBJECT",
 * binds the view fields and the Saripaar validator, and then calls populateKyc. populateKyc
 * decodes the nested Base64 KYC payload, copies identity, photo and permanent address into the
 * record, and fills the read-only views. A "same as permanent address" checkbox copies that
 * address into the local inputs and locks them. doNext runs validation and marks missing choices;
 * onValidationSucceeded, or doNext1 directly, finishes the record and passes it to
 * CustomerActivationCafDetailsActivity.
 */
package ecs.com.ideacaf;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.PersonName;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.SimpleRecord;

import in.gov.uidai.kyc.common.types._1.GenderType;
import in.gov.uidai.kyc.common.types._1.YesNoType;
import in.gov.uidai.kyc.uid_kyc_response._1.KycRes;
import in.gov.uidai.kyc.uid_kyc_response._1.Resp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

/**
 * Implements ValidationListener so that the Validator built in onCreate reports its result to
 * onValidationFailed or onValidationSucceeded.
 */
public class CustomerActivationPostpaidCustomerDetailsActivity extends AppCompatActivity implements Validator.ValidationListener {

	/**
	 * Record shared across the activation screens. It arrives under "SESSION_OBJECT", is filled in
	 * here, and is forwarded under the same key.
	 */
	private CustomerRecord cafSession = null;
	/**
	 * Inner KYC result. It stays null until the second parse in populateKyc succeeds.
	 */
	private KycRes kycResponse = null;

	/**
	 * Parses in two levels: first the outer Resp XML kept in the session, then the Base64 text in
	 * its kycRes, which holds a KycRes XML. Must run after onCreate binds the fields, because it
	 * uses mrRadio, msRadio, receivedDateView and the local inputs.
	 */
	private void populateKyc() {
		Resp response;
		try {
			response = SecureSerializer.fromXml(Resp.class,
					cafSession.getCustomerKycResponseXml());
		} catch (Exception e) {
			// Ends this screen through ErrorActivity. The return stops any use of the null
			// response.
			showError("Error Parsing Resp XML");
			return;
		}

		// The error branch needs both status "-1" and an absent payload. Status "-1" with a
		// payload present still goes on to decode it.
		if (response.getStatus().equalsIgnoreCase("-1")
				&& response.getKycRes() == null) {
			showError("KYC response xml retured a status of -1, no content found.");
		} else {

			// The decoded bytes become a String with the platform default charset before the
			// second XML parse.
			byte[] kycData = Base64.decode(response.getKycRes(),
					Base64.NO_WRAP);
			String kycXml = new String(kycData);

			try {
				kycResponse = SecureSerializer.fromXml(KycRes.class,
						kycXml);
			} catch (Exception e) {
				showError("KYC Parsing XML");
				return;
			}

			// Only a ret of Y fills the screen. Any other value ends in "KYC Failed!" below.
			if (kycResponse.getRet() == YesNoType.Y) {

				// Copy the KYC address to the CAF session as permanent address
				SimpleRecord poa = KycUtils.buildAddress(kycResponse);

				// This stored address is read back later, both for the permanent-address views and
				// by the checkbox listener.
				cafSession.setPermanentAddress(poa);

				// The photo is Base64 image bytes. It is decoded to a Bitmap and the ImageView is
				// resized to the bitmap's pixel size, so a 120x160 photo takes 120x160 pixels.
				byte[] picture = Base64.decode(kycResponse.getUidData()
						.getPht(), Base64.NO_WRAP);
				Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0,
						picture.length);

				ImageView imageView = findViewById(R.id.imageViewCustomerPhoto);
				ViewGroup.LayoutParams layoutParams = imageView
						.getLayoutParams();

				layoutParams.width = bitmap.getWidth();
				layoutParams.height = bitmap.getHeight();

				imageView.setLayoutParams(layoutParams);
				imageView.setImageBitmap(bitmap);

				TextView cafNumberTextView = findViewById(R.id.tvCAFNumber);
				cafNumberTextView.setText(cafSession.getCafNumber());

				TextView aadhaarTextView = findViewById(R.id.tvCustomerAadhaarNumber);

				aadhaarTextView.setText(kycResponse.getUidData().getUid());
				// The Aadhaar number is kept in the session and reused below as both the POI and
				// the POA document number.
				cafSession.setCustomerAadhaarNumber(kycResponse.getUidData().getUid());

				TextView t = findViewById(R.id.tvGender);

				// Gender preselects a salutation: M checks Mr and F checks Ms. Any other value
				// leaves all three radios unchecked, so the user must pick one.
				if (kycResponse.getUidData().getPoi().getGender() == GenderType.M) {
					mrRadio.setChecked(true);
					t.setText("Male");
				} else if (kycResponse.getUidData().getPoi().getGender() == GenderType.F) {
					msRadio.setChecked(true);
					t.setText("Female");
				} else {
					t.setText("Other");
				}

				// The name is split into three parts. These are stored in the session first, and
				// the views are then filled from the session.
				PersonName p = KycUtils.splitFullName(kycResponse.getUidData()
						.getPoi().getName());
				cafSession.setCustomerFirstName(p.getFirstName());
				cafSession.setCustomerMiddleName(p.getMiddleName());
				cafSession.setCustomerLastName(p.getLastName());

				t = findViewById(R.id.tvCustomerFirstName);
				t.setText(cafSession.getCustomerFirstName());

				t = findViewById(R.id.tvCustomerMiddleName);
				t.setText(cafSession.getCustomerMiddleName());

				t = findViewById(R.id.tvCustomerLastName);
				t.setText(cafSession.getCustomerLastName());

				// The care-of line of the address is used as the father's name. A null becomes ""
				// so the replace calls don't fail. The relation prefixes are then removed, so
				// "S/O: Ram Kumar" becomes "Ram Kumar" before it is split.
				String origFatherName = kycResponse.getUidData().getPoa()
						.getCo();

				if (origFatherName == null) {
					origFatherName = "";
				}

				origFatherName = origFatherName.replace("C/O:", "");
				origFatherName = origFatherName.replace("S/O:", "");
				origFatherName = origFatherName.replace("W/O:", "");
				origFatherName = origFatherName.replace("D/O:", "");
				origFatherName = origFatherName.trim();

				PersonName f = KycUtils.splitFullName(origFatherName);
				cafSession.setCustomerFatherFirstName(f.getFirstName());
				cafSession.setCustomerFatherMiddleName(f.getMiddleName());
				cafSession.setCustomerFatherLastName(f.getLastName());

				// All three father-name parts are stored, but only the first name is shown.
				t = findViewById(R.id.tvFatherFirstName);
				t.setText(cafSession.getCustomerFatherFirstName());

				cafSession.setDateOfBirth(kycResponse.getUidData().getPoi().getDob());

				t = findViewById(R.id.tvDOB);
				t.setText(cafSession.getDateOfBirth());

				cafSession.setCustomerEmailAddress(kycResponse.getUidData().getPoi().getEmail());

				t = findViewById(R.id.tvEmailID);
				t.setText(cafSession.getCustomerEmailAddress());

				EditText alternateMobileEdit = findViewById(R.id.etCustomerAlternateMobileNumber);
				TextView alternateMobileView = findViewById(R.id.tvCustomerAlternateMobileNumber);

				// With a KYC phone, the number is shown read-only. The hidden EditText gets the
				// same value, so doNext1 and onValidationSucceeded still read it as the alternate
				// number. INVISIBLE keeps its layout space. Without a phone, the input is editable
				// and its caption gets a red asterisk.
				if (kycResponse.getUidData().getPoi().getPhone() != null) {
					String s = kycResponse.getUidData().getPoi().getPhone();
					cafSession.setPhoneNumber(s);

					alternateMobileEdit.setText(s);
					alternateMobileView.setText(s);

					alternateMobileEdit.setVisibility(View.INVISIBLE);
					alternateMobileView.setVisibility(View.VISIBLE);

				} else {
					alternateMobileEdit.setVisibility(View.VISIBLE);
					alternateMobileView.setVisibility(View.INVISIBLE);

					t = findViewById(R.id.tvCustomerAlternateNumberCaption);
					t.setText(Html
							.fromHtml("Alternate Mobile Number <font color='red'>*</font>"));

				}

				// House number is set as stored. The other permanent fields map null to an empty
				// string.
				t = findViewById(R.id.tvPermanentHouseNumber);
				t.setText(cafSession.getPermanentAddress().getHouseNumber());

				TextView t1 = findViewById(R.id.tvPermanentStreetAddress);

				if (cafSession.getPermanentAddress().getStreetAddress() != null) {
					t1.setText(cafSession.getPermanentAddress().getStreetAddress());
				} else {
					t1.setText("");
				}

				t1 = findViewById(R.id.tvPermanentLocality);

				if (cafSession.getPermanentAddress().getLocality() != null) {
					t1.setText(cafSession.getPermanentAddress().getLocality());
				} else {
					t1.setText("");
				}

				t1 = findViewById(R.id.tvPermanentCity);

				if (cafSession.getPermanentAddress().getCity() != null) {
					t1.setText(cafSession.getPermanentAddress().getCity());
				} else {
					t1.setText("");
				}

				t1 = findViewById(R.id.tvPermanentDistrict);

				if (cafSession.getPermanentAddress().getDistrict() != null) {
					t1.setText(cafSession.getPermanentAddress().getDistrict());
				} else {
					t1.setText("");
				}

				t1 = findViewById(R.id.tvPermanentState);

				if (cafSession.getPermanentAddress().getState() != null) {
					t1.setText(cafSession.getPermanentAddress().getState());
				} else {
					t1.setText("");
				}

				t1 = findViewById(R.id.tvPermanentPincode);

				if (cafSession.getPermanentAddress().getPincode() != null) {
					t1.setText(cafSession.getPermanentAddress().getPincode());
				} else {
					t1.setText("");
				}

				// Each local-address caption gets a red asterisk through Html.fromHtml to mark it
				// as required.
				TextView t2 = findViewById(R.id.tvLocalCareOfCaption);
				t2.setText(Html
						.fromHtml("Care Of <font color='red'>*</font>"));

				t2 = findViewById(R.id.tvLocalHouseNumberCaption);
				t2.setText(Html
						.fromHtml("House No./Flat No. <font color='red'>*</font>"));

				t2 = findViewById(R.id.tvLocalStreetAddressCaption);
				t2.setText(Html
						.fromHtml("Street Address / Name <font color='red'>*</font>"));

				t2 = findViewById(R.id.tvLocalLocalityCaption);
				t2.setText(Html.fromHtml("Locality <font color='red'>*</font>"));

				t2 = findViewById(R.id.tvLocalCityCaption);
				t2.setText(Html.fromHtml("City <font color='red'>*</font>"));

				t2 = findViewById(R.id.tvLocalStateCaption);
				t2.setText(Html.fromHtml("State <font color='red'>*</font>"));

				t2 = findViewById(R.id.tvLocalPincodeCaption);
				t2.setText(Html
						.fromHtml("Pincode <font color='red'>*</font>"));

				// The received date set in onCreate is shown with a two-digit day and month and a
				// four-digit year.
				SimpleDateFormat f1 = new SimpleDateFormat("dd/MM/yyyy");

				receivedDateView.setText(f1.format(cafSession.getCafReceivedDate()));

				// Local
				final Spinner localState = findViewById(R.id.spLocalState);
				// The spinner is the same view as the stateSpinner field. Every check in this
				// class treats position 0 of states_array as "not selected".
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(this, R.array.states_array,
								android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				localState.setAdapter(adapter);

				CheckBox cbSameAsPermanentAddress = findViewById(R.id.cbSameAsPermanentAddress);

				// When checked, the listener copies each non-null permanent field into the inputs
				// and into a new local SimpleRecord, stores that record and disables the inputs.
				// When unchecked, it only clears and re-enables them. The stored local address
				// then stays until doNext1 or onValidationSucceeded replaces it.
				cbSameAsPermanentAddress
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {

									try {

										// Clearing first means a field with no permanent value
										// ends up empty instead of keeping typed text.
										careOfInput.setText("");
										houseNumberInput.setText("");
										cityInput.setText("");
										streetInput.setText("");
										localityInput.setText("");
										pincodeInput.setText("");

										localState.setSelection(0);

										SimpleRecord local = new SimpleRecord();

										if (cafSession.getPermanentAddress().getCareOf() != null) {
											local.setCareOf(cafSession.getPermanentAddress().getCareOf());
											careOfInput
													.setText(cafSession.getPermanentAddress().getCareOf());
											// setError(null) removes any error marker left by an
											// earlier validation.
											careOfInput.setError(null);
										}

										if (cafSession.getPermanentAddress().getHouseNumber() != null) {
											local.setHouseNumber(cafSession.getPermanentAddress().getHouseNumber());
											houseNumberInput.setText(cafSession
													.getPermanentAddress().getHouseNumber());
										}

										if (cafSession.getPermanentAddress().getStreetAddress() != null) {
											local.setStreetAddress(cafSession.getPermanentAddress().getStreetAddress());
											streetInput.setText(cafSession.getPermanentAddress()
													.getStreetAddress());
										}

										if (cafSession.getPermanentAddress().getCity() != null) {
											local.setCity(cafSession.getPermanentAddress().getCity());
											cityInput.setText(cafSession.getPermanentAddress()
													.getCity());
											cityInput.setError(null);
										}

										if (cafSession.getPermanentAddress().getLocality() != null) {
											local.setLocality(cafSession.getPermanentAddress().getLocality());
											localityInput.setText(cafSession
													.getPermanentAddress().getLocality());
											localityInput.setError(null);
										}

										// The state is matched by the exact item text in the
										// adapter. getPosition returns -1 when the KYC state is
										// not in states_array, and then the spinner stays at 0 and
										// the local record gets no state.
										ArrayAdapter arrayAdapter = (ArrayAdapter) (localState
												.getAdapter());
										int index = arrayAdapter
												.getPosition(cafSession.getPermanentAddress()
														.getState());

										if (index == -1) {
											localState.setSelection(0);
										} else {
											local.setState(cafSession.getPermanentAddress().getState());
											localState.setSelection(index);
										}

										if (cafSession.getPermanentAddress().getPincode() != null) {
											local.setPincode(cafSession.getPermanentAddress().getPincode());
											pincodeInput.setText(cafSession
													.getPermanentAddress().getPincode());
											pincodeInput.setError(null);
										}

										// Country is fixed to India, and fillAddressLines runs
										// only after all parts are set.
										local.setCountry("India");

										KycUtils.fillAddressLines(local);
										cafSession.setCustomerLocalAddress(local);

										// The inputs are disabled so the shown values cannot drift
										// from the local address just stored.
										careOfInput.setEnabled(false);
										houseNumberInput.setEnabled(false);
										streetInput.setEnabled(false);
										cityInput.setEnabled(false);
										localityInput.setEnabled(false);
										localState.setEnabled(false);
										cityInput.setEnabled(false);
										pincodeInput.setEnabled(false);

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {

									try {

										// Unchecking clears the inputs and resets the state to
										// position 0 before re-enabling them for manual entry.
										careOfInput.setText("");
										houseNumberInput.setText("");
										streetInput.setText("");
										cityInput.setText("");
										localityInput.setText("");
										pincodeInput.setText("");

										localState.setSelection(0);

										careOfInput.setEnabled(true);
										houseNumberInput.setEnabled(true);
										streetInput.setEnabled(true);
										cityInput.setEnabled(true);
										localityInput.setEnabled(true);
										localState.setEnabled(true);
										pincodeInput.setEnabled(true);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							}
						});

				// POI and POA are both recorded as eKYC Aadhaar issued by UIDAI. The session
				// values are read back from the views, so the screen and the record show the same
				// text.
				t = findViewById(R.id.tvPOIType);
				t.setText("Aadhaar Card (eKyc)");
				cafSession.setPoiDocumentType(t.getText().toString());

				t = findViewById(R.id.tvPOIDocumentNumber);
				t.setText(cafSession.getCustomerAadhaarNumber());
				cafSession.setPoiDocumentNumber(t.getText().toString());

				t = findViewById(R.id.tvPOIDocumentIssuingAuthority);
				t.setText("UIDAI");
				cafSession.setPoiDocumentIssuingAuthority(t.getText().toString());

				t = findViewById(R.id.tvPOIPOACustomerSignatureType);

				// The signature type comes from the AUTH_TYPE extra: "FMR" shows Fingerprint,
				// "IIR" shows IRIS, and anything else shows Unknown.
				if (cafSession.getCustomerSignatureType().compareTo("FMR") == 0) {
					t.setText("Fingerprint");
				} else if (cafSession.getCustomerSignatureType().compareTo("IIR") == 0) {
					t.setText("IRIS");
				} else {
					t.setText("Unknown");
				}

				t = findViewById(R.id.tvPOAType);
				t.setText("Aadhaar Card (eKyc)");
				cafSession.setPoaDocumentType(t.getText().toString());

				t = findViewById(R.id.tvPOADocumentNumber);
				t.setText(cafSession.getCustomerAadhaarNumber());
				cafSession.setPoaDocumentNumber(t.getText().toString());

				t = findViewById(R.id.tvPOADocumentIssuingAuthority);
				t.setText("UIDAI");
				cafSession.setPoaDocumentIssuingAuthority(t.getText().toString());

				t = findViewById(R.id.tvSIM);
				t.setText(cafSession.getFullSimNumber());

				t = findViewById(R.id.tvMSISDN);
				t.setText(cafSession.getCustomerMobile());

				TextView competitionConnections = findViewById(R.id.textViewTotalCompetitorConnectionsCaption);
				competitionConnections
						.setText(Html
								.fromHtml("Total Competitor Connections <font color='red'>*</font>"));

				TextView nationalityCaption = findViewById(R.id.textViewNationalityCaption);
				TextView customerType = findViewById(R.id.textView36);

				nationalityCaption
						.setText(Html
								.fromHtml("Nationality <font color='red'>*</font>"));
				customerType.setText(Html
						.fromHtml("Customer Type <font color='red'>*</font>"));

				// Removes the salutation error that doNext places on msRadio once any radio is
				// checked. checkedId is -1 when the group is cleared.
				RadioGroup rg = findViewById(R.id.radioGroup1);
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId > -1) {
							msRadio.setError(null);
						}
					}
				});

				// Same pattern for the nationality error, which doNext places on foreignerRadio.
				rg = findViewById(R.id.radioGroupNationality);
				rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId > -1) {
							foreignerRadio.setError(null);
						}
					}
				});

				
				
				// Outstation check, run only when the session has a state. If the KYC address
				// state differs, ignoring case, OK is disabled. The dialog callback opens
				// MainActivity with NEW_TASK and CLEAR_TASK, which empties the back stack, and
				// finishes this screen.
				if(cafSession.getState()!=null) {
					if(kycResponse.getUidData().getPoa().getState().compareToIgnoreCase(cafSession.getState())!=0) {
						
						Button btn = findViewById(R.id.buttonOk);
						btn.setEnabled(false);
						
						DialogUtils.showInfoWithCallback(this, "E-KYC Not applicable for oustation customers. Please collect documents and send for activation!",new OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent mainIntent = new Intent(CustomerActivationPostpaidCustomerDetailsActivity.this,MainActivity.class);
								mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					    		startActivity(mainIntent);
								finish();
							}
						});
					}
				}
				
			} else {
				showError("KYC Failed!");
			}
		}
	}

	/**
	 * Runs on the UI thread, opens ErrorActivity with the message under "ERROR_MSG", and finishes
	 * this activity so Back does not return to it.
	 */
	private void showError(final String message) {
		CustomerActivationPostpaidCustomerDetailsActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent errorScreen = new Intent(
						CustomerActivationPostpaidCustomerDetailsActivity.this,
						ErrorActivity.class);
				errorScreen.putExtra("ERROR_MSG", message);
				startActivity(errorScreen);

				finish();

			}
		});

	}

	/**
	 * Bound to the OK button. validator.validate() leads to onValidationFailed or
	 * onValidationSucceeded. The checks below set error markers on choices the annotations don't
	 * cover. onValidationSucceeded silently does nothing when nationality or state is missing, so
	 * these markers show the user why.
	 */
	public void doNext(View view) {
		try {
			validator.validate();
		} catch (IllegalStateException ise) {
			DialogUtils.showError(this, ise.getMessage());
		}

		if (mrRadio.isChecked() == false && mrsRadio.isChecked() == false
				&& msRadio.isChecked() == false) {
			// A radio button holds the error because the RadioGroup cannot show one. The
			// radioGroup1 listener clears it.
			msRadio.setError("Please select saluation");
		}

		if (stateSpinner.getSelectedItemPosition() == 0) {
			// The spinner error is shown on the TextView of the selected item.
			TextView spinnerView = (TextView) stateSpinner.getSelectedView();
			spinnerView.setError("State not selected");
		}

		if (indianRadio.isChecked() == false
				&& foreignerRadio.isChecked() == false) {
			foreignerRadio.setError("Please select Nationality");
		}

	}

	/**
	 * Saripaar runs sequence 1 (NotEmpty) before sequence 2 (Length). Pincode needs exactly 6
	 * characters because min equals max, so "56001" fails with "Invalid Pincode".
	 */
	@Length(max = 100, message = "Care Of Length error", min = 1, sequence = 2)
	@NotEmpty(message = "Care of cannot be empty", sequence = 1)
	private EditText careOfInput;
	@Length(max = 20, message = "House number Length error", min = 1, sequence = 2)
	@NotEmpty(message = "House number cannot be empty", sequence = 1)
	private EditText houseNumberInput;
	@Length(max = 50, message = "Street Address Length error", min = 1, sequence = 2)
	@NotEmpty(message = "Street Address cannot be empty", sequence = 1)
	private EditText streetInput;
	@Length(max = 50, message = "Locality Length error", min = 1, sequence = 2)
	@NotEmpty(message = "Locality cannot be empty", sequence = 1)
	private EditText localityInput;
	@Length(max = 50, message = "Address Length error", min = 1, sequence = 2)
	@NotEmpty(message = "City cannot be empty", sequence = 1)
	private EditText cityInput;
	@Length(max = 6, message = "Invalid Pincode", min = 6, sequence = 2)
	@NotEmpty(message = "Pincode cannot be empty", sequence = 1)
	private EditText pincodeInput;
	/**
	 * All of these fields are bound in onCreate before populateKyc runs. alternateMobileInput is
	 * the same view that populateKyc fills or unhides.
	 */
	private TextView receivedDateView;
	private Spinner stateSpinner;
	private EditText alternateMobileInput;
	private RadioButton mrRadio;
	private RadioButton mrsRadio;
	private RadioButton msRadio;
	private RadioButton indianRadio;
	private RadioButton foreignerRadio;

	/**
	 * A path without the annotation validator and without nationality or consumer type. When the
	 * checkbox is unchecked, it stops at the first empty field in this order: care-of, house
	 * number, city, state, pincode, and focuses that field. Street and locality may stay empty
	 * here. When the checkbox is checked, the local address stored by its listener is kept.
	 */
	public void doNext1(View view) {

		if (((CheckBox) findViewById(R.id.cbSameAsPermanentAddress)).isChecked() == false) {

			if (careOfInput.getText().toString().length() == 0) {
				DialogUtils.showError(this, "Local Care Of cannot be empty!");
				careOfInput.requestFocus();
				return;
			}

			if (houseNumberInput.getText().toString().length() == 0) {
				DialogUtils.showError(this,
						"Local House Number cannot be empty!");
				houseNumberInput.requestFocus();
				return;
			}

			if (cityInput.getText().toString().length() == 0) {
				DialogUtils
						.showError(this, "Local Address City cannot be empty!");
				cityInput.requestFocus();
				return;

			}

			if (stateSpinner.getSelectedItemPosition() == 0) {
				DialogUtils.showError(this,
						"Local Address State not selected!");
				stateSpinner.requestFocus();
				return;
			}

			if (pincodeInput.getText().toString().length() == 0) {
				DialogUtils.showError(this,
						"Local Address Pincode cannot be empty!");
				pincodeInput.requestFocus();
				return;
			}

			// Local address
			SimpleRecord local = new SimpleRecord();
			// Care-of is always set. The other parts are set only when non-empty.
			local.setCareOf(careOfInput.getText().toString());

			if (houseNumberInput.getText().toString().length() > 0) {
				local.setHouseNumber(houseNumberInput.getText().toString());
			}

			if (streetInput.getText().toString().length() > 0) {
				local.setStreetAddress(streetInput.getText().toString());
			}

			if (cityInput.getText().toString().length() > 0) {
				local.setCity(cityInput.getText().toString());
			}

			if (localityInput.getText().toString().length() > 0) {
				local.setLocality(localityInput.getText().toString());
			}

			// The state text is taken from the adapter at the selected position. Position 0 was
			// already rejected above.
			ArrayAdapter<CharSequence> localStateAdapter = (ArrayAdapter<CharSequence>) stateSpinner
					.getAdapter();
			CharSequence localState = localStateAdapter.getItem(stateSpinner
					.getSelectedItemPosition());

			local.setState(localState.toString());

			local.setCountry("India");

			if (pincodeInput.getText().toString().length() > 0) {
				local.setPincode(pincodeInput.getText().toString());
			}

			KycUtils.fillAddressLines(local);
			cafSession.setCustomerLocalAddress(local);

		}

		// If no salutation is checked, the session keeps whatever value it held before.
		if (mrRadio.isChecked()) {
			cafSession.setCustomerSalutation("Mr");
		} else if (mrsRadio.isChecked()) {
			cafSession.setCustomerSalutation("Mrs");
		} else if (msRadio.isChecked()) {
			cafSession.setCustomerSalutation("Ms");
		}

		// The trimmed alternate number is rejected when it equals the new mobile number exactly. A
		// blank input leaves the session value unchanged.
		if (alternateMobileInput.getText().toString().trim().length() > 0) {
			
			if(cafSession.getCustomerMobile()!=null) {
				if(alternateMobileInput.getText().toString().trim().compareTo(cafSession.getCustomerMobile())==0) {
					DialogUtils.showError(this, "Alternate Mobile number cannot be the new Mobile Number!");
					alternateMobileInput.requestFocus();
					return;

				}
			}
			
			cafSession.setCustomerAlternateMobileNumber(alternateMobileInput.getText().toString().trim());
		}

		// Forwards the same record without finishing, so Back returns to this screen.
		Intent postpaidDetailsIntent = new Intent(this,
				CustomerActivationCafDetailsActivity.class);
		postpaidDetailsIntent.putExtra("SESSION_OBJECT", cafSession);
		startActivity(postpaidDetailsIntent);

	}

	/**
	 * Created in onCreate. Saripaar reads the annotations on this activity's EditText fields.
	 */
	private Validator validator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts crash reporting and tags reports with this screen's class name.
		Fabric.with(this, new Crashlytics());
		Crashlytics.setString("Current_View", getLocalClassName());

		// The extras must include "SESSION_OBJECT". "KYC_XML" and "AUTH_TYPE" are stored in the
		// record before populateKyc reads them.
		Bundle b = getIntent().getExtras();
		cafSession = (CustomerRecord) b.getSerializable("SESSION_OBJECT");

		String kycXml = (String) b.getSerializable("KYC_XML");
		String authType = (String) b.getSerializable("AUTH_TYPE");

		cafSession.setCustomerKycResponseXml(kycXml);
		cafSession.setCustomerSignatureType(authType);
		// The received date is the time the screen is created. populateKyc formats it for display.
		cafSession.setCafReceivedDate(new Date());

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.customer_activation_customer_details_activity);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// A custom action bar view replaces the hidden icon and title.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.custom_actionbar, null);

		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);

		// The textViewCafType view shows the session's user id.
		TextView t = findViewById(R.id.textViewCafType);
		t.setText(cafSession.getUserId());

		receivedDateView = findViewById(R.id.tvCAFReceivedDate);

		careOfInput = findViewById(R.id.etLocalCareOf);
		houseNumberInput = findViewById(R.id.etLocalHouseNumber);
		streetInput = findViewById(R.id.etLocalStreetAddress);
		cityInput = findViewById(R.id.etLocalCity);
		localityInput = findViewById(R.id.etLocalLocality);
		cityInput = findViewById(R.id.etLocalCity);
		pincodeInput = findViewById(R.id.etLocalPincode);
		stateSpinner = findViewById(R.id.spLocalState);
		alternateMobileInput = findViewById(R.id.etCustomerAlternateMobileNumber);

		mrRadio = findViewById(R.id.rbMr);
		mrsRadio = findViewById(R.id.rbMrs);
		msRadio = findViewById(R.id.rbMs);
		indianRadio = findViewById(R.id.rbIndian);
		foreignerRadio = findViewById(R.id.rbForeigner);

		// The validator is created after the annotated fields are bound, so it can reach their
		// views.
		validator = new Validator(this);
		validator.setValidationListener(this);

		// Called last because it uses the views bound above.
		populateKyc();

	}

	/**
	 * Puts each message on its view. EditTexts get setError, spinners mark the selected item's
	 * TextView, and any other view shows a Toast. Only the first failing view gets focus.
	 */
	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		View firstErrorView = null;

		for (ValidationError error : errors) {
			View view = error.getView();

			if (firstErrorView == null) {
				firstErrorView = view;
			}

			String message = error.getCollatedErrorMessage(this);

			if (view instanceof EditText) {
				((EditText) view).setError(message);
			} else if (view instanceof Spinner) {
				TextView textView = (TextView) ((Spinner) view)
						.getSelectedView();
				textView.setError(message);
			} else {
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}

		}

		if (firstErrorView != null) {
			firstErrorView.requestFocus();
		}

		return;
	}

	/**
	 * Acts only when a nationality is chosen and the state is not at position 0. Otherwise it
	 * returns without a message.
	 */
	@Override
	public void onValidationSucceeded() {

		if (indianRadio.isChecked() || foreignerRadio.isChecked()) {
			if (stateSpinner.getSelectedItemPosition() != 0) {

				if (indianRadio.isChecked()) {
					cafSession.setNationality("Indian");
				} else {
					cafSession.setNationality("Foreigner");
				}
				// The customer type of the CAF is the connection type ("Prepaid"), as the
				// customer-type lookup of the details screens names it.
				cafSession.setConsumerType(cafSession.getConnectionType().name());

				// The local record is rebuilt from the inputs only when the checkbox is unchecked.
				// When checked, the listener's copy stays.
				if (((CheckBox) findViewById(R.id.cbSameAsPermanentAddress)).isChecked() == false) {

					SimpleRecord local = new SimpleRecord();
					local.setCareOf(careOfInput.getText().toString());

					if (houseNumberInput.getText().toString().length() > 0) {
						local.setHouseNumber(houseNumberInput.getText().toString());
					}

					if (streetInput.getText().toString().length() > 0) {
						local.setStreetAddress(streetInput.getText().toString());
					}

					if (cityInput.getText().toString().length() > 0) {
						local.setCity(cityInput.getText().toString());
					}

					if (localityInput.getText().toString().length() > 0) {
						local.setLocality(localityInput.getText().toString());
					}

					ArrayAdapter<CharSequence> localStateAdapter = (ArrayAdapter<CharSequence>) stateSpinner
							.getAdapter();

					CharSequence localState = localStateAdapter.getItem(stateSpinner
							.getSelectedItemPosition());
					local.setState(localState.toString());

					local.setCountry("India");

					if (pincodeInput.getText().toString().length() > 0) {
						local.setPincode(pincodeInput.getText().toString());
					}
					KycUtils.fillAddressLines(local);
					cafSession.setCustomerLocalAddress(local);

				}

				if (mrRadio.isChecked()) {
					cafSession.setCustomerSalutation("Mr");
				} else if (mrsRadio.isChecked()) {
					cafSession.setCustomerSalutation("Mrs");
				} else if (msRadio.isChecked()) {
					cafSession.setCustomerSalutation("Ms");
				}

				// Same duplicate-number rule as doNext1. A match stops the flow before the session
				// is forwarded.
				if (alternateMobileInput.getText().toString().trim().length() > 0) {
					
					if(cafSession.getCustomerMobile()!=null) {
						if(alternateMobileInput.getText().toString().trim().compareTo(cafSession.getCustomerMobile())==0) {
							DialogUtils.showError(this, "Alternate Mobile number cannot be the new Mobile Number!");
							alternateMobileInput.requestFocus();
							return;
						}
						
					}
					cafSession.setCustomerAlternateMobileNumber(alternateMobileInput.getText().toString().trim());
				}

				// Passes the updated record to the CAF details screen under "SESSION_OBJECT".
				Intent postpaidDetailsIntent = new Intent(this,
						CustomerActivationCafDetailsActivity.class);
				postpaidDetailsIntent.putExtra("SESSION_OBJECT", cafSession);
				startActivity(postpaidDetailsIntent);
			}

		}
	}
}
