/*
 * Keeps its own back stack of ActivityControllers and drives each activity's lifecycle by hand.
 * start pauses the activity below, sets up the new one, then stops the one below. run advances the
 * main looper in slices, starts every activity the app asked for, and tears down finishing ones,
 * bringing back the one beneath. act parses one step. find and windows search the top activity's
 * shown windows from topmost to lowest. show prints the views, renders a PNG and reports any new
 * toast. The fields stack, shots and lastToast are shared across all these calls.
 */
package tiktok.download.watermark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import app.network2.server.ApiServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does (the Application, then the launcher activity of the package manager's
 * launch intent), lets the main looper run, then acts out the steps; prints the activity on top with its
 * shown views and writes target/screen-N.png at each start of an activity and after each step. Not a test:
 *   mvn -q test -Dtest=RunApp [-Dsteps="tap:id_name,type:id_name=text,back,wait:3000"] [-Dwait=10000]
 * Native graphics (for the PNG) is asked for here only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * The last element is the top activity; an empty stack means the app has exited, which ends
     * run and the step loop.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    /**
     * The screenshot counter advances on every show call, even when nothing is written because the
     * app has exited.
     */
    private int shots;
    /**
     * Remembers the toast already reported, so the same toast is not printed again after later
     * steps.
     */
    private Toast lastToast;

    /** Starts stubs/' stand-in API server on 127.0.0.1 and points the API at it (api.base.url). */
    @BeforeClass
    public static void startStandInApiServer() throws Exception {
        // @BeforeClass runs before run(), so the property is set before any activity starts.
        ApiServer server = new ApiServer(ApiServer.DATA_FILE);
        System.setProperty("api.base.url", server.getBaseUrl());
        System.out.println("stand-in API server: " + server.getBaseUrl());
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the manifest's provider, which Robolectric does not create
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        // Old screen files are removed so that the numbering of this run is not mixed with earlier
        // ones.
        for (File old : new File("target").listFiles((dir, name) -> name.startsWith("screen-"))) old.delete();
        System.out.println("application " + app.getClass().getName());
        try {
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            run(Long.getLong("wait", 10_000L));
            show("after the start");
            // An empty steps property splits into a single "" entry, which the blank check skips.
            for (String step : System.getProperty("steps", "").split(",")) {
                if (step.isBlank()) continue;
                act(step.trim());
                run(1_000L);
                show("after " + step.trim());
                if (stack.isEmpty()) return;
            }
        } catch (RuntimeException crash) { // the app's own crash: say where, as a device's log would
            // Prints the first stack frame inside the app's ui package, then rethrows so the run
            // still fails.
            for (StackTraceElement f : crash.getStackTrace()) {
                if (!f.getClassName().startsWith(getClass().getPackageName() + ".ui")) continue;
                System.out.println("the app stopped: " + crash + "\n  at " + f);
                break;
            }
            throw crash;
        }
    }

    private void act(String step) throws Exception {
        // A step reads name:arg; a step with no colon has an empty arg. For type, the arg is split
        // at its first '=' into the id name and the text.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
            case "tap": find(arg).performClick(); break;
            case "type": ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1)); break;
            case "wait": run(Long.parseLong(arg)); break;
            case "back": // a popup's window takes it first, as on a device
                // The last window is the topmost. If it is the activity's own decor view the
                // activity handles back; otherwise a down and an up key event go to the popup's
                // window.
                View window = windows().get(windows().size() - 1);
                if (window == top().getWindow().getDecorView()) top().onBackPressed();
                else for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) window.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
                break;
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Advances the main looper's clock in 100 ms slices, following activity starts and finishes. */
    private void run(long ms) throws Exception {
        // Slices are 100 ms and the loop stops early once the stack is empty. For example,
        // wait:250 runs slices at t = 0, 100 and 200, which is 300 ms in all.
        for (long t = 0; t < ms && !stack.isEmpty(); t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5); // lets background threads (network, disk) answer
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            // The loop walks from the top down, so removing index i does not shift the lower
            // entries still to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> done = stack.remove(i);
                if (wasTop) { // the one below comes back, as on a device
                    // The finishing activity is paused, the one below is restarted and resumed,
                    // and only then is the finishing one stopped.
                    done.pause();
                    if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    done.stop();
                }
                done.destroy();
            }
        }
    }

    private void start(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // An intent that resolves to nothing, or to another package, is only printed and never
        // started.
        if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("(to another app) " + intent); // a browser, a share sheet, the store
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The activity below is paused before the new one is set up and stopped after it, matching
        // a device's order.
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup());
        if (below != null) below.stop();
        show("started " + info.activityInfo.name);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The shown windows of the top activity, the top one last: its own, then the popups over it. */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = v.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (v.isShown() && (v == top().getWindow().getDecorView() || c == top())) shown.add(v);
        }
        return shown;
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> windows = windows();
        // The search runs from the topmost window down, so a popup's view wins over the activity's
        // view with the same id. An unknown name gives id 0, which skips the loop and reaches the
        // throw.
        for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new IllegalArgumentException("no shown view with id " + idName);
    }

    private void show(String label) throws Exception {
        int n = shots++;
        System.out.println("== " + n + " " + label + ": " + (stack.isEmpty() ? "the app has exited" : "on top " + top().getClass().getName()));
        if (stack.isEmpty()) return;
        View decor = top().getWindow().getDecorView();
        // The PNG is the size of the top activity's decor view, painted white first.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        for (View w : windows()) {
            print(w, "");
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) w.getLayoutParams();
            // Each window is drawn at its LayoutParams x and y offset and then translated back, so
            // the next window starts from the origin again.
            canvas.translate(at.x, at.y);
            w.draw(canvas);
            canvas.translate(-at.x, -at.y);
        }
        File png = new File("target/screen-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
        Toast toast = ShadowToast.getLatestToast();
        // A toast with a custom view is printed as a view tree; otherwise only its text is
        // printed, and in both cases only when the toast is new.
        if (toast != null && toast != lastToast && toast.getView() != null) print(toast.getView(), "   toast: ");
        else if (toast != null && toast != lastToast) System.out.println("   toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        lastToast = toast;
    }

    /** Prints the visible views that have an id name or a text, indented by depth. */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Ids whose top byte is zero carry no package part, so they have no entry name and are
        // printed without one.
        String id = v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        // The hint is shown only when the text is empty.
        CharSequence hint = v instanceof TextView && text.length() == 0 ? ((TextView) v).getHint() : null;
        if (!id.isEmpty() || text.length() > 0) System.out.println(indent + v.getClass().getSimpleName() + id
                + (text.length() > 0 ? " \"" + text + "\"" : "") + (hint != null ? " (hint \"" + hint + "\")" : ""));
        // Children are printed recursively, each level indented two more spaces.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
