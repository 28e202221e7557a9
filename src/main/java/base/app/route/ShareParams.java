package base.app.route;

/**
 * What a share from a live room carries.
 */
public class ShareParams {
}
