package com.valvovia.tsal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.valvovia.tsal.activitymbe.FlightPriceLoader;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.net.ApiBase;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.stubs.keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;

import app.database.schema.VistaraDbHelper;
import viewmodel.LoginViewModel;
import com.valvovia.tsal.models.NavMenuParent;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.AirlineStubServer;

/**
 * Runs the app as its users start it, under Robolectric: the stand-in server in-process, the
 * launcher activity from the package manager, started activities followed, permission prompts
 * answered "allow", and steps carried out on the screen in front.
 */
public final class AppDriver {
    public final Context app = ApplicationProvider.getApplicationContext();
    /** The stand-in server, its answers given a device's network time: they come after the frame that shows what the request's action showed. */
    public final AirlineStubServer server = AirlineStubServer.start(0).networkTime(AppDriver::networkTime);
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;

    public AppDriver() {
        System.setProperty(ApiBase.PROPERTY, server.baseUrl());
        AndroidKeyStoreProvider.install();
        freshProcess();
    }

    /**
     * Statics a previous test's app left behind, as a new process starts without them (Robolectric
     * keeps classes loaded between tests): no member signed in, no login sent yet, singletons and the Facebook SDK
     * (which the app reads its stored server key through) bound to this test's application, and
     * the search screen's class-wide dates, airports and flag; the main thread's animation time (a scroll ran until the clock reached the last test's).
     */
    private void freshProcess() {
        VistaraApplication.setCurrentUser(null);
        try {
            for (Class<?> c : new Class<?>[] {DataHelper.class, VistaraDbHelper.class, FlightPriceLoader.class}) {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field context = FacebookSdk.class.getDeclaredField("applicationContext");
            context.setAccessible(true);
            context.set(null, app);
            Field lastLogin = LoginViewModel.class.getDeclaredField("lastRequest");
            lastLogin.setAccessible(true);
            lastLogin.set(null, 0L);
            Field animationState = AnimationUtils.class.getDeclaredField("sAnimationState");
            animationState.setAccessible(true);
            ((ThreadLocal<?>) animationState.get(null)).remove();
            for (String end : new String[] {"originAirport", "destinationAirport"}) {
                Field airport = Screen1BookingSearch.class.getDeclaredField(end);
                airport.setAccessible(true);
                airport.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Screen1BookingSearch.fareStartDate = null;
        Screen1BookingSearch.fareEndDate = null;
        MBEMainActivity.isOnSearchScreen = false;
    }

    /**
     * Holds a server answer until the app's clock has run 100 ms past its request (the driver runs the clock);
     * while the main thread itself waits for an answer (a test's own call), nothing runs the clock: at most 300 ms of real time then.
     */
    private static void networkTime() {
        long until = SystemClock.uptimeMillis() + 100, stop = System.currentTimeMillis() + 300;
        Thread main = Looper.getMainLooper().getThread();
        held.incrementAndGet();
        try {
            while (SystemClock.uptimeMillis() < until && (System.currentTimeMillis() < stop
                    || Arrays.stream(main.getStackTrace()).noneMatch(f -> f.getClassName().startsWith("sun.net.www.protocol.http.")))) Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            held.decrementAndGet();
        }
    }

    /** Answers the stand-in holds for their network time. */
    private static final AtomicInteger held = new AtomicInteger();

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Starts the launcher activity and lets the app run until it settles. */
    public AppDriver launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        return settle(4000);
    }

    /** A first launch taken through consent and country to the login screen. */
    public AppDriver toLogin() throws Exception {
        return launch().steps("click:btn_accept;click:India;click:DONE", null);
    }

    /** A first launch taken through consent, country and guest login to the home screen, as job A1 goes. */
    public AppDriver home() throws Exception {
        return toLogin().steps("click:Guest", null);
    }

    /** A first launch taken to the login screen, then that member's login typed there. */
    public AppDriver logIn(String id, String password) throws Exception {
        return toLogin().steps("type:act_auth_et_userid=" + id + ";type:act_auth_et_pin=" + password + ";click:act_auth_btn_login", null);
    }

    /** Starts an activity of the app in front of the current one, as the app's own startActivity would. */
    public void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty() && !current().isFinishing()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("== " + cls.getSimpleName());
    }

    /**
     * Runs the main looper for about ms of app time (on while the stand-in still holds an answer, at most 5 s more),
     * with short real sleeps so server answers arrive.
     * What the last action posted runs first, before any real time passes: a dialog it shows draws its
     * first frame before the server's answer comes, as on a device, where the network is slower than a frame.
     */
    public AppDriver settle(long ms) throws Exception {
        for (long t = 0, end = ms; t < end; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            Thread.sleep(10);
            if (held.get() > 0) end = Math.max(end, Math.min(t + 250, ms + 5000)); // an answer still held: run on until it has come
        }
        return this;
    }

    private void follow() throws Exception {
        Activity top = current();
        if (top == null) return;
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent next;
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                System.out.println("(opens outside the app: " + next + ")");
            }
        }
        while (!stack.isEmpty() && current().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty() && !current().isFinishing()) stack.peek().restart().resume();
        }
    }

    /** Opens the drawer and taps the entry with that title, scrolled into view. */
    public void menu(String title) throws Exception {
        // The toggle's slide runs as the window draws; drawn nowhere here, the drawer is opened at once.
        ((DrawerLayout) find("drawer_layout")).openDrawer(GravityCompat.START, false);
        ExpandableListView list = (ExpandableListView) find("list_drawer");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (app.getString(((NavMenuParent) adapter.getGroup(g)).getmTitle()).equals(title)) {
                int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                list.setSelection(position);
                settle(100);
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, adapter.getGroupId(g));
                settle(1000);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** Turns the device: the current screen is recreated from its saved state, as a rotation does. */
    public void rotate() {
        stack.peek().recreate();
    }

    /** The fragment shown in the current screen's content frame. */
    public Fragment content() {
        return ((FragmentActivity) current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Steps separated by ';': type:ID=text, otp:ID=who, click:ID or click:Visible text (or a link's text), pick:ID=item, date:yyyy-MM-dd, wait:MS, back, rotate; ID#n is the nth view with that id. */
    public AppDriver steps(String steps, String shots) throws Exception {
        int n = 0;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("-> " + step);
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("type:") || step.startsWith("otp:")) {
                EditText edit = (EditText) find(arg.substring(0, arg.indexOf('=')));
                String text = arg.substring(arg.indexOf('=') + 1);
                type(edit, step.startsWith("otp:") ? server.lastOtp(text) : text); // otp: as its user reads the code sent to them
            } else if (step.startsWith("click:")) {
                View view = find(arg);
                int link = link(view, arg.replaceAll("#\\d+$", ""));
                if (link < 0) click(view);
                else tap(view, ((TextView) view).getLayout(), link + 1); // within the link's words
            } else if (step.startsWith("pick:")) {
                pick((AdapterView<?>) find(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("date:")) {
                LocalDate date = LocalDate.parse(arg);
                ((DatePicker) shown(roots().get(0), DatePicker.class)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(arg));
            } else if (step.equals("back")) {
                current().onBackPressed();
            } else if (step.equals("rotate")) {
                rotate();
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            settle(1000);
            if (current() == null) {
                System.out.println("== the app closed");
                return this;
            }
            if (shots != null) screenshot(new File(shots.replace(".png", "-" + (++n) + ".png")));
        }
        return this;
    }

    /**
     * Empties the field and types the text key by key at its cursor, the app running between keys, so a field that formats
     * as it is typed sees each key; a suggestion field then shows its drop-down, as its filter's answer does in the focused
     * window of a device (a window has no focus under Robolectric).
     */
    private void type(EditText edit, String text) throws Exception {
        edit.requestFocus();
        edit.getText().clear();
        for (char key : text.toCharArray()) {
            edit.getText().replace(Math.max(0, edit.getSelectionStart()), Math.max(0, edit.getSelectionEnd()), String.valueOf(key));
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (edit instanceof AutoCompleteTextView && ((AutoCompleteTextView) edit).enoughToFilter()) {
            settle(300); // the filter runs on a thread of its own
            if (((AutoCompleteTextView) edit).getAdapter().getCount() > 0) ((AutoCompleteTextView) edit).showDropDown();
        }
    }

    /** The start of the link (a clickable span) in the text view's text whose words are that (any case), else -1. */
    private static int link(View view, String text) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) return -1;
        Spanned spanned = (Spanned) ((TextView) view).getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            int start = spanned.getSpanStart(span);
            if (spanned.subSequence(start, spanned.getSpanEnd(span)).toString().trim().equalsIgnoreCase(text)) return start;
        }
        return -1;
    }

    /** A finger's tap on the text view where its text's offset is drawn (a link there is clicked by the text's movement method). */
    private static void tap(View view, Layout layout, int offset) {
        int line = layout.getLineForOffset(offset);
        tap(view, ((TextView) view).getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset),
                ((TextView) view).getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    /** A finger's tap at x, y of the view, given to its window as a device gives it: what is drawn there takes it. */
    private static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x - view.getScrollX(), at[1] + y - view.getScrollY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Selects the item of a spinner or list whose text, or the text its drop-down row shows, is that (any case). */
    private static void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            StringBuilder shown = new StringBuilder();
            collect(list instanceof Spinner ? ((Spinner) list).getAdapter().getDropDownView(i, null, list) : list.getAdapter().getView(i, null, list), shown);
            if (String.valueOf(list.getItemAtPosition(i)).trim().equalsIgnoreCase(text) || shown.toString().trim().equalsIgnoreCase(text)) {
                list.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no item '" + text + "' in " + list);
    }

    /** Clicks the view or its nearest clickable parent; a row of a list is clicked as the list's item; else the view is tapped at its centre. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f); // what is drawn there takes it (a banner's page)
    }

    /**
     * The view with that id name (ID#n: the nth), else the shown view whose text (its first line) or content description is that (any case),
     * scrolled into view: lists below are scrolled down until their row with it is laid out.
     */
    public View find(String name) throws Exception {
        View view = lookUp(name);
        for (int t = 0; view == null && t < 1000; t += 50) { // drawn frames move on what slides as its window draws (the drawer)
            frame();
            settle(50);
            view = lookUp(name);
        }
        for (View list : scrollables()) {
            for (int i = 0; view == null && i < 40 && list.canScrollVertically(1); i++) {
                if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(list.getHeight() / 2);
                else list.scrollBy(0, list.getHeight() / 2);
                settle(50);
                view = lookUp(name);
            }
        }
        if (view == null) throw new AssertionError("no view '" + name + "' on " + current());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return view;
    }

    /** The first view by that id name, else by text, in the front window that has one (its open drawer, not what it covers); "name#n" takes the n-th. */
    private View lookUp(String name) {
        int nth = name.matches(".*#\\d+") ? Integer.parseInt(name.substring(name.lastIndexOf('#') + 1)) : 1;
        if (name.matches(".*#\\d+")) name = name.substring(0, name.lastIndexOf('#'));
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View root : roots()) {
            List<View> hits = new ArrayList<>();
            if (id != 0) matches(root, id, null, hits);
            if (hits.isEmpty()) matches(root, 0, name, hits);
            if (hits.size() >= nth) return hits.get(nth - 1);
        }
        return null;
    }

    /** Shown views with that id, or whose text (or its first line), a link in it, content description or tag (a seat's number) is that (any case). */
    private static void matches(View view, int id, String text, List<View> hits) {
        if (view.getVisibility() != View.VISIBLE) return; // a user sees neither it nor what it holds
        if (id != 0 && view.getId() == id) hits.add(view);
        if (text != null) {
            String shown = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
            if (shown.equalsIgnoreCase(text) || shown.split("\n")[0].trim().equalsIgnoreCase(text)
                    || view.getContentDescription() != null && view.getContentDescription().toString().equalsIgnoreCase(text)
                    || view.getTag() instanceof String && ((String) view.getTag()).equalsIgnoreCase(text) && view.hasOnClickListeners() // a seat of the map by its number
                    || link(view, text) >= 0) hits.add(view);
        }
        boolean drawerOut = view instanceof DrawerLayout && drawerOut((DrawerLayout) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (!drawerOut || ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0) {
                matches(child, id, text, hits); // a drawer that is out covers what is behind it
            }
        }
    }

    /** A drawer of the layout is open or opening, or closing from open (its state: its slide itself moves only as frames are drawn). */
    private static boolean drawerOut(DrawerLayout layout) {
        try {
            Field state = DrawerLayout.LayoutParams.class.getDeclaredField("openState");
            state.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) layout.getChildAt(i).getLayoutParams();
                if (params.gravity != 0 && (state.getInt(params) & 3) != 0) return true; // opened or opening (closing alone: a closed drawer told to close)
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown lists and scroll views of the windows in front, the front window's first. */
    private List<View> scrollables() {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            ArrayDeque<View> views = new ArrayDeque<>(List.of(root));
            while (!views.isEmpty()) {
                View view = views.poll();
                if (view.getVisibility() != View.VISIBLE) continue;
                if (view instanceof AbsListView || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof RecyclerView) found.add(view);
                for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    private static View shown(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = shown(((ViewGroup) view).getChildAt(i), type);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The windows of the activity in front, its dialogs first. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            boolean window = root == current().getWindow().getDecorView(); // under its dialogs, even those made before it
            if ((context == current() || window) && root.isShown()) roots.add(window ? roots.size() : 0, root);
        }
        return roots;
    }

    /** The texts shown, in screen order, one per line. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.toString().trim().length() > 0) out.append(text.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window, then its dialogs centred over it, into a PNG. */
    public void screenshot(File file) throws Exception {
        Bitmap bitmap = frame();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** One frame: the activity's window, then its dialogs centred over it and its pop-ups where placed. */
    private Bitmap frame() {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            int save = canvas.save();
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) root.getLayoutParams();
            if (at.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && at.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) canvas.translate(at.x, at.y); // a pop-up (a suggestion list) where it was placed
            else canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.jumpDrawablesToCurrentState(); // state animations (a radio button checked) shown done, as a device shows them after settling
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }

    /** The stand-in server's record of a member (its state is package-private). */
    public JsonObject member(String id) throws Exception {
        Field field = AirlineStubServer.class.getDeclaredField("members");
        field.setAccessible(true);
        Object members = field.get(server);
        Method find = members.getClass().getDeclaredMethod("find", String.class);
        find.setAccessible(true);
        return (JsonObject) find.invoke(members, id);
    }

    public void stop() {
        System.clearProperty(ApiBase.PROPERTY);
        server.stop();
    }
}
