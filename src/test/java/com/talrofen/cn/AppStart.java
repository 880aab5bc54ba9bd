package com.talrofen.cn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app from its launcher with the stand-in server beside it, saves a screenshot of the
 * first screen to target/start.png and prints which screen it is. Run alone: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity first = launch();
        waitFor(() -> true);
        screenshot(first, "target/start.png");
        System.out.println("first screen: " + first.getClass().getName() + ", screenshot target/start.png");
    }

    /** Draws the activity's window into a PNG file. */
    static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
