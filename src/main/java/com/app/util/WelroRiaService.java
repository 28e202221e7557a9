/*
 * Extends AbstractWelroRiaService. Its overrides return no binder, return false from b(Intent,
 * int, int), and otherwise only build strings made of the class tag and the suffixes
 * "___startWork", "___stopWork" and "___onServiceKilled".
 */
package com.app.util;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.log2.CommonStrings;

import com.joyme.welroria.AbstractWelroRiaService;

public class WelroRiaService extends AbstractWelroRiaService {

    /**
     * Holds the simple class name, "WelroRiaService", which is the prefix of every string built
     * below.
     */
    public static final String TAG = WelroRiaService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder a(Intent intent, Void aVoid) {
        return null;
    }

    @Override
    public Boolean b(Intent intent, int i, int i1) {
        return false;
    }

    @Override
    public void d(Intent intent, int i, int i1) {
        CommonStrings.concat(new StringBuilder(), TAG, "___startWork");
    }

    @Override
    public void f(Intent intent, int i, int i1) {
        CommonStrings.concat(new StringBuilder(), TAG, "___stopWork");
    }

    @Override
    public void b(Intent intent) {
        CommonStrings.concat(new StringBuilder(), TAG, "___onServiceKilled");
    }
}
