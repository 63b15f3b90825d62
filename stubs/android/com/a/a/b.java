// Stand-in for the tracking SDK the app starts with the key from apps.xml; its real name can't
// be told from the app (only the obfuscated com.a.a.b) and it can't be had here. Does nothing.
package com.a.a;

import android.content.Context;

public class b {
    public static void a(Context context, String key) {
    }
}
