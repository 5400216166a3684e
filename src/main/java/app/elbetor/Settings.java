/*
 * Holds the app's settings as public fields and copies them to and from a Bundle and a
 * SharedPreferences editor under the same key strings. A key changed in one method must change in
 * the others to keep the two forms in step. The preferences carry one more value than the bundle.
 */
package app.elbetor;

import android.content.SharedPreferences;
import android.os.Bundle;

public final class Settings {
    public boolean soundMute;
    public boolean vibrationMute;
    public boolean lightMute;
    public boolean cameraView;
    public int boltIntense;
    public boolean rated;
    public boolean firstTime;
    public boolean stunTurnedOnOnce;
    /**
     * Starts at 0 and travels as a long in both the bundle and the preferences.
     */
    public long lastTimeAd;

    /**
     * Only four fields are set explicitly; vibrationMute, lightMute, cameraView, boltIntense and
     * firstTime keep Java's defaults of false or 0.
     */
    public Settings() {
        this.soundMute = false;
        this.rated = false;
        this.stunTurnedOnOnce = false;
        this.lastTimeAd = 0;
    }

    /**
     * stunTurnedOnOnce is not written to the bundle, unlike the preferences.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("electricstungung.igun.soundMute", this.soundMute);
        bundle.putBoolean("electricstungung.igun.vibrationMute", this.vibrationMute);
        bundle.putBoolean("electricstungung.igun.lightMute", this.lightMute);
        bundle.putBoolean("electricstungung.igun.cameraView", this.cameraView);
        bundle.putInt("electricstungung.igun.boltIntense", this.boltIntense);
        bundle.putBoolean("electricstungung.igun.rated", this.rated);
        bundle.putBoolean("electricstungung.igun.firsttime", this.firstTime);
        bundle.putLong("electricstungung.igun.lastTimeAd", this.lastTimeAd);
        return bundle;
    }

    /**
     * Writes every field and then calls commit, which writes synchronously on the calling thread
     * before returning.
     */
    public final void saveToPreferences(SharedPreferences.Editor editor) {
        editor.putBoolean("electricstungung.igun.soundMute", this.soundMute);
        editor.putBoolean("electricstungung.igun.vibrationMute", this.vibrationMute);
        editor.putBoolean("electricstungung.igun.lightMute", this.lightMute);
        editor.putBoolean("electricstungung.igun.cameraView", this.cameraView);
        editor.putInt("electricstungung.igun.boltIntense", this.boltIntense);
        editor.putBoolean("electricstungung.igun.rated", this.rated);
        editor.putBoolean("electricstungung.igun.firsttime", this.firstTime);
        // stunTurnedOnOnce is stored under the shaverTunOnOnce key, so reading it back needs that
        // exact string.
        editor.putBoolean("electricstungung.igun.shaverTunOnOnce", this.stunTurnedOnOnce);
        editor.putLong("electricstungung.igun.lastTimeAd", this.lastTimeAd);
        editor.commit();
    }

    /**
     * Missing keys read as false, 0 or 0L. stunTurnedOnOnce keeps its current value because the
     * bundle does not carry it.
     */
    public final void restoreFromBundle(Bundle bundle) {
        // Every bundled field is overwritten, so a value left out of the bundle is reset to its
        // default rather than kept.
        this.soundMute = bundle.getBoolean("electricstungung.igun.soundMute");
        this.vibrationMute = bundle.getBoolean("electricstungung.igun.vibrationMute");
        this.lightMute = bundle.getBoolean("electricstungung.igun.lightMute");
        this.cameraView = bundle.getBoolean("electricstungung.igun.cameraView");
        this.boltIntense = bundle.getInt("electricstungung.igun.boltIntense");
        this.rated = bundle.getBoolean("electricstungung.igun.rated");
        this.firstTime = bundle.getBoolean("electricstungung.igun.firsttime");
        this.lastTimeAd = bundle.getLong("electricstungung.igun.lastTimeAd");
    }
}
