/*
 * Contract each answer page implements, so the host can pass in a question, page index and photo
 * result, check completeness, and read back the answer.
 */
package aldafen.com.cangshu.ui.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import aldafen.com.cangshu.bean.QueInfo;

/*
 *
 *    子fragment基类
 */

public abstract class BaseFragment extends Fragment {

    public abstract int checkAnsIsNull();

    public abstract QueInfo getQueInfo();  //获取填写的答题信息

    public abstract void setQueInfo(QueInfo queInfo); //设置子fragment需要填写的答题信息

    public abstract void setImage(int tag, Bitmap bitmap);

    public abstract void setIndex(int pageIndex);
}
