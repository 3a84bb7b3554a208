/*
 * Fragment that shows one remote image. The factory puts the URL in the arguments, and
 * onCreateView builds a centre-cropped ImageView in code and has Glide load that URL into it.
 */
package aldafen.com.cangshu.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One banner page: the image at the given URL.
 */
public class BannerFragment extends Fragment {

    public static BannerFragment getInstance(String url) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        // The framework keeps arguments when it recreates the fragment, so the URL survives where
        // a plain field would not.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        return imageView;
    }
}
