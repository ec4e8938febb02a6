/*
 * Starts the app, lets it run for one second, and writes the last window picture as a PNG under
 * target, then prints the file's absolute path. Try-with-resources closes the stream even if
 * writing throws.
 */
package eu.syvonix.bouncingballs;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start. Robolectric is the host that stands in for the phone: MainActivity goes through
 * its real lifecycle, runs for about a second of app time, and a picture of its window is written
 * to target/main-screen.png. Not part of the plain test run: mvn -B test -Dtest=AppStart
 */
public class AppStart extends RunningApp {

    @Test
    public void launch() throws Exception {
        start();
        Bitmap screen = run(1000);
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main screen: " + file.getAbsolutePath());
    }

}
