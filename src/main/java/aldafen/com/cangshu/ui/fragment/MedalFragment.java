/*
 * Shows the medal wall of the signed-in student.
 */
package aldafen.com.cangshu.ui.fragment;

import android.os.Bundle;

import aldafen.com.cangshu.app.APP;

/**
 * 我的勋章：以当前登录的学生为 "OtherUserInfo" 的 Medal2Fragment
 */
public class MedalFragment extends Medal2Fragment {

    public MedalFragment() {
        Bundle bundle = new Bundle();
        // The user is read at construction, so an instance made before a login change keeps the
        // earlier user.
        bundle.putSerializable("OtherUserInfo", APP.getInstance().getUserInfo());
        setArguments(bundle);
    }
}
