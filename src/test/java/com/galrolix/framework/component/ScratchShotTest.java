package com.galrolix.framework.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.galrolix.crossover.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotTest {
	@Test
	public void shot() throws Exception {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		new android.graphics.Paint().measureText("x");
		AppDriver app = new AppDriver();
		try {
			Activity a = app.launch();
			System.out.println("TEXTS " + app.visibleTexts());
			shot(a.getWindow().getDecorView(), "/tmp/ui-home.png");
			((com.galrolix.framework.activity.MenuActivity) a).toggle();
			app.settle();
			shot(a.getWindow().getDecorView(), "/tmp/ui-menu.png");
		} finally {
			app.stop();
		}
	}

	static void shot(View v, String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("SIZE " + v.getWidth() + "x" + v.getHeight());
	}
}
