package app.core.main.search;

/**
 * The search screen's host: asked for the next page of the list whose tab title is given.
 */
public interface LoadMoreListener {

    void onLoadMore(String title);
}
