/*
 * Every screen stores its starting intent and adds itself to ActivityCollector on create, and
 * removes itself on destroy, so the collector follows the screens that are alive. The toast and
 * skipIntent helpers give subclasses and their adapters a single way to show short messages and
 * open other screens.
 */
package aldafen.com.cangshu.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import aldafen.com.cangshu.utils.ActivityCollector;

/**
 * Base activity: keeps every screen in ActivityCollector so a logout can close them all, and
 * gives the toast and navigation helpers that screens and their adapters call.
 */
public abstract class BaseAct extends AppCompatActivity {

    /**
     * The intent that started this screen, set before any setup step runs.
     */
    protected Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Long-duration toast, in contrast to showShortToast.
     */
    public void showInfo(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens cls with no extras; finish closes this screen after it.
     */
    public void skipIntent(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        if (finish) {
            finish();
        }
    }

    /**
     * A null bundle starts cls with no extras. This overload never finishes the current screen.
     */
    public void skipIntent(Class<?> cls, Bundle bundle) {
        Intent next = new Intent(this, cls);
        if (bundle != null) {
            next.putExtras(bundle);
        }
        startActivity(next);
    }

    /**
     * Opens cls for a result that comes back to onActivityResult with requestCode.
     */
    public void skipIntent(Class<?> cls, int requestCode, boolean finish) {
        // When finish is true this screen closes right away, so the result goes to the screen
        // below it rather than to this one.
        startActivityForResult(new Intent(this, cls), requestCode);
        if (finish) {
            finish();
        }
    }

    /**
     * Empty hook that takes an item position; subclasses override it to react.
     */
    public void onEvent(int position) {
    }
}
