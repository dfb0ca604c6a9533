// Stand-in for the members the app calls of the tooltip library it.sephiroth.android.library.tooltip
// (not served by any registry here): a PopupWindow with the text by the anchor, closed by its policy.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    /** Where the tooltip stands relative to its anchor. */
    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    /** Which touches close the tooltip, and whether such a touch is consumed. */
    public static final class ClosePolicy {
        boolean insideTouch, insideConsume, outsideTouch;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideTouch = close;
            insideConsume = consume;
            return this;
        }

        /** A touch outside is never consumed here: it always reaches the screen below. */
        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideTouch = close;
            return this;
        }
    }

    /** The floating animation; this stand-in does not animate the tooltip. */
    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeDelay, activateDelay, showDelay;
        CharSequence text;
        int maxWidth, styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** Closes on the policy's touches, and after closeDelay ms when it is above 0. */
        public Builder closePolicy(ClosePolicy policy, long closeDelay) {
            closePolicy = policy;
            this.closeDelay = closeDelay;
            return this;
        }

        /** Touches close the tooltip only once it has been shown this long. */
        public Builder activateDelay(long ms) {
            activateDelay = ms;
            return this;
        }

        public Builder showDelay(long ms) {
            showDelay = ms;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int px) {
            maxWidth = px;
            return this;
        }

        /** Accepted for the library's call form; the stand-in draws no arrow. */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /** Accepted for the library's call form; the stand-in draws no overlay. */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        /** A TextView style (background, text colour and size, padding) for the tooltip. */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Context context;
        private final Builder builder;
        private PopupWindow popup;
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public void show() {
            if (builder.anchor != null) builder.anchor.postDelayed(this::open, builder.showDelay);
        }

        public void hide() {
            if (popup != null) popup.dismiss();
            popup = null;
        }

        private void open() {
            View anchor = builder.anchor;
            if (popup != null || anchor.getWindowToken() == null) return;
            TextView textView = new TextView(context != null ? context : anchor.getContext(), null, 0, builder.styleId);
            textView.setText(builder.text);
            if (builder.maxWidth > 0) textView.setMaxWidth(builder.maxWidth);
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = textView.getMeasuredWidth(), h = textView.getMeasuredHeight();

            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(builder.closePolicy.outsideTouch);
            popup.setTouchInterceptor((v, event) -> {
                boolean active = SystemClock.uptimeMillis() - shownAt >= builder.activateDelay;
                int action = event.getActionMasked();
                if (active && action == MotionEvent.ACTION_OUTSIDE && builder.closePolicy.outsideTouch) {
                    hide();
                } else if (active && action == MotionEvent.ACTION_DOWN && builder.closePolicy.insideTouch) {
                    hide();
                    return builder.closePolicy.insideConsume;
                }
                return false;
            });

            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            int x = at[0] + (anchor.getWidth() - w) / 2, y = at[1] + (anchor.getHeight() - h) / 2;
            switch (builder.gravity) {
                case LEFT: x = at[0] - w; break;
                case RIGHT: x = at[0] + anchor.getWidth(); break;
                case TOP: y = at[1] - h; break;
                case BOTTOM: y = at[1] + anchor.getHeight(); break;
                default: break;
            }
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
            shownAt = SystemClock.uptimeMillis();
            if (builder.closeDelay > 0) anchor.postDelayed(this::hide, builder.closeDelay);
        }
    }
}
