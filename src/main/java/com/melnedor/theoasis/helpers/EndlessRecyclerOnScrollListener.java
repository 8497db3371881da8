/*
 * Watches a RecyclerView laid out by a LinearLayoutManager and calls onLoadMore with the next page
 * number once the user scrolls within visibleThreshold items of the end. The loading flag blocks
 * further calls until the item count grows past the count recorded after the last load.
 */
package com.melnedor.theoasis.helpers;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    // Sets the starting page index
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;


    /**
     * Static, so every instance shares it, and it holds whatever the latest scroll event of any
     * listener measured.
     */
    public static int totalItemCount = 0;
    int visibleItemCount, firstVisibleItem;
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true;

    private int visibleThreshold = 3;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // loading starts true, so the first scroll that sees items only records the count. If a
        // load adds nothing, the count never grows and no further page is requested.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 20 items, 5 on screen, first visible position 12. Since 20 - 5 = 15 <= 12 + 3,
        // page 2 is requested, because current_page starts at 1.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {


            // End has been reached
            current_page = current_page + 1;

            onLoadMore(current_page);

            loading = true;

            Log.e("Current page:", "" + current_page);

        }
    }

    public abstract void onLoadMore(int current_page);
}
