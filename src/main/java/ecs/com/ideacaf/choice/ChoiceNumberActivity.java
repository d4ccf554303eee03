/*
 * Lets an agent pick a mobile number, either by searching a remote service by pattern, category or
 * price or by typing one in, then reserves the chosen number and hands it to the next screen.
 * onCreate binds the views, wires the validator and the list click handler, and starts
 * loadCategories to fill the category spinner. A search button runs validation, and on success
 * onValidationSucceeded shows a progress dialog while searchNumbers fetches matches into the list,
 * where a tap sets selectedMsisdn. makeRequest reserves that number through the service, or skips
 * the service for manual entry, and openNextScreen starts the next activity. Each service call
 * serializes a request to XML, sends it on a background thread, and posts dialog dismissal and
 * results back to the UI thread.
 */
package ecs.com.ideacaf.choice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torletec.idea.ecaf.xsd.ChoiceNoCategoryRequest;
import com.torletec.idea.ecaf.xsd.ChoiceNumberCategoryResponse;
import com.torletec.idea.ecaf.xsd.ChoiceNumberRequest;
import com.torletec.idea.ecaf.xsd.ChoiceNumberResponse;
import com.torletec.idea.ecaf.xsd.MsisdnDetails;
import com.torletec.idea.ecaf.xsd.ReservePrepaidMSISDNRequest;
import com.torletec.idea.ecaf.xsd.ReservePrepaidMSISDNResponse;
import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import ecs.com.ideacaf.R;
import ecs.com.ideacaf.list.NumberListAdapter;
import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.SecureSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceNumberActivity extends AppCompatActivity implements Validator.ValidationListener {

	/**
	 * Checks the annotated fields and the QuickRules registered in onCreate, and reports through
	 * onValidationSucceeded or onValidationFailed.
	 */
	private Validator validator;

	/**
	 * The sequence numbers rank the annotations across the three fields: 1 here, 2 and 3 on the
	 * manual field, 4 and 5 on the price field.
	 */
	@NotEmpty(sequence = 1)
	private EditText patternEditText;

	/**
	 * Price text must be 1 to 10 characters long, and searchNumbers later sends it with the "RS "
	 * prefix added.
	 */
	@Length(min = 1, max = 10, message = "Invalid Price", sequence = 5)
	@NotEmpty(sequence = 4)
	private EditText priceEditText;

	/**
	 * Manual entry must be exactly 10 characters. makeRequest repeats that length check itself,
	 * because its manual path does not run the validator.
	 */
	@Length(min = 10, max = 10, message = "Invalid Mobile number", sequence = 3)
	@NotEmpty(message = "Mobile number cannot be empty", sequence = 2)
	private EditText manualEditText;

	/**
	 * Shared by all three service flows. Each flow puts a new dialog here before starting, and its
	 * UI-thread callbacks dismiss whichever dialog the field holds at that moment.
	 */
	private ProgressDialog progressDialog;
	private RadioButton patternRadio;
	private RadioButton categoryRadio;
	private RadioButton priceRadio;
	private RadioButton manualRadio;
	private LinearLayout patternLayout;
	private LinearLayout categoryLayout;
	private LinearLayout priceLayout;
	private LinearLayout manualLayout;
	private ListView resultList;
	private Spinner categorySpinner;
	/**
	 * Number tapped in the result list. Null means nothing is chosen, which sends makeRequest to
	 * its manual or toast branch; it is cleared on every mode change and on every list tap before
	 * the new pick is stored.
	 */
	private MsisdnDetails selectedMsisdn;
	private Button makeRequestButton;

	private NumberListAdapter msisdnAdapter;
	/**
	 * Last tapped list position, counting the header row at 0. Because it is public and static,
	 * every instance shares it and code outside this class can read it.
	 */
	public static int selectedPosition;

	/**
	 * Customer record taken from the launching intent. Its agent circle goes into every request,
	 * and the whole record is passed on to the next screen.
	 */
	private CustomerRecord cafData = null;

	/**
	 * Fetches the number categories for the agent's circle and fills the spinner. The dialog is
	 * built on the UI thread and the network call runs on a new thread; each outcome (send
	 * failure, <Error> reply, parse failure, error status or success) posts back to the UI thread
	 * to dismiss the dialog.
	 */
	public void loadCategories() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog = new ProgressDialog(ChoiceNumberActivity.this);
				progressDialog.setTitle("Processing...");
				progressDialog.setMessage("Please wait.");
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();

				new Thread(new Runnable() {
					@Override
					public void run() {
						ChoiceNoCategoryRequest reqObject = new ChoiceNoCategoryRequest();
						reqObject.setCircle(cafData.getAgentCircle());
						final String reqXml = SecureSerializer.toXml(reqObject);
						System.out.println("ChoiceNoCategoryRequest Request xml --> " + reqXml);

						String resXml = "";
						try {
							// If sending throws, the error is reported and the thread ends here,
							// so the code below only ever sees a reply string.
							resXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, reqXml);
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									DialogUtils.showError(ChoiceNumberActivity.this, "Error in sending/receiving data!");
								}
							});
							return;
						}
						System.out.println("ChoiceNoCategoryRequest Response xml --> " + resXml);

						// Error replies come back as plain <Error>...</Error> text rather than as
						// the response type, so they are caught before any parsing is tried.
						if (resXml.startsWith("<Error>")) {
							final String errMsg = extractErrorMessage(resXml);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									DialogUtils.showError(ChoiceNumberActivity.this, errMsg);
								}
							});
						} else {
							ChoiceNumberCategoryResponse resObject = null;
							try {
								resObject = SecureSerializer.fromXml(ChoiceNumberCategoryResponse.class, resXml);
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressDialog.dismiss();
										DialogUtils.showError(ChoiceNumberActivity.this, "Error parsing response");
									}
								});
								return;
							}

							if (resObject.isError()) {
								final String errMsg = resObject.getStatusDescription();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										progressDialog.dismiss();
										DialogUtils.showError(ChoiceNumberActivity.this, errMsg);
									}
								});
							} else {
								// parse the categories
								String[] msisdnCategoryList = resObject.getMsisdnCategory();
								// The placeholder goes in first so it sits at spinner position 0,
								// which categoryRule treats as no choice. A null category array
								// leaves only the placeholder; blank entries are dropped and the
								// rest are trimmed, so " Gold " becomes "Gold".
								final List<String> categories = new ArrayList<String>();
								categories.add("Please Select Category");
								for (String category : msisdnCategoryList != null ? msisdnCategoryList : new String[0]) {
									if (!category.trim().isEmpty())
										categories.add(category.trim());
								}

								// The list holds at least the placeholder, so this condition is
								// true whenever this point is reached and the spinner gets an
								// adapter.
								if (categories != null && categories.size() > 0)
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											progressDialog.dismiss();

											ArrayAdapter<String> catAdapter = new ArrayAdapter<String>(ChoiceNumberActivity.this, android.R.layout.simple_spinner_item, categories);
											catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											categorySpinner.setAdapter(catAdapter);
										}
									});
							}
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Sends a number search whose type follows the checked radio button: MOBILE with the typed
	 * pattern, CATEGORY with the spinner's selected text, or PRICE with the prefix added, so "500"
	 * is sent as "RS 500". The caller must have shown progressDialog, since every outcome here
	 * dismisses it on the UI thread.
	 */
	public void searchNumbers(final String searchCriteria) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reqXml = "";
				String resXml = "";

				try {
					ChoiceNumberRequest req = new ChoiceNumberRequest();

					// The radio buttons are read on the background thread, so the mode checked
					// when the thread runs decides the request.
					if (patternRadio.isChecked()) {
						req.setSearchType("MOBILE");
						req.setSearchCriteria(searchCriteria);
					} else if (categoryRadio.isChecked()) {
						req.setSearchType("CATEGORY");
						req.setSearchCriteria(categorySpinner.getSelectedItem().toString());
					} else if (priceRadio.isChecked()) {
						req.setSearchType("PRICE");
						req.setSearchCriteria("RS " + searchCriteria);
					}

					req.setCircle(cafData.getAgentCircle());
					reqXml = SecureSerializer.toXml(req);
					System.out.println("Choice No request xml -->> " + reqXml);
					resXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, reqXml);
					System.out.println("Choice No response xml -->> " + resXml);
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							DialogUtils.showError(ChoiceNumberActivity.this, "Error in sending/receiving data!");
						}
					});
					return;
				}

				if (resXml.startsWith("<Error>")) {
					final String errMsg = extractErrorMessage(resXml);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							DialogUtils.showError(ChoiceNumberActivity.this, errMsg);
						}
					});
				} else {
					final ChoiceNumberResponse resObject;

					try {
						resObject = SecureSerializer.fromXml(ChoiceNumberResponse.class, resXml);
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								DialogUtils.showError(ChoiceNumberActivity.this, "Error parsing response");
							}
						});
						return;
					}

					if (resObject.isError()) {
						final String errMsg = resObject.getStatusDescription();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								DialogUtils.showError(ChoiceNumberActivity.this, errMsg);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();

								List<MsisdnDetails> msisdnDetails = resObject.getMsisdnDetails();

								// Without a details list the dialog still closes, but no adapter
								// is set and no success toast appears.
								if (msisdnDetails != null) {
									// A header row is appended and the list is then reversed,
									// which puts the header at position 0 where the click handler
									// skips it. The service's order is reversed too: [A, B]
									// becomes [header, B, A].
									final MsisdnDetails dummy = new MsisdnDetails();
									dummy.setMsisdn("MSISDN");
									dummy.setPrice("Cost (Rs.)");
									msisdnDetails.add(dummy);

									Collections.reverse(msisdnDetails);
									msisdnAdapter = new NumberListAdapter(ChoiceNumberActivity.this, msisdnDetails);
									resultList.setAdapter(msisdnAdapter);
									makeRequestButton.setVisibility(View.VISIBLE);
									Toast.makeText(ChoiceNumberActivity.this, "Success", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Returns the text between the opening tag and the first closing tag. start is just the tag
	 * length, so the reply must begin with <Error>, which every caller checks first. For
	 * "<Error>Timeout</Error>", start is 7, end is 14 and the result is "Timeout"; with no closing
	 * tag the result is empty.
	 */
	public String extractErrorMessage(final String resXml) {
		String openTag = "<Error>";
		String closeTag = "</Error>";

		int start = openTag.length();
		int end = resXml.indexOf(closeTag);
		String errorMessage = "";

		if (end != -1) {
			errorMessage = resXml.substring(start, end);
		}

		return errorMessage;
	}

	/**
	 * Must run after setContentView and before onCreate registers the rules and listeners, because
	 * those use these fields.
	 */
	public void bindViews() {
		patternRadio = findViewById(R.id.rbPatternBased);
		categoryRadio = findViewById(R.id.rbCategoryBased);
		priceRadio = findViewById(R.id.rbPriceBased);
		manualRadio = findViewById(R.id.rbManual);
		patternLayout = findViewById(R.id.patternLinearLayout);
		categoryLayout = findViewById(R.id.categoryLinearLayout);
		priceLayout = findViewById(R.id.priceBaseLinearLayout);
		manualLayout = findViewById(R.id.manualLinearLayout);
		resultList = findViewById(R.id.lvCommonList);
		categorySpinner = findViewById(R.id.spinnerCategory);
		makeRequestButton = findViewById(R.id.btnMakeRequest);
		manualEditText = findViewById(R.id.etManualEditText);
		patternEditText = findViewById(R.id.etPatternEditText);
		priceEditText = findViewById(R.id.etPriceBasedEditText);
	}

	/**
	 * Passes the customer record under SESSION_OBJECT. In the three search modes it adds the
	 * chosen list entry as MobileNo; in manual mode it adds the trimmed text as ManualMobileNo.
	 * With no radio checked, nothing starts.
	 */
	public void openNextScreen() {
		Intent i = new Intent(ChoiceNumberActivity.this, ChoiceNoSelectedActivity.class);
		i.putExtra("SESSION_OBJECT", cafData);

		if (patternRadio.isChecked()) {
			i.putExtra("MobileNo", selectedMsisdn);
			startActivity(i);

		} else if (categoryRadio.isChecked()) {
			i.putExtra("MobileNo", selectedMsisdn);
			startActivity(i);

		} else if (priceRadio.isChecked()) {
			i.putExtra("MobileNo", selectedMsisdn);
			startActivity(i);

		} else if (manualRadio.isChecked()) {
			i.putExtra("ManualMobileNo", manualEditText.getText().toString().trim());
			startActivity(i);
		}
	}

	/**
	 * Search button handler. It hides the keyboard and runs full validation, which starts the
	 * search on success; an IllegalStateException from the validator is shown as an error dialog
	 * instead of crashing the screen.
	 */
	public void categorySearch(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(patternEditText.getWindowToken(), 0);

		try {
			validator.validate();
		} catch (IllegalStateException ise) {
			DialogUtils.showError(this, ise.getMessage());
		}
	}

	/**
	 * With a list number chosen, reserves it with the service and opens the next screen only on a
	 * non-error reply. Without one, manual mode moves on directly when the text is exactly 10
	 * characters, a 9-character entry gets a field error, and other modes just ask for a
	 * selection.
	 */
	public void makeRequest(View view) {
		if (selectedMsisdn != null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Processing...");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			new Thread(new Runnable() {
				@Override
				public void run() {
					String reqXml = "";
					String resXml = "";

					try {
						ReservePrepaidMSISDNRequest req = new ReservePrepaidMSISDNRequest();
						req.setCircle(cafData.getAgentCircle());
						req.setMsisdn(selectedMsisdn.getMsisdn());

						reqXml = SecureSerializer.toXml(req);
						System.out.println("ReservePrepaidMSISDNRequest request xml -->> " + reqXml);
						resXml = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, reqXml);
						System.out.println("ReservePrepaidMSISDNRequest response xml -->> " + resXml);
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								DialogUtils.showError(ChoiceNumberActivity.this, "Error in sending/receiving data!");
							}
						});
						return;
					}

					if (resXml.startsWith("<Error>")) {
						final String errMsg = extractErrorMessage(resXml);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								DialogUtils.showError(ChoiceNumberActivity.this, errMsg);
							}
						});
					} else {
						final ReservePrepaidMSISDNResponse resObject;

						try {
							resObject = SecureSerializer.fromXml(ReservePrepaidMSISDNResponse.class, resXml);
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									DialogUtils.showError(ChoiceNumberActivity.this, "Error parsing response");
								}
							});
							return;
						}

						if (resObject.isError()) {
							final String errMsg = resObject.getStatusDescription();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									DialogUtils.showError(ChoiceNumberActivity.this, errMsg);
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									openNextScreen();
									progressDialog.dismiss();
								}
							});
						}
					}
				}
			}).start();
		} else {
			// Reached in manual mode because selectedMsisdn is cleared on every mode change, so a
			// number from an earlier search cannot carry over.
			if (manualRadio.isChecked()) {

				if (manualEditText.getText().toString().length() == 10) {
					openNextScreen();
				} else {
					manualEditText.setError("Please Enter 10 digit Mobile No ");
					manualEditText.requestFocus();
				}
			}
			else {
				Toast.makeText(ChoiceNumberActivity.this, "Please select any mobile number", Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Radio button handler that shows only the input layout for the checked mode and hides the
	 * result list. The request button appears at once only in manual mode, since the other modes
	 * need a search result first.
	 */
	public void manageClickEvent(View view) {
		selectedMsisdn = null;

		if (patternRadio.isChecked()) {
			patternLayout.setVisibility(View.VISIBLE);
			categoryLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			manualLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			makeRequestButton.setVisibility(View.GONE);
		} else if (categoryRadio.isChecked()) {
			patternLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.VISIBLE);
			priceLayout.setVisibility(View.GONE);
			manualLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			makeRequestButton.setVisibility(View.GONE);
		} else if (priceRadio.isChecked()) {
			patternLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			manualLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			makeRequestButton.setVisibility(View.GONE);
		} else if (manualRadio.isChecked()) {
			patternLayout.setVisibility(View.GONE);
			categoryLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			manualLayout.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			makeRequestButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_choice_number);

		// get the customer record object
		cafData = (CustomerRecord) getIntent().getExtras().getSerializable("CAF_DATA");

		// The action bar is used without a null check, so the theme must provide one; its title
		// and icon are replaced by the custom layout.
		ActionBar bar = getSupportActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View custView = inflator.inflate(R.layout.custom_actionbar, null);
		bar.setCustomView(custView);
		bar.setDisplayShowCustomEnabled(true);

		// Views are bound before the validator and listeners are set up, because both reference
		// them.
		bindViews();

		// setup validation
		validator = new Validator(this);
		validator.setValidationListener(this);

		// Each tap first clears the selection and refreshes the rows, then stores the tapped entry
		// unless it is the header at position 0. Tapping the header therefore leaves nothing
		// selected.
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				selectedPosition = position;
				selectedMsisdn = null;
				msisdnAdapter.notifyDataSetChanged();

				// position 0 is the header row
				if (position != 0) {
					selectedMsisdn = (MsisdnDetails) parent.getItemAtPosition(position);
					msisdnAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ChoiceNumberActivity.this, "Please select any mobile number", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Fails only when category mode is checked and the spinner still shows the placeholder at
		// position 0; in every other mode the spinner passes.
		QuickRule categoryRule = new QuickRule() {
			@Override
			public String getMessage(Context context) {
				return "Invalid Category";
			}

			private boolean isCategoryValid(Spinner view) {
				if (categoryRadio.isChecked() && view.getSelectedItemPosition() == 0)
					return false;

				return true;
			}

			@Override
			public boolean isValid(View view) {
				return isCategoryValid((Spinner) view);
			}

			@Override
			public boolean isValid(Object value) {
				return isCategoryValid((Spinner) value);
			}
		};
		// One rule shared by the pattern, price and manual fields. isTextValid fails only when the
		// given field is empty, because both of its other branches return true. The message is
		// picked from the checked radio button, not from the field that failed.
		QuickRule patternRule = new QuickRule(3) {
			@Override
			public String getMessage(Context context) {
				String errorText = "";
				if (patternRadio.isChecked()) {
					errorText = "Pattern cannot be empty";
				} else if (priceRadio.isChecked()) {
					errorText = "Price cannot be empty";
				} else if (manualRadio.isChecked()) {
					errorText = "Please Enter 10 digit Mobile No ";
				}
				return errorText;
			}

			private boolean isTextValid(EditText editText) {
				if (editText.getText().length() == 0) {
					return false;
				} else if (manualRadio.isChecked() && manualEditText.getText().toString().length() == 10) {
					return true;
				}
				return true;
			}

			@Override
			public boolean isValid(View view) {
				return isTextValid((EditText) view);
			}

			@Override
			public boolean isValid(Object value) {
				return isTextValid((EditText) value);
			}
		};

		// Registers the custom rules next to the annotations, with the same patternRule instance
		// serving three fields.
		validator.put(categorySpinner, categoryRule);
		validator.put(patternEditText, patternRule);
		validator.put(priceEditText, patternRule);
		validator.put(manualEditText, patternRule);

		// Runs last, after cafData and the spinner are set, because the request needs the agent
		// circle and the reply fills the spinner.
		loadCategories();
	}

	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		View firstFailedView = null;
		for (ValidationError error : errors) {
			View failedView = error.getView();

			if (firstFailedView == null)
				firstFailedView = failedView;

			String message = error.getCollatedErrorMessage(this);

			// Display error messages
			if (failedView instanceof EditText) {
				EditText failed = (EditText) failedView;
				failed.setError(message);
			} else if (failedView instanceof Spinner) {
				Spinner failed = (Spinner) failedView;
				// The cast relies on the spinner rows being TextViews, as the simple spinner
				// layout set in loadCategories provides.
				TextView selectedTextView = (TextView) failed.getSelectedView();
				selectedTextView.setError(message);
				selectedTextView.requestFocus();
			} else {
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		}

		if (firstFailedView != null)
			firstFailedView.requestFocus();
	}

	@Override
	public void onValidationSucceeded() {
		// Old results are cleared before the new search starts, so the list holds no rows to tap
		// while it runs.
		resultList.setVisibility(View.VISIBLE);
		resultList.setAdapter(null);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is created here and dismissed by the callbacks in searchNumbers.
				progressDialog = new ProgressDialog(ChoiceNumberActivity.this);
				progressDialog.setTitle("Processing...");
				progressDialog.setMessage("Please wait.");
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				progressDialog.show();

				// Stays empty in category mode, where searchNumbers reads the spinner instead.
				String searchCriteria = "";
				if (patternRadio.isChecked()) {
					searchCriteria = patternEditText.getText().toString();
				} else if (priceRadio.isChecked()) {
					searchCriteria = priceEditText.getText().toString();
				} else if (manualRadio.isChecked()) {
					searchCriteria = manualEditText.getText().toString();
				}
				searchNumbers(searchCriteria);
			}
		});
	}


	/**
	 * Same handler as categorySearch: it hides the keyboard, then validates every registered
	 * field.
	 */
	public void patternSearch(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(patternEditText.getWindowToken(), 0);

		try {
			validator.validate();
		} catch (IllegalStateException ise) {
			DialogUtils.showError(this, ise.getMessage());
		}
	}

	/**
	 * Price search button, which also runs full validation so that onValidationSucceeded picks the
	 * price text.
	 */
	public void priceSearch(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(patternEditText.getWindowToken(), 0);

		try {
			validator.validate();
		} catch (IllegalStateException ise) {
			DialogUtils.showError(this, ise.getMessage());
		}
	}
}
