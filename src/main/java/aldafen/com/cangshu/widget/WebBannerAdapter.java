/*
 * PagerAdapter that builds a fresh ImageView for each page and uses that view itself as the page
 * key. Taps go to a listener that can be set or changed at any time, because it is read when the
 * tap happens.
 */
package aldafen.com.cangshu.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page per image URL, loaded with Glide; a tap reports the page's position.
 */
public class WebBannerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urlList;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter(Context context, List<String> urlList) {
        this.context = context;
        // The list is kept by reference. Changing it afterwards needs notifyDataSetChanged before
        // the pager notices.
        this.urlList = urlList;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // position is the one this page was built for, captured when the view was
                    // made.
                    onBannerItemClickListener.onItemClick(position);
                }
            }
        });
        Glide.with(context).load(urlList.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view here pairs with the addView in instantiateItem. The pager calls this
        // for pages it drops.
        container.removeView((View) object);
    }
}
