package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.Backend;
import unnamed.MessageDialog;

/**
 * Runs a job as a user does: the backend stand-in on this machine, the app from its launcher,
 * signing in through the login screen, then the taps and typing that reach the job.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * Each test gets its own backend, started before the app is pointed at it and stopped after
     * the test.
     */
    protected Backend backend;
    protected SwiftCloudApplication app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        app = SwiftCloudApplication.getInstance();
        // The address is read back from the backend that was actually started, so the app talks to
        // this test's instance.
        app.setBaseUrl(backend.baseUrl());
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (and its clock) while background requests finish, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The limit is 30 seconds of real time. The looper's clock also moves on 200 ms per pass,
        // so it runs well ahead of this.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idleFor moves the paused main looper's clock on as well, so delayed posts (timers,
            // retries) run too, not just what is due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Background requests run on real threads, so they need real time to post their
                // answers to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits, as a user waits for a search to finish, until a screen that asks for page after page by
     * itself (SearchAndOffer, ProductSearch, ProductSearchNoLogin) has had its empty last page
     * answered and handled, so that the next search's pages don't mix with this one's.
     */
    protected void waitForLastPage(String what) {
        // The helper and its product list can both be null before the first answer. An empty list
        // means the empty last page has come back.
        waitFor(what, () -> app.getNetworkHelper() != null && app.getNetworkHelper().getProducts() != null
                && app.getNetworkHelper().getProducts().isEmpty());
        // Gives a thread still finishing that page time to post. idle() then runs what it posted
        // without moving the clock.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the given one starts next, created and shown as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Intents for other screens, and ones with no component, are thrown away so they cannot
        // block the one wanted. A screen that never comes times out.
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()))) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return intent != null;
        });
        // This takes the intent the wait found. setup() runs the activity through create, start
        // and resume.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The app from its launcher, swiping through the intro pages to the login screen. */
    protected Login launch() {
        Activity page = next(Robolectric.buildActivity(Splash.class).setup().get(), FirstImageUrl.class);
        // The order must match the app's own, since next() drops any screen but the expected one
        // and then times out.
        Class<?>[] pages = {SecondImageUrl.class, ThirdImageUrl.class, FourImageUrl.class, FiveImageUrl.class,
                SixImageUrl.class, SevenImageUrl.class};
        for (Class<?> type : pages) {
            swipeLeft(page);
            page = next(page, type.asSubclass(Activity.class));
        }
        swipeLeft(page);
        return next(page, Login.class);
    }

    /** A finger swiping from right to left across the screen. */
    protected void swipeLeft(Activity activity) {
        long t = SystemClock.uptimeMillis();
        // Four points 150 px apart at y 500, 10 ms apart: a 450 px leftward fling in 30 ms, DOWN,
        // MOVE, MOVE, UP.
        float[] xs = {600, 450, 300, 150};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 500, 0));
        }
    }

    /**
     * setText fires no key events or editor actions; callers trigger those themselves.
     */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The failure names the view's resource entry, not just its number.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    /** Signs in through the login screen and returns the main menu it opens. */
    protected MainMenu signIn(String email, String password) {
        Login login = launch();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        tap(login, R.id.btnLogin);
        MainMenu menu = next(login, MainMenu.class);
        // the user waits for the menu the server sends
        waitFor("the menu", () -> app.getConfiguration() != null);
        return menu;
    }

    /** The main menu's search, typed and run, once its one row shows. */
    protected SearchAndOffer searchAndOffer(MainMenu menu, String text) {
        tap(menu, R.id.relSearch);
        SearchAndOffer search = next(menu, SearchAndOffer.class);
        type(search, R.id.edtSearch, text);
        // Setting text does not run the search; this is the keyboard's search key.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the row", () -> search.productAdapter != null && search.productAdapter.getCount() == 1);
        // Robolectric lays out no list rows on its own; without this, getChildAt finds nothing.
        shadowOf(search.productsList).populateItems();
        return search;
    }

    /**
     * This test's newest message dialog while it shows, or null. A loading dialog may have come
     * after it, and a request of an earlier test may still answer into that test's screens.
     */
    protected static Dialog messageDialog() {
        // Searched newest first, because a loading dialog may be newer than the message.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // Only dialogs of this test's application count, since earlier tests' dialogs stay in
            // the shown list.
            if (dialog instanceof MessageDialog && dialog.getContext().getApplicationContext() == RuntimeEnvironment.getApplication()) {
                // If the newest message dialog is dismissed, the result is null, even if an older
                // one still shows.
                return dialog.isShowing() ? dialog : null;
            }
        }
        return null;
    }

    /** The text of the message dialog showing now, once one shows. */
    protected String dialogText() {
        waitFor("a message", () -> messageDialog() != null);
        Dialog dialog = messageDialog();
        StringBuilder text = new StringBuilder();
        // Collects every TextView of the window, buttons included, one per line in depth-first
        // order.
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** The message dialog's title, text and the words of its shown buttons, in that order, once one shows. */
    protected List<String> dialogPlaces() {
        // Called only to wait for a message dialog; its text is not used.
        dialogText();
        List<String> places = new ArrayList<>();
        for (int id : new int[] {R.id.txtDialogTitle, R.id.txtDialogMessage, R.id.btnDialogPositive, R.id.btnDialogNegative}) {
            TextView view = messageDialog().findViewById(id);
            // Hidden title or buttons are left out, so the list's length varies with the dialog.
            if (view.getVisibility() == View.VISIBLE) {
                places.add(view.getText().toString());
            }
        }
        return places;
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their text is collected as well.
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** The gallery: the picture a content URI of the media store names is a file on the device. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the app's resolver reaches the registered instance, not the test.
         * pickLogo sets it before each pick.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The app resolves the picked URI to a file through the DATA column. The URI,
            // projection and selection are ignored, so any query gets this one row.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the upload button and picks a picture in the gallery. */
    protected void pickLogo(Activity screen) throws Exception {
        File picture = new File(screen.getCacheDir(), "logo.jpg");
        // An 8×8 black image. It is RGB because JPEG has no alpha channel.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Gallery.path = picture.getAbsolutePath();
        // The authority matches the "media" host of the URI handed back below. It is registered
        // before the pick is answered.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        tap(screen, R.id.btnUpload);
        // The pick was started for a result; receiveResult needs that same intent to find its
        // request code.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }
}
