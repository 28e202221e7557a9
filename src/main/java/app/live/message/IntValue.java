/*
 * Holds one int in a public field that can be changed after construction.
 */
package app.live.message;

public class IntValue {
    public int value;
    public IntValue(int value){
        this.value=value;
    }
}
