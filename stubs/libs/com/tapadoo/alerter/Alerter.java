// Stand-in for Tapadoo's Alerter, which is not served: shows the alert as a banner at the top of the
// activity for three seconds, with the members the app calls.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {
    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int icon;
    private int colour;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(CharSequence value) {
        title = value;
        return this;
    }

    public Alerter setText(CharSequence value) {
        text = value;
        return this;
    }

    public Alerter setIcon(int drawable) {
        icon = drawable;
        return this;
    }

    public Alerter setBackgroundColorRes(int colourRes) {
        colour = colourRes;
        return this;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            LinearLayout banner = new LinearLayout(activity);
            banner.setPadding(24, 24, 24, 24);
            // With no setBackgroundColorRes call the colour stays 0, so getColor throws here. The
            // library instead falls back to its own default background colour.
            banner.setBackgroundColor(activity.getResources().getColor(colour, activity.getTheme()));
            ImageView image = new ImageView(activity);
            image.setImageResource(icon);
            banner.addView(image, new LinearLayout.LayoutParams(72, 72));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(24, 0, 0, 0);
            for (CharSequence line : new CharSequence[]{title, text}) {
                TextView view = new TextView(activity);
                view.setText(line);
                view.setTextColor(Color.WHITE);
                texts.addView(view);
            }
            banner.addView(texts);
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            // The banner goes only when the three seconds run out. It has no slide-in animation
            // and cannot be dismissed by a tap, unlike the library's alerts by default.
            banner.postDelayed(() -> root.removeView(banner), 3000);
        });
    }
}
