/*
 * Collects a 12-digit Aadhaar number, keeps it displayed as three dash-separated groups of four
 * while it is typed, and forwards it to ResidentConsentActivity along with the launching extras.
 * onCreate reads the string extras, fills the custom action bar and the notice, and installs a
 * TextWatcher. Whenever isFormatted rejects the text, that watcher rebuilds it through
 * extractDigits and formatWithSeparator. The field is masked by default and shown plainly only
 * while the eye button is held. doNext strips the dashes, checks the length and AadhaarValidator,
 * then starts the consent screen.
 */
package ecs.com.ideacaf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import ecs.com.ideacaf.utils.AadhaarValidator;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.MaskedPasswordTransformation;
import ecs.com.ideacaf.utils.UserSession;

public class AadhaarNumberActivity extends AppCompatActivity {

	private EditText aadhaarInput;
	private String activityName;
	private String actionName;
	private ImageButton showHideButton;
	private String pincode;
	private String udc;
	private String aadhaarTitle;
	private String noticeText;
	private String consentTitle;
	/**
	 * Stays null unless the launching intent carries SESSION_OBJECT; both the user id label and
	 * the forwarded extra depend on that.
	 */
	private UserSession session = null;

	/**
	 * Skips unused zero slots and adds the separator after every maxDigits-th slot except the
	 * array's last index. With twelve digits and maxDigits 4, separators follow indices 3 and 7,
	 * giving 1234-5678-9012; with five digits it gives 1234-5.
	 */
	private String formatWithSeparator(char[] digits, int maxDigits,
			char separator) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < digits.length; ++i) {
			if (digits[i] != 0) {
				sb.append(digits[i]);
				if ((i > 0) && (i < (digits.length - 1))
						&& (((i + 1) % maxDigits) == 0)) {
					sb.append(separator);
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Accepts text no longer than expectedLength where each position with (i+1) divisible by
	 * maxDigits holds the separator and every other position holds a digit. With 14 and 5, indices
	 * 4 and 9 must be '-', matching the 4-4-4 layout. Partial input such as 1234-56 also passes,
	 * so the text is not rewritten on every key.
	 */
	private boolean isFormatted(Editable text, int expectedLength,
			int maxDigits, char separator) {
		boolean formatted = true;

		formatted &= (text.length() <= expectedLength);

		for (int i = 0; i < text.length(); ++i) {
			if ((i > 0) && (((i + 1) % maxDigits) == 0)) {
				formatted &= (separator == text.charAt(i));
			} else {
				formatted &= Character.isDigit(text.charAt(i));
			}
		}

		return formatted;
	}

	/**
	 * Copies digits in order into a fixed array and drops everything else; once expectedLength
	 * digits are found the rest is ignored, so longer pasted input is cut to twelve. Unfilled
	 * slots stay as char 0, which formatWithSeparator treats as empty.
	 */
	private char[] extractDigits(Editable text, int expectedLength) {
		char[] digits = new char[expectedLength];
		int idx = 0;

		for (int i = 0; i < text.length() && idx < expectedLength; ++i) {
			char ch = text.charAt(i);

			if (Character.isDigit(ch)) {
				digits[idx++] = ch;
			}
		}

		return digits;
	}

	/* Validates the entered Aadhaar number and opens the consent screen */
	public void doNext(View view) {
		// The dashes come only from the formatter, so removing them yields the bare digits that
		// are checked and sent on.
		String aadhaarNumber = aadhaarInput.getText().toString().trim()
				.replace("-", "");

		if (aadhaarNumber.trim().length() == 0) {
			DialogUtils.showError(this, "Aadhaar number cannot be empty!");
			return;
		}

		if (aadhaarNumber.trim().length() != 12) {
			DialogUtils.showError(this, "Invalid Aadhaar number!");
			return;
		}

		if (!AadhaarValidator.isValid(aadhaarNumber.trim())) {
			DialogUtils.showError(this, "Invalid Aadhaar number!");
			return;
		}

		// The consent screen gets the digits without dashes plus the extras this screen was
		// started with; SESSION_OBJECT is added only when present.
		Intent intent = new Intent(this, ResidentConsentActivity.class);
		intent.putExtra("ACTIVITY", activityName);
		intent.putExtra("ACTION", actionName);
		intent.putExtra("AADHAAR_NUMBER", aadhaarNumber.trim());
		intent.putExtra("CONSENT_TITLE", consentTitle);
		intent.putExtra("UDC", udc);
		intent.putExtra("PINCODE", pincode);
		if(session != null)
			intent.putExtra("SESSION_OBJECT", session);

		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());

		Crashlytics.setString("Current_View", getLocalClassName());

		Bundle extras = getIntent().getExtras();

		activityName = (String) extras.getSerializable("ACTIVITY");
		actionName = (String) extras.getSerializable("ACTION");
		aadhaarTitle = (String) extras.getSerializable("AADHAAR_TITLE");
		noticeText = (String) extras.getSerializable("NOTICE");
		udc = (String) extras.getSerializable("UDC");
		pincode = (String) extras.getSerializable("PINCODE");
		consentTitle = (String) extras.getSerializable("CONSENT_TITLE");
		if(extras.containsKey("SESSION_OBJECT"))
			session = (UserSession) extras.getSerializable("SESSION_OBJECT");

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.aadhaar_number_activity);

		ActionBar actionBar = getSupportActionBar();
		// Disable the default and enable the custom
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View customView = LayoutInflater.from(this).inflate(
				R.layout.custom_actionbar, null);
		actionBar.setCustomView(customView);
		actionBar.setDisplayShowCustomEnabled(true);

		((TextView) findViewById(R.id.textViewCustomerTitle))
				.setText(aadhaarTitle);

		showHideButton = findViewById(R.id.imgBtn_ShowHide);

		((TextView) findViewById(R.id.aadhaarNumberNotice)).setText(noticeText);
		if (session != null)
			((TextView) findViewById(R.id.textViewCafType)).setText(session.getUserId());

		aadhaarInput = findViewById(R.id.etAadhaarNumber);
		aadhaarInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Reformat as groups of four digits separated by '-'
				if (!isFormatted(s, 14, 5, '-')) {
					// The rebuilt text passes isFormatted, so the afterTextChanged call triggered
					// by replace leaves it alone instead of looping.
					char[] digits = extractDigits(s, 12);
					String formatted = formatWithSeparator(digits, 4, '-');

					// Set text again
					s.replace(0, s.length(), formatted);
				}
			}
		});

		aadhaarInput.setTransformationMethod(new MaskedPasswordTransformation());

		showHideButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are consumed only for the show/hide button. Pressing swaps in a plain
				// transformation and releasing restores the mask, each time putting the cursor
				// back at the end of the text.
				boolean returnValue = false;

				if (v.getId() == R.id.imgBtn_ShowHide) {
					returnValue = true;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						aadhaarInput
								.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
						aadhaarInput.setSelection(aadhaarInput.getText()
								.length());
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						aadhaarInput
								.setTransformationMethod(new MaskedPasswordTransformation());
						aadhaarInput.setSelection(aadhaarInput.getText()
								.length());
					}
				}

				return returnValue;
			}
		});
	}
}
