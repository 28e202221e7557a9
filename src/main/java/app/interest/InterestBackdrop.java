/*
 * Holds the small and large image paths of one backdrop; FetchInterestsRequest only builds it with
 * both paths non-empty.
 */
package app.interest;

public class InterestBackdrop {
    public String smallImage;
    public String bigImage;
}
