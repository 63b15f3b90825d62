// Stand-in for ZBar's net.sourceforge.zbar.Config: ZBar is a native library that isn't served
// here. Only the settings the app sets; the values are this stand-in's own.
package net.sourceforge.zbar;

public final class Config {
    public static final int X_DENSITY = 1;
    public static final int Y_DENSITY = 2;

    private Config() {
    }
}
