/*
 * Shows a full-screen ad built from the launching intent's extras: the background colour, the
 * image loaded with Glide, and the package whose store page a tap opens. Each way out goes through
 * finishWith, which sets RESULT_OK with extra_backResult and extra_adPackageName so the caller can
 * tell a close from a click and which ad it was.
 */
package com.selvaren.ads.interstitial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selvaren.electricstungun.igun.R;

/**
 * The in-house ad screen: the ad image over its background colour. A tap on the image opens the
 * advertised app's store page and returns backResult 2; closing returns backResult 1.
 */
public final class InterstitialActivity extends Activity {

    public String adPackage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interstitial);
        Intent intent = getIntent();
        // adPackage may stay null when extra_gpPackage is absent; it is then used in the store
        // address and passed back as it is.
        adPackage = intent.getStringExtra("extra_gpPackage");
        // Without extra_bckColor the background falls back to black.
        findViewById(R.id.interstitial_root).setBackgroundColor(intent.getIntExtra("extra_bckColor", Color.BLACK));
        final ImageView image = findViewById(R.id.interstitial_image);
        image.setOnClickListener(v -> openStore());
        findViewById(R.id.interstitial_close).setOnClickListener(v -> finishWith(1));
        // submit() starts the load without a view target, so the image only appears because
        // onResourceReady sets it by hand; on a failed load the view stays empty.
        Glide.with(this).load(intent.getStringExtra("")).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                image.setImageDrawable(resource);
                // Returning false lets Glide still pass the result on to the request's target as
                // usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).submit();
    }

    @Override
    public final void onBackPressed() {
        finishWith(1);
    }

    public final void openStore() {
        try {
            // The market: scheme needs a store app; when nothing handles it,
            // ActivityNotFoundException sends the same id to the store's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adPackage)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + adPackage)));
        }
        // The click result is set whichever of the two intents opened the store page.
        finishWith(2);
    }

    public final void finishWith(int backResult) {
        Intent result = new Intent();
        result.putExtra("extra_backResult", backResult);
        result.putExtra("extra_adPackageName", adPackage);
        setResult(RESULT_OK, result);
        finish();
    }
}
