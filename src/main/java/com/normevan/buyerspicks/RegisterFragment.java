/*
 * A registration form fragment hosted in MainActivity. Tapping submit runs the annotation rules in
 * their order values; on success connect builds the POST parameters and sends them through
 * CustomAsyncTask, and onTaskComplete parses the reply. A successful registration shows a message,
 * moves the host's pager to page 1 and clears the form.
 */
package com.normevan.buyerspicks;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.normevan.buyerspicks.listener.CustomAsyncTaskListener;
import com.normevan.buyerspicks.model.CustomAsyncTask;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements
		Validator.ValidationListener, View.OnClickListener, CustomAsyncTaskListener<String> {
	private View rootView;

	/**
	 * The order values run across fields: first name, then last name, email, password and confirm.
	 */
	@Required(order = 1)
	@TextRule(message = "Enter the first name", minLength = 1, order = 2)
	private EditText firstNameEditText;

	@TextRule(message = "Enter the last name", minLength = 1, order = 4)
	@Required(order = 3)
	private EditText lastNameEditText;

	@Email(message = "Invalid email id", order = 6)
	@Required(order = 5)
	private EditText emailAddressEditText;

	@Password(order = 7)
	@TextRule(minLength = 6, message = "Enter at least 6 characters.", order = 8)
	private EditText passwordEditText;

	@ConfirmPassword(order = 9)
	@TextRule(message = "password mismatch", minLength = 6, order = 10)
	private EditText confirmPasswordEditText;

	private Button buttonSubmit;
	private ProgressBar progreeBar;

	private Validator validator;
	private MainActivity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_register, container,
				false);
		setUpViews();
		return rootView;
	}

	private void setUpViews() {
		validator = new Validator(this);
		validator.setValidationListener(this);

		firstNameEditText = (EditText) rootView.findViewById(R.id.fName);
		lastNameEditText = (EditText) rootView.findViewById(R.id.lName);
		emailAddressEditText = (EditText) rootView
				.findViewById(R.id.emailAddress);
		passwordEditText = (EditText) rootView.findViewById(R.id.password);
		confirmPasswordEditText = (EditText) rootView
				.findViewById(R.id.confirmPassword);

		buttonSubmit = (Button) rootView.findViewById(R.id.send_mail);
		buttonSubmit.setOnClickListener(this);
		progreeBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		// The host must be a MainActivity; the cast is kept for readJsonStream's pager switch.
		mActivity = (MainActivity) getActivity();
	}

	@Override
	public void onValidationSucceeded() {
		connect();
	}

	private void connect() {
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// One timestamp, formatted in local time, is sent as the last-login, created, active and
		// last-modified dates.
		Date now = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = simpleDateFormat.format(now);

		postParameters.add(new BasicNameValuePair("id", 0 + ""));
		postParameters.add(new BasicNameValuePair("email", emailAddressEditText
				.getText().toString()));
		postParameters.add(new BasicNameValuePair("password",
				passwordEditText.getText().toString()));
		postParameters.add(new BasicNameValuePair("f_name", firstNameEditText
				.getText().toString()));
		postParameters.add(new BasicNameValuePair("l_name", lastNameEditText
				.getText().toString()));
		postParameters.add(new BasicNameValuePair("last_login", date));
		postParameters.add(new BasicNameValuePair("active", 0 + ""));
		postParameters.add(new BasicNameValuePair("created_date", date));

		SecureRandom random = new SecureRandom();
		// The random value is below 2^130 and is written in base 32 (digits 0-9 and a-v); the
		// first six characters become the verification key.
		String randomString = new BigInteger(130, random).toString(32)
				.substring(0, 6);
		String deviceNo = Settings.Secure.getString(getActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		postParameters.add(new BasicNameValuePair("device", deviceNo));
		postParameters
				.add(new BasicNameValuePair("verification_key", randomString));
		postParameters.add(new BasicNameValuePair("active_date", date));
		// old_password is sent with the same text as password.
		postParameters.add(new BasicNameValuePair("old_password",
				passwordEditText.getText().toString()));
		postParameters.add(new BasicNameValuePair("last_modified", date));
		postParameters.add(new BasicNameValuePair("created_by", "Android"));
		// Tier "1" is the one ProfileActivity shows as a 200 MB quota.
		postParameters.add(new BasicNameValuePair("subscription_type", "1"));
		postParameters.add(new BasicNameValuePair("user_type", "1"));
		// The spinner stays visible until onTaskComplete hides it.
		progreeBar.setVisibility(View.VISIBLE);

		new CustomAsyncTask(getActivity(), this, 0, postParameters)
				.execute("http://app-backend.example/saveuser");
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			// Whenever the confirm field is empty, the message becomes "required", whichever field
			// failed.
			if (confirmPasswordEditText.getText().toString().trim().length() <= 0) {
				message = "This field is required.";
			}
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_mail:
			validator.validate();
			break;
		}
	}

	@Override
	public void onTaskComplete(int taskID, String result) {
		// The spinner is hidden before parsing, so it clears even when the reply cannot be parsed.
		progreeBar.setVisibility(View.GONE);
		readJsonStream(result);
	}

	private void readJsonStream(String backData) {
		try {
			// Unlike ProfileActivity's reply, this one is a top-level array of objects, each with
			// a "response" string.
			JSONArray jsonarray = new JSONArray(backData);

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject rec = jsonarray.getJSONObject(i);
				String response = rec.getString("response");

				if (response.equalsIgnoreCase("success")) {
					showAppmsg("Registration Successful");
					// The fields are cleared only on success, so on "fail1" or "fail2" the typed
					// data stays for another attempt.
					mActivity.getPager().setCurrentItem(1);
					dataClear();
				} else if (response.equalsIgnoreCase("fail1")) {
					// Responses other than "success", "fail1" and "fail2" show nothing, and parse
					// errors are swallowed silently.
					showAppmsg("Verification Pending!");
				} else if (response.equalsIgnoreCase("fail2")) {
					showAppmsg("You have already registered. Proceed to login");
				}

			}
		} catch (Exception e) {
		}

	}

	private void showAppmsg(String message) {
		// The alert-style message is pinned to the bottom of the host activity.
		final AppMsg appMsg = AppMsg.makeText(getActivity(), message,
				AppMsg.STYLE_ALERT);
		appMsg.setLayoutGravity(Gravity.BOTTOM);
		appMsg.show();
	}

	private void dataClear() {
		firstNameEditText.setText("");
		lastNameEditText.setText("");
		emailAddressEditText.setText("");
		passwordEditText.setText("");
		confirmPasswordEditText.setText("");
	}

}
