// Stand-in for the TourGuide tutorial library's Overlay, which no registry serves: the tip is
// shown without dimming the screen, so the style is only kept.
package tourguide.tourguide;

public class Overlay {

    public enum Style {
        Circle, Rectangle
    }

    Style style = Style.Circle;

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }
}
