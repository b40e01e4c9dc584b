package unnamed;

import android.widget.AbsListView;

/**
 * Scroll listener for the paged product lists: passes every scroll on to onScrolled, and calls
 * onLoadMore once the last rows come within visibleThreshold of the bottom after the list has grown.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    public int visibleThreshold;
    public int currentPage = 0;
    public int previousTotalItemCount = 0;
    /**
     * Starts true so that nothing loads while the list is still empty; the first growth from 0
     * rows counts as page 1 arriving.
     */
    public boolean loading = true;

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    public abstract void onScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // A shorter list than before means it was cleared for a new search.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for its first page again; a shorter list that still has rows
            // may ask for more at once.
            loading = totalItemCount == 0;
        }
        // Growth means the requested page arrived, e.g. 20 to 40 rows moves currentPage from 1 to
        // 2.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // E.g. first 15 + visible 5 + threshold 5 = 25 >= 25 rows asks for page currentPage + 1;
        // loading stays true until the list grows, so later scroll events don't ask again.
        if (!loading && (firstVisibleItem + visibleItemCount + visibleThreshold) >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
