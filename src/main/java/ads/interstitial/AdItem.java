package ads.interstitial;

/**
 * One entry of the interstitial list in the ads config.
 */
public final class AdItem {
    public final String imgUrl;
    public final String imgUrlTablet = null; // no config entry gives a portrait tablet image
    public final String landImgUrl;
    public final String landImgUrlTablet;
    public final int bckColor;
    public final String gpPackage;
    public final String amPackage;
    public final String ssPackage;
    public final String hsPackage;

    public AdItem(String adName, String imgUrl, String landImgUrl, String landImgUrlTablet, int bckColor,
                  String gpPackage, String amPackage, String ssPackage, String hsPackage) {
        this.imgUrl = imgUrl;
        this.landImgUrl = landImgUrl;
        this.landImgUrlTablet = landImgUrlTablet;
        this.bckColor = bckColor;
        this.gpPackage = gpPackage;
        this.amPackage = amPackage;
        this.ssPackage = ssPackage;
        this.hsPackage = hsPackage;
    }
}
