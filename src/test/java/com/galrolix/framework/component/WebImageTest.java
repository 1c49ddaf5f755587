package com.galrolix.framework.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.stubserver.GalrolixStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * Pictures of the replacement server loaded into the image views (ImageModel.bind), drawn for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebImageTest {

	private GalrolixStubServer server;
	private FragmentActivity activity;
	private ImageModel images;

	@Before
	public void setUp() throws Exception {
		// The graphics library loads here, on the test thread: loaded first by a decoding thread,
		// it aborts the JVM.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		server = new GalrolixStubServer("stubs/server/seed.json");
		server.start(0);
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		images = new ImageModel(activity);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String url(String file) {
		return server.getBaseUrl() + "files/" + file;
	}

	/** The colour in the middle of a picture the server serves. */
	private int served(String file) throws Exception {
		InputStream in = new URL(url(file)).openStream();
		try {
			Bitmap picture = BitmapFactory.decodeStream(in);
			return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
		} finally {
			in.close();
		}
	}

	/** The colour a person sees in the middle of the view, drawn at 100 x 100. */
	private static int shown(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(50, 50);
	}

	/** Runs the main looper while the loads go on in the background. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (!done.getAsBoolean()) {
			fail("no picture came");
		}
	}

	@Test
	public void viewsShowThePictureOfTheirLastUrlOrKeepTheirPlaceholder() throws Exception {
		final ImageView witness = new ImageView(activity);
		images.bind(witness, url("news4.png"), null);
		waitFor(() -> witness.getDrawable() != null);

		// a list row reused for another item before its first picture came: the second one is
		// in memory already, the first comes later and must not replace it
		ImagePictoView picto = new ImagePictoView(activity);
		images.bind(picto, url("event1.png"), new PictoConfiguration(PictoCollection.PLAY));
		images.bind(picto, url("news4.png"), new PictoConfiguration(PictoCollection.PLAY));
		images.bind(witness, url("event1.png"), null);

		final WebImageView web = new WebImageView(activity);
		final boolean[] failed = new boolean[1];
		Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		images.bind(web, url("nothing.png"), new BitmapDrawable(activity.getResources(), red), new ImageModel.BindListener() {
			@Override
			public void onFinished(ImageView bindedImageView) {
			}

			@Override
			public void onError(ImageView bindedImageView) {
				failed[0] = true;
			}
		});
		waitFor(() -> witness.getDrawable() != null && failed[0]);

		assertEquals(served("event1.png"), shown(witness));
		assertEquals(served("news4.png"), shown(picto));
		assertEquals(View.GONE, picto.getPictoTextView().getVisibility());
		assertEquals(Color.RED, shown(web));
	}
}
