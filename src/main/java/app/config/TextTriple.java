/*
 * Plain mutable holder for three strings, with no behavior.
 */
package app.config;

public class TextTriple {
    public String first;
    public String second;
    public String third;
}
