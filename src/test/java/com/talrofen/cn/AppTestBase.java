package com.talrofen.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obrofen.networklibrary.RequestFactory;
import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Qrcode.MipcaActivityCapture;
import com.talrofen.cn.TabHost.WokeFragement;
import com.talrofen.cn.Ui.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started once in this JVM on the
 * port of the app's server_head setting and reloaded from its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String SHOP = "shop@example.com";
    static final String FROZEN = "frozen@example.com";
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            String head = RuntimeEnvironment.getApplication().getString(R.string.server_head);
            int port = Integer.parseInt(head.substring(head.lastIndexOf(':') + 1));
            server = new StubServer(port, new File(System.getProperty("stubs.dir", "stubs"), "server/seed.json"));
            server.start();
        }
        server.reload();
        // The user has granted what the login screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets replies still on their way arrive while this test's screens exist, so none lands in the next test. */
    @After
    public void awaitReplies() throws Exception {
        Dispatcher dispatcher = AppTestBase.<OkHttpClient>field(RequestFactory.getRequestManager(), "client").dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
    }

    /** Starts the app from its launcher and follows it to the first real screen. */
    protected Activity launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return next(start);
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected Activity login(String email, String password) throws Exception {
        UserManage.cleanUser();
        Activity login = launch();
        type(login, R.id.login_email_tv, email);
        type(login, R.id.login_password_tv, password);
        Dialog before = ShadowDialog.getLatestDialog();
        click(login, R.id.login_bt);
        waitFor(() -> login.isFinishing());
        Activity main = next(login);
        // The workbench offers the seed's newer version: waiting for that dialog keeps it from
        // turning up later, in the middle of a test.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.update_content) != null);
        return main;
    }

    /** Logs in and returns the workbench once its figures have arrived. */
    protected Fragment workbench(String email) throws Exception {
        Fragment woke = tab(login(email, "123456"), WokeFragement.class);
        waitFor(() -> text(woke.getView(), R.id.woke_danwei_tv).contains("USD"));
        return woke;
    }

    static Fragment tab(Activity main, Class<? extends Fragment> type) {
        return main.getFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Builds and shows the activity that {@code from} started last. */
    protected Activity next(Activity from) {
        return nextController(from).get();
    }

    /** As {@link #next}, keeping the controller, so that the screen can be paused and resumed later. */
    protected ActivityController<? extends Activity> nextController(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return Robolectric.buildActivity(classOf(intent), intent).setup();
    }

    /** Opens this tab of the main screen, taps the entry with this id on it and returns the screen it starts. */
    protected Activity fromTab(Activity main, int tab, Class<? extends Fragment> type, int entry) {
        click(main, tab);
        tab(main, type).getView().findViewById(entry).performClick();
        return next(main);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the scanner that {@code from} started last: once its preview surface exists, the camera
     * shows it a frame holding a QR code of {@code code}, and its result goes back to {@code from}.
     */
    protected void scan(Activity from, String code) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.capture_preview_sv);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = field(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        waitFor(scanner::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Runs the main looper until the condition holds: network replies arrive from another thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Takes the device off the network, or puts it back on a connected one. */
    static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A private field: screens keep some views (such as the pages of a tabbed list, which share ids) and the camera to themselves. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The list's own rows, without its header and "load more" footer. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The list's "load more" footer. */
    static View footer(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
