// Stand-in for ZBar's net.sourceforge.zbar.Symbol: ZBar is a native library that isn't served
// here. One decoded barcode, as found by ImageScanner through zxing.
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
