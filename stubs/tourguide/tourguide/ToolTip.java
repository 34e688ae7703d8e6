// Stand-in for the TourGuide tutorial library's ToolTip, which no registry serves: the title,
// description and colours that TourGuide.playOn shows.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;

public class ToolTip {
    String title = "", description = "";
    int backgroundColor = Color.parseColor("#3498db"), textColor = Color.WHITE;
    int gravity = Gravity.CENTER;
    boolean shadow;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }
}
