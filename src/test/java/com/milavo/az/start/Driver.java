/*
 * Drives an app under Robolectric as a user would: boot starts the launcher activity. settle then
 * repeatedly idles the main looper, launches each activity the app asked for and tears down each
 * finishing one, until a round changes nothing. stack keeps controllers in start order, so top()
 * is the newest. Finding, tapping, typing and texts search the on-screen windows from roots(),
 * topmost first. Each action ends with settle(), so callers see the state after the app has
 * reacted.
 */
package com.milavo.az.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the start's steps on the app under Robolectric: boots the launcher activity, follows every
 * activity the app starts, and finds views in every window (activities and dialogs).
 */
public class Driver {

    /**
     * Controllers of live activities, oldest first; launch appends to it, and settle removes
     * finished ones from any position.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Activity boot(Class<? extends Activity> launcher) {
        launch(new Intent(RuntimeEnvironment.getApplication(), launcher));
        settle();
        return top();
    }

    public Activity top() {
        // Null when nothing is running, for instance when the launcher finished and its next start
        // named an activity with no class here.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs what the main looper holds, starts what the app started and drops what finished. */
    public void settle() {
        // Capped at 20 rounds, so an app that keeps starting or finishing activities cannot hold
        // settle forever; work left after the cap waits for the next settle.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Application app = RuntimeEnvironment.getApplication();
            // Only one started intent is taken per round; any further ones are picked up in later
            // rounds.
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean changed = false;
            if (next != null) {
                launch(next);
                changed = true;
            }
            // Walked from the top down so that removing an index does not shift the entries still
            // to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    // Taken off the stack first, then driven through pause, stop and destroy, so
                    // its lifecycle ends like a real finish.
                    c.pause().stop().destroy();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit intents have no class to build, so they are printed and dropped.
        if (component == null) {
            System.out.println("start: intent without a component: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            // The covered activity is paused and stopped before the new one is set up, so only the
            // new top stays resumed.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            // another app's activity (an installed app's launcher) has no code here
            System.out.println("start: opened " + component.flattenToShortString() + " (no code for it here)");
        }
    }

    /** The top activity made anew, as a rotation does, with the fragments it held. */
    public Activity recreate() {
        stack.get(stack.size() - 1).recreate();
        settle();
        return top();
    }

    public void waitMs(long ms) throws InterruptedException {
        // Each turn sleeps up to 50 ms of real time and advances the looper clock by 50 ms. For
        // example, waitMs(120) sleeps 50, 50 and 20 ms over three turns, settling after each.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(Math.min(50, Math.max(1, end - System.currentTimeMillis())));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /** Root views of the windows on screen, topmost first. */
    public List<View> roots() {
        List<View> out = new ArrayList<>();
        try {
            // WindowManagerGlobal's private mViews holds one root per added window in add order;
            // adding each at index 0 puts the newest window first.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            for (Object v : (List<?>) f.get(instance)) out.add(0, (View) v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Falls back to the top activity's decor view when no window was recorded.
        if (out.isEmpty() && top() != null) out.add(top().getWindow().getDecorView());
        // windows under the top activity (activities it covers) are not on screen
        int topAt = top() == null ? -1 : out.indexOf(top().getWindow().getDecorView());
        // Example: [dialog, topDecor, olderDecor] with topAt 1 keeps [dialog, topDecor]; if the
        // top's decor is absent, the whole list is returned.
        return topAt < 0 ? out : new ArrayList<>(out.subList(0, topAt + 1));
    }

    public View find(String idOrText) {
        // A name that is not an R.id field gives 0, and then only text matching is tried.
        int id = idOf(idOrText);
        for (View root : roots()) {
            if (!root.isShown()) continue;
            View v = id != 0 ? root.findViewById(id) : null;
            // Within one window an exact text or content-description match is tried before a
            // containing match; the first window with any match wins.
            if (v == null) v = byText(root, idOrText, true);
            if (v == null) v = byText(root, idOrText, false);
            if (v != null) return v;
        }
        return null;
    }

    public boolean tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) return false;
        // In text with spans, a clickable span covering the searched words is clicked instead of
        // the whole view, which is how a link inside one TextView is reached.
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            int at = text.toString().indexOf(idOrText);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + idOrText.length(), ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(v);
                settle();
                return true;
            }
        }
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        (target != null && target.isClickable() ? target : v).performClick();
        settle();
        return true;
    }

    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) return false;
        ((EditText) v).setText(text);
        settle();
        return true;
    }

    public void back() {
        // A showing dialog gets back first, otherwise the top activity gets it; only the latest
        // shown dialog is considered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Activity top = top();
        if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
        else if (top != null) top.onBackPressed();
        settle();
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) if (root.isShown()) collect(root, out);
        return out;
    }

    public void shot(String file) throws Exception {
        // Draws only the topmost window; a width or height of 0 is raised to 1 so createBitmap
        // accepts it.
        View root = roots().get(0);
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(file);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static void collect(View v, List<String> out) {
        // Invisible and gone subtrees are skipped, so hidden text is not reported.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** A view whose whole text is text (whole), or whose text contains it. */
    private static View byText(View v, String text, boolean whole) {
        if (v.getVisibility() != View.VISIBLE) return null;
        CharSequence shown = v instanceof TextView ? ((TextView) v).getText() : null;
        if (shown != null && (whole ? shown.toString().equals(text) : shown.toString().contains(text))) return v;
        // The content description counts only as an exact match, whichever mode is used.
        if (text.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text, whole);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An id by its R.id name, from the two committed R classes. */
    public static int idOf(String name) {
        // The app's R is tried before the SDK's, and the first class holding the field wins. A
        // missing class or field both throw ReflectiveOperationException and move on to the next.
        for (String r : new String[]{"com.milavo.az.R$id", "com.lormevio.qygf.R$id"}) {
            try {
                return Class.forName(r).getField(name).getInt(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return 0;
    }

    /** Starts an activity by its class name, with string extras. */
    public void start(String className, Map<String, String> extras) throws ClassNotFoundException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(className));
        // Every extra is put as a String.
        extras.forEach(intent::putExtra);
        launch(intent);
        settle();
    }

    /** Hands a JS call to the uni-app stand-in's page. */
    public Object js(String moduleMethod, String jsonArgs) throws Exception {
        // Looked up by name and invoked statically; an exception thrown inside callJs arrives
        // wrapped in InvocationTargetException.
        Method call = Class.forName("io.dcloud.WebAppActivity").getMethod("callJs", String.class, String.class);
        Object result = call.invoke(null, moduleMethod, jsonArgs);
        settle();
        return result;
    }
}
