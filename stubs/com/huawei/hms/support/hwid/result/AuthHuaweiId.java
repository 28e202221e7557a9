// Stand-in for Huawei Account Kit (HMS Core): com.huawei.hms.support.hwid.result.AuthHuaweiId.
package com.huawei.hms.support.hwid.result;

/**
 * A signed-in HUAWEI ID: its id token, display name and union id.
 */
public class AuthHuaweiId {
    private final String idToken;
    private final String displayName;
    private final String unionId;

    public AuthHuaweiId(String idToken, String displayName, String unionId) {
        this.idToken = idToken;
        this.displayName = displayName;
        this.unionId = unionId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUnionId() {
        return unionId;
    }
}
