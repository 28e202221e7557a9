/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package app.letter.chat;

public interface LetterMarker {
}
