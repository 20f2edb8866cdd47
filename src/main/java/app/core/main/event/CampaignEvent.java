package app.core.main.event;

/**
 * Posted on the event bus when the user signs out, so that screens holding the campaign state reset it.
 */
public final class CampaignEvent {

    public static final CampaignEvent INSTANCE = new CampaignEvent();

    private CampaignEvent() {
    }
}
