/*
 * One config section parsed from the JSON array; getValue reads res only when status is 1.
 */
package app.pelreto.model;

public class ConfigInfo {

    public String key;
    public String res;
    public int status;

    @Override public String toString() {
        return "ConfigInfo{"+
                "status=" + status +
                ", res='" + res + '\''+
                ", key=" + key + '}';
    }
}
