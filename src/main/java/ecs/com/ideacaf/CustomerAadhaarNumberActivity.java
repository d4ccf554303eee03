package ecs.com.ideacaf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.torletec.idea.ecaf.xsd.ValidateCustomerRequest;
import com.torletec.idea.ecaf.xsd.ValidateCustomerResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AadhaarValidator;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.MaskedPasswordTransformation;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.UserSession;
import io.fabric.sdk.android.Fabric;

public class CustomerAadhaarNumberActivity extends AppCompatActivity {
	
	private EditText aadhaarField;
	
	private String activityName;
	private String action;
	private String udc;
	private String pincode;
	private ProgressDialog progressDialog;
	
	private ImageButton toggleButton;
	private UserSession session = null;
	private int retryCount = -1;
	private CustomerRecord agentSession = null;

	private String groupDigits(char[] digits, int grouplen, char separator){
		StringBuilder builder = new StringBuilder();
	    for(int i=0; i < digits.length ; i++){
	    	if(digits[i]!='\u0000'){
		        builder.append(digits[i]);
		        if(i > 0 && i < (digits.length-1) && (((i+1) % grouplen) == 0)){
		            builder.append(separator);
		        }
	    	}
	    }
	    return builder.toString();
	 }
	 
	 private boolean matchesGrouping(Editable editable, int length, int grouplen, char separator){
		 boolean result = editable.length() <= length;
		 for(int i=0; i < editable.length(); i++){
			 if(i > 0 && (((i+1) % grouplen) == 0)){
				 result = result & (separator == editable.charAt(i));
			 }
			 else{
				 result = result & Character.isDigit(editable.charAt(i));
			 }
		 }
		 return result;
	 }

	 private char[] extractDigits(final Editable editable, final int length){
		 char[] digits = new char[length];
		 int i=0;
		 for(int j=0; j < editable.length() && i < length; j++){
			 char c = editable.charAt(j);
			 if(Character.isDigit(c)){
				 digits[i++] = c;
			 }
		 }
		 return digits;
	 }
	 
