package media;

// Stand-in for the ads SDK's media event.
public class MediaEvent {
}
