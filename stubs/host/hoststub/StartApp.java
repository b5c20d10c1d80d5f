// The start (README): builds the app, runs it on Robolectric with the host's part, sends the
// launcher intent, lets it run, prints the texts on screen and writes target/screen.png.
// -Dstart.click=id,id... taps those views (by id name) in turn, following the screens they open.
package hoststub;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xxhdpi", shadows = HostGeocoder.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
        Activity a = Screen.launch();
        for (String id : System.getProperty("start.click", "").split(",")) {
            if (id.isEmpty()) continue;
            System.out.println("tap " + id);
            a = Screen.tap(a, id);
        }
        // lets images from the stand-in server arrive (their loads run on the app's own threads)
        for (int i = 0; i < 30; i++) {
            Screen.settle(100);
            Thread.sleep(50);
        }
        System.out.println("== " + a.getClass().getSimpleName());
        for (String t : Screen.texts(a.getWindow().getDecorView())) System.out.println(t);
        Screen.shot(a, "target/screen.png");
        System.out.println("screenshot: target/screen.png");
    }
}
