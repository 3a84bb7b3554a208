/*
 * Contract for a card pager: the base elevation, the card view at a position and the page count.
 * MAX_ELEVATION_FACTOR scales the base elevation up to the maximum.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;
    float getBaseElevation();
    CardView getCardViewAt(int position);
    int getCount();

}
