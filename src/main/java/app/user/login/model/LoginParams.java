/*
 * Plain holder for four string login parameters, with no behavior.
 */
package app.user.login.model;

public class LoginParams {
    public String name;
    public String type;
    public String value;
    public String extra;
}
