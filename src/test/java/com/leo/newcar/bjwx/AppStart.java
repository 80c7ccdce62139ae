/*
 * Robolectric test that launches one of two launcher activities, chosen by the system property
 * app: "demo" picks the demo MainActivity, and any other value or none picks the game's. After the
 * two TestSupport calls it builds the activity and waits for a nonzero SDK user id. It then prints
 * the visible view tree depth first and a one-line summary of the SDK result.
 */
package com.leo.newcar.bjwx;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.sdk.RalreNoSDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts a program's launcher activity under Robolectric, with
 * the ad-server stand-in running, and prints what its screen shows. -Dapp=game or -Dapp=demo.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.newProcess();
        TestSupport.server();
        Class<? extends Activity> launcher = "demo".equals(System.getProperty("app"))
                ? com.ralreno.main.MainActivity.class : com.leo.newcar.bjwx.main.MainActivity.class;
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        // Waits until RalreNoSDKManager.mResult holds a nonzero userID, so the summary below
        // prints a filled-in result.
        TestSupport.waitFor(() -> RalreNoSDKManager.mResult.userID != 0);
        System.out.println("== " + launcher.getName());
        print(activity.getWindow().getDecorView(), "");
        System.out.println("== ad server login: uid " + RalreNoSDKManager.mResult.userID + ", "
                + RalreNoSDKManager.mResult.aditemlist.size() + " ads, more " + RalreNoSDKManager.mResult.moreURL);
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        // Only positive ids are printed; the resource entry name is preferred, and an id without
        // one prints as its number.
        if (view.getId() > 0) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
