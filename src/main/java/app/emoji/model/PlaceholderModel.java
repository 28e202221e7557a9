/*
 * Empty class with no fields and only a no-argument constructor.
 */
package app.emoji.model;

public class PlaceholderModel {

    public PlaceholderModel() {
    }
}
