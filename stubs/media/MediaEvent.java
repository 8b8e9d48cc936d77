// Stand-in for the ads SDK's media event.
package media;

public class MediaEvent {
}
