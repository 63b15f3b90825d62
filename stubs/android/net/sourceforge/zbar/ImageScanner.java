// Stand-in for ZBar's net.sourceforge.zbar.ImageScanner: ZBar is a native library that isn't
// served here, so frames are decoded by com.google.zxing:core instead. X_DENSITY > 0 scans the
// frame as given, Y_DENSITY > 0 also scans it turned a quarter (bars standing upright);
// zxing has no line-skipping, so the density value itself only switches a direction on or off.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private int xDensity = 1;
    private int yDensity = 1;
    private final List<Symbol> results = new ArrayList<>();

    public ImageScanner() {
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    /** Symbol type 0 means every symbology, which is all zxing's MultiFormatReader offers. */
    public void setConfig(int symbol, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    /** Returns how many symbols were found in the frame (zxing finds at most one). */
    public int scanImage(Image image) {
        results.clear();
        int w = image.width;
        int h = image.height;
        String text = xDensity > 0 ? decode(image.data, w, h) : null;
        if (text == null && yDensity > 0) {
            byte[] turned = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    turned[x * h + (h - 1 - y)] = image.data[y * w + x];
                }
            }
            text = decode(turned, h, w);
        }
        if (text != null) {
            results.add(new Symbol(text));
        }
        return results.size();
    }

    public List<Symbol> getResults() {
        return results;
    }

    private String decode(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
