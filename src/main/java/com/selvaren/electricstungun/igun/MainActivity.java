/*
 * Draws a stun gun over a live camera preview and drives its effects from touches. The stun
 * surface is layered as a translucent overlay above the camera surface, and both share this
 * activity's SurfaceHolder callbacks. Creating a surface starts the camera or a DrawThread, and
 * destroying it stops them. While a touch holds the gun, stunOn is set on the UI thread and read
 * by DrawThread and FlashThread. Those threads draw lightning and blink the torch, while sound and
 * a looped vibration play. Releasing the gun stops these and may show a rating dialog or an
 * interstitial: ironSource first, then InterstitialManager's in-house ad. Settings are loaded from
 * preferences in onCreate, edited by SettingsActivity through a Bundle, and saved on pause and
 * after each change.
 */
package com.selvaren.electricstungun.igun;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.InHouseAdPreparer;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.List;

import k.InHouseAdLauncher;

import ads.interstitial.AdClickTask;
import ads.interstitial.AdListener;
import ads.interstitial.InterstitialManager;

import app.elbetor.DisableClickListener;
import app.elbetor.LightningRenderer;
import app.elbetor.ResetClickListener;
import app.elbetor.Settings;

// MainActivity — app entry activity.
// Renders the stun gun overlay (SurfaceView + Canvas), camera flashlight
// effect, lightning bolt animation, sound, vibration, ads, rating dialog,
// and camera permission flow.

public class MainActivity extends Activity implements SurfaceHolder.Callback, LevelPlayInterstitialListener, AdListener {

    /**
     * Set on every press that starts the stun and never cleared here, so it only gates the rating
     * and ad checks on release.
     */
    public boolean shocked; // true after stun gun has been activated at least once
    /**
     * Written on the UI thread and read on every loop pass by DrawThread and FlashThread.
     */
    public boolean stunOn = false; // true while stun button is held down
    /**
     * Cleared in surfaceDestroyed. While false, onTouchEvent ignores touches and DrawThread only
     * yields.
     */
    public boolean stunReady = false; // true after the stun surface has been created
    public Rect dstRect; // destination rect for stun gun bitmap (bottom of screen)
    public Rect srcRect; // source rect for stun gun bitmap (full bitmap bounds)
    /**
     * Origin and end get the same y near the top of dstRect, so each bolt runs horizontally across
     * the gun.
     */
    public final int[] boltOrigin = new int[2]; // spark origin point in screen coords
    public final int[] boltEnd = new int[2]; // spark endpoint in screen coords
    /**
     * DrawThread decodes these when stunOffBitmap is null. surfaceDestroyed nulls them so the next
     * surface reloads them and redoes the layout for its own size.
     */
    public Bitmap stunOnBitmap, stunOffBitmap;
    public LightningRenderer boltPainter;
    public DrawThread drawThread;
    /**
     * Passed with repeat index 0: start at once, vibrate 200 ms, pause 200 ms, and repeat until
     * vibrator.cancel() on release.
     */
    public final long[] vibratePattern = new long[]{0, 200, 200}; // vibration pattern in ms
    public MediaPlayer soundPlayer;
    public Vibrator vibrator;
    /**
     * Taken from hasVibrator() in onCreate, and false when the system service is missing.
     */
    public static boolean canVibrate;
    public Camera camera;
    public Camera.Parameters cameraParams;
    /**
     * startCamera sets this to true when the camera lacks either the "torch" or the "off" flash
     * mode; no FlashThread is started then.
     */
    public static boolean torchMissing;
    public SurfaceView cameraView;
    public SurfaceHolder cameraHolder;
    /**
     * FlashThread sleeps this long after each toggle, so the torch changes state every 100 ms and
     * one on/off cycle takes 200 ms.
     */
    public final long flashDelay = 100; // milliseconds between flash on/off toggles
    /**
     * Long.MAX_VALUE means no hint blink is scheduled, because the clock never reaches it.
     */
    public long nextFlashTime = Long.MAX_VALUE;
    /**
     * -1 means idle. Steps 0 to 6 form the hint blink, and even steps show the "on" bitmap.
     */
    public int flashStep = -1;
    /**
     * Loop condition of FlashThread. surfaceDestroyed clears it before joining the thread.
     */
    public boolean flashRunning = true;
    public FlashThread flashThread = null;
    public boolean flashOn = false;
    /**
     * Built once on the first denial and reused for later denials.
     */
    public AlertDialog permissionDialog;
    public Resources resources;
    public SurfaceView stunView;
    public SurfaceHolder stunHolder;
    public Settings appSettings;
    /**
     * Loop condition of DrawThread. It is set true before each new thread starts and false before
     * the join in surfaceDestroyed.
     */
    public boolean drawRunning = true;
    public InterstitialManager adController;
    /**
     * Long.MIN_VALUE marks that no frame has been timed yet, so the first frame is not paced.
     */
    public long lastDrawTime = Long.MIN_VALUE;
    /**
     * Starts at 0, so the 20-minute gap check passes at the first chance. It is not persisted, so
     * each new instance starts over.
     */
    public long lastDialogTime = 0; // timestamp of last rating dialog shown
    /**
     * Stays at Long.MAX_VALUE until the stun surface exists. Until then, now minus this value is
     * hugely negative and the 30 s check on release fails.
     */
    public long stunStartTime = Long.MAX_VALUE;

