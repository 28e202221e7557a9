/*
 * Holds three public integer counters and has no behavior of its own.
 */
package app.bonus.dialog.listeners;

public class Counts {
    public int firstCount;
    public int secondCount;
    public int thirdCount;
}
