package de.enough.polish.android.midlet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import unnamed.ActionBinding;
import unnamed.ChoiceClickListener;
import unnamed.DataIoException;
import unnamed.MainMidlet;
import unnamed.MidletCanvasView;
import unnamed.MidletView;
import unnamed.RecordStoreManager;
import unnamed.ScreenManager;

/**
 * The Activity Android launches. It creates the MIDlet, runs its life cycle, shows its view and
 * offers the commands of the current screen in the options menu.
 */
public class MidletBridge extends Activity {

    /**
     * The running instance, set first thing in onCreate.
     */
    public static MidletBridge a;

    private MainMidlet midlet;
    private boolean destroyed;
    private final ArrayList<ActionBinding> commands = new ArrayList<>();

    public static MidletBridge h() {
        return a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = this;
        RecordStoreManager.init(this);
        // The icons are scaled to the screen size before the canvas view exists, so the size is set
        // before startApp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        MidletCanvasView.initialWidth = metrics.widthPixels;
        MidletCanvasView.initialHeight = metrics.heightPixels;
        midlet = new MainMidlet();
        midlet._setMidletBridge(this);
        MidletView.createInstance(midlet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            midlet.startApp();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The view draws the current screen, which the first startApp shows.
        MidletView view = MidletView.getInstance();
        if (view.getParent() == null) {
            setContentView(view);
        }
    }

    @Override
    protected void onPause() {
        d();
        try {
            midlet.pauseApp();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After notifyDestroyed the MIDlet has already run destroyApp itself.
        if (!destroyed) {
            destroyed = true;
            try {
                midlet.destroyApp(true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * addCommand: the command shows in the options menu until it is removed.
     */
    public void a(ActionBinding cmd) {
        synchronized (commands) {
            // By identity: another screen's command may carry the same label and type.
            if (commands.stream().noneMatch(c -> c == cmd)) {
                commands.add(cmd);
            }
        }
        runOnUiThread(this::invalidateOptionsMenu);
    }

    /**
     * removeCommand.
     */
    public void b(ActionBinding cmd) {
        synchronized (commands) {
            commands.removeIf(c -> c == cmd);
        }
        runOnUiThread(this::invalidateOptionsMenu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        synchronized (commands) {
            for (int i = 0; i < commands.size(); i++) {
                menu.add(Menu.NONE, i, i, commands.get(i).getName());
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBinding cmd;
        synchronized (commands) {
            if (item.getItemId() >= commands.size()) {
                return false;
            }
            cmd = commands.get(item.getItemId());
        }
        if (cmd.hasItems()) {
            // A command with sub-commands offers them in a list.
            ActionBinding[] items = cmd.getItemBindings();
            String[] labels = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                labels[i] = items[i].getName();
            }
            new AlertDialog.Builder(this).setTitle(cmd.getName())
                    .setItems(labels, new ChoiceClickListener(this, cmd)).show();
        } else {
            dispatch(cmd);
        }
        return true;
    }

    private void dispatch(ActionBinding cmd) {
        ScreenManager manager = ScreenManager.getInstance();
        manager.onEvent(cmd, manager.getCurrent());
    }

    /**
     * Shows the soft keyboard for the focused view.
     */
    public void c() {
        runOnUiThread(new Runnable() {
            public void run() {
                View view = getCurrentFocus();
                if (view != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard.
     */
    public void d() {
        runOnUiThread(new Runnable() {
            public void run() {
                View view = getWindow().getDecorView();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    /**
     * BACK the screen did not consume: runs the first of the back, cancel or exit commands with
     * the highest priority. Returns false when there is none, so the Activity handles BACK.
     */
    public boolean f() {
        ActionBinding back = null;
        synchronized (commands) {
            for (int i = 0; i < commands.size(); i++) {
                ActionBinding cmd = commands.get(i);
                int type = cmd.getType();
                if ((type == 2 || type == 3 || type == 7) && (back == null || cmd.getFlags() < back.getFlags())) {
                    back = cmd;
                }
            }
        }
        if (back == null) {
            return false;
        }
        dispatch(back);
        return true;
    }

    /**
     * The centre key the screen did not consume: runs the first OK command.
     */
    public boolean g() {
        ActionBinding ok = null;
        synchronized (commands) {
            for (int i = 0; i < commands.size() && ok == null; i++) {
                if (commands.get(i).getType() == 4) {
                    ok = commands.get(i);
                }
            }
        }
        if (ok == null) {
            return false;
        }
        dispatch(ok);
        return true;
    }

    /**
     * The canvas view's size changed; the screen manager has already been told.
     */
    public void a(int width, int height, int oldWidth, int oldHeight) {
    }

    /**
     * notifyDestroyed: also called from timer and worker threads. The MIDlet's run ends with its
     * process, as its VM would end: the app keeps its state in statics, so a later start must
     * begin in a new process.
     */
    public void b() {
        destroyed = true;
        runOnUiThread(() -> {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }

    /**
     * platformRequest: dials a "tel:" URL and opens any other in a viewer. Returns false, the
     * MIDlet need not exit first.
     */
    public boolean a(String url) throws DataIoException {
        String action = url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
        try {
            startActivity(new Intent(action, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            throw new DataIoException("can not open " + url);
        }
        return false;
    }
}
