/*
 * A dialog that collects an email address and posts it, with a six-character key, to one of two
 * server URLs chosen by the FORGOT_PASSWORD argument: the forgot-password link or the
 * resend-activation-mail link. onCreate reads that argument and builds the Saripaar validator, and
 * onCreateDialog inflates the layout, wires both buttons and generates the key. Submit runs the
 * validator, whose success callback starts CustomAsyncTask with task id 1, locks the field and
 * shows the progress bar. onTaskComplete then parses the JSON reply, shows its "response" text as
 * a bottom alert and closes the dialog.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordDialog extends DialogFragment implements CustomAsyncTaskListener<String>, Validator.ValidationListener{

	Button btnSubmit,btnCancel ;
	SecureRandom random;
	List<NameValuePair> postParameters;
	/**
	 * A random 130-bit number in base 32, made anew each time onCreateDialog runs; only its first
	 * six characters are sent.
	 */
	private String verificationKey;
	private View rootView;
	/**
	 * True selects the forgot-password title and URL, false the resend-code title and the
	 * activation-mail URL.
	 */
	private boolean forgotPassword;
	private TextView titleText;
	ProgressBar pb;

	/**
	 * Saripaar checks the rules by their order values, so an empty field fails Required before
	 * Email is tried, and a malformed address reports "Invalid email id".
	 */
	@Required(order=1)@Email(order=2, message="Invalid email id")
	private EditText emailIDEditText;
	private Validator validator;
	/**
	 * The constructor sets this, but onCreate overwrites it with getActivity(), so a dialog
	 * rebuilt through the empty constructor also gets a context for CustomAsyncTask.
	 */
	private Context mContext;
	
	
	/**
	 * Set context of Parent Activity. 
	 * @param context
	 */
	public ForgotPasswordDialog(FragmentActivity context) {
		mContext =  context;
	}

	/**
	 * The system re-creates the dialog with this one (rotation, process restore); onCreate then
	 * takes the context from the activity.
	 */
	public ForgotPasswordDialog() {
	}


	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The argument bundle must hold a Boolean under FORGOT_PASSWORD; if the bundle or the key
		// is missing, the cast and unboxing throw a NullPointerException.
		forgotPassword = (Boolean) getArguments().getSerializable("FORGOT_PASSWORD");

		validator=new Validator(this);
		validator.setValidationListener(this);
	}
	
    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { 
    	LayoutInflater inflater = getActivity().getLayoutInflater(); 
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	rootView = inflater.inflate(R.layout.dialog_enter_email, null);
    	titleText = (TextView) rootView.findViewById(R.id.dialog_title);
    	btnSubmit = (Button) rootView.findViewById(R.id.submit);
		btnCancel = (Button) rootView.findViewById(R.id.cancel);
		pb=(ProgressBar) rootView.findViewById(R.id.progressBar);
		// Back presses and outside touches do not close the dialog; only Cancel or the reply
		// handled in onTaskComplete does.
		setCancelable(false);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the annotated rules on emailIDEditText and reports through
				// onValidationSucceeded or onValidationFailed.
				validator.validate();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		if (!forgotPassword) {
			titleText.setText(getResources().getString(R.string.resend_code));
		} else {
			titleText.setText(getResources().getString(R.string.forgot_pwd));
		}
    	
    	emailIDEditText = (EditText) rootView.findViewById(R.id.email_id);

		random = new SecureRandom();
		// Up to 26 base-32 digits (0-9 and a-v); a recreated dialog therefore sends a different
		// key.
		verificationKey = new BigInteger(130, random).toString(32);

		builder.setView(rootView); 
		return builder.create(); 
	}
    
    @Override
    public void onTaskComplete(int taskID, String result) {
    	// Both requests use task id 1. The bar is hidden and the dialog closed even when parsing
    	// fails. A reply after cancel finds the dialog gone and is dropped.
    	switch (taskID) {
		case 1:
			if (!isAdded())
				break;
			pb.setVisibility(View.GONE);
			ParseJsonResponse(result);
			dismiss();
			break;
		default:
			break;
		}
    }


	private void ParseJsonResponse(String jsonResponse) {
		String result;
		try {
			// The reply must be a JSON array whose first object holds a "response" string. Any
			// other shape ends in the catch with no message shown, and onTaskComplete still
			// dismisses the dialog.
			JSONArray jsonArray = new JSONArray(jsonResponse);
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			result=jsonObj.getString("response");
			showAppmsg(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}


	public void hideSoftKeyboard(Activity activity) { 
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
		inputMethodManager.hideSoftInputFromWindow(emailIDEditText.getWindowToken(), 0); 
	}

	@Override
	public void onValidationSucceeded() {
		postParameters= new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("email", emailIDEditText.getText().toString()));
		postParameters.add(new BasicNameValuePair("verification_key",verificationKey.substring(0,6)));
		// TYPE_NULL stops keyboard input while the request runs, and Submit is disabled below, so
		// the request cannot be sent twice.
		emailIDEditText.setInputType(InputType.TYPE_NULL);
		hideSoftKeyboard(getActivity());
		// Both branches use task id 1 and the same parameters; they differ only in the URL string
		// resource.
		if (forgotPassword) {
			new CustomAsyncTask(mContext,this,1,postParameters).execute(getResources().getString(R.string.forgotPasswordLink));
		} else {
			new CustomAsyncTask(mContext,this,1,postParameters).execute(getResources().getString(R.string.resendActivationMailLink));
		}
		pb.setVisibility(View.VISIBLE);
		btnSubmit.setEnabled(false);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message=failedRule.getFailureMessage();
		// The email field is the only annotated view, so failures normally appear as a focused
		// field error; any other view gets an alert instead.
		if(failedView instanceof EditText){
			failedView.requestFocus();
			((EditText)failedView).setError(message);
		}else{
			Log.e("else", "else");
			showAppmsg(message);
		}
		
	}
	private void showAppmsg(String message) {
		// Needs an attached activity, which is why onTaskComplete checks isAdded() before reaching
		// this.
		AppMsg appMsg = AppMsg.makeText(getActivity(), message, AppMsg.STYLE_ALERT);
		appMsg.setLayoutGravity(Gravity.BOTTOM);
		appMsg.show();
	}

}
