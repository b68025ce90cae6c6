/*
 * Signs a user in from an email and password form and opens the forgot-password or
 * resend-activation dialog through the host MainActivity. The sign-in button runs the Saripaar
 * validator. Its success callback posts the credentials through CustomAsyncTask as task 0.
 * onTaskComplete sends task 0 to readJsonStream and, on a pass, stores the account and starts the
 * home screen; task 1 is shown as a server message. Server messages, and validation errors on
 * views that are not text fields, appear as bottom alerts.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.normevan.buyerspicks.autosync.SyncUtils;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements Validator.ValidationListener,
		View.OnClickListener, CustomAsyncTaskListener<String>{

	private TextView resendActvMail,forgotPasswordTextView,resendActivationTextView	,dialog_title;
	private View rootView;
	private Button signinButton,dialog_cancel,dialog_submit;
	/**
	 * Saripaar checks rules in order value: the email must be present, then must look like an
	 * email, then the password (and forgtPwd_emailId, which shares that declaration) must be
	 * present; only the first failing rule reaches onValidationFailed.
	 */
	@Required(order = 1)
	@Email(order = 2, message = "Invalid email id")
	private EditText emailidEditText;
	@Required(order = 3)
	private EditText passwordEditText,forgtPwd_emailId;
	private Validator validator;
	private String newVerficationKey = "";
	private String sendUserDatalink;
	private String getUserStatusLink;
	private String forgotPasswordLink;
	private String resendActivationEmailLink;
	private Dialog dialog;
	private ProgressBar progressBar;
	private SecureRandom random;
	boolean forgtPassword = true;
	MainActivity activity;
	private TextView dialog_msg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_login, container, false);
		setUpView();
		return rootView;
	}

	private void setUpView() {
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the form fields stay
		// reachable.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);		
		forgotPasswordTextView = (TextView) rootView
				.findViewById(R.id.forgot_pwd);
		forgotPasswordTextView.setOnClickListener(this);
		resendActivationTextView = (TextView) rootView.findViewById(R.id.resendActv_mail);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		emailidEditText = (EditText) rootView.findViewById(R.id.emailid);
		passwordEditText = (EditText) rootView.findViewById(R.id.password);
		signinButton = (Button) rootView.findViewById(R.id.signin);
		signinButton.setOnClickListener(this);

		forgotPasswordTextView.setOnClickListener(this);
		resendActivationTextView.setOnClickListener(this);	
		// Server links come from string resources rather than being built in code.
		sendUserDatalink = getResources().getString(R.string.sendUserDatalink);
		getUserStatusLink = getResources().getString(
				R.string.sendUserDatalink);
		forgotPasswordLink = getResources().getString(
				R.string.forgotPasswordLink);
		// The validator scans this fragment's annotated fields, so the EditTexts must be assigned
		// above before validate() runs.
		validator = new Validator(this);
		validator.setValidationListener(this);
		forgotPasswordLink = getResources().getString(
				R.string.forgotPasswordLink);
		resendActivationEmailLink = getResources().getString(
				R.string.resendActivationMailLink);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin:
			validator.validate();
			break;
		case R.id.forgot_pwd:
			forgtPassword = true;
			// The cast requires the host activity to be MainActivity; the flag tells the dialog
			// which of the two flows to show.
			activity = (MainActivity) getActivity();
			activity.showDialog(forgtPassword);
			break;
		case R.id.resendActv_mail:
			forgtPassword = false;
			activity = (MainActivity) getActivity();
			activity.showDialog(forgtPassword);
				break;		
		default:
			break;
		}

	}

	@Override
	public void onTaskComplete(int taskID, String result) {
		// taskID is the id given to CustomAsyncTask: 0 is the sign-in request from
		// onValidationSucceeded, and 1 is parsed as a JSON array reply.
		switch (taskID) {
		case 0:
			progressBar.setVisibility(View.GONE);
			// On a pass, the account is stored before the home screen starts, and finishing the
			// host activity takes the login screen off the back stack.
			if (readJsonStream(result)) {
				createAccount();
				startActivity(new Intent(getActivity(),HomeScreenNewActivity.class));
				getActivity().finish();
			}
			break;
		case 1:
			ParseJsonResponse(result);
			dialog.dismiss();
			progressBar.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Read JSONStream; only the first status entry is checked
	 * @param response
	 * @return
	 */
	private boolean readJsonStream(String response) {

		// Expects an object like {"status":[{"response":"pass"}],"message":{"message":"..."}}.
		// "pass" in any case returns true; any other response shows message.message and returns
		// false. An empty status array returns false silently, and a parse error is printed and
		// also returns false.
		JSONObject rootObject;
		boolean setStatus = false;
		try {
			rootObject = new JSONObject(response);
			JSONArray jsonarray = rootObject.getJSONArray("status");
			if (jsonarray.length() > 0) {
				JSONObject jsonStatusOject = jsonarray.getJSONObject(0);
				String responseNew = jsonStatusOject.getString("response");
				if (responseNew.equalsIgnoreCase("pass")) {
					setStatus = true;
				} else {
					
					String alertMessage = rootObject.getJSONObject("message")
							.getString("message");
					showAppmsg(alertMessage);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return setStatus;
	}

	@Override
	public void onValidationSucceeded() {
		progressBar.setVisibility(View.VISIBLE);
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// The typed values are sent as they stand, without trimming.
		postParameters.add(new BasicNameValuePair("email", ""+emailidEditText.getText().toString()));
		postParameters.add(new BasicNameValuePair("password", ""+passwordEditText.getText().toString()));
		// Task id 0 routes the reply to the sign-in branch of onTaskComplete.
		new CustomAsyncTask(getActivity(),this,0,postParameters).execute("http://userservice.example/usercheck");
				
	}
	
	
	/**
	 * Create Account Silently
	 */
	private void createAccount() {
		// commit writes synchronously, so has_user is saved before the sync account is created and
		// the home screen starts.
		SharedPreferences pref = getActivity().getSharedPreferences("user_data",Activity.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("account_name", emailidEditText.getText().toString());
		e.remove("password"); // the sync account keeps the password; none is kept here
		e.putBoolean("has_user", true);
		e.commit();
		// The sync account gets the email and password read from the fields at this moment.
		SyncUtils.CreateSyncAccount(
				getActivity(),emailidEditText.getText().toString(),
				passwordEditText.getText().toString());
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// An EditText gets focus and an inline error; any other view falls back to a bottom alert.
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			showAppmsg(message);
		}
	}
	
	/**
	 * Parse JSON RESPONSE
	 */
	private void ParseJsonResponse(String jsonResponse) {
		try {
			// Expects a JSON array whose first object has a "response" string, which is shown
			// verbatim; any parse error is printed and nothing is shown.
			JSONArray jsonArray = new JSONArray(jsonResponse);
			JSONObject jsonObject = jsonArray
					.getJSONObject(0);
			String serverResponse = jsonObject
					.getString("response");
			showAppmsg(serverResponse);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * hide Keyboard
	 * 
	 */
	public void hideSoftKeyboard(Activity activity) {
		// Hides the keyboard using the window token of forgtPwd_emailId, so that field must be
		// assigned before this call.
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				forgtPwd_emailId.getWindowToken(), 0);
	}
	
	private void showAppmsg(String message) {
		// Alert-style message anchored to the bottom of the host activity.
		AppMsg appMsg = AppMsg.makeText(getActivity() , message,
				AppMsg.STYLE_ALERT);
		appMsg.setLayoutGravity(Gravity.BOTTOM);
		appMsg.show();
	}
	
}
