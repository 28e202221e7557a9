/*
 * Contract for an object that handles a request code and receives forwarded activity results,
 * reporting whether it consumed each one.
 */
package app.config;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface ActivityResultHandler {
    boolean handleCode(int i);

    boolean onActivityResult2(int requestCode, int resultCode, @Nullable Intent intent);
}
