/*
 * Checks file names and slash-separated paths against a set of forbidden characters and reserved
 * device names. isValidPath splits a path on '/' and runs each segment through isValidName, so
 * both rely on the same two static tables.
 */
package app.util.log;

public class FileNameValidator {
    public static char[] illegalChars = {'/', '?', '*', ':', '|', '\\', '<', '>', '"'};
    public static final String[] reservedNames = {"con", "aux", "nul", "prn", "com0", "com1", "com2", "com3", "com4", "com5", "com6", "com7", "com8", "com9", "lpt0", "lpt1", "lpt2", "lpt3", "lpt4", "lpt5", "lpt6", "lpt7", "lpt8", "lpt9"};

    /**
     * A name is valid only when no forbidden character occurs and it is not an exact,
     * case-sensitive match of a reserved name, so "CON" or "con.txt" pass while "con" fails; an
     * empty name passes.
     */
    public static boolean isValidName(String name) {
        boolean ret = false;
        boolean hasIllegalChar = false;
        boolean isReserved = false;
        int i = 0;
        int count = illegalChars.length;
        while (i < count) {
            if (name.indexOf(illegalChars[i]) != -1) {
                hasIllegalChar = true;
                break;
            } else {
                i++;
            }
        }
        if (!hasIllegalChar) {
            i = 0;
            count = reservedNames.length;
            while (i < count) {
                if (reservedNames[i].contentEquals(name)) {
                    isReserved = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!isReserved) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isValidPath(String path) {
        boolean isDirectory = false;
        if (path == null) {
            return false;
        }
        if (path.endsWith("/")) {
            isDirectory = true;
        } else {
            isDirectory = false;
        }
        // split drops trailing empty strings, so "/a/" gives ["", "a"] and "/" gives an empty
        // array.
        String[] subPaths = path.split("/");
        int count = subPaths.length;
        if (count == 0 && path.equalsIgnoreCase("/")) {
            return true;
        } else if (count == 0 && isDirectory) {
            return isValidName(path);
        } else if (!isValidName(subPaths[count - 1])) {
            return false;
        } else {
            for (int i = 0; i < count - 1; i++) {
                // A leading empty segment comes from an absolute path and is allowed; an empty one
                // later, as in "a//b" giving ["a", "", "b"], rejects the path.
                if ("".equals(subPaths[i]) && i == 0) {
                    continue;
                } else if ("".equals(subPaths[i]) && i > 0) {
                    return false;
                } else if (!isValidName(subPaths[i])) {
                    return false;
                }
            }
            return true;
        }
    }

}