	 public void validateCustomer(final String aadhaarNumber){
		 
		 try{
			ValidateCustomerRequest validateCustomerRequest = new ValidateCustomerRequest();
			validateCustomerRequest.setAadhaarNumber(aadhaarNumber);
			validateCustomerRequest.setProductType(agentSession.getProductType());

			String request = SecureSerializer.toXml(validateCustomerRequest);
			final String responseBody = ServiceClient.getInstance().sendRequest(AppConfig.serviceUrl, request);
			
			runOnUiThread( new Runnable() {			
				@Override
				public void run() {
					System.out.println(responseBody);
					ValidateCustomerResponse validateCustomerResponse;
					
					try{
						validateCustomerResponse = SecureSerializer.fromXml(ValidateCustomerResponse.class, responseBody);
					}
					catch(Exception e){
						e.printStackTrace();
						DialogUtils.showError(CustomerAadhaarNumberActivity.this, "Error validating customer. Please retry!");
						progressDialog.dismiss();
						return;
					}
					
					if(validateCustomerResponse.isError()){
						progressDialog.dismiss();
						String errorMessage = validateCustomerResponse.getStatusDescription();
						DialogUtils.showOops(CustomerAadhaarNumberActivity.this, errorMessage, new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(CustomerAadhaarNumberActivity.this, MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
							}
						});
					}
					else{
						progressDialog.dismiss();
						Intent intent = new Intent(CustomerAadhaarNumberActivity.this, ResidentConsentActivity.class);
						intent.putExtra("ACTIVITY", activityName);
						intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.CustomerAadhaarNumberActivity");
						intent.putExtra("ACTION", "KYC");
						intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
						intent.putExtra("CONSENT_TITLE", "Customer e-Kyc");
						intent.putExtra("UDC", udc);
						intent.putExtra("PINCODE", pincode);
						if(session != null){
							intent.putExtra("SESSION_OBJECT", session);
						}
						if(retryCount > 0){
							intent.putExtra("RETRY_COUNT_REMAINING", retryCount);
						}
						else{
							intent.putExtra("RETRY_COUNT_REMAINING", 3);
						}
						startActivity(intent);
					}				
				}
			});
			 
		 }catch(Exception e){
			 e.printStackTrace();
			 runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					 progressDialog.dismiss();
					 DialogUtils.showError(CustomerAadhaarNumberActivity.this, "Error connecting to server");
					 return;
				}
			});		 
		 }
		 
	 }

	public void doNext(View view) {
		final String aadhaarNumber = aadhaarField.getText().toString().trim().replace("-","");
		
		if(aadhaarNumber.trim().length() == 0){
			DialogUtils.showError(this, "Aadhaar number cannot be empty!");
			return;
		}
		else if(aadhaarNumber.trim().length() != 12){
			DialogUtils.showError(this, "Invalid Aadhaar number!");
			return;
		}
		else{			
			final boolean isValid = AadhaarValidator.isValid(aadhaarNumber);
		
			if(!isValid){
				DialogUtils.showError(this, "Invalid Aadhaar number!");
				return;
			}
		}
		
		if(agentSession.isDirectAgent()){
			Intent intent = new Intent(CustomerAadhaarNumberActivity.this, ResidentConsentActivity.class);
			intent.putExtra("ACTIVITY", activityName);
			intent.putExtra("FAILED_ACTIVITY", "ecs.com.ideacaf.CustomerAadhaarNumberActivity");
			intent.putExtra("ACTION", "KYC");
			intent.putExtra("AADHAAR_NUMBER", aadhaarNumber);
			intent.putExtra("CONSENT_TITLE", "Customer e-Kyc");
			intent.putExtra("UDC", udc);
			intent.putExtra("PINCODE", pincode);
			if(session != null){
				intent.putExtra("SESSION_OBJECT", session);
			}
			if(retryCount > 0){
				intent.putExtra("RETRY_COUNT_REMAINING", retryCount);
			}
			else{
				intent.putExtra("RETRY_COUNT_REMAINING", 3);
			}
			startActivity(intent);
			return;
		}
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Validating Customer...");
		progressDialog.setMessage("Please wait.");
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		Thread thread=new Thread(){
			@Override
			public void run(){
				validateCustomer(aadhaarNumber);
			}
		};
		thread.start();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
		Crashlytics.setString("Current_View", this.getLocalClassName());
		
		//Initialize Data & Intent.
		Bundle extras = getIntent().getExtras();
		activityName = (String)extras.getSerializable("ACTIVITY");
		action = (String)extras.getSerializable("ACTION");
		udc = (String) extras.getSerializable("UDC");
		pincode = (String) extras.getSerializable("PINCODE");
		
		if(extras.containsKey("SESSION_OBJECT")){
			session = (UserSession)extras.getSerializable("SESSION_OBJECT");
			agentSession = (CustomerRecord)session;
		}
		
		if(extras.containsKey("RETRY_COUNT_REMAINING")){
			retryCount = (Integer)extras.getSerializable("RETRY_COUNT_REMAINING");
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.customer_aadhaar_number_activity);
		
		ActionBar actionBar = getSupportActionBar();		
		
		//Hide the default home icon and title
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		
		//inflating custom layout
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.custom_actionbar, null);
		
		//set custom view
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		
		
		toggleButton = findViewById(R.id.imgBtn_ShowHide);
		
		aadhaarField = findViewById(R.id.etAadhaarNumber); 
		
		
		if(extras.containsKey("AADHAAR_NUMBER")){
			String aadhaarNumber = (String)extras.getSerializable("AADHAAR_NUMBER"); 
			if(!KycUtils.isNullOrEmpty(aadhaarNumber)){
				aadhaarField.setText(aadhaarNumber);
			}
		}
		
		TextView cafTypeText = findViewById(R.id.textViewCafType);
		cafTypeText.setText(session.getUserId());
		
		aadhaarField.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Reformat the input as groups of four digits separated by '-'
				char separator = '-';
				if(!matchesGrouping(editable, 14, 5, '-')){
					char[] digits = extractDigits(editable, 12);
					editable.replace(0, editable.length(), groupDigits(digits, 4, separator));
				}
				
			}
		});
		aadhaarField.setTransformationMethod(new MaskedPasswordTransformation());
		
		if(retryCount != -1){
			if(retryCount == 0){
				DialogUtils.showOops(this, "Maximum retry count exceeded. Please start a fresh application", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						if(agentSession.isDirectAgent()){
							intent = new Intent(CustomerAadhaarNumberActivity.this, MainActivity.class);
						}
						else{
							intent = new Intent(CustomerAadhaarNumberActivity.this, ShowSubAgentListActivity.class);
							intent.putExtra("IS_CUSTOMER_REVERIFICATION", agentSession.isReverificationFlow());
						}
						
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				});
			}
			else if(retryCount > 0){
				Toast.makeText(this, "Customer Authentication Failed. Please confirm Aadhaar number and try again", Toast.LENGTH_LONG).show();
			}
		}
		
		// Show the number while the button is held, mask it again on release
		toggleButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) 
			{
				boolean flag = false;
				if(view.getId() == R.id.imgBtn_ShowHide)
				{
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) 
					{
						aadhaarField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						aadhaarField.setSelection(aadhaarField.getText().length());
					} 
					else if(motionEvent.getAction() == MotionEvent.ACTION_UP)
					{
						aadhaarField.setTransformationMethod(new MaskedPasswordTransformation());
						aadhaarField.setSelection(aadhaarField.getText().length());
					}
					flag = true;
				}
				return flag;
			}
		});
		
	}
}
