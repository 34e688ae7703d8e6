// Stand-in for the TourGuide tutorial library, which no registry serves: playOn shows the tool
// tip's title and description in its colours over the activity, below or above the view as its
// gravity says; cleanUp removes it.
package tourguide.tourguide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique {
        Click
    }

    public enum MotionType {
        ClickOnly
    }

    private final Activity activity;
    private ToolTip toolTip = new ToolTip();
    private LinearLayout toolTipView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide motionType(MotionType motionType) {
        return this;
    }

    /**
     * The pointer, like the overlay below, is ignored here, whereas the library draws them around
     * the target view.
     */
    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide playOn(final View view) {
        toolTipView = new LinearLayout(activity);
        toolTipView.setOrientation(LinearLayout.VERTICAL);
        toolTipView.setBackgroundColor(toolTip.backgroundColor);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        toolTipView.setPadding(padding, padding, padding, padding);
        if (toolTip.shadow) {
            toolTipView.setElevation(padding);
        }
        TextView title = new TextView(activity);
        title.setText(toolTip.title);
        title.setTextColor(toolTip.textColor);
        title.setTextSize(18);
        TextView description = new TextView(activity);
        description.setText(toolTip.description);
        description.setTextColor(toolTip.textColor);
        toolTipView.addView(title);
        toolTipView.addView(description);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(toolTipView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) toolTipView.getParent();
                if (parent == null) {
                    return;
                }
                int[] viewLocation = new int[2];
                int[] parentLocation = new int[2];
                view.getLocationInWindow(viewLocation);
                parent.getLocationInWindow(parentLocation);
                // Horizontal gravity is ignored, unlike in the library. The tip's left edge goes
                // to the view's and is clamped inside the content frame: a view at x=900 in a
                // 1080-wide frame with a 300-wide tip gives x=780.
                int x = Math.min(viewLocation[0] - parentLocation[0], parent.getWidth() - toolTipView.getWidth());
                toolTipView.setX(Math.max(0, x));
                if ((toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                    toolTipView.setY(viewLocation[1] - parentLocation[1] - toolTipView.getHeight());
                } else {
                    toolTipView.setY(viewLocation[1] - parentLocation[1] + view.getHeight());
                }
            }
        });
        return this;
    }

    public void cleanUp() {
        if (toolTipView != null && toolTipView.getParent() != null) {
            ((ViewGroup) toolTipView.getParent()).removeView(toolTipView);
        }
    }
}
