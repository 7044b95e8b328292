// Stand-in for MaterialShowcaseView: a one-time hint laid over the activity (mask colour background,
// content text, dismiss text); a tap removes it, and a singleUse id shows it only once.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen mask view over the activity's content. Builder.show() checks and records the
 * singleUse flag in private preferences before it builds the view, then attaches the view at once
 * or after the delay. Tapping the dismiss text, or the mask when dismissOnTouch is set, removes
 * the view at once.
 */
public class MaterialShowcaseView extends LinearLayout {

    private static final String PREFS = "material_showcaseview_prefs";

    MaterialShowcaseView(Context context, CharSequence contentText, CharSequence dismissText,
                         int maskColour, boolean dismissOnTouch) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(maskColour);
        setElevation(100f); // above the activity's raised views
        setClickable(true); // the views below get no touches while it shows
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        TextView content = new TextView(context);
        content.setText(contentText);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        addView(content);

        TextView dismiss = new TextView(context);
        dismiss.setText(dismissText);
        dismiss.setTextColor(Color.WHITE);
        dismiss.setTextSize(16);
        dismiss.setPadding(0, pad, 0, 0);
        dismiss.setOnClickListener(v -> hide());
        addView(dismiss);

        if (dismissOnTouch) {
            setOnClickListener(v -> hide());
        }
    }

    private void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public static class Builder {

        private final Activity activity;
        private CharSequence contentText;
        private CharSequence dismissText;
        private int maskColour = 0xDD000000;
        private boolean dismissOnTouch;
        private int delay;
        private String singleUseId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The stand-in lays the hint over the whole activity rather than around the target. */
        public Builder setTarget(View target) {
            return this;
        }

        public Builder setContentText(CharSequence text) {
            contentText = text;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            dismissText = text;
            return this;
        }

        public Builder setMaskColour(int colour) {
            maskColour = colour;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            delay = delayMillis;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            singleUseId = showcaseId;
            return this;
        }

        /**
         * Returns void in this stub, whereas the library's Builder.show() returns the shown
         * MaterialShowcaseView.
         */
        public void show() {
            if (singleUseId != null) {
                SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                if (prefs.getBoolean(singleUseId, false)) {
                    return;
                }
                prefs.edit().putBoolean(singleUseId, true).apply();
            }
            final ViewGroup root = activity.findViewById(android.R.id.content);
            final MaterialShowcaseView view = new MaterialShowcaseView(activity, contentText, dismissText,
                    maskColour, dismissOnTouch);
            Runnable attach = () -> root.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (delay > 0) {
                root.postDelayed(attach, delay);
            } else {
                attach.run();
            }
        }
    }
}
