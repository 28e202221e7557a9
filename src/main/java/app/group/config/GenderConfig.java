package app.group.config;

/**
 * The gender a letter user gets when the gender sent with a message is not a number
 * ("-1", the unknown gender an account gets from AccountInfo.setGender).
 */
public class GenderConfig {
    public static int defaultGender = -1;
}
