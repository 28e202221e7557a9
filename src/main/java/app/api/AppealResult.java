/*
 * Holds the appeal id parsed from a successful appeal reply.
 */
package app.api;

public class AppealResult {

    public String appealId;
}
