package ads.interstitial;

/**
 * Marks the activity that an InterstitialManager serves.
 */
public interface AdListener {
}
