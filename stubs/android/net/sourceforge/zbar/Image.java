// Stand-in for ZBar's net.sourceforge.zbar.Image: ZBar is a native library that isn't served
// here. Holds one camera frame; for "Y800" (and NV21) the first width*height bytes are the
// luminance plane that ImageScanner reads.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
