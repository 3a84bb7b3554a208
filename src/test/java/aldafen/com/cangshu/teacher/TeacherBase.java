package aldafen.com.cangshu.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import aldafen.com.cangshu.AppTest;
import aldafen.com.cangshu.R;

/** Helpers of the teacher tests: the main screen of a user, list rows and the screens a click starts. */
abstract class TeacherBase extends AppTest {

    /** Logs in and returns the main screen once the user's details (and an approved teacher's review status) have arrived. */
    static Activity main(String phone) throws Exception {
        Activity main = next(login(phone, "123456"));
        int id = phone.equals("13800000006") ? R.id.llStudyPlay : R.id.imgExamine;
        waitFor(() -> main.findViewById(id).getVisibility() == View.GONE);
        return main;
    }

    static Activity open(Activity from, int id) throws Exception {
        press(from.findViewById(id));
        return next(from);
    }

    static RecyclerView list(Activity a, int id, int atLeast) throws Exception {
        RecyclerView rv = a.findViewById(id);
        // Waits for the rows and for the screen's requests to end, so no later answer replaces them.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast && !waiting());
        return rv;
    }

    /** The laid-out row of the list at that position. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) sb.append(texts(row(rv, i)));
        return sb.toString();
    }

    /** The text view showing exactly this text. */
    static View button(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static Intent started(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent;
    }

    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
