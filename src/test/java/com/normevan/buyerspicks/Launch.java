/*
 * Resolves the launcher activity through the package manager rather than naming it, so the test
 * follows whichever activity the manifest marks as launcher. The backend starts before the
 * activity is built, the window is measured and laid out at a fixed size, drawn into a bitmap and
 * saved as PNG. With mdpi qualifiers one dp is one pixel, so 360 by 640 pixels matches the
 * configured screen.
 */
package com.normevan.buyerspicks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host: starts the backend replacement, launches the manifest's launcher activity
 * under Robolectric and writes a picture of its first screen to target/screens/start.png.
 * Run by `mvn -B test -Dtest=Launch` (the name keeps it out of the ordinary test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        // Started before the activity so requests made during setup have something to answer them.
        backend.Backend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws when no activity declares the launcher category.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();

        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        // Explicit measure and layout at 360x640 fix the size of the drawing regardless of the
        // window's own state.
        screen.layout(0, 0, 360, 640);
        Bitmap picture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + type.getName() + "; its first screen: " + file.getAbsolutePath());
    }
}
