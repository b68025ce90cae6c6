/*
 * Builds a PIN dialog in code and drives it as a small state machine. getEntryDialog creates the
 * controller, builds the views and registers the controller with the delegate, which supplies the
 * mode, titles and stored PIN and receives every outcome. Each showing calls reset, which rereads
 * the mode and returns to step 0. Each OK press either advances a step through next or reports one
 * outcome to the delegate and dismisses. mode, step and firstPin are the state shared by reset,
 * next and onClick.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * The security PIN dialog. Mode 1 creates a PIN (entered twice), 3 changes it (old PIN, then the
 * new one twice) or removes it (old PIN), 2 and 16 check it against getVerificationPin().
 */
public class PinEntryDialogController implements View.OnClickListener {

	public interface PinEntryDelegate {
		void setPinEntryDialogController(PinEntryDialogController controller);
		void didCreatePin(String createdPin);
		void didFailToCreatePin();
		void didChangePin(String createdPin);
		void didFailToChangePin();
		void didRemovePin();
		void didFailToRemovePin();
		void didEnterCorrectPin();
		void didFailEnteringCorrectPin();
		String getTitleForMode(int mode);
		String getVisibiltyForMode(int mode);
		int getMode();
		String getVerificationPin();
	}

	private PinEntryDelegate delegate;
	private Dialog dialog;
	private TextView title, prompt;
	private EditText entry;
	private RadioGroup options;
	/**
	 * mode is read from the delegate only in reset, so the flow of one showing does not change
	 * mid-entry; step counts the entries accepted so far in this showing.
	 */
	private int mode, step;
	/**
	 * The first of the two entries that must match; reset clears it to null for each showing.
	 */
	private String firstPin;

	public static Dialog getEntryDialog(Activity activity, PinEntryDelegate delegate) {
		PinEntryDialogController controller = new PinEntryDialogController();
		controller.delegate = delegate;
		controller.build(activity);
		// The delegate receives the controller before the dialog is returned, so it can hold it
		// and call reset.
		delegate.setPinEntryDialogController(controller);
		return controller.dialog;
	}

	private void build(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		title = new TextView(activity);
		title.setId(R.id.pin_title);
		title.setTextSize(18);
		layout.addView(title);
		options = new RadioGroup(activity);
		options.setId(R.id.pin_options);
		options.setOrientation(RadioGroup.HORIZONTAL);
		options.addView(radio(activity, R.id.pin_change, "Change pin"));
		options.addView(radio(activity, R.id.pin_remove, "Remove pin"));
		layout.addView(options);
		prompt = new TextView(activity);
		prompt.setId(R.id.pin_prompt);
		layout.addView(prompt);
		entry = new EditText(activity);
		entry.setId(R.id.pin_entry);
		entry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter caps typing at 4 characters; onClick still requires exactly four digits, so
		// an entry of 1 to 3 digits is refused there.
		entry.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		layout.addView(entry);
		LinearLayout buttons = new LinearLayout(activity);
		buttons.addView(button(activity, R.id.pin_cancel, android.R.string.cancel),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button(activity, R.id.pin_ok, android.R.string.ok),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		dialog = new Dialog(activity) {
			@Override
			protected void onStart() {
				super.onStart();
				// every showing starts over, also where onPrepareDialog is not called
				reset();
			}
		};
		// The title feature must be requested before setContentView, or the Dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
	}

	private RadioButton radio(Activity activity, int id, String text) {
		RadioButton radio = new RadioButton(activity);
		radio.setId(id);
		radio.setText(text);
		return radio;
	}

	private Button button(Activity activity, int id, int text) {
		Button button = new Button(activity);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	/** Back to the first step for the delegate's current mode. */
	public void reset() {
		mode = delegate.getMode();
		step = 0;
		firstPin = null;
		title.setText(delegate.getTitleForMode(mode));
		// The options row shows only when the delegate returns exactly "visible"; any other value,
		// null included, hides it. Checking Change pin makes change the default choice.
		options.setVisibility("visible".equals(delegate.getVisibiltyForMode(mode)) ? View.VISIBLE : View.GONE);
		options.check(R.id.pin_change);
		// Mode 3 first asks for the current PIN; every other mode starts with a 4-digit entry.
		prompt.setText(mode == 3 ? "Enter your current pin" : "Enter a 4 digit pin");
		entry.setText("");
	}

	/**
	 * Advances to the next step: new prompt, cleared field, step plus one. Callers return right
	 * after it so the dialog stays open.
	 */
	private void next(String text) {
		prompt.setText(text);
		entry.setText("");
		step++;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pin_cancel) {
			dialog.dismiss();
			return;
		}
		String pin = entry.getText().toString();
		// valid means exactly four ASCII digits: "0123" passes, while "123" and "12a4" fail.
		boolean valid = pin.matches("\\d{4}");
		// The radio choice is read only in mode 3 at step 0.
		boolean remove = options.getCheckedRadioButtonId() == R.id.pin_remove;
		if (mode == 1) {
			// Mode 1: at step 0 a valid PIN is kept and asked for again, while an invalid one
			// drops to the failure call. At step 1 the entry must equal firstPin, so 1234 then
			// 1243 fails; it needs no own format check, since it must match a valid one.
			if (step == 0 && valid) {
				firstPin = pin;
				next("Enter the pin again");
				return;
			}
			if (step == 1 && pin.equals(firstPin))
				delegate.didCreatePin(pin);
			else
				delegate.didFailToCreatePin();
		} else if (mode == 3) {
			// Mode 3, step 0, old PIN matches: Remove reports at once, while Change hides the
			// radio row and moves to step 1. A wrong old PIN reports didFailToRemovePin under
			// Remove; under Change it falls to the final else and reports didFailToChangePin.
			if (step == 0 && pin.equals(delegate.getVerificationPin())) {
				if (remove) {
					delegate.didRemovePin();
				} else {
					options.setVisibility(View.GONE);
					next("Enter a new 4 digit pin");
					return;
				}
			} else if (step == 0 && remove) {
				delegate.didFailToRemovePin();
			} else if (step == 1 && valid) {
				firstPin = pin;
				next("Enter the new pin again");
				return;
			} else if (step == 2 && pin.equals(firstPin)) {
				delegate.didChangePin(pin);
			} else {
				delegate.didFailToChangePin();
			}
		} else if (pin.equals(delegate.getVerificationPin())) {
			delegate.didEnterCorrectPin();
		} else {
			delegate.didFailEnteringCorrectPin();
		}
		// Every path that reports an outcome ends here, so the dialog closes after exactly one
		// delegate call.
		dialog.dismiss();
	}
}
