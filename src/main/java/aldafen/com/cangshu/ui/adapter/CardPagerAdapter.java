/*
 * Pages CardItem entries as inflated card layouts and keeps a parallel list holding the CardView
 * attached at each position, so callers can read a live card through CardAdapter. addCardItem
 * grows both lists together, instantiateItem fills the slot for its position and destroyItem
 * clears it. The base elevation is read from the first card inflated and then used to set every
 * card's maximum elevation.
 */
package aldafen.com.cangshu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.CardItem;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    /**
     * Always the same length as mData; an entry is null while the page at that index is not
     * instantiated.
     */
    private List<CardView> mViews;
    private float mBaseElevation;

    public CardPagerAdapter() {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(CardItem item) {
        // A null slot is added so that mViews.set in instantiateItem has an index to replace.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means the base has not been read yet. The first card's elevation becomes the base,
        // and later cards do not change it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // With a base elevation of 2 and the factor of 8, the maximum becomes 16.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages that are no longer attached.
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
        TextView useTimeTxt = (TextView) view.findViewById(R.id.useTimeTxt);
    }
}
