/*
 * Opens the game detail screen once against a local game server and prints what it shows. The game
 * id comes from the "game" system property (default 1001), and the server's address goes into the
 * "mgps.server" property before the activity is built. The run then waits for loading to end and
 * prints the main texts, or a not-found line when the error view shows. Finally it draws the whole
 * window into target/screen-ID.png, which needs the native graphics mode declared on the class.
 */
package com.lorrenia.mgps.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the server replacement, opens the detail screen under Robolectric for the game
 * id given as -Dgame=ID, prints what it shows and writes target/screen-ID.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class ShowScreen {

    @Test
    public void show() throws Exception {
        String game = System.getProperty("game", "1001");
        // The server is started with 0 and its real address is read back through url(), so the
        // property must be set after start and before the screen is built.
        GameServer server = GameServer.start(0);
        System.setProperty("mgps.server", server.url());
        // Points the application's native library directory at the absolute path of target, set
        // before the activity exists.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                new File("target").getAbsolutePath();
        GamedetialModleFourActivity_ screen = Robolectric.buildActivity(GamedetialModleFourActivity_.class,
                GamedetialModleFourActivity_.intent(RuntimeEnvironment.getApplication())
                        .withGameId(game).get()).setup().get();
        // Polls at most 200 times with 50 ms sleeps, about 10 s in all, running posted main-thread
        // work each round; it stops as soon as loadingView is no longer VISIBLE.
        for (int i = 0; i < 200 && screen.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs work posted in the same pass that hid the loading view.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen.errorView.getVisibility() == View.VISIBLE) {
            System.out.println("game " + game + ": not found (error view shown)");
        } else {
            System.out.println("title:    " + screen.tvTitle.getText());
            System.out.println("name:     " + screen.appNameText.getText());
            System.out.println("company:  " + screen.appCompanyText.getText());
            // Prints "-" for the size when its view is not visible.
            System.out.println("size:     " + (screen.appSizeText.getVisibility() == View.VISIBLE
                    ? screen.appSizeText.getText() : "-") + "   count: " + screen.appDownloadCountText.getText());
            // The score text is read only when scoreLayout is visible; otherwise "hidden" is
            // printed.
            System.out.println("score:    " + (screen.findViewById(com.wufan.test20180312993384554.R.id.scoreLayout)
                    .getVisibility() == View.VISIBLE ? ((TextView) screen.findViewById(
                    com.wufan.test20180312993384554.R.id.comment_head_point_tx)).getText() : "hidden"));
            System.out.println("button:   " + screen.actionButton.getText());
            System.out.println("follow:   " + screen.tvFollow.getText());
            SlidingTabLayout tabs = screen.tabLayout;
            StringBuilder titles = new StringBuilder();
            // The number of tab titles is taken from the pager adapter's count; titles are joined
            // with spaces and the trailing one trimmed.
            for (int i = 0; i < screen.contentPager.getAdapter().getCount(); i++) {
                titles.append(tabs.getTitleView(i).getText()).append(' ');
            }
            System.out.println("tabs:     " + titles.toString().trim());
        }
        View root = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the decor view to have been
        // laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + game + ".png");
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture:  " + png.getAbsolutePath());
        server.stop();
    }
}
