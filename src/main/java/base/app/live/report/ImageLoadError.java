package base.app.live.report;

/**
 * Why an image of the live room failed to load (handed to an image callback's onFailed).
 */
public class ImageLoadError {
}
