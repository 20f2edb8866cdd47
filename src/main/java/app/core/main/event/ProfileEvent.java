package app.core.main.event;

/**
 * Posted on the event bus when the user signs out, so that screens holding the profile state reset it.
 */
public final class ProfileEvent {

    public static final ProfileEvent INSTANCE = new ProfileEvent();

    private ProfileEvent() {
    }
}
