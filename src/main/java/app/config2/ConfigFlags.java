/*
 * Holds one mutable static int, level, starting at 1.
 */
package app.config2;

public class ConfigFlags {

    public static int level = 1;
}
