// Stand-in for the Aviary photo editor (not served by any registry; an outside program): returns at once, picture unchanged.
package com.aviary.android.feather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FeatherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("bitmap-changed", false);
        setResult(RESULT_OK, data);
        finish();
    }
}
