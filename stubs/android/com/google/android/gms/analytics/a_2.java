// Stand-in for a Google Play services analytics call whose real name can't be told from the app
// (a static f() then a no-argument a(), made once per tracker id at start-up); the real library
// needs Google's services app, which can't be had here. It does nothing.
package com.google.android.gms.analytics;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 f() {
        return INSTANCE;
    }

    public void a() {
    }
}
