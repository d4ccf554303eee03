/*
 * Collects a foreign subscriber's re-verification details on one screen and writes them into the
 * CustomerRecord passed in the launching Intent, then opens the preview screen. On creation it
 * binds views, installs input filters and validation rules, and fetches master data on a worker
 * thread; the results are posted back with runOnUiThread to fill the visa, country, operator, form
 * and pincode pickers. Entering a known residential pincode starts a second fetch that fills the
 * residential state, city and district spinners. Three capture flags and several request codes
 * route each camera photo into the profile slot or one of five passport or visa slots.
 */
package ecs.com.ideacaf.rv_foreign;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.AllPincodes;
import com.torletec.idea.ecaf.xsd.FNCCafFromMaster;
import com.torletec.idea.ecaf.xsd.FNCNationalityMaster;
import com.torletec.idea.ecaf.xsd.FncRvMasterDataListRequest;
import com.torletec.idea.ecaf.xsd.FncRvMasterDataListResponse;
import com.torletec.idea.ecaf.xsd.GetPincodeDataRequest;
import com.torletec.idea.ecaf.xsd.GetPincodeDataResponse;
import com.torletec.idea.ecaf.xsd.OperatorListMaster;
import com.torletec.idea.ecaf.xsd.PincodeData;
import com.torletec.idea.ecaf.xsd.VisaTypeMaster;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import ecs.com.ideacaf.MainActivity;
import ecs.com.ideacaf.R;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements Validator.ValidationListener so that validator.validate(), called at the end of
 * processForeignCustomerReVerification, finishes in either onValidationSucceeded or
 * onValidationFailed.
 */
public class ForeignCustomerReverificationCustomerDetailsActivity extends AppCompatActivity implements Validator.ValidationListener {
	/**
	 * Record read from the SESSION_OBJECT extra. Submission writes the competitor connections into
	 * it, and after validation every other field, then passes it on to the preview screen.
	 */
	private CustomerRecord sessionObject = null;
	private String udc;
	private String pincode;
	private Validator validator;

	private RadioGroup salutationGroup;
	/**
	 * Set only by the salutation radio listener. It stays null until a button is checked, and a
	 * null value stops submission at its first check.
	 */
	private String salutation;
	/**
	 * The sequence values order these checks inside the validator. With trim = true, text made
	 * only of spaces counts as empty.
	 */
	@NotEmpty(message = "Subscriber First Name cannot be empty", trim = true, sequence = 1)
	private EditText subscriberFirstName;
	private EditText subscriberMiddleName;
	@NotEmpty(message = "Subscriber Last Name cannot be empty", trim = true, sequence = 2)
	private EditText subscriberLastName;
	@NotEmpty(message = "Father/Husband First Name cannot be empty", trim = true, sequence = 3)
	private EditText fatherFirstName;
	private EditText fatherMiddleName;
	@NotEmpty(message = "Father/Husband Last Name cannot be empty", trim = true, sequence = 4)
	private EditText fatherLastName;
	private RadioGroup genderGroup;
	private String gender;
	private TextView dateOfBirth;
	/**
	 * Created with the activity, so the three date pickers open on the day the screen was created,
	 * not on the day each picker is opened.
	 */
	Calendar calendar = Calendar.getInstance();
	private int dobYear, dobMonth, dobDay;
	private EditText alternateContact;
	private EditText emailAddress;

	@NotEmpty(message = "Address1 cannot be empty", trim = true, sequence = 7)
	private EditText residentialAddress1;
	@NotEmpty(message = "Address2 cannot be empty", trim = true, sequence = 16)
	private EditText residentialAddress2;
	@NotEmpty(message = "Address3 cannot be empty", trim = true, sequence = 17)
	private EditText residentialAddress3;
	private EditText residentialLandmark;
	/**
	 * Its dropdown holds the pincodes from master data. onPincodeEntered accepts only a value that
	 * matches one of those entries exactly.
	 */
	@NotEmpty(message = "Pincode cannot be empty", trim = true, sequence = 8)
	private AutoCompleteTextView residentialPincode;

	/**
	 * Shows the first country in the pincode response. The three spinners below receive that
	 * response's states, cities and districts.
	 */
	private TextView residentialCountry;
	private Spinner residentialState;
	private Spinner residentialCity;
	private Spinner residentialDistrict;

	@NotEmpty(message = "Address1 cannot be empty", trim = true, sequence = 9)
	private EditText permanentAddress1;
	private EditText permanentAddress2;
	private EditText permanentAddress3;
	private EditText permanentLandmark;
	@NotEmpty(message = "Please Enter Pincode", trim = true, sequence = 13)
	private EditText permanentPincode;
	@NotEmpty(message = "Please Enter Country", trim = true, sequence = 10)
	private AutoCompleteTextView permanentCountry;
	@NotEmpty(message = "Please Enter State", trim = true, sequence = 11)
	private EditText permanentState;
	/**
	 * Any change to this field copies its text into permanentDistrict and locks that field.
	 */
	@NotEmpty(message = "Please Enter City", trim = true, sequence = 14)
	private EditText permanentCity;
	@NotEmpty(message = "Please Enter District", trim = true, sequence = 15)
	private EditText permanentDistrict;

	private Spinner profession;
	/**
	 * The user does not type this. It is set from the master record whose country matches
	 * permanentCountry, either on a dropdown pick or during the submit check.
	 */
	private TextView nationality;
	@NotEmpty(message = "Please Enter Passport Number", trim = true, sequence = 18)
	private EditText passportNumber;
	private TextView passportExpiryDate;
	private int passportExpiryYear, passportExpiryMonth, passportExpiryDay;

	private Spinner visaType;
	@NotEmpty(message = "Please Enter Visa Number", trim = true, sequence = 19)
	private EditText visaNumber;
	private TextView visaExpiryDate;
	private int visaExpiryYear, visaExpiryMonth, visaExpiryDay;
	/**
	 * Shown only when the country picked from the dropdown is one of the four listed in onCreate.
	 * Its spinner value is saved only while the card is visible.
	 */
	private CardView cafFormCard;
	private Spinner cafForm;
	private LinearLayout operatorLayout;
	private Button addOperatorButton;
	/**
	 * Index 0 is a placeholder prompt. Each operator chosen in any row is removed from this array,
	 * so rows created afterwards no longer offer it.
	 */
	private String[] operatorNames;
	/**
	 * Counts the rows added by the button. The first row, built after master data loads, is not
	 * counted, so the cap of 8 allows nine rows in total.
	 */
	private int operatorRowCount = 0;

	private Button profilePicButton;

	/**
	 * Set by a profile capture and cleared by a profile delete. Submission requires it to be
	 * non-null and non-empty.
	 */
	private String profileImageBase64 = null;
	/**
	 * Together with capturePassport and captureVisa, this marks which slot group the next camera
	 * result fills. Each capture method sets one flag and clears the other two. onActivityResult
	 * clears all three after a result that was not cancelled.
	 */
	private boolean captureProfile = false;

	/**
	 * Holds the last pincode sent for lookup. onPincodeEntered skips a new fetch while the field
	 * still holds this value, and resets it to empty when an entry is rejected.
	 */
	private String lastPincode = "";
	/**
	 * Written on the pincode worker thread and read by the runnable that thread posts to the UI
	 * thread.
	 */
	private PincodeData[] pincodeData = null;
	/**
	 * Shared by both loaders. onPincodeEntered replaces it, so each fetch dismisses whichever
	 * dialog the field holds when its result is posted.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Null until master data loads. Both the country dropdown listener and the submit check
	 * iterate over it.
	 */
	private List<FNCNationalityMaster> nationalityMasters;
	private List<OperatorListMaster> operatorMasters;

	private NestedScrollView scrollView;

	/**
	 * Rebuilds the label from its plain text plus a red asterisk parsed as HTML. Any styling on
	 * the label is dropped, and calling this twice on one label adds two asterisks.
	 */
	private void markRequiredLabel(int viewId) {
		TextView textView = findViewById(viewId);
		CharSequence currentLabel = textView.getText();
		CharSequence newLabel = Html.fromHtml(currentLabel.toString() + " <font color='red'>*</font>");
		textView.setText(newLabel);
	}

