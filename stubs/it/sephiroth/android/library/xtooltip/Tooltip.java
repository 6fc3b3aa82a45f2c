// Small working replacement for xtooltip (it.sephiroth.android.library.xtooltip), written for this app.
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text bubble shown in a PopupWindow above an anchor view, dismissed after showDuration ms
 * (or when tapped). The arrow and overlay options are accepted but not drawn.
 */
public class Tooltip {

    /** Where the tooltip goes: above the anchor, the one side this app asks for. */
    public enum Gravity { TOP }

    private final Context context;
    private final View anchor;
    private final int xOffset, yOffset;
    private final CharSequence text;
    private final Typeface typeface;
    private final long showDuration, fadeDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            fadeOutAndDismiss();
        }
    };
    private PopupWindow popup;

    private Tooltip(Builder b) {
        context = b.context;
        anchor = b.anchor;
        xOffset = b.xOffset;
        yOffset = b.yOffset;
        text = b.text;
        typeface = b.typeface;
        showDuration = b.showDuration;
        fadeDuration = b.fadeDuration;
    }

    /**
     * Shows the tooltip above the anchor, centred on it. With fitToScreen it is kept inside the
     * screen. Does nothing if the anchor is not in a window.
     */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        if (anchor.getWindowToken() == null) return;
        dismiss();

        final TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        if (typeface != null) view.setTypeface(typeface);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int pad = Math.round(8 * dm.density);
        view.setPadding(pad * 3 / 2, pad, pad * 3 / 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6323232);
        background.setCornerRadius(6 * dm.density);
        view.setBackground(background);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int ax = location[0], ay = location[1];
        int x = ax + (anchor.getWidth() - w) / 2 + xOffset, y = ay - h + yOffset;
        if (fitToScreen) {
            x = Math.max(0, Math.min(x, dm.widthPixels - w));
            y = Math.max(0, Math.min(y, dm.heightPixels - h));
        }

        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setTouchable(true);
        popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
        if (fadeDuration > 0) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(fadeDuration);
        }
        if (showDuration > 0) handler.postDelayed(hide, showDuration);
    }

    private void dismiss() {
        handler.removeCallbacks(hide);
        if (popup != null) {
            PopupWindow p = popup;
            popup = null;
            if (p.isShowing()) p.dismiss();
        }
    }

    private void fadeOutAndDismiss() {
        final PopupWindow p = popup;
        if (p == null) return;
        if (fadeDuration <= 0) {
            dismiss();
            return;
        }
        p.getContentView().animate().alpha(0f).setDuration(fadeDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (popup == p) dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int xOffset, yOffset;
        private CharSequence text;
        private Typeface typeface;
        private long showDuration, fadeDuration;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the tooltip sits above, shifted by (xOffset, yOffset) pixels. */
        public Builder anchor(View view, int xOffset, int yOffset, boolean follow) {
            this.anchor = view;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /** Accepted; no arrow is drawn. */
        public Builder arrow(boolean arrow) {
            return this;
        }

        /** Time shown before it hides by itself; 0 keeps it until dismissed. */
        public Builder showDuration(long millis) {
            this.showDuration = millis;
            return this;
        }

        public Builder fadeDuration(long millis) {
            this.fadeDuration = millis;
            return this;
        }

        /** Accepted; no overlay is drawn. */
        public Builder overlay(boolean overlay) {
            return this;
        }

        public Tooltip create() {
            return new Tooltip(this);
        }
    }
}
