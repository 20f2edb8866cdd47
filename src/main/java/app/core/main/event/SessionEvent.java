package app.core.main.event;

/**
 * Posted on the event bus when the user signs out, so that screens holding the session state reset it.
 */
public final class SessionEvent {

    public static final SessionEvent INSTANCE = new SessionEvent();

    private SessionEvent() {
    }
}
