package com.galrolix.crossover;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: runs the app from its launcher against the replacement server, prints the
 * visible texts of the screen it reaches and writes a PNG of it (start.png in the build folder).
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// loads the native graphics on this thread before the picture loaders use it
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		AppDriver app = new AppDriver();
		try {
			app.launch();
			// lets the loaded pictures fade in
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("Screen: " + app.current.getClass().getName());
			for (String text : app.visibleTexts()) {
				System.out.println("  " + text);
			}
			View root = app.current.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			// the first drawing starts the pictures' fade-in; the second shows them
			root.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			root.draw(new Canvas(bitmap));
			String png = System.getProperty("start.png", "target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture of the screen: " + png);
		} finally {
			app.stop();
		}
	}
}
