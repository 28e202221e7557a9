package app.login;

/**
 * The login gateway hosts: the list loaded once from remote config ("login_host_ip", split on
 * '&'), and which of them is in use; a login through another host than the default one is logged
 * so that host switches can be traced.
 */
public class LoginHostConfig {

    public static String[] hostList;

    /** Index in hostList of the host in use. */
    public static int currentHost = 0;

    /** Index in hostList of the default host. */
    public static int defaultHost = 0;
}
