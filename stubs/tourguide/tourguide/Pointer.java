// Stand-in for the TourGuide tutorial library's Pointer, which no registry serves: the tip is
// shown without a pointer.
package tourguide.tourguide;

public class Pointer {
}
