/*
 * Drives MainActivity under Robolectric, with Device faking the camera, sound and surfaces, to
 * check its dialogs: the camera-permission dialogs when the grant is refused, the info dialog on
 * the first launch only, and the rating dialog that saves the rating and opens the store app. The
 * permission and rating tests create the surfaces so the draw thread sets dstRect before press()
 * touches its centre.
 */
package com.selvaren.electricstungun.igun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Surface.class)
public class DialogsTest {
    private MainActivity main;

    @After
    public void tearDown() {
        // Calls surfaceDestroyed on both fake surfaces so the activity's threads end before the
        // next test; main must have been set by the test.
        Device.destroySurfaces(main);
    }

    /**
     * AlertDialog delivers a button's click through a message on the main looper, so idle() runs
     * the listener and the dismissal before the caller asserts.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test unless the most recently shown dialog has the given title.
     */
    private AlertDialog latestDialog(int title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Needs createSurfaces first: dstRect stays null until the draw thread has laid the gun out.
     */
    private void press() {
        Device.touch(main, MotionEvent.ACTION_DOWN, main.dstRect.centerX(), main.dstRect.centerY());
    }

    @Test
    public void deniedCameraThenCancelTurnsCameraUseOff() {
        Device.install(false);
        main = Device.launch().get();
        Device.createSurfaces(main);
        // There is no camera grant yet, so the press shows the permission dialog rather than
        // firing.
        press();
        assertFalse(main.stunOn);
        click(latestDialog(R.string.dialog_camera_permission_title), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        assertEquals(3456, first.requestCode);
        assertEquals(Manifest.permission.CAMERA, first.requestedPermissions[0]);

        // A refused grant brings the dialog back; its positive button asks again, which shows up
        // as a new request object.
        main.onRequestPermissionsResult(3456, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.permissionDialog.isShowing());
        click(main.permissionDialog, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        // An empty result array, which Android gives when the request is interrupted, is treated
        // as one more refusal that leaves the dialog up.
        main.onRequestPermissionsResult(3456, first.requestedPermissions, new int[0]);
        // Cancelling switches camera use off, sets lightMute and shrinks the camera view to 1 by 1
        // pixel.
        click(main.permissionDialog, DialogInterface.BUTTON_NEGATIVE);

        assertFalse(main.getPreferences(Context.MODE_PRIVATE).getBoolean("electricstungung.igun.cameraView", true));
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("electricstungung.igun.lightMute", false));
        ViewGroup.LayoutParams lp = main.cameraView.getLayoutParams();
        assertEquals(1, lp.width);
        assertEquals(1, lp.height);
        press();
        assertTrue("no camera use, no permission needed", main.stunOn);
    }

    @Test
    public void infoDialogOnFirstStartOnly() {
        Device.install(true);
        ActivityController<MainActivity> first = Device.launch();
        main = first.get();
        AlertDialog info = latestDialog(R.string.app_name);
        assertEquals(main.getString(R.string.info), shadowOf(info).getMessage().toString());
        // Ends the first activity; preferences outlive it, so when the second launch adds no
        // dialog, that shows the info dialog belongs to the first start.
        first.pause().stop().destroy();
        int shown = ShadowDialog.getShownDialogs().size();
        main = Device.launch().get();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateMarksRatedAndOpensTheStoreApp() {
        Device.install(true);
        String pkg = "com.selvaren.electricstungun.igun";
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        shadowOf(main().getPackageManager()).addResolveInfoForIntent(market, store);
        Device.createSurfaces(main);
        // Backdates the use start by 31 s before the press and release; the test relies on this to
        // make the release bring up the rating dialog.
        main.stunStartTime = System.currentTimeMillis() - 31000;
        press();
        Device.touch(main, MotionEvent.ACTION_UP, main.dstRect.centerX(), main.dstRect.centerY());

        click(latestDialog(R.string.app_name), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("electricstungung.igun.rated", false));
        // The started intent must name the store's component, so the market intent was resolved to
        // the registered store app rather than sent implicitly.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.vending", started.getComponent().getPackageName());
        assertEquals(market.getData(), started.getData());
    }

    private MainActivity main() {
        main = Device.launch().get();
        return main;
    }
}
