package app.di;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.snapchat.kit.sdk.KitComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the process's one Snap Kit component, built on first use from the manifest's meta-data:
 * com.snapchat.kit.sdk.clientId, com.snapchat.kit.sdk.redirectUrl and com.snapchat.kit.sdk.scopes
 * (a string-array resource).
 */
public final class ComponentLocator {
    private static SnapKitComponent component;

    private ComponentLocator() {
    }

    public static synchronized KitComponent getComponent(Context context) {
        if (component == null) {
            Context app = context.getApplicationContext();
            Bundle meta = null;
            try {
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                        PackageManager.GET_META_DATA);
                meta = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: the kit has no client id, redirect or scopes
            }
            String clientId = meta != null ? meta.getString("com.snapchat.kit.sdk.clientId") : null;
            String redirectUrl = meta != null ? meta.getString("com.snapchat.kit.sdk.redirectUrl") : null;
            int scopesId = meta != null ? meta.getInt("com.snapchat.kit.sdk.scopes") : 0;
            List<String> scopes = scopesId != 0
                    ? Arrays.asList(app.getResources().getStringArray(scopesId)) : Collections.<String>emptyList();
            SnapKitComponent.Builder builder = new SnapKitComponent.Builder((byte) 0);
            builder.module = new SnapKitModule(app, clientId, redirectUrl, scopes);
            component = new SnapKitComponent(builder, (byte) 0);
        }
        return component;
    }
}