    // -------------------------------------------------------------------------
    // Camera permission helper
    // Returns true when the permission is missing and was asked for (either via
    // the info dialog or the system prompt).
    // -------------------------------------------------------------------------
    public final boolean requestCameraPermission(boolean showInfo) {
        // Below API 23 the permission is granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            // The info dialog's OK button calls back here with false, which goes straight to the
            // system prompt.
            if (showInfo) {
                showDialog(3);
            } else {
                // Request code 3456 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3456);
            }
            return true;
        }
    }

    // -------------------------------------------------------------------------
    // Per-frame draw — called from DrawThread
    // -------------------------------------------------------------------------
    public final void drawFrame(Canvas canvas) {
        boolean show;
        // Clearing to transparent lets the camera preview show through the translucent surface
        // wherever the gun is not drawn.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Hint timeline: onResume schedules the first step 4 s ahead, and each expiry advances
        // flashStep and schedules the next 1.5 s later. After step 6 expires, flashStep becomes 7
        // and resets to -1. That gives four "on" phases (0, 2, 4, 6) and three "off" phases, about
        // 10.5 s in total.
        if (System.currentTimeMillis() >= nextFlashTime) {
            flashStep++;
            if (flashStep > 6) {
                flashStep = -1;
                nextFlashTime = Long.MAX_VALUE;
            } else {
                nextFlashTime = System.currentTimeMillis() + 1500L; // 1.5s between flash cycles
            }
        }
        // Holding the gun takes precedence over the hint blink, which keeps running in the
        // background.
        if (stunOn) { // drawn as on-frame when the stun gun is held
            canvas.drawBitmap(stunOnBitmap, srcRect, dstRect, null);
            boltPainter.drawLightning(canvas, boltOrigin[0], boltOrigin[1], boltEnd[0], boltEnd[1]);
            boltPainter.drawLightning(canvas, boltOrigin[0], boltOrigin[1], boltEnd[0], boltEnd[1]);
            boltPainter.drawLightning(canvas, boltOrigin[0], boltOrigin[1], boltEnd[0], boltEnd[1]);
            return;
        }
        Bitmap bitmap = stunOffBitmap;
        // Example: flashStep 2 shows the "on" bitmap, flashStep 3 shows the "off" bitmap, and -1
        // always shows "off".
        if (flashStep != -1 && flashStep % 2 != 1) {
            show = true;
        }
        else {
            show = false;
        }
        if (show) {
            bitmap = stunOnBitmap;
        }
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    public final void startCamera() {
        Settings settings = appSettings;
        // The method returns early only when the preview is hidden and the light is muted.
        // Otherwise the camera is needed for the preview, for the torch, or for both.
        if (settings.cameraView) {
            // camera preview is shown — open the camera
        }
        else if (settings.lightMute) {
            return;
        }
        // open the back camera if it is not open yet
        if (camera == null) {
            try {
                // Opens camera id 0. A RuntimeException, such as a busy camera or missing
                // permission, leaves camera null, and everything below is skipped.
                camera = Camera.open(0);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(0, info);
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                int degrees = 0;
                switch(rotation) {
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                }
                // Back camera: (sensor − rotation + 360) % 360; e.g. sensor 90 at rotation 90
                // gives 0. Front camera, mirrored: sensor 270 at rotation 0 gives (360 − 270) %
                // 360 = 90.
                camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360);
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
            }
        }
        if (camera != null) {
            // Parameters are re-read on every call, so earlier edits held in cameraParams are
            // replaced.
            Camera.Parameters params = camera.getParameters();
            cameraParams = params;
            try {
                // pick the widest supported preview size
                List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                if (sizes.size() != 0) {
                    int bestW = sizes.get(0).width;
                    int bestH = sizes.get(0).height;
                    for (int i = 1; i < sizes.size(); i++) {
                        if (sizes.get(i).width > bestW) {
                            bestW = sizes.get(i).width;
                            bestH = sizes.get(i).height;
                        }
                    }
                    cameraParams.setPreviewSize(bestW, bestH);
                }
            } catch (RuntimeException e2) {
            }
            // A torch thread is started only when the camera can both switch the torch on and
            // switch it off again.
            List<String> modes = cameraParams.getSupportedFlashModes();
            if (modes != null && modes.contains("torch") && modes.contains("off")) {
                torchMissing = false;
                flashRunning = true;
                flashThread = new FlashThread();
                flashThread.start();
            } else {
                torchMissing = true;
            }
            // Applies the chosen preview size.
            camera.setParameters(cameraParams);
            try {
                // The preview is attached even when the view is 1x1, so the camera runs while
                // nothing visible is shown. Failures are ignored and leave the preview off.
                camera.setPreviewDisplay(cameraHolder);
                camera.startPreview();
            } catch (Exception e3) {
            }
        }
    }

    public final void layoutPreview() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        // A 1x1 size instead of removing the view keeps the surface alive, so surfaceCreated still
        // opens the camera for the torch.
        if (appSettings.cameraView) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = 1;
            lp.height = 1;
        }
        cameraView.setLayoutParams(lp);
    }

    // -------------------------------------------------------------------------
    // Activity result — settings activity returns updated Settings via Bundle
    // Codes: requestCode=0 (SettingsActivity) — restore settings, refresh UI
    //        requestCode=48484 (in-house ad screen) — report impression or click
    // -------------------------------------------------------------------------
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked here, so any non-null data from the settings screen is
        // applied and saved.
        if (requestCode == 0 && data != null) { // returned from SettingsActivity
            appSettings.restoreFromBundle(data.getExtras());
            appSettings.saveToPreferences(getPreferences(MODE_PRIVATE).edit());
            int intensity = appSettings.boltIntense;
            // The glow is four times the stroke width; e.g. intensity 5 gives 5 and 20.
            boltPainter.strokePaint.setStrokeWidth(intensity);
            boltPainter.glowPaint.setStrokeWidth(intensity * 4);
            // cameraView may have changed in the settings screen.
            layoutPreview();
        }
        else if (adController != null && requestCode == 48484) {
            // backResult 1 is reported as an impression and 2 as impression plus click. The
            // manager then moves to the next ad entry. Any other outcome sets the manager's state
            // to STATUS_REQUESTING.
            if (resultCode == RESULT_OK) {
                // Reached only for RESULT_OK. Other result codes fall through and leave the
                // manager's state unchanged.
                if (data != null) {
                    int backResult = data.getIntExtra("extra_backResult", -1);
                    if (backResult != -1 && (backResult == 1 || backResult == 2)) {
                        InterstitialManager ctrl = adController;
                        // Advances to the next ad entry and shows it before the report is sent.
                        ctrl.selectAd(ctrl.listIndex + 1);
                        ctrl.showAd();
                        String pkg = data.getStringExtra("extra_adPackageName");
                        // A missing package name is replaced by a fixed placeholder so the request
                        // string can always be built.
                        if (pkg == null) pkg = "com.ad.client.na";
                        // The request type depends on backResult: 1 builds "ADIMPRESSION", and 2
                        // builds "ADIMPREANDCLICK". AdClickTask sends the request in the
                        // background.
                        new AdClickTask(ctrl.activity, ctrl).execute(new String[]{InterstitialManager.buildRequest(backResult == 1 ? "ADIMPRESSION" : "ADIMPREANDCLICK", ctrl.activity.getPackageName(), pkg, ctrl.logTag)});
                        if (adController.listener != null) {
                            // onCreate sets listener to this activity, so the cast holds.
                            // Recording lastTimeAd starts the 60 s gap that onTouchEvent checks.
                            MainActivity main = (MainActivity) adController.listener;
                            main.appSettings.lastTimeAd = System.currentTimeMillis();
                            main.appSettings.saveToPreferences(main.getPreferences(MODE_PRIVATE).edit());
                        }
                        return;
                    }
                }
                adController.state = InterstitialManager.STATUS_REQUESTING;
                return;
            }
        }
    }

    @Override
    public final void onAdClosed(AdInfo adInfo) {
        // Preloads the next interstitial after one closes, unless one is already ready.
        if (IronSource.isInterstitialReady()) {
            return;
        }
        IronSource.loadInterstitial();
    }

    @Override
    public final void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        // If ironSource cannot show an ad, the in-house launcher runs on the UI thread instead.
        runOnUiThread(new InHouseAdLauncher(this));
    }

    // -------------------------------------------------------------------------
    // ironSource interstitial callbacks
    // -------------------------------------------------------------------------
    @Override
    public final void onAdReady(AdInfo adInfo) {

    }

    @Override
    public final void onAdLoadFailed(IronSourceError error) {
        // A failed ironSource load makes the in-house ad get prepared on the UI thread as a
        // fallback.
        runOnUiThread(new InHouseAdPreparer(this));
    }

    @Override
    public final void onAdOpened(AdInfo adInfo) {
        // Persisting lastTimeAd keeps the 60 s ad gap across restarts.
        appSettings.lastTimeAd = System.currentTimeMillis();
        appSettings.saveToPreferences(getPreferences(MODE_PRIVATE).edit());
    }

    @Override
    public final void onAdShowSucceeded(AdInfo adInfo) {

    }

    @Override
    public final void onAdClicked(AdInfo adInfo) {

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public void onButtonSettings(View view) {
        // The current settings go out as extras, and requestCode 0 routes the reply to
        // onActivityResult.
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtras(appSettings.toBundle());
        startActivityForResult(intent, 0);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainview);
        // The listener is registered before init, so load callbacks reach this activity.
        IronSource.setLevelPlayInterstitialListener(this);
        IronSource.init(this,"YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        // The manager's listener is this activity; onActivityResult casts it back to reach
        // appSettings.
        this.adController = new InterstitialManager(this);
        this.adController.listener = this;
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            m2.SystemBarColors.apply(window);
        }
        // The volume keys control the stun sound.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.resources = getResources();
        cameraView = findViewById(R.id.surfaceView_camera);
        cameraHolder = cameraView.getHolder();
        // The Camera preview needs this type on older releases.
        cameraHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        stunView = findViewById(R.id.surfaceView_stun);
        // Puts the stun surface above the camera surface while staying under the window.
        stunView.setZOrderMediaOverlay(true);
        stunHolder = stunView.getHolder();
        // Transparent pixels on this surface show the camera below.
        stunHolder.setFormat(PixelFormat.TRANSLUCENT);
        // Both holders share this activity's callbacks; surfaceCreated and surfaceDestroyed tell
        // them apart by holder.
        cameraHolder.addCallback(this);
        stunHolder.addCallback(this);
        if (this.appSettings == null) {
            this.appSettings = new Settings();
        }
        // Load persisted settings
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        Settings settings = this.appSettings;
        // Defaults for a fresh install: sounds, vibration and light on, preview shown, intensity
        // 5, not rated, first launch.
        settings.soundMute = prefs.getBoolean("electricstungung.igun.soundMute", false);
        settings.vibrationMute = prefs.getBoolean("electricstungung.igun.vibrationMute", false);
        settings.lightMute = prefs.getBoolean("electricstungung.igun.lightMute", false);
        settings.cameraView = prefs.getBoolean("electricstungung.igun.cameraView", true);
        settings.boltIntense = prefs.getInt("electricstungung.igun.boltIntense", 5);
        settings.rated = prefs.getBoolean("electricstungung.igun.rated", false);
        settings.firstTime = prefs.getBoolean("electricstungung.igun.firsttime", true);
        settings.stunTurnedOnOnce = prefs.getBoolean("electricstungung.igun.shaverTunOnOnce", false);
        settings.lastTimeAd = prefs.getLong("electricstungung.igun.lastTimeAd", 0L);
        // Must run after cameraView is loaded, because it sizes the preview from that flag.
        layoutPreview();
        // MediaPlayer.create returns null on failure, and each later use checks for that. Looping
        // keeps the sound going while the gun is held. A release pauses it, so the next press
        // resumes it.
        this.soundPlayer = MediaPlayer.create(this, R.raw.stungunsound);
        if (this.soundPlayer != null) {
            this.soundPlayer.setLooping(true);
        }
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        this.vibrator = (Vibrator) getSystemService("vibrator");
        if (this.vibrator != null) {
            canVibrate = this.vibrator.hasVibrator();
        } else {
            canVibrate = false;
        }
        // Bolt widths come from the same formula used in onActivityResult.
        this.boltPainter = new LightningRenderer();
        // Opaque white for both the bolt and its glow.
        this.boltPainter.strokePaint.setColor(Color.WHITE);
        this.boltPainter.glowPaint.setColor(Color.WHITE);
        int intensity = this.appSettings.boltIntense;
        this.boltPainter.strokePaint.setStrokeWidth(intensity);
        this.boltPainter.glowPaint.setStrokeWidth(intensity * 4);
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dialog ids: 1 is the rating prompt, 2 is the first-launch info, and 3 explains the
        // camera permission. Any other id gets no dialog.
        switch (id) {
            case 1:
                View rateView = LayoutInflater.from(this).inflate(R.layout.rate_layout, null);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.mipmap.ic_launcher_round);
                builder.setView(rateView);
                // Not cancelable, so the user must pick rate or later.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.rate_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        MainActivity activity = MainActivity.this;
                        // Marked rated before the store is opened, so the prompt never returns
                        // even if no store app launches.
                        activity.appSettings.rated = true;
                        activity.appSettings.saveToPreferences(activity.getPreferences(MODE_PRIVATE).edit());
                        String packageName = activity.getPackageName();
                        // Prefer opening the Play Store app directly
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=" + packageName));
                        // Only a handler from the com.android.vending package is used, and any
                        // other app that resolves the market URI is skipped.
                        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, 0)) {
                            if (!info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                                continue;
                            }
                            ActivityInfo activityInfo = info.activityInfo;
                            ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
                                    activityInfo.name);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(name);
                            activity.startActivity(intent);
                            return;
                        }
                        // Fall back to the web page
                        Intent webIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        try {
                            activity.startActivity(webIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                });
                builder.setNegativeButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        MainActivity activity = MainActivity.this;
                        // "Later" shows an ad instead: ironSource if one is ready, otherwise the
                        // in-house ad if one is loaded.
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial();
                        } else if (activity.adController != null && activity.adController.currentAd != null) {
                            activity.adController.launch();
                        }
                    }
                });
                return builder.create();
            case 2:
                builder.setMessage(R.string.info).setTitle(R.string.app_name).setIcon(R.mipmap.ic_launcher_round).setPositiveButton(R.string.ok, null);
                return builder.create();
            case 3:
                builder.setTitle(R.string.dialog_camera_permission_title);
                builder.setIcon(R.mipmap.ic_launcher_round);
                // Html.fromHtml lets the string resource carry markup.
                builder.setMessage(Html.fromHtml(getString(R.string.dialog_camera_permission_info)));
                builder.setPositiveButton(R.string.dialog_camera_permission_info_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        // Calling with false goes to the system prompt, so this dialog is not
                        // shown again.
                        MainActivity.this.requestCameraPermission(false);
                    }
                });
                builder.setNegativeButton(R.string.dialog_skindetect_permission_info_turnoff, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        // Turning off both the preview and the light makes onTouchEvent skip the
                        // permission check and startCamera return early.
                        MainActivity.this.appSettings.cameraView = false;
                        MainActivity.this.appSettings.lightMute = true;
                        MainActivity.this.appSettings.saveToPreferences(MainActivity.this.getPreferences(MODE_PRIVATE).edit());
                        MainActivity.this.layoutPreview();
                    }
                });
                return builder.create();
            default:
                return null;
        }
    }

    // -------------------------------------------------------------------------
    // Lifecycle cleanup
    // -------------------------------------------------------------------------
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            // Nulling the player makes the checks in onTouchEvent skip it afterwards.
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    // -------------------------------------------------------------------------
    // Lifecycle — persist settings and notify ads SDK on each pause
    // -------------------------------------------------------------------------
    @Override
    public final void onPause() {
        super.onPause();
        // Saving on every pause persists in-memory changes such as firstTime and stunTurnedOnOnce.
        IronSource.onPause(this);
        if (adController != null) {
            // onResume sets this back to true and launches any show the manager marked as pending
            // meanwhile.
            adController.resumed = false;
        }
        appSettings.saveToPreferences(getPreferences(MODE_PRIVATE).edit());
    }

    // -------------------------------------------------------------------------
    // Camera permission result — grant or re-prompt on denial
    // -------------------------------------------------------------------------
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] perms, int[] grants) {
        switch (requestCode) {
            case 3456:
                // An empty grants array, which is a cancelled request, counts as a denial.
                if (grants.length <= 0 || grants[0] != PackageManager.PERMISSION_GRANTED) {
                    if (permissionDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.permission_title);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setMessage(R.string.permission_msg);
                        builder.setPositiveButton(R.string.permission_again, new DisableClickListener(this)); // DisableClickListener = "try again" button
                        builder.setNegativeButton(R.string.permission_cancel, new ResetClickListener(this)); // ResetClickListener = cancel button
                        // Built on the first denial only. The show check below prevents stacking
                        // the same dialog twice.
                        permissionDialog = builder.create();
                    }
                    if (!permissionDialog.isShowing()) {
                        permissionDialog.show();
                        return;
                    }
                    return;
                }
                // Start the camera if permission granted
                startCamera();
                return;
            default:
                return;
        }
    }

    // -------------------------------------------------------------------------
    // Lifecycle entry point — resume ads, first-launch info dialog, start hint
    // -------------------------------------------------------------------------
    @Override
    public final void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (adController != null) {
            adController.resumed = true;
            // An ad held back while the activity was paused is shown now.
            if (adController.showPending) {
                adController.showPending = false;
                adController.launch();
            }
        }
        // firstTime is cleared in memory here and written on the next pause.
        if (appSettings.firstTime) {
            // Show first-launch dialog
            showDialog(2);
            // Clear firstTime flag — will not show again
            appSettings.firstTime = false;
        }
        if (!appSettings.stunTurnedOnOnce) {
            // Until the stun gun has been used once, start blinking it after 4 s
            nextFlashTime = System.currentTimeMillis() + 4000L;
        }
    }

    // -------------------------------------------------------------------------
    // Touch — activates stun gun on press, dismisses on release
    // -------------------------------------------------------------------------
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only touches inside the gun bitmap count, except that a running stun also ends on a
        // release or cancel outside it. dstRect stays null until the draw thread lays out the
        // first frame.
        if (stunReady && dstRect != null && (dstRect.contains((int) x, (int) y) || stunOn)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Settings settings = appSettings;
                // Permission is asked only when the camera will be used. If a request goes out,
                // the press is consumed and the stun does not start.
                if (!(!settings.cameraView && settings.lightMute) && requestCameraPermission(true)) {
                    return true;
                }
                stunOn = true;
                shocked = true;
                if (soundPlayer != null && !appSettings.soundMute) {
                    soundPlayer.start();
                }
                if (canVibrate && !appSettings.vibrationMute) {
                    // Repeat index 0 loops the whole pattern until cancel().
                    vibrator.vibrate(vibratePattern, 0);
                }
            }

            // Release handling also runs for a release outside the gun while stunOn is set, which
            // is what ends a drag off the image.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The first release ends the hint blink for good; the flag is saved on the next
                // pause.
                if (!this.appSettings.stunTurnedOnOnce) {
                    this.appSettings.stunTurnedOnOnce = true;
                    this.nextFlashTime = Long.MAX_VALUE;
                    this.flashStep = -1;
                }
                this.stunOn = false;
                if (this.soundPlayer != null && this.soundPlayer.isPlaying()) {
                    // pause() keeps the position, so the next press resumes the looped sound.
                    this.soundPlayer.pause();
                }
                if (this.vibrator != null) {
                    this.vibrator.cancel();
                }
                // Measured from the stun surface's creation; e.g. a release 31 s after it was
                // created passes the 30000 ms check.
                long sinceStartMs = System.currentTimeMillis() - this.stunStartTime;
                if (this.shocked && sinceStartMs > 30000) {
                    if (!this.appSettings.rated) {
                        // The rating prompt waits at least 20 minutes (1200000 ms) between
                        // showings. Returning here skips the ad on that same release.
                        if (System.currentTimeMillis() - this.lastDialogTime > 1200000) {
                            this.lastDialogTime = System.currentTimeMillis();
                            showDialog(1);
                            return false;
                        }
                    }
                    boolean showAd = false;
                    if (IronSource.isInterstitialReady() || (this.adController != null && (this.adController.currentAd != null))) {
                        // An ad is shown at most once every 60 s, counted from the persisted time
                        // of the last ad.
                        if (System.currentTimeMillis() - this.appSettings.lastTimeAd > 60000) {
                            showAd = true;
                        }
                    }
                    if (showAd) {
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial();
                        } else if (this.adController != null && (this.adController.currentAd != null)) {
                            this.adController.launch();
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    // -------------------------------------------------------------------------
    // SurfaceHolder.Callback
    // -------------------------------------------------------------------------
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (holder.equals(cameraHolder)) {
            // The camera surface only opens the camera; the draw thread belongs to the stun
            // surface.
            startCamera();
            return;
        }
        if (holder.equals(stunHolder)) {
            // A live thread is reused, so a repeated create does not start a second one.
            if (drawThread == null) {
                // On API 23+ the draw thread is started 50 ms later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The Handler is created in this callback on the UI thread and runs the start
                    // there 50 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawThread = new DrawThread();
                            drawRunning = true;
                            drawThread.start();
                        }
                    }, 50);
                } else {
                    drawThread = new DrawThread();
                    drawRunning = true;
                    drawThread.start();
                }
            }
            // stunReady is set before the delayed thread starts, and the 30 s ad and rating window
            // restarts with each new surface.
            stunReady = true;
            stunStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry;
        if (holder.equals(cameraHolder)) {
            if (flashThread != null) {
                // The thread is stopped before the camera is released, so it cannot touch a
                // released camera. The join is retried until it completes, even if interrupted.
                flashRunning = false;
                retry = true;
                while (retry) {
                    try {
                        flashThread.join();
                        retry = false;
                    } catch (InterruptedException e) {
                    }
                }
                flashThread = null;
            }
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
                return;
            }
            return;
        }
        if (drawThread != null) {
            // The draw thread must finish before the surface goes away, because it locks this
            // surface's canvas. The join is retried on interrupt.
            drawRunning = false;
            retry = true;
            while (retry) {
                try {
                    drawThread.join();
                    retry = false;
                } catch (InterruptedException e3) {
                }
            }
            drawThread = null;
        }
        stunReady = false;
        // Nulling the bitmaps makes the next DrawThread decode them again and lay out the gun for
        // the new surface size.
        stunOnBitmap = null;
        stunOffBitmap = null;
    }

    // -------------------------------------------------------------------------
    // FlashThread — toggles camera torch at flashDelay intervals while the
    // stun gun is held, and switches it off once released.
    // -------------------------------------------------------------------------
    public final class FlashThread extends Thread {
        @Override
        public final void run() {
            while (flashRunning) {
                try {
                    if (camera == null) continue;
                    // The torch toggles only while the gun is held and the light is enabled.
                    if (stunOn && !appSettings.lightMute) {
                        cameraParams = camera.getParameters();
                        // Each pass flips the flash mode, so the torch alternates every
                        // flashDelay.
                        if (cameraParams.getFlashMode().equals("off")) {
                            // toggle torch on
                            cameraParams.setFlashMode("torch");
                            // flashOn becomes false after the torch is switched on and true after
                            // it is switched off. On release, the idle branch switches the torch
                            // off once if it was left on, then only yields.
                            flashOn = false;
                        } else {
                            flashOn = true;
                            // toggle torch off
                            cameraParams.setFlashMode("off");
                        }
                        camera.setParameters(cameraParams);
                        // startPreview follows each parameter change in this loop.
                        camera.startPreview();
                        Thread.sleep(flashDelay);
                        continue;
                    }
                    if (!flashOn) {
                        cameraParams = camera.getParameters();
                        cameraParams.setFlashMode("off");
                        camera.setParameters(cameraParams);
                        flashOn = true;
                        camera.startPreview();
                    } else {
                        // torch already off — yield CPU while waiting for stun to start
                        Thread.yield();
                    }
                } catch (Exception e) {
                    // Any camera failure, such as use after release, ends the thread.
                    return;
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // DrawThread — draws the stun gun overlay onto the stun surface in a loop
    // while the surface exists.
    // -------------------------------------------------------------------------
    public final class DrawThread extends Thread {
        @Override
        public final void run() {
            long currentMs;
            while (drawRunning) {
                if (stunReady) {
                    Canvas canvas = null;
                    try {
                        // The first frame on a surface decodes the bitmaps and lays out the gun
                        // and bolt points from the canvas size.
                        canvas = stunHolder.lockCanvas();
                        if (stunOffBitmap == null) {
                            int canvasW = canvas.getWidth();
                            int canvasH = canvas.getHeight();
                            stunOnBitmap = BitmapFactory.decodeResource(resources, R.drawable.stun_on);
                            stunOffBitmap = BitmapFactory.decodeResource(resources, R.drawable.stun_off);
                            srcRect = new Rect(0, 0, stunOffBitmap.getWidth(), stunOffBitmap.getHeight());
                            // Gun height is 0.859375 of the canvas, width keeps the bitmap's
                            // ratio, and the gun is centered and bottom-aligned. Example: canvas
                            // 1080x1920 and bitmap 600x1000 give stunH 1650, stunW 990, and
                            // dstRect (45, 270, 1035, 1920).
                            int stunH = (int) (canvasH * 0.859375f);
                            int stunW = (int) (stunH * ((float) stunOffBitmap.getWidth() / (float) stunOffBitmap.getHeight()));
                            dstRect = new Rect((canvasW - stunW) / 2, canvasH - stunH, ((canvasW - stunW) / 2) + stunW, canvasH);
                            // Continuing that example, the bolt runs from (286, 276) to (785,
                            // 276).
                            boltOrigin[0] = (int) (0.244f * stunW) + dstRect.left; // spark nozzle x
                            boltOrigin[1] = ((int) (0.0040032025f * stunH)) + dstRect.top; // spark nozzle y
                            boltEnd[0] = (int) (0.748f * stunW) + dstRect.left; // spark target x
                            boltEnd[1] = dstRect.top + ((int) (0.0040032025f * stunH)); // spark target y
                        }
                        if (canvas != null) {
                            // drawFrame runs under the holder's lock.
                            synchronized (stunHolder) {
                                drawFrame(canvas);
                            }
                        }
                    } finally {
                        if (canvas != null) {
                            // The canvas is posted only while the surface is still marked ready,
                            // and posting errors are ignored.
                            if (stunReady) {
                                try {
                                    stunHolder.unlockCanvasAndPost(canvas);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    currentMs = System.currentTimeMillis();
                    // Frames are paced to about 25 ms: if 10 ms passed since the last stamp, the
                    // thread sleeps 15 ms. Slower frames get only a 5 ms sleep on API 23+.
                    if (lastDrawTime == Long.MIN_VALUE) {
                        lastDrawTime = currentMs;
                    } else if (currentMs - lastDrawTime < 25) {
                        // Less than 25 ms since lastDrawTime: sleep for the rest
                        try {
                            Thread.sleep(25 - (currentMs - lastDrawTime));
                        } catch (InterruptedException e2) {
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // API >= M: short sleep to avoid idle spin
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e3) {
                        }
                    }
                    // The stamp is taken after any sleep, so the next frame's interval starts
                    // here.
                    lastDrawTime = System.currentTimeMillis();
                } else {
                    // The thread waits without drawing until the stun surface is ready.
                    Thread.yield();
                }
            }
        }
    }
}
