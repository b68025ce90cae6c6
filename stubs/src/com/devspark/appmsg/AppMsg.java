// Stand-in for AppMsg (not served by any registry): a colored TextView bar added over the activity's content, removed after a few seconds.
package com.devspark.appmsg;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppMsg {

    /** Background color of the bar. */
    public static class Style {
        final int background;

        public Style(int background) {
            this.background = background;
        }
    }

    public static final Style STYLE_ALERT = new Style(0xffcc0000);

    private static final int DURATION_MS = 3000;

    private final Activity mActivity;
    private final CharSequence mText;
    private final Style mStyle;
    private int mGravity = Gravity.TOP;

    private AppMsg(Activity activity, CharSequence text, Style style) {
        mActivity = activity;
        mText = text;
        mStyle = style;
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
        return new AppMsg(activity, text, style);
    }

    public void setLayoutGravity(int gravity) {
        mGravity = gravity;
    }

    public void show() {
        final TextView view = new TextView(mActivity);
        view.setText(mText);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(mStyle.background);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // Each call adds its bar at once, so bars can stack; the real AppMsg queues messages and
        // shows them one at a time.
        mActivity.addContentView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }, DURATION_MS);
    }
}
