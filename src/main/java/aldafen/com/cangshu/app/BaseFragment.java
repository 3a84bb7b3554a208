/*
 * The view comes from xUtils injecting the fragment's layout and fields. lazyLoad fires whenever
 * the fragment is both resumed and visible to the user. In a pager, setUserVisibleHint triggers it
 * when an already resumed page is shown, and onResume triggers it when a visible page comes back.
 * lazyLoad can therefore run many times, so subclasses must cope with repeat calls.
 */
package aldafen.com.cangshu.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.xutils.x;

/**
 * Base fragment: its layout and views come from xUtils injection, and lazyLoad runs each time it
 * is shown to the user.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a page that becomes visible while resumed loads now, while one that becomes
        // visible before resuming waits for onResume.
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside a pager the hint stays at its default of true, so lazyLoad runs on every resume.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    /**
     * Defaults for the setup and presenter hooks that a screen may leave out.
     */
    public void initView() {
    }

    public Object getValue(Enum d) {
        return null;
    }

    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    public void skipIntent(Class<?> cls, boolean finish) {
        startActivity(new Intent(getActivity(), cls));
        if (finish) {
            // This finishes the host activity, not just the fragment, and needs the fragment to
            // still be attached.
            getActivity().finish();
        }
    }

    public void skipIntent(Class<?> cls, Bundle bundle) {
        Intent next = new Intent(getActivity(), cls);
        if (bundle != null) {
            next.putExtras(bundle);
        }
        startActivity(next);
    }
}
