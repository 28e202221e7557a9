/*
 * Holds a name, a label, a code, flags and a start/end pair, with no behavior.
 */
package app.bonus.dialog.listeners;

public class GiftInfo {
    public String name;
    public String label;
    public int code;
    public int flags;
    public int start;
    public int end;
}
