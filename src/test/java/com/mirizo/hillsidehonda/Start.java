package com.mirizo.hillsidehonda;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import appcenter.AppCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn test -Dtest=Start): starts the app-center stand-in, launches the app the
 * way the system does and follows it to the main screen (TestApp.start), saving a PNG of each
 * screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private int count;

    @Test
    public void start() throws IOException {
        AppCenter center = new AppCenter();
        System.out.println("app center at " + center.start(8085));
        File dir = new File("target/screens");
        dir.mkdirs();
        try {
            TestApp.start(screen -> {
                View view = screen.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File png = new File(dir, ++count + "-" + screen.getClass().getSimpleName() + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                System.out.println("screen " + png);
            });
        } finally {
            center.stop();
        }
    }
}
