/*
 * Holds a code and two strings, each defaulting to empty.
 */
package app.group.listener;

public class TextInfo {

    public int code;
    public String textA = "";
    public String textB = "";
}
