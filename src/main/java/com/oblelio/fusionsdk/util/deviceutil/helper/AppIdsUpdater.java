/*
 * Callback through which an implementer receives a non-null oaid string.
 */
package com.oblelio.fusionsdk.util.deviceutil.helper;

import android.support.annotation.NonNull;

public  interface AppIdsUpdater {
    void OnIdsAvalid(@NonNull String oaid);
}