	/**
	 * Runs before any child view receives the touch. A finger-down outside the focused
	 * AutoCompleteTextView is treated as leaving that field. Only residentialPincode reacts; taps
	 * outside permanentCountry do nothing here. The event is always passed on to super, so the tap
	 * still reaches the view under it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (view instanceof AutoCompleteTextView) {
				Rect outRect = new Rect();
				view.getGlobalVisibleRect(outRect);
				// leaving the pincode field validates it and loads its data
				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					// While the pincode field keeps focus, every tap outside it runs the check
					// again. lastPincode keeps a valid, unchanged value from being fetched a
					// second time.
					if (view == residentialPincode) {
						onPincodeEntered();
					}
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Sets up the screen in a fixed order: read the extras, inflate the layout, bind views, mark
	 * required labels, build the validator, attach filters and rules, start the master-data load,
	 * then wire the listeners. Any listener that reads master data can only do useful work after
	 * the load posts its results.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		Crashlytics.setString("Current_View", this.getLocalClassName());
		Crashlytics.setString("Current_Step", "ForeignCustomerReverificationCustomerDetailsActivity");
		// The launcher must supply SESSION_OBJECT, because submission writes into that record. UDC
		// and PINCODE are read here as strings.
		Bundle bundle = getIntent().getExtras();
		sessionObject = (CustomerRecord) bundle.getSerializable("SESSION_OBJECT");
		udc = (String) bundle.getSerializable("UDC");
		pincode = (String) bundle.getSerializable("PINCODE");

		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_foreign_customer_reverification_customer_details);
		// Hides the default title and icon and shows the custom_actionbar layout in their place.
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

		// bindViews must run first, because every call after it reads the view fields it fills.
		bindViews();
		markLabelsRequired();

		// The validator must exist before setupInputFilters runs, since that method registers the
		// name and email rules on it.
		validator = new Validator(this);
		validator.setValidationListener(this);

		setupInputFilters();
		// Returns immediately. The visa, country, operator, form and pincode pickers stay empty
		// until the worker posts its results.
		loadMasterDataInBackground();

		// A fixed list. The selected string is saved as the profession on success.
		String[] professions = { "Retired", "Service", "Self Employed", "Student", "Housewife", "Unemployed" };
		ArrayAdapter<String> professionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, professions);
		profession.setAdapter(professionAdapter);

		// Maps each radio id to the text stored in the record. An id not listed leaves the
		// previous value unchanged.
		salutationGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId)
				{
					case R.id.rbMr:
						salutation = "Mr";
						break;
					case R.id.rbMrs:
						salutation = "Mrs";
						break;
					case R.id.rbMs:
						salutation = "Ms";
						break;
				}
			}
		});
		genderGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId)
				{
					case R.id.rbMale:
						gender = "Male";
						break;
					case R.id.rbFemale:
						gender = "Female";
						break;
				}
			}
		});
		// Opens a picker whose starting values come from the calendar field, with the latest
		// selectable day set to sixteen years before now. The chosen date is written as
		// day-month-year with no zero padding, so day 5 of month 3 is shown as 5-3 followed by the
		// year.
		dateOfBirth.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				dobYear = calendar.get(Calendar.YEAR);
				dobMonth = calendar.get(Calendar.MONTH);
				dobDay = calendar.get(Calendar.DAY_OF_MONTH);
				// This local calendar shadows the field. The field supplies only the picker's
				// starting values; this copy computes the limit.
				Calendar calendar = Calendar.getInstance();
				Date today = calendar.getTime();
				calendar.add(Calendar.YEAR, -16);
				Date minDate = calendar.getTime();
				DatePickerDialog dialog = new DatePickerDialog(ForeignCustomerReverificationCustomerDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// DatePicker months run from 0, so 1 is added before display.
						dateOfBirth.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
					}
				}, dobYear, dobMonth, dobDay);
				// the subscriber must be at least 16 years old
				dialog.getDatePicker().setMaxDate(minDate.getTime());
				dialog.show();
			}
		});
		// Works like the birth-date picker, except that the earliest selectable day is tomorrow,
		// so an expiry of today or earlier cannot be picked.
		passportExpiryDate.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
				@Override
			public void onClick(View v) {
				passportExpiryYear = calendar.get(Calendar.YEAR);
				passportExpiryMonth = calendar.get(Calendar.MONTH);
				passportExpiryDay = calendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(ForeignCustomerReverificationCustomerDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						passportExpiryDate.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
					}
				}, passportExpiryYear, passportExpiryMonth, passportExpiryDay);
				Date today = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(today);
				calendar.add(Calendar.DATE, 1);
				Date tomorrow = calendar.getTime();
				dialog.getDatePicker().setMinDate(tomorrow.getTime());
				dialog.show();
			}
		});
		// Same rule as the passport expiry: the earliest selectable day is tomorrow.
		visaExpiryDate.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				visaExpiryYear = calendar.get(Calendar.YEAR);
				visaExpiryMonth = calendar.get(Calendar.MONTH);
				visaExpiryDay = calendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(ForeignCustomerReverificationCustomerDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						visaExpiryDate.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
					}
				}, visaExpiryYear, visaExpiryMonth, visaExpiryDay);
				Date today = new Date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(today);
				calendar.add(Calendar.DATE, 1);
				Date tomorrow = calendar.getTime();
				dialog.getDatePicker().setMinDate(tomorrow.getTime());
				dialog.show();
			}
		});

		// Reacts only to a pick from the dropdown. It finds the matching master entry ignoring
		// case, copies its nationality, and shows or hides the CAF form card. Typing a country
		// without picking it changes neither.
		permanentCountry.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedCountry = (String) parent.getItemAtPosition(position);
				for (FNCNationalityMaster nationalityMaster : nationalityMasters) {
					if (nationalityMaster.getCountry().equalsIgnoreCase(selectedCountry)) {
						nationality.setText(nationalityMaster.getNationality());
						// Only these four countries show the CAF form picker. Any other matched
						// country hides it again.
						if (selectedCountry.equalsIgnoreCase("Nepal") || selectedCountry.equalsIgnoreCase("Bhutan") || selectedCountry.equalsIgnoreCase("Tibet")
								|| selectedCountry.equalsIgnoreCase("Maldives"))
							cafFormCard.setVisibility(View.VISIBLE);
						else
							cafFormCard.setVisibility(View.GONE);
						break;
					}
				}
			}
		});

		permanentCity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the district always mirrors the city and cannot be
				// edited separately. The district stays disabled from the first city change
				// onward.
				permanentDistrict.setText(permanentCity.getText().toString());
				permanentDistrict.setEnabled(false);
				permanentDistrict.setClickable(false);
			}
		});

		// Adds one operator row per tap, but only after checking every existing row.
		addOperatorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stops at eight added rows without a message. A length of 1 means only the
				// placeholder is left, because every operator has already been picked in some row.
				if (operatorRowCount == 8 || operatorNames.length == 1) {
					if (operatorNames.length == 1)
						Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "No Operator exists", Toast.LENGTH_SHORT).show();
				} else {

					// Walks the rows in order, keeping a running total of their counts and
					// checking that each row has an operator selected. The first problem found
					// ends the tap with a toast.
					int valueOfTotalCompetitorConnections = 0;
					for (int i = 0; i < operatorLayout.getChildCount(); i++) {
						View v1 = operatorLayout.getChildAt(i);

						if (v1 instanceof LinearLayout) {
							// Each row must hold the operator spinner as child 0 and the count
							// field as child 1, as operator_custom_row is inflated.
							Spinner sp = (Spinner) ((LinearLayout) v1).getChildAt(0);
							String valueOfCompetitorConnections = ((EditText) ((LinearLayout) v1).getChildAt(1)).getText().toString().trim();

							if (!(valueOfCompetitorConnections.isEmpty() || valueOfCompetitorConnections.equalsIgnoreCase("0")))
								valueOfTotalCompetitorConnections = valueOfTotalCompetitorConnections + Integer.parseInt(valueOfCompetitorConnections);

							// Uses the running total, so the check can stop partway through the
							// rows. For example, counts 5 and 3 reach 8 at the second row and
							// block the add.
							if (valueOfTotalCompetitorConnections >= 8) {
								Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Competitor Connection count cannot be more than 9", Toast.LENGTH_SHORT).show();
								return;
							}

							// For an ArrayAdapter the item id equals the position, so 0 means the
							// placeholder is still selected.
							if (sp.getSelectedItemId() == 0) {
								Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}

					// Incremented before tagging, so added rows carry tags 1 to 8, following the
					// master-data row tagged 0.
					operatorRowCount++;
					LayoutInflater inflater = LayoutInflater.from(ForeignCustomerReverificationCustomerDetailsActivity.this);
					LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.operator_custom_row, null);
					final Spinner spName = ll.findViewById(R.id.spOperatorName);
					spName.setTag("Spinner" + operatorRowCount);
					// Built from operatorNames as it stands now, so operators already picked in
					// earlier rows are not offered.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_spinner_dropdown_item, operatorNames);
					spName.setAdapter(dataAdapter);
					EditText value = ll.findViewById(R.id.etOperatorNameCount);
					value.setTag("EditText" + operatorRowCount);
					// Starts at "0". Both the add check and submission skip a row whose count is
					// "0" or empty.
					value.setText("0");
					ll.setTag("LinearLayout" + operatorRowCount);
					spName.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

							// a chosen operator is no longer offered to rows added later
							if (!(position == 0)) {

								// For example, with names placeholder, A, B, C, picking B leaves
								// placeholder, A, C for later rows. This row's adapter still holds
								// the earlier array and still lists B.
								String selectedOperatorName = (String) parent.getItemAtPosition(position);

								List<String> nameList = new ArrayList<String>();

								for (int i = 0; i < operatorNames.length; i++) {
									// Matching ignores case. If a row later picks a different
									// operator, that name is removed too, and the earlier pick is
									// not added back.
									if (!operatorNames[i].equalsIgnoreCase(selectedOperatorName)) {
										nameList.add(operatorNames[i]);
									}
								}

								operatorNames = new String[nameList.size()];

								for (int i = 0; i < nameList.size(); i++) {
									operatorNames[i] = nameList.get(i);
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					operatorLayout.addView(ll);
				}
			}
		});

		// Tapping a thumbnail opens ImagePreviewActivity with its JPEG bytes and tag. The request
		// code tells onActivityResult which group the result belongs to, and the returned tag
		// identifies the slot.
		profileImage.setTag("ProfileImage");
		profileImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", profileImageBytes);
				showImageIntent.putExtra("imgName", profileImage.getTag().toString());
				startActivityForResult(showImageIntent, 111);
			}
		});
		// All five passport slots share request code 222 and differ only in their tags, P1 to P5.
		passportImage1.setTag("P1");
		passportImage1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", passportImageBytes1);
				showImageIntent.putExtra("imgName", passportImage1.getTag().toString());
				startActivityForResult(showImageIntent, 222);
			}
		});
		passportImage2.setTag("P2");
		passportImage2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", passportImageBytes2);
				showImageIntent.putExtra("imgName", passportImage2.getTag().toString());
				startActivityForResult(showImageIntent, 222);
			}
		});
		passportImage3.setTag("P3");
		passportImage3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", passportImageBytes3);
				showImageIntent.putExtra("imgName", passportImage3.getTag().toString());
				startActivityForResult(showImageIntent, 222);
			}
		});
		passportImage4.setTag("P4");
		passportImage4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", passportImageBytes4);
				showImageIntent.putExtra("imgName", passportImage4.getTag().toString());
				startActivityForResult(showImageIntent, 222);
			}
		});
		passportImage5.setTag("P5");
		passportImage5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", passportImageBytes5);
				showImageIntent.putExtra("imgName", passportImage5.getTag().toString());
				startActivityForResult(showImageIntent, 222);
			}
		});
		// All five visa slots share request code 333 and differ only in their tags, V1 to V5.
		visaImage1.setTag("V1");
		visaImage1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", visaImageBytes1);
				showImageIntent.putExtra("imgName", visaImage1.getTag().toString());
				startActivityForResult(showImageIntent, 333);
			}
		});
		visaImage2.setTag("V2");
		visaImage2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", visaImageBytes2);
				showImageIntent.putExtra("imgName", visaImage2.getTag().toString());
				startActivityForResult(showImageIntent, 333);
			}
		});
		visaImage3.setTag("V3");
		visaImage3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", visaImageBytes3);
				showImageIntent.putExtra("imgName", visaImage3.getTag().toString());
				startActivityForResult(showImageIntent, 333);
			}
		});
		visaImage4.setTag("V4");
		visaImage4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", visaImageBytes4);
				showImageIntent.putExtra("imgName", visaImage4.getTag().toString());
				startActivityForResult(showImageIntent, 333);
			}
		});
		visaImage5.setTag("V5");
		visaImage5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showImageIntent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ImagePreviewActivity.class);
				showImageIntent.putExtra("picture", visaImageBytes5);
				showImageIntent.putExtra("imgName", visaImage5.getTag().toString());
				startActivityForResult(showImageIntent, 333);
			}
		});
	}

	private String passportImageBase64_1 = null;
	private String passportImageBase64_2 = null;
	private String passportImageBase64_3 = null;
	private String passportImageBase64_4 = null;
	private String passportImageBase64_5 = null;
	private String visaImageBase64_1 = null;
	private String visaImageBase64_2 = null;
	private String visaImageBase64_3 = null;
	private String visaImageBase64_4 = null;
	private String visaImageBase64_5 = null;
	private boolean capturePassport = false;

	private boolean captureVisa = false;

	/**
	 * The single entry used by the capture methods and by the permission callback, so a permission
	 * granted later resumes the capture that the flags describe.
	 */
	private void startCapture() {
		launchCameraIntent();
	}

