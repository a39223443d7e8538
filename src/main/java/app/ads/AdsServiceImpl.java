package app.ads;

/**
 * The ad layer's service object; AdUtils.adsService holds it once the layer is loaded.
 */
public class AdsServiceImpl {
}
