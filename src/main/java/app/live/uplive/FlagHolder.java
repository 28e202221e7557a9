/*
 * Holds one mutable boolean, letting code share and change it by reference.
 */
package app.live.uplive;

public class FlagHolder {
        public boolean flag;
    }
