/*
 * Runs the startup path once. The reading is handed to ProbeStandIn.plugIn, then startMain creates
 * MainTabActivity2 and drains the main looper. The title of each tab is read from its tvTitle
 * view, the visible texts are printed depth-first, and the decor view is drawn into a bitmap that
 * is written as a PNG. NATIVE graphics mode makes Robolectric draw real pixels for that file.
 */
package com.nortevo.friend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nortevo.friend.activity.MainTabActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import probe.ProbeStandIn;

/**
 * The README's start command (not part of the test run): plugs the probe stand-in in with the reading
 * given as -Dreading, starts the app in Robolectric, prints the tab titles and the texts of the shown tab, and saves the screen to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        // The -Dreading system property replaces the default reading, and the string is passed on
        // unchanged.
        String reading = System.getProperty("reading", "000000fa01720190");
        // This runs before startMain, so the reading is in place when the activity is created.
        ProbeStandIn.plugIn(RuntimeEnvironment.getApplication(), reading);
        System.out.println("Probe plugged in, reading " + reading);
        MainTabActivity2 activity = startMain();
        TabWidget tabs = activity.mTabHost.getTabWidget();
        StringBuilder titles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's indicator view holds its title in tvTitle, the same view that
            // MainTabActivity2Test reads.
            titles.append(' ').append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tvTitle)).getText());
        }
        System.out.println(titles);
        System.out.println("Shown tab " + activity.mTabHost.getCurrentTabTag() + ":");
        printTexts(activity.findViewById(android.R.attr.theme));

        View screen = activity.getWindow().getDecorView();
        // The size comes from the decor view after startMain's layout pass. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Try-with-resources closes the file even when compress throws. The target directory must
        // already exist, or FileOutputStream throws before anything is written.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A shown TextView with text prints and ends that branch. A hidden or empty TextView
        // prints nothing, since TextView is not a ViewGroup. isShown also checks ancestors, so
        // texts inside hidden tab fragments are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
