/*
 * Callback receiving the new integer index whenever an implementer reports a change.
 */
package app.widget.rounded;

public interface OnIndexChangeListener
{
    void onIndexChanged(int index);
}
