package app;

/**
 * A screen part that can load its data again: refresh reloads the summary, reloadFirstPage the
 * first page of its list.
 */
public interface Reloadable {
    void refresh();

    void reloadFirstPage();
}
