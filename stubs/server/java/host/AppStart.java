/*
 * The start of the app on this machine: Robolectric stands in for the Android device. It starts
 * the content-server stand-in, launches the manifest's launcher activity as Android would, lets
 * the first-run update run against the stand-in, then opens the home screen it leads to. Each
 * screen reached is saved as a PNG under target/screens, and its path printed.
 * Run with: mvn -B test -Dtest=AppStart
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.http.HttpClientFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server/data")).start();
        HttpClientFactory.setFactoryInstance(SystemDefaultHttpClient::new);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            save(screen, "1-launch");
            long end = System.currentTimeMillis() + 120000;
            while (!screen.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            // Robolectric only records an activity that was started and does not launch it, unlike
            // Android, so the next screen is built here by hand.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                System.out.println("The launcher screen closed without opening another screen.");
                return;
            }
            Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            save(home, "2-home");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void save(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " saved as " + file.getAbsolutePath());
    }
}
