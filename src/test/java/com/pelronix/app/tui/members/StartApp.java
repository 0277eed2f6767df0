/*
 * Follows the chain of activities that a launch starts. Each activity is built and set up, and the
 * main looper is idled 100 times, 20 ms apart, so that work from other threads has time to post to
 * it. The last started app activity becomes the next one, until none is started. The screen
 * reached is then reported as its activity and fragment class names, as a printout of visible text
 * and spinner entries from print, and as a PNG of the decor view. The finally block stops the
 * backend even when a step throws.
 */
package com.pelronix.app.tui.members;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import standin.MembersBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) against the stand-in backend, as a launcher
 * would, then prints the screen that shows and writes it to target/start-screen.png.
 * mvn -q test -Dtest=StartApp [-Ddevice=ANDROID_ID]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MembersBackend backend = new MembersBackend(MembersBackend.DEFAULT_PORT, MembersBackend.load(Paths.get(MembersBackend.DEFAULT_DATA)));
        try {
            Context context = MyApplication.getAppContext();
            // The device id comes from the device system property, defaulting to new-device, and
            // is written as ANDROID_ID before the first activity is built.
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("device", "new-device"));
            Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = null;
            while (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Gives each activity about 2 seconds (100 × 20 ms); the sleep lets other threads
                // run between idles, and a later reply is not seen.
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(20);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                // Follows the app's own activities; the system's (a permission request) are left.
                next = null;
                // Every recorded start is taken off the queue; of those with an explicit
                // component, the last one wins, and if none has one, next stays null and the loop
                // ends.
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
                    if (started.getComponent() != null)
                        next = started;
            }
            System.out.println("Activity: " + activity.getClass().getSimpleName());
            if (activity instanceof AppCompatActivity) {
                for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments())
                    System.out.println("Fragment: " + fragment.getClass().getSimpleName());
            }
            View screen = activity.getWindow().getDecorView();
            print(screen);
            // Relies on the decor view being laid out at a nonzero size, since Bitmap.createBitmap
            // throws for a width or height of 0; real pixels need the NATIVE graphics mode set on
            // the class.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream throws if the target directory does not exist; for PNG the quality
            // argument 100 is ignored because the format is lossless.
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/start-screen.png");
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE along with its
     * children. A Spinner prints its adapter's entries joined by " | ", and its children are not
     * walked.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            StringBuilder items = new StringBuilder();
            // The null check in the loop condition prints an empty entry list for a spinner that
            // has no adapter yet.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
                items.append(i == 0 ? "" : " | ").append(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText());
            System.out.println("  Spinner: " + items);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
