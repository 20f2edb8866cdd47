package app.base;

/**
 * A screen that can show its help again when one of its dialogs asks for it (the team roster).
 */
public interface RefreshListener {
    void onShowHelp();
}
