// Stand-in for the Android support library's GridLayoutManager: a number of columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        // No span check, unlike the library, which rejects below one.
        super(spanCount);
    }
}
