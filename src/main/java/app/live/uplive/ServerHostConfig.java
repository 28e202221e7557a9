/*
 * Plain data holder for primary and backup host names plus primary, backup and fallback IP lists.
 */
package app.live.uplive;

import java.util.List;

public class ServerHostConfig {
    public List<String> backupIps;
    public String backupHost;
    public List<String> primaryIps;
    public String primaryHost;
    public List<String> fallbackIps;
}
