package com.normevan.buyerspicks;

import android.app.Activity;

/**
 * Has no code of its own and behaves as a plain Activity.
 */
public class TextFileEditorActivity extends Activity {
}
