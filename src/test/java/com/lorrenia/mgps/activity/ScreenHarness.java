/*
 * Base for Robolectric screen tests. Before each test it starts a GameServer on a free port and
 * points the program at it through the mgps.server property. After each test it tears down the
 * screen and stops the server. open() runs the activity through its lifecycle and blocks until its
 * loading view hides, and waitFor() lets work on server threads finish by alternately draining the
 * main looper and sleeping.
 */
package com.lorrenia.mgps.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.mgps.Util.AccountManager;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.impl.GameApiProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.springframework.util.LinkedMultiValueMap;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.GameServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement for each test and opens the screen as the program does. The
 * FileProvider's roots and EventBus's main-thread poster outlive a test, so each test starts them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenHarness {
    GameServer server;
    ActivityController<GamedetialModleFourActivity_> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; url() reports the port actually bound.
        server = GameServer.start(0);
        System.setProperty("mgps.server", server.url());
        app().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the default instance null, the next EventBus.getDefault() builds a new bus.
        bus.set(null, null);
    }

    @After
    public void stopAll() {
        if (controller != null) {
            // JUnit makes a new instance for each test, so controller is null in tests that never
            // opened a screen.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static GamedetialModleFourActivity_.IntentBuilder_ builder(String gameId) {
        return GamedetialModleFourActivity_.intent(app()).withGameId(gameId);
    }

    GamedetialModleFourActivity_ open(String gameId) {
        return open(builder(gameId));
    }

    GamedetialModleFourActivity_ open(GamedetialModleFourActivity_.IntentBuilder_ builder) {
        // setup() runs create, start, postCreate, resume and visible; the wait then covers the
        // first detail load, which is expected to hide the loading view.
        controller = Robolectric.buildActivity(GamedetialModleFourActivity_.class, builder.get()).setup();
        final GamedetialModleFourActivity_ screen = controller.get();
        waitFor(() -> screen.loadingView.getVisibility() != View.VISIBLE);
        return screen;
    }

    static String label(GamedetialModleFourActivity_ screen) {
        return screen.actionButton.getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        // Polls up to 200 times with a 50 ms sleep, about 10 seconds, before failing the test.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                // Drains once more after the condition holds, so work posted by the same step runs
                // before the test checks further.
                idle();
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    static Intent nextActivity() {
        // Takes the next started intent off Robolectric's queue, so each call sees a later one.
        return shadowOf(app()).getNextStartedActivity();
    }

    static AccountBean signIn() throws Exception {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
        form.add("mobile", "13800000000");
        // Signs in straight against the server's /user/login, which maps the phone number to a
        // user and issues a new token, without the login dialog.
        AccountBean account = GameApiProvider.post("/user/login", form, AccountBean.class);
        AccountManager.getInstance(app()).save(account);
        return account;
    }
}
