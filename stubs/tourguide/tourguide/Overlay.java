// Stand-in for the TourGuide tutorial library's Overlay, which no registry serves: the tip is
// shown without dimming the screen.
package tourguide.tourguide;

public class Overlay {

    public enum Style {
        Rectangle
    }

    public Overlay setStyle(Style style) {
        return this;
    }
}