	/**
	 * Shows a non-cancelable spinner and passes the request to a new thread, because Android
	 * rejects network calls on the UI thread. fetchMasterData dismisses the dialog on every path
	 * it takes.
	 */
	public void loadMasterDataInBackground() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Loading data ...");
		progressDialog.setMessage("Please wait.");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchMasterData();
			}
		}).start();
	}

	/**
	 * Runs on the thread started by onPincodeEntered. It sends the pincode as XML and parses the
	 * reply. Any failure posts a dialog whose button returns to MainActivity. On success it stores
	 * the rows in pincodeData and fills the residential fields on the UI thread.
	 */
	public void fetchPincodeData(String pin) {
		try {
			GetPincodeDataRequest request = new GetPincodeDataRequest();
			request.setPincode(pin);
			String requestXML = SecureSerializer.toXml(request);
			String responseXML = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXML);
			System.out.println(responseXML);

			GetPincodeDataResponse response = null;
			try {
				// A reply that cannot be parsed gets its own message, separate from a connection
				// failure in the outer catch.
				response = SecureSerializer.fromXml(GetPincodeDataResponse.class, responseXML);
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						DialogUtils.showOops(ForeignCustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
								// NEW_TASK combined with CLEAR_TASK removes every activity in this
								// task, so the user starts again from MainActivity and everything
								// typed here is lost.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
								finish();
							}
						});
					}
				});
				return;
			}
			// A reply that parses but is flagged as an error gets the same dialog and exit.
			if (response.isError()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						DialogUtils.showOops(ForeignCustomerReverificationCustomerDetailsActivity.this, "Error getting pincode data", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
								finish();
							}
						});
					}
				});
				return;
			}
			pincodeData = response.getPincodeData();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					DialogUtils.showOops(ForeignCustomerReverificationCustomerDetailsActivity.this, "Error connecting to server", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
							finish();
						}
					});
				}
			});
			return;
		}
		// Reached only on success, since every failure branch above returns.
		runOnUiThread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				progressDialog.dismiss();
				@SuppressWarnings("rawtypes")
				List countries = new ArrayList();
				@SuppressWarnings("rawtypes")
				List states = new ArrayList();
				@SuppressWarnings("rawtypes")
				List cities = new ArrayList();
				@SuppressWarnings("rawtypes")
				List districts = new ArrayList();
				// Countries are de-duplicated, but states, cities and districts keep every
				// non-empty value in row order, duplicates included. For example, two rows with
				// country X and state S produce one country, X, and the state list S, S. A row
				// with a null or empty state adds nothing to that list.
				for (PincodeData pResp : pincodeData) {
					String country = pResp.getCountry();
					if (!countries.contains(country))
						countries.add(country);
					if (pResp.getState() != null && !pResp.getState().isEmpty())
						states.add(pResp.getState());
					if (pResp.getCity() != null && !pResp.getCity().isEmpty())
						cities.add(pResp.getCity());
					if (pResp.getDistrict() != null && !pResp.getDistrict().isEmpty())
						districts.add(pResp.getDistrict());
				}
				// The residential country shows the first country found, and each spinner is reset
				// to its first entry.
				residentialCountry.setText((String) countries.get(0));
				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, states);
				residentialState.setAdapter(adapter1);
				residentialState.setSelection(0);

				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, districts);
				residentialDistrict.setAdapter(adapter2);
				residentialDistrict.setSelection(0);

				ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line, cities);
				residentialCity.setAdapter(adapter3);
				residentialCity.setSelection(0);
			}
		});
	}

	/**
	 * Assumes the text starts with <Error> and returns everything from just after that tag up to
	 * the first </Error>. For example, <Error>Timeout</Error> gives a start of 7 and an end of 14,
	 * so the result is Timeout. With no closing tag the result is empty.
	 */
	public String extractErrorMessage(String errorResponseXML) {
		String startString = "<Error>";
		int m = startString.length();
		int n = errorResponseXML.indexOf("</Error>");
		String message = "";
		if (n != -1)
			message = errorResponseXML.substring(m, n);
		return message;
	}

	/**
	 * Runs on the thread from loadMasterDataInBackground. Each stage has its own handler that
	 * dismisses the dialog and returns: building the request, sending it, an <Error> reply,
	 * parsing, and a flagged response. Build failures, <Error> replies and parse failures keep the
	 * user here with a message. A connection failure or a flagged response sends the user back to
	 * MainActivity.
	 */
	public void fetchMasterData() {
		try {
			FncRvMasterDataListRequest request = new FncRvMasterDataListRequest();
			String requestXML = null;
			try {
				requestXML = SecureSerializer.toXml(request);
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						DialogUtils.showError(ForeignCustomerReverificationCustomerDetailsActivity.this, "Error. Unable to form request xml");
					}
				});
				return;
			}
			String responseXML = null;
			try {
				responseXML = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, requestXML);
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						DialogUtils.showOops(ForeignCustomerReverificationCustomerDetailsActivity.this, "Error connecting to server", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
								finish();
							}
						});
					}
				});
				return;
			}
			// A reply starting with <Error> is not parsed as a response; its message text is shown
			// instead.
			if (responseXML.startsWith("<Error>")) {
				final String error = extractErrorMessage(responseXML);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						DialogUtils.showError(ForeignCustomerReverificationCustomerDetailsActivity.this, error);
					}
				});
				return;
			}
			FncRvMasterDataListResponse response = null;
			try {
				response = SecureSerializer.fromXml(FncRvMasterDataListResponse.class, responseXML);
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						DialogUtils.showError(ForeignCustomerReverificationCustomerDetailsActivity.this, "Error parsing response!");
					}
				});
				return;
			}
			// A final copy is needed so the runnables below can capture the response.
			final FncRvMasterDataListResponse resp = response;
			if (resp.isError()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						DialogUtils.showOops(ForeignCustomerReverificationCustomerDetailsActivity.this, resp.getStatusDescription(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, MainActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
								finish();
							}
						});
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						// Each master list is optional, and a null list leaves its picker without
						// an adapter. The operator list always gets the placeholder and a first
						// row, even when no operators come back.
						List<VisaTypeMaster> visaTypeMasters = resp.getVisaTypeMaster();
						if (visaTypeMasters != null) {
							String[] visaTypes = new String[visaTypeMasters.size()];
							for (int i = 0; i < visaTypeMasters.size(); i++)
								visaTypes[i] = visaTypeMasters.get(i).getVisaType();
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_spinner_dropdown_item, visaTypes);
							visaType.setAdapter(adapter);
						}

						nationalityMasters = resp.getFncNationalityMaster();
						if (nationalityMasters != null) {
							String[] countries = new String[nationalityMasters.size()];
							for (int i = 0; i < nationalityMasters.size(); i++)
								countries[i] = nationalityMasters.get(i).getCountry();
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_spinner_dropdown_item, countries);
							permanentCountry.setAdapter(adapter);
						}

						operatorMasters = resp.getOperatorListMaster();
						ArrayList<String> strings = new ArrayList<String>();
						// The placeholder takes index 0, which both the add check and the
						// selection listener treat as "nothing chosen".
						strings.add("Please select operator");
						for (int i = 0; operatorMasters != null && i < operatorMasters.size(); i++) {
							strings.add(operatorMasters.get(i).getOperatorName());
						}

						operatorNames = new String[strings.size()];
						for (int i = 0; i < strings.size(); i++) {
							operatorNames[i] = strings.get(i);
						}

						// The first operator row is built here once master data arrives. It is
						// tagged with index 0 because operatorRowCount is still 0.
						LayoutInflater inflater = LayoutInflater.from(ForeignCustomerReverificationCustomerDetailsActivity.this);
						LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.operator_custom_row, null);
						final Spinner spName = ll.findViewById(R.id.spOperatorName);
						spName.setTag("Spinner" + operatorRowCount);
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_spinner_dropdown_item,
								operatorNames);
						spName.setAdapter(dataAdapter);
						// Removes the chosen operator from operatorNames in the same way as rows
						// added by the button.
						spName.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

								if (!(position == 0)) {

									String selectedOperatorName = (String) parent.getItemAtPosition(position);

									List<String> nameList = new ArrayList<String>();

									for (int i = 0; i < operatorNames.length; i++) {
										if (!operatorNames[i].equalsIgnoreCase(selectedOperatorName)) {
											nameList.add(operatorNames[i]);
										}
									}

									operatorNames = new String[nameList.size()];

									for (int i = 0; i < nameList.size(); i++) {
										operatorNames[i] = nameList.get(i);
									}
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
						EditText value = ll.findViewById(R.id.etOperatorNameCount);
						value.setTag("EditText" + operatorRowCount);
						value.setText("0");
						ll.setTag("LinearLayout" + operatorRowCount);
						operatorLayout.addView(ll);

						List<FNCCafFromMaster> cafFromMasters = resp.getFncCafFromMaster();
						if (cafFromMasters != null) {
							String[] cafForms = new String[cafFromMasters.size()];
							for (int i = 0; i < cafFromMasters.size(); i++)
								cafForms[i] = cafFromMasters.get(i).getCafFrom();
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_spinner_dropdown_item, cafForms);
							cafForm.setAdapter(adapter);
						}

						// These pincodes are the only values onPincodeEntered accepts. Until this
						// runs, the field has no adapter and every entry is rejected.
						List<AllPincodes> allPincodes = resp.getAllPincodes();
						if (allPincodes != null) {
							String[] pincodes = new String[allPincodes.size()];
							for (int i = 0; i < allPincodes.size(); i++)
								pincodes[i] = allPincodes.get(i).getPincodes();
							ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ForeignCustomerReverificationCustomerDetailsActivity.this, android.R.layout.simple_dropdown_item_1line,
									pincodes);
							residentialPincode.setAdapter(adapter1);
						}
					}
				});
			}
		} catch (Exception e) {
			// Any other exception only dismisses the dialog. The pickers stay as they were and no
			// message is shown.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Counts slots by visibility, which a capture sets to VISIBLE and a delete sets to GONE.
	 * Submission needs at least one.
	 */
	public int countPassportImages() {
		int count = 0;

		if (passportImage1.getVisibility() == View.VISIBLE)
			count++;
		if (passportImage2.getVisibility() == View.VISIBLE)
			count++;
		if (passportImage3.getVisibility() == View.VISIBLE)
			count++;
		if (passportImage4.getVisibility() == View.VISIBLE)
			count++;
		if (passportImage5.getVisibility() == View.VISIBLE)
			count++;
		return count;
	}

	/**
	 * Sets the passport flag before the permission check, so the flag survives the request and
	 * onRequestPermissionsResult can resume with it. Request code 12 is the only one the
	 * permission callback handles.
	 */
	public void capturePassportImage(View view) {
		capturePassport = true;
		captureProfile = captureVisa = false;
		if (ContextCompat.checkSelfPermission(ForeignCustomerReverificationCustomerDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCapture();
		} else {
			ActivityCompat.requestPermissions(ForeignCustomerReverificationCustomerDetailsActivity.this, new String[] { Manifest.permission.CAMERA }, 12);
		}
	}

	/**
	 * Same pattern as the passport capture, for the single profile slot.
	 */
	public void captureProfileImage(View view) {
		captureProfile = true;
		capturePassport = captureVisa = false;
		if (ContextCompat.checkSelfPermission(ForeignCustomerReverificationCustomerDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCapture();
		} else {
			ActivityCompat.requestPermissions(ForeignCustomerReverificationCustomerDetailsActivity.this, new String[] { Manifest.permission.CAMERA }, 12);
		}
	}

	/**
	 * Same pattern as the passport capture, for the visa slots.
	 */
	public void captureVisaImage(View view) {
		captureVisa = true;
		captureProfile = capturePassport = false;
		if (ContextCompat.checkSelfPermission(ForeignCustomerReverificationCustomerDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startCapture();
		} else {
			ActivityCompat.requestPermissions(ForeignCustomerReverificationCustomerDetailsActivity.this, new String[] { Manifest.permission.CAMERA }, 12);
		}
	}

	/**
	 * JPEG bytes of each captured photo. The preview screen receives these, and submission encodes
	 * the passport and visa slots from them. A delete sets the slot's array to null.
	 */
	private byte[] profileImageBytes;
	private byte[] passportImageBytes1;
	private byte[] passportImageBytes2;
	private byte[] passportImageBytes3;
	private byte[] passportImageBytes4;
	private byte[] passportImageBytes5;
	private byte[] visaImageBytes1;
	private byte[] visaImageBytes2;
	private byte[] visaImageBytes3;
	private byte[] visaImageBytes4;
	private byte[] visaImageBytes5;

	/**
	 * Counts visible visa slots in the same way as countPassportImages.
	 */
	public int countVisaImages() {
		int count = 0;

		if (visaImage1.getVisibility() == View.VISIBLE)
			count++;
		if (visaImage2.getVisibility() == View.VISIBLE)
			count++;
		if (visaImage3.getVisibility() == View.VISIBLE)
			count++;
		if (visaImage4.getVisibility() == View.VISIBLE)
			count++;
		if (visaImage5.getVisibility() == View.VISIBLE)
			count++;
		return count;
	}

	/**
	 * Handles only the camera request code 12. On a grant it resumes the capture chosen by the
	 * flags; on a denial it only shows a message.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode)
		{
			case 12:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					startCapture();
				else
					DialogUtils.showInfo(this, "Please allow Camera permission to Capture Image");
				break;
		}
	}

	/**
	 * Submit handler. The checks run in a fixed order and stop at the first failure with a toast.
	 * Only when all of them pass does the Saripaar validator run, and its callbacks finish the
	 * job.
	 */
	public void processForeignCustomerReVerification(View view) {

		String selectedCountry;
		// Salutation, gender and birth date must be set. An empty alternate contact is allowed;
		// otherwise it must be exactly 10 characters long, and the input filter already limits it
		// to 10 digits.
		if (salutation == null) {
			salutationGroup.requestFocusFromTouch();
			Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Select Salutation", Toast.LENGTH_SHORT).show();
		} else if (gender == null) {
			genderGroup.requestFocusFromTouch();
			Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
		} else if (dateOfBirth.getText().toString().length() == 0) {
			Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Select Date Of Birth", Toast.LENGTH_SHORT).show();
		} else if (alternateContact.getText().toString().length() > 0 && alternateContact.getText().toString().length() != 10) {
			Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Enter 10 Digit Contact Number", Toast.LENGTH_SHORT).show();
		} else {
			// competitor connections are sent as "operator-count|operator-count"
			String competitorconn = "";
			int valueOfTotalCompetitorConnections = 0;
			for (int i = 0; i < operatorLayout.getChildCount(); i++) {
				View v = operatorLayout.getChildAt(i);

				if (v instanceof LinearLayout) {
					Spinner sp = (Spinner) ((LinearLayout) v).getChildAt(0);
					String valueOfCompetitorConnections = ((EditText) ((LinearLayout) v).getChildAt(1)).getText().toString().trim();

					// Rows still holding the default "0", or cleared, are left out of both the string
					// and the total. For example, rows OpA with 2, OpB with 0 and OpC with 3 give
					// "OpA-2|OpC-3|" and a total of 5.
					if (!(valueOfCompetitorConnections.isEmpty() || valueOfCompetitorConnections.equalsIgnoreCase("0"))) {
						int realVal = Integer.parseInt(valueOfCompetitorConnections);
						competitorconn = competitorconn + sp.getSelectedItem().toString().trim() + "-" + realVal + "|";
						valueOfTotalCompetitorConnections = valueOfTotalCompetitorConnections + Integer.parseInt(valueOfCompetitorConnections);
					}
				}
			}
			// A total above 8 stops the submit; a total of exactly 8 is allowed.
			if (valueOfTotalCompetitorConnections > 8)
				Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Total No. of Competitor Connections cannot be more than 8", Toast.LENGTH_SHORT).show();
			else {
				// The trailing bar is cut only when something was appended. With a total of 0 the
				// record's competitor value is left unchanged. The record is updated here even if
				// a later check fails.
				if (valueOfTotalCompetitorConnections != 0) {
					competitorconn = competitorconn.substring(0, competitorconn.length() - 1);
					sessionObject.setCompetitorConnections(competitorconn);
				}

				// Expiry dates come next. The profile photo must be non-null and non-empty, and
				// the passport and visa groups each need at least one visible slot.
				if (passportExpiryDate.getText().toString().length() == 0)
					Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Select Passport Expiry Date", Toast.LENGTH_SHORT).show();
				else if (visaExpiryDate.getText().toString().length() == 0)
					Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Select Visa Expiry Date", Toast.LENGTH_SHORT).show();
				else if (profileImageBase64 == null)
					Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Capture Subscriber Picture", Toast.LENGTH_SHORT).show();
				else if (profileImageBase64.length() == 0)
					Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Capture Subscriber Picture", Toast.LENGTH_SHORT).show();
				else if (countPassportImages() == 0)
					Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Capture Passport Picture", Toast.LENGTH_SHORT).show();
				else if (countVisaImages() == 0)
					Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Please Capture Visa Picture", Toast.LENGTH_SHORT).show();
				else {
					// A typed country is accepted only if it matches a master entry, ignoring
					// case. A match also refreshes the nationality. The CAF form card is not
					// changed on this path.
					selectedCountry = permanentCountry.getText().toString().trim();
					boolean isValidCountry = false;
					for (FNCNationalityMaster nationalityMaster : nationalityMasters) {
						if (selectedCountry.equalsIgnoreCase(nationalityMaster.getCountry())) {
							nationality.setText(nationalityMaster.getNationality());
							isValidCountry = true;
							break;
						}
					}
					if (!isValidCountry) {
						permanentCountry.setError("Invalid Country");
						Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Invalid Country", Toast.LENGTH_SHORT).show();
						return;
					} else
						permanentCountry.setError(null);

					try {
						// validate() reports back through onValidationSucceeded or
						// onValidationFailed. An IllegalStateException thrown by it is shown as an
						// error dialog.
						validator.validate();
					} catch (IllegalStateException e) {
						DialogUtils.showError(ForeignCustomerReverificationCustomerDetailsActivity.this, e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Treats a slot as holding a photo when it is visible, which matches how capture and delete
	 * set visibility.
	 */
	public boolean isImageSet(ImageView imageView) {
		return imageView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Copies every field into the record as trimmed text, converts the two expiry dates, attaches
	 * the photos, and opens the preview with the record as an extra.
	 */
	@Override
	public void onValidationSucceeded() {
		sessionObject.setCustomerSalutation(salutation);
		sessionObject.setCustomerFirstName(subscriberFirstName.getText().toString().trim());
		sessionObject.setCustomerMiddleName(subscriberMiddleName.getText().toString().trim());
		sessionObject.setCustomerLastName(subscriberLastName.getText().toString().trim());

		sessionObject.setCustomerFatherFirstName(fatherFirstName.getText().toString().trim());
		sessionObject.setCustomerFatherMiddleName(fatherMiddleName.getText().toString().trim());
		sessionObject.setCustomerFatherLastName(fatherLastName.getText().toString().trim());
		sessionObject.setCustomerGender(gender);
		sessionObject.setDateOfBirth(dateOfBirth.getText().toString().trim());
		sessionObject.setCustomerAlternateMobileNumber(alternateContact.getText().toString().trim());
		sessionObject.setCustomerEmailAddress(emailAddress.getText().toString().trim());
		sessionObject.setCustomerPermanentAddress1(permanentAddress1.getText().toString().trim());
		sessionObject.setCustomerPermanentAddress2(permanentAddress2.getText().toString().trim());
		sessionObject.setCustomerPermanentAddress3(permanentAddress3.getText().toString().trim());
		sessionObject.setCustomerPermanentAddressLandmark(permanentLandmark.getText().toString().trim());
		sessionObject.setCustomerPermanentAddressPincode(permanentPincode.getText().toString().trim());
		sessionObject.setCustomerPermanentCountry(permanentCountry.getText().toString().trim());
		sessionObject.setCustomerPermanentState(permanentState.getText().toString().trim());
		sessionObject.setCustomerPermanentCity(permanentCity.getText().toString().trim());
		sessionObject.setCustomerPermanentDistrict(permanentDistrict.getText().toString().trim());
		sessionObject.setCustomerResidentialAddress1(residentialAddress1.getText().toString().trim());
		sessionObject.setCustomerResidentialAddress2(residentialAddress2.getText().toString().trim());
		sessionObject.setCustomerResidentialAddress3(residentialAddress3.getText().toString().trim());
		sessionObject.setCustomerResidentialAddressLandmark(residentialLandmark.getText().toString().trim());
		sessionObject.setCustomerResidentialAddressPincode(residentialPincode.getText().toString().trim());
		sessionObject.setCustomerResidentialCountry(residentialCountry.getText().toString().trim());
		// Each of the three residential spinners needs a selected item, and they only get one
		// after a successful pincode lookup.
		sessionObject.setCustomerResidentialState(residentialState.getSelectedItem().toString().trim());
		sessionObject.setCustomerResidentialDistrict(residentialDistrict.getSelectedItem().toString().trim());
		sessionObject.setCustomerResidentialCity(residentialCity.getSelectedItem().toString().trim());
		sessionObject.setProfession(profession.getSelectedItem().toString().trim());
		sessionObject.setNationality(nationality.getText().toString().trim());
		sessionObject.setPassportNumber(passportNumber.getText().toString().trim());
		String pDate = passportExpiryDate.getText().toString().trim();
		String vDate = visaExpiryDate.getText().toString().trim();
		// The pickers write day-month-year without padding, which sdf1 still parses. For example,
		// 5-3-Y becomes 03/05/Y 00:00:00. If a date fails to parse, that date and any after it in
		// this block are left unset, and the method continues.
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try {
			System.out.println("pDate---" + pDate);
			System.out.println("vDate---" + vDate);
			sessionObject.setPassportExpiryDate(sdf2.format(sdf1.parse(pDate)));
			sessionObject.setVisaExpiryDate(sdf2.format(sdf1.parse(vDate)));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		sessionObject.setVisaType(visaType.getSelectedItem().toString().trim());
		sessionObject.setVisaNumber(visaNumber.getText().toString().trim());

		// The CAF form value is saved only while its card is shown.
		if (cafFormCard.getVisibility() == View.VISIBLE)
			sessionObject.setCafFormDetails(cafForm.getSelectedItem().toString().trim());

		// Submission already requires a profile photo, so this stores the Base64 text from the
		// capture.
		if (profileImageBase64 != null) {
			sessionObject.setProfileImage(profileImageBase64);
		}

		// Images are re-encoded from their byte arrays, and only visible slots are sent, because a
		// deleted slot is set to GONE; a slot deleted after an earlier submit is cleared.
		if (isImageSet(passportImage1))
			sessionObject.setPassportImage1(Base64.encodeToString(passportImageBytes1, Base64.DEFAULT));
		else sessionObject.setPassportImage1(null);
		if (isImageSet(passportImage2))
			sessionObject.setPassportImage2(Base64.encodeToString(passportImageBytes2, Base64.DEFAULT));
		else sessionObject.setPassportImage2(null);
		if (isImageSet(passportImage3))
			sessionObject.setPassportImage3(Base64.encodeToString(passportImageBytes3, Base64.DEFAULT));
		else sessionObject.setPassportImage3(null);
		if (isImageSet(passportImage4))
			sessionObject.setPassportImage4(Base64.encodeToString(passportImageBytes4, Base64.DEFAULT));
		else sessionObject.setPassportImage4(null);
		if (isImageSet(passportImage5))
			sessionObject.setPassportImage5(Base64.encodeToString(passportImageBytes5, Base64.DEFAULT));
		else sessionObject.setPassportImage5(null);
		if (isImageSet(visaImage1))
			sessionObject.setVisaImage1(Base64.encodeToString(visaImageBytes1, Base64.DEFAULT));
		else sessionObject.setVisaImage1(null);
		if (isImageSet(visaImage2))
			sessionObject.setVisaImage2(Base64.encodeToString(visaImageBytes2, Base64.DEFAULT));
		else sessionObject.setVisaImage2(null);
		if (isImageSet(visaImage3))
			sessionObject.setVisaImage3(Base64.encodeToString(visaImageBytes3, Base64.DEFAULT));
		else sessionObject.setVisaImage3(null);
		if (isImageSet(visaImage4))
			sessionObject.setVisaImage4(Base64.encodeToString(visaImageBytes4, Base64.DEFAULT));
		else sessionObject.setVisaImage4(null);
		if (isImageSet(visaImage5))
			sessionObject.setVisaImage5(Base64.encodeToString(visaImageBytes5, Base64.DEFAULT));
		else sessionObject.setVisaImage5(null);

		// The record goes to the preview screen as a serializable extra. This screen stays in the
		// back stack.
		Intent intent = new Intent(ForeignCustomerReverificationCustomerDetailsActivity.this, ForeignCustomerReverificationPreviewActivity.class);
		intent.putExtra("SESSION_OBJECT", sessionObject);
		startActivity(intent);
	}

	/**
	 * Marks each failing view and moves focus to the first failing view in the list.
	 */
	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		View focusView = null;

		List<String> messages = new ArrayList<String>();
		for (ValidationError error : errors) {
			View view = error.getView();
			if (focusView == null)
				focusView = view;
			String message = error.getCollatedErrorMessage(this);
			for (String s : messages) {
				if (message.contains(s)) {
					message = s;
					break;
				}
			}
			// A failing EditText gets the message and has its text cleared, so the user must type
			// it again. A spinner's selected row view gets the error. Any other view falls back to
			// a long toast.
			if (view instanceof EditText)
			{
				((EditText) view).setError(message);
				((EditText) view).setText("");
			}
			else if (view instanceof TextInputEditText)
			{
				((TextInputEditText) view).setError(message);
				((TextInputEditText) view).setText("");
			}
			else if (view instanceof Spinner)
				((TextView) ((Spinner) view).getSelectedView()).setError(message);
			else
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}

		if (focusView != null)
			focusView.requestFocus();
	}

	private void bindViews() {
		// Field types must match the view types in the layout. This method runs after setContentView.
		scrollView = findViewById(R.id.scroll);
		salutationGroup = findViewById(R.id.rgSalutation);
		subscriberFirstName = findViewById(R.id.etSubscriberFirstName);
		subscriberMiddleName = findViewById(R.id.etSubscriberMiddleName);
		subscriberLastName = findViewById(R.id.etSubscriberLastName);
		fatherFirstName = findViewById(R.id.etFatherFirstName);
		fatherMiddleName = findViewById(R.id.etFatherMiddleName);
		fatherLastName = findViewById(R.id.etFatherLastName);
		genderGroup = findViewById(R.id.rgGender);
		dateOfBirth = findViewById(R.id.tvDateOfBirth);
		alternateContact = findViewById(R.id.etAlternateContactNo);
		emailAddress = findViewById(R.id.etEmailAddress);

		residentialAddress1 = findViewById(R.id.etResidentialAddress1);
		residentialAddress2 = findViewById(R.id.etResidentialAddress2);
		residentialAddress3 = findViewById(R.id.etResidentialAddress3);
		residentialLandmark = findViewById(R.id.etResidentialLandmark);
		residentialPincode = findViewById(R.id.autoCompResidentialPincode);
		residentialCountry = findViewById(R.id.tvResidentialCountry);
		residentialState = findViewById(R.id.spResidentialState);
		residentialCity = findViewById(R.id.spResidentialCity);
		residentialDistrict = findViewById(R.id.spResidentialDistrict);

		permanentAddress1 = findViewById(R.id.etPermanentAddress1);
		permanentAddress2 = findViewById(R.id.etPermanentAddress2);
		permanentAddress3 = findViewById(R.id.etPermanentAddress3);
		permanentLandmark = findViewById(R.id.etPermanentLandmark);
		permanentPincode = findViewById(R.id.etPermanentPincode);
		permanentCountry = findViewById(R.id.autoPermanentCountry);
		permanentState = findViewById(R.id.etPermanentState);
		permanentCity = findViewById(R.id.etPermanentCity);
		permanentDistrict = findViewById(R.id.etPermanentDistrict);

		profession = findViewById(R.id.spProfession);
		nationality = findViewById(R.id.tvNationality);
		passportNumber = findViewById(R.id.etPassportNumber);
		passportExpiryDate = findViewById(R.id.tvPassportExpiryDate);
		visaType = findViewById(R.id.spVisaType);
		visaNumber = findViewById(R.id.etVisaNumber);
		visaExpiryDate = findViewById(R.id.tvVisaExpiryDate);

		cafFormCard = findViewById(R.id.cardViewCafForm);
		cafForm = findViewById(R.id.spCafForm);
		operatorLayout = findViewById(R.id.layout);
		addOperatorButton = findViewById(R.id.btnAddLayout);

		profilePicButton = findViewById(R.id.btnProfilePic);
		passportPicButton = findViewById(R.id.btnPassportPic);
		visaPicButton = findViewById(R.id.btnVisaPic);

		profileImage = findViewById(R.id.imgProfilePic);
		passportImage1 = findViewById(R.id.imgPassport1);
		passportImage2 = findViewById(R.id.imgPassport2);
		passportImage3 = findViewById(R.id.imgPassport3);
		passportImage4 = findViewById(R.id.imgPassport4);
		passportImage5 = findViewById(R.id.imgPassport5);
		visaImage1 = findViewById(R.id.imgVisa1);
		visaImage2 = findViewById(R.id.imgVisa2);
		visaImage3 = findViewById(R.id.imgVisa3);
		visaImage4 = findViewById(R.id.imgVisa4);
		visaImage5 = findViewById(R.id.imgVisa5);

	}

	/**
	 * Accepts the field only if it equals one adapter entry exactly, including case and spacing. A
	 * rejected value clears the field, lastPincode and the three residential spinners, then shows
	 * an error. An accepted value different from lastPincode starts a lookup on a new thread
	 * behind a non-cancelable dialog. An accepted value equal to lastPincode does nothing.
	 */
	public void onPincodeEntered() {
		@SuppressWarnings("unchecked")
		String val = residentialPincode.getText().toString();
		boolean flag = false;

		// No adapter exists before master data loads, so every value is rejected until then.
		if (residentialPincode.getAdapter() != null) {
			for (int i = 0; i < residentialPincode.getAdapter().getCount(); i++) {
				if (val.compareTo(residentialPincode.getAdapter().getItem(i).toString()) == 0) {
					flag = true;
					break;
				}
			}
		}

		if (flag == false) {
			residentialPincode.setText("");
			lastPincode = "";

			// Empty adapters replace the old lists, so no state, city or district from an earlier
			// pincode can be saved.
			ArrayAdapter<?> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new String[] {});
			residentialState.setAdapter(adapter);
			residentialState.setSelection(0);

			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new String[] {});
			residentialDistrict.setAdapter(adapter);
			residentialDistrict.setSelection(0);

			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new String[] {});
			residentialCity.setAdapter(adapter);
			residentialCity.setSelection(0);

			DialogUtils.showError(this, "Please enter a valid pincode");

		} else if (!residentialPincode.getText().toString().equals(lastPincode)) {

			// Recorded before the fetch starts, so another tap with the same value does not start
			// a second one.
			lastPincode = residentialPincode.getText().toString();

			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Getting Pincode data ...");
			progressDialog.setMessage("Please wait.");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			new Thread() {
				@Override
				public void run() {
					fetchPincodeData(lastPincode);
				}

			}.start();
		}
	}

	/**
	 * Called once from onCreate. A second call would add a second asterisk to each label.
	 */
	public void markLabelsRequired() {
		markRequiredLabel(R.id.tvLabelSalutation);
		markRequiredLabel(R.id.tvLabelSubscriberFirstName);
		markRequiredLabel(R.id.tvLabelSubscriberLastName);
		markRequiredLabel(R.id.tvLabelFatherFirstName);
		markRequiredLabel(R.id.tvLabelFatherLastName);
		markRequiredLabel(R.id.tvLabelGender);
		markRequiredLabel(R.id.tvLabelDOB);
		markRequiredLabel(R.id.tvLabelResidentialAddress1);
		markRequiredLabel(R.id.tvLabelResidentialAddress2);
		markRequiredLabel(R.id.tvLabelResidentialAddress3);
		markRequiredLabel(R.id.tvLabelResidentialState);
		markRequiredLabel(R.id.tvLabelResidentialCity);
		markRequiredLabel(R.id.tvLabelResidentialDistrict);
		markRequiredLabel(R.id.tvLabelResidentialPincode);
		markRequiredLabel(R.id.tvLabelNationality);
		markRequiredLabel(R.id.tvLabelPassportNumber);
		markRequiredLabel(R.id.tvLabelPassportExpiryDate);
		markRequiredLabel(R.id.tvLabelVisaType);
		markRequiredLabel(R.id.tvLabelVisaNumber);
		markRequiredLabel(R.id.tvLabelVisaExpiryDate);
		markRequiredLabel(R.id.tvLabelPermanentAddress1);
		markRequiredLabel(R.id.tvLabelPermanentPincode);
		markRequiredLabel(R.id.tvLabelPermanentCountry);
		markRequiredLabel(R.id.tvLabelPermanentState);
		markRequiredLabel(R.id.tvLabelPermanentCity);
		markRequiredLabel(R.id.tvLabelPermanentDistrict);
	}

	/**
	 * Attaches keystroke filters to the name, place and phone fields and adds the name and email
	 * rules to the validator. It must run after the validator is created.
	 */
	public void setupInputFilters() {
		// Rejects a whole inserted chunk unless it contains only letters and spaces. When typing
		// one character at a time, a digit is simply dropped; pasting Ann2 inserts nothing, not
		// Ann. Deletions arrive as an empty source and pass.
		InputFilter textInputFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (!source.equals("") && !source.toString().matches("[a-zA-Z ]+"))
					return "";
				return source;
			}
		};
		subscriberFirstName.setFilters(new InputFilter[] { textInputFilter });
		subscriberMiddleName.setFilters(new InputFilter[] { textInputFilter });
		subscriberLastName.setFilters(new InputFilter[] { textInputFilter });
		fatherFirstName.setFilters(new InputFilter[] { textInputFilter });
		fatherMiddleName.setFilters(new InputFilter[] { textInputFilter });
		fatherLastName.setFilters(new InputFilter[] { textInputFilter });
		// The permanent state, city and district accept the same characters. The district also
		// receives the city's text through the watcher set in onCreate.
		permanentState.setFilters(new InputFilter[] { textInputFilter });
		permanentCity.setFilters(new InputFilter[] { textInputFilter });
		permanentDistrict.setFilters(new InputFilter[] { textInputFilter });

		// Applies only to the father/husband first and last names. The pattern allows letters and
		// spaces with at most one dot after the first character, so A. B passes and A..B fails.
		// Because the input filter rejects dots, only the letter-and-space part applies when text
		// is typed.
		QuickRule<EditText> nameRule = new QuickRule<EditText>(5) {

			@Override
			public boolean isValid(EditText editText) {
				return isValidName(editText);
			}

			public boolean isValidName(EditText editText) {
				String value = editText.getText().toString().trim();
				return value.matches("^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$");
			}

			@Override
			public String getMessage(Context arg0) {
				return "Father's/Husband's Name cannot have special characters";
			}
		};
		validator.put(fatherFirstName, nameRule);
		validator.put(fatherLastName, nameRule);

		// The length filter caps the field at 10 characters. The second filter rejects any chunk
		// that is not all digits.
		InputFilter[] phoneNumberFilter = new InputFilter[2];
		phoneNumberFilter[0] = new InputFilter.LengthFilter(10);
		phoneNumberFilter[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (!source.equals("") && !source.toString().matches("[0-9]+"))
					return "";
				return source;
			}
		};
		alternateContact.setFilters(phoneNumberFilter);

		// An empty email passes, so the field is optional. Any other value must match the
		// platform's EMAIL_ADDRESS pattern.
		QuickRule<EditText> emailRule = new QuickRule<EditText>(13) {

			@Override
			public boolean isValid(EditText editText) {
				return isValidEmail(editText);
			}

			public boolean isValidEmail(EditText editText) {
				String email = editText.getText().toString().trim();
				return (email.length() == 0 || Patterns.EMAIL_ADDRESS.matcher(email).matches());
			}

			@Override
			public String getMessage(Context arg0) {
				return "Please enter a valid Email Address";
			}
		};
		validator.put(emailAddress, emailRule);

	}

	/**
	 * Photo slots. A slot counts as filled for capture when it has a drawable, and as present for
	 * submission when it is visible.
	 */
	private ImageView profileImage;
	private ImageView passportImage1;
	private ImageView passportImage2;
	private ImageView passportImage3;
	private ImageView passportImage4;
	private ImageView passportImage5;
	private ImageView visaImage1;
	private ImageView visaImage2;
	private ImageView visaImage3;
	private ImageView visaImage4;

	private ImageView visaImage5;

	private Button passportPicButton;

	private Button visaPicButton;

	/**
	 * Starts the camera under request code 2 only if the flagged group has a free slot. The
	 * profile takes one photo, which must be deleted in the preview before another can be taken;
	 * passport and visa take five each. When the group is full, the flag is cleared and a toast is
	 * shown instead.
	 */
	public void launchCameraIntent() {
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (captureProfile)
		{
			if (profileImage.getDrawable() == null)
				startActivityForResult(imageCaptureIntent, 2);
			else {
				captureProfile = false;
				Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Max 1 images already clicked", Toast.LENGTH_SHORT).show();
			}
		} else if (capturePassport)
		{
			if (nextEmptyPassportView() != null)
				startActivityForResult(imageCaptureIntent, 2);
			else {
				capturePassport = false;
				Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Max 5 images already clicked", Toast.LENGTH_SHORT).show();
			}
		}
		else if (captureVisa)
		{
			if (nextEmptyVisaView() != null)
				startActivityForResult(imageCaptureIntent, 2);
			else
			{
				captureVisa = false;
				Toast.makeText(ForeignCustomerReverificationCustomerDetailsActivity.this, "Max 5 images already clicked", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns the lowest-numbered slot without a drawable, or null when all five have one. Because
	 * a delete clears the drawable, the next capture fills the gap first: with slots 1 to 3 filled
	 * and slot 2 deleted, slot 2 is filled next.
	 */
	public ImageView nextEmptyPassportView() {
		if (passportImage1.getDrawable() == null)
			return passportImage1;
		if (passportImage2.getDrawable() == null)
			return passportImage2;
		if (passportImage3.getDrawable() == null)
			return passportImage3;
		if (passportImage4.getDrawable() == null)
			return passportImage4;
		if (passportImage5.getDrawable() == null)
			return passportImage5;
		return null;
	}

	/**
	 * Same lowest-free-slot search as the passport version, over the five visa slots.
	 */
	public ImageView nextEmptyVisaView() {
		if (visaImage1.getDrawable() == null)
			return visaImage1;
		if (visaImage2.getDrawable() == null)
			return visaImage2;
		if (visaImage3.getDrawable() == null)
			return visaImage3;
		if (visaImage4.getDrawable() == null)
			return visaImage4;
		if (visaImage5.getDrawable() == null)
			return visaImage5;
		return null;
	}

	/**
	 * Routes results by request code: 2 is a camera photo, and 111, 222 and 333 are preview
	 * results for the profile, passport and visa groups. The capture flags choose where a photo
	 * goes, so they must still be set when the result arrives.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled capture or an unchanged preview is ignored entirely, and the capture flags
		// are not reset on that path.
		if (resultCode != RESULT_CANCELED)
		{
			if (requestCode == 2) {
				try {
					// Scrolls to the bottom so the new thumbnail is in view.
					scrollView.fullScroll(View.FOCUS_DOWN);
					// With no output location set, the camera returns a thumbnail Bitmap in the
					// data extra. It is compressed to JPEG at quality 100 and stored as both bytes
					// and Base64 text.
					Bitmap img = (Bitmap) intent.getExtras().get("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					img.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					if (captureProfile)
					{
						try {
							profileImageBytes = byteArray;
							profileImageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
							profileImage.setVisibility(View.VISIBLE);
							profileImage.setImageBitmap(img);
							// The changed background marks the profile button as done.
							profilePicButton.setBackground(getResources().getDrawable(R.drawable.button_selected));
						} catch (Exception e1) {
							e1.printStackTrace();
							profileImageBase64 = null;
						}
					} else if (capturePassport) {
						try {
							// The free slot is found again here. It is the same slot that
							// launchCameraIntent checked before starting the camera.
							ImageView next = nextEmptyPassportView();
							if (next != null)
							{
								switch (next.getId())
								{
									case R.id.imgPassport1:
										passportImageBytes1 = byteArray;
										passportImageBase64_1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										passportImage1.setVisibility(View.VISIBLE);
										passportImage1.setImageBitmap(img);
										break;
									case R.id.imgPassport2:
										passportImageBytes2 = byteArray;
										passportImageBase64_2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										passportImage2.setVisibility(View.VISIBLE);
										passportImage2.setImageBitmap(img);
										break;
									case R.id.imgPassport3:
										passportImageBytes3 = byteArray;
										passportImageBase64_3 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										passportImage3.setVisibility(View.VISIBLE);
										passportImage3.setImageBitmap(img);
										break;
									case R.id.imgPassport4:
										passportImageBytes4 = byteArray;
										passportImageBase64_4 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										passportImage4.setVisibility(View.VISIBLE);
										passportImage4.setImageBitmap(img);
										break;
									case R.id.imgPassport5:
										passportImageBytes5 = byteArray;
										passportImageBase64_5 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										passportImage5.setVisibility(View.VISIBLE);
										passportImage5.setImageBitmap(img);
										break;
								}
							}
							// The passport button is marked as done once at least one passport
							// photo exists.
							passportPicButton.setBackground(getResources().getDrawable(R.drawable.button_selected));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else if (captureVisa)
					{
						try {
							ImageView next = nextEmptyVisaView();
							if (next != null)
							{
								switch (next.getId())
								{
									case R.id.imgVisa1:
										visaImageBytes1 = byteArray;
										visaImageBase64_1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										visaImage1.setVisibility(View.VISIBLE);
										visaImage1.setImageBitmap(img);
										break;
									case R.id.imgVisa2:
										visaImageBytes2 = byteArray;
										visaImageBase64_2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										visaImage2.setVisibility(View.VISIBLE);
										visaImage2.setImageBitmap(img);
										break;
									case R.id.imgVisa3:
										visaImageBytes3 = byteArray;
										visaImageBase64_3 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										visaImage3.setVisibility(View.VISIBLE);
										visaImage3.setImageBitmap(img);
										break;
									case R.id.imgVisa4:
										visaImageBytes4 = byteArray;
										visaImageBase64_4 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										visaImage4.setVisibility(View.VISIBLE);
										visaImage4.setImageBitmap(img);
										break;
									case R.id.imgVisa5:
										visaImageBytes5 = byteArray;
										visaImageBase64_5 = Base64.encodeToString(byteArray, Base64.DEFAULT);
										visaImage5.setVisibility(View.VISIBLE);
										visaImage5.setImageBitmap(img);
										break;
								}
							}
							visaPicButton.setBackground(getResources().getDrawable(R.drawable.button_selected));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} catch (Exception e) {
					// A failure reading or compressing the photo clears all flags and shows a
					// toast; nothing is stored.
					e.printStackTrace();
					captureProfile = false;
					capturePassport = false;
					captureVisa = false;
					Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
				}
			}
			// A preview result with MESSAGE DEL and TAG ProfileImage hides the profile slot and
			// clears its drawable, bytes and Base64 text. This reopens capture and makes
			// submission require a new photo. Any other message or tag changes nothing.
			if (requestCode == 111) {
				Bundle b = intent.getExtras();
				String msg = "";
				if (b.containsKey("MESSAGE"))
					msg = b.getString("MESSAGE");
				String tag = "";
				if (b.containsKey("TAG"))
					tag = b.getString("TAG");

				if (msg.equalsIgnoreCase("DEL")) {
					if (!tag.equalsIgnoreCase("ProfileImage"))
					{

					} else {
						profileImage.setVisibility(View.GONE);
						profileImage.setImageResource(0);
						profileImageBytes = null;
						profileImageBase64 = null;
					}
				}
			}
			if (requestCode == 222) {
				Bundle b = intent.getExtras();
				String msg = "";
				if (b.containsKey("MESSAGE"))
					msg = b.getString("MESSAGE");
				String tag = "";
				if (b.containsKey("TAG"))
					tag = b.getString("TAG");
				// The TAG names the slot. That slot is hidden and its drawable and bytes cleared,
				// so it no longer counts and submission sends null for it.
				if (msg.equalsIgnoreCase("DEL")) {
					if (tag.equalsIgnoreCase("P1")) {
						passportImage1.setVisibility(View.GONE);
						passportImage1.setImageResource(0);
						passportImageBytes1 = null;
					} else if (tag.equalsIgnoreCase("P2")) {
						passportImage2.setVisibility(View.GONE);
						passportImage2.setImageResource(0);
						passportImageBytes2 = null;
					} else if (tag.equalsIgnoreCase("P3")) {
						passportImage3.setVisibility(View.GONE);
						passportImage3.setImageResource(0);
						passportImageBytes3 = null;
					} else if (tag.equalsIgnoreCase("P4")) {
						passportImage4.setVisibility(View.GONE);
						passportImage4.setImageResource(0);
						passportImageBytes4 = null;
					} else if (tag.equalsIgnoreCase("P5")) {
						passportImage5.setVisibility(View.GONE);
						passportImage5.setImageResource(0);
						passportImageBytes5 = null;
					}
					// Next, the lowest-numbered slot with no drawable is also hidden and its bytes
					// cleared. That is either the slot just deleted or an empty slot below it.
					ImageView next = nextEmptyPassportView();
					if (next != null) {
						switch (next.getId()) {
							case R.id.imgPassport1:
								passportImage1.setVisibility(View.GONE);
								passportImage1.setImageResource(0);
								passportImageBytes1 = null;
								break;
							case R.id.imgPassport2:
								passportImage2.setVisibility(View.GONE);
								passportImage2.setImageResource(0);
								passportImageBytes2 = null;
								break;
							case R.id.imgPassport3:
								passportImage3.setVisibility(View.GONE);
								passportImage3.setImageResource(0);
								passportImageBytes3 = null;
								break;
							case R.id.imgPassport4:
								passportImage4.setVisibility(View.GONE);
								passportImage4.setImageResource(0);
								passportImageBytes4 = null;
								break;
							case R.id.imgPassport5:
								passportImage5.setVisibility(View.GONE);
								passportImage5.setImageResource(0);
								passportImageBytes5 = null;
								break;
						}
					}
				}
			}
			if (requestCode == 333) {
				Bundle b = intent.getExtras();
				String msg = "";
				if (b.containsKey("MESSAGE"))
					msg = b.getString("MESSAGE");
				String tag = "";
				if (b.containsKey("TAG"))
					tag = b.getString("TAG");
				// The TAG names the visa slot to hide and clear, in the same way as the passport
				// branch.
				if (msg.equalsIgnoreCase("DEL")) {
					if (tag.equalsIgnoreCase("V1")) {
						visaImage1.setVisibility(View.GONE);
						visaImage1.setImageResource(0);
						visaImageBytes1 = null;
					} else if (tag.equalsIgnoreCase("V2")) {
						visaImage2.setVisibility(View.GONE);
						visaImage2.setImageResource(0);
						visaImageBytes2 = null;
					} else if (tag.equalsIgnoreCase("V3")) {
						visaImage3.setVisibility(View.GONE);
						visaImage3.setImageResource(0);
						visaImageBytes3 = null;
					} else if (tag.equalsIgnoreCase("V4")) {
						visaImage4.setVisibility(View.GONE);
						visaImage4.setImageResource(0);
						visaImageBytes4 = null;
					} else if (tag.equalsIgnoreCase("V5")) {
						visaImage5.setVisibility(View.GONE);
						visaImage5.setImageResource(0);
						visaImageBytes5 = null;
					}
					// Next, the lowest-numbered visa slot with no drawable is also hidden and its
					// bytes cleared, as in the passport branch.
					ImageView next = nextEmptyVisaView();
					if (next != null) {
						switch (next.getId()) {
							case R.id.imgVisa1:
								visaImage1.setVisibility(View.GONE);
								visaImage1.setImageResource(0);
								visaImageBytes1 = null;
								break;
							case R.id.imgVisa2:
								visaImage2.setVisibility(View.GONE);
								visaImage2.setImageResource(0);
								visaImageBytes2 = null;
								break;
							case R.id.imgVisa3:
								visaImage3.setVisibility(View.GONE);
								visaImage3.setImageResource(0);
								visaImageBytes3 = null;
								break;
							case R.id.imgVisa4:
								visaImage4.setVisibility(View.GONE);
								visaImage4.setImageResource(0);
								visaImageBytes4 = null;
								break;
							case R.id.imgVisa5:
								visaImage5.setVisibility(View.GONE);
								visaImage5.setImageResource(0);
								visaImageBytes5 = null;
								break;
						}
					}
				}
			}
			// Reached after every result that was not cancelled, including preview results. The
			// next camera result is ignored unless a capture method sets a flag again.
			captureProfile = false;
			capturePassport = false;
			captureVisa = false;
		}
	}
}
