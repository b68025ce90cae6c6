package com.normevan.buyerspicks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Edits a saved note from the gallery: shows the "note" extra in the note editor's layout, and
 * Save writes the field's text over "file_path" and returns RESULT_OK.
 */
public class TextFileEditorActivity extends Activity implements View.OnClickListener {
	EditText etdTypeNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_took_note);
		etdTypeNote = (EditText) findViewById(R.id.note);
		etdTypeNote.setText(getIntent().getStringExtra("note"));
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			FileWriter writer = new FileWriter(getIntent().getStringExtra("file_path"));
			writer.write(etdTypeNote.getText().toString());
			writer.close();
			setResult(RESULT_OK);
			finish();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
