package com.galrolix.framework.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	/** Records what the listener hears, and whether it heard it on the UI thread. */
	private static class Recorder implements Task.ITaskListener<String> {
		volatile Exception error;
		volatile boolean success;
		volatile boolean errorOnUiThread;

		public void onStart() {
		}

		public void onSuccess(String result) {
			success = true;
		}

		public void onError(Exception e) {
			errorOnUiThread = Looper.myLooper() == Looper.getMainLooper();
			error = e;
		}

		public void onCancel() {
		}

		void await() {
			long end = System.currentTimeMillis() + 10000;
			while (error == null && !success && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	private static class FailingTask extends Task<String> {
		final Exception failure;
		volatile boolean ran;

		FailingTask(Exception failure) {
			super(Util.getAppContext());
			this.failure = failure;
		}

		@Override
		public String executeTask() throws Exception {
			ran = true;
			throw failure;
		}
	}

	@Test
	public void taskNotWorkingOnGuestRefusesGuestWithoutRunning() throws Exception {
		LoginModel.getInstance().setGuest(true);
		FailingTask task = new FailingTask(new Exception("never thrown"));
		task.setWorkOnGuest(false);

		Recorder recorder = new Recorder();
		task.executeAsync(recorder);
		recorder.await();
		assertTrue(recorder.error instanceof NotWorkOnGuestException);
		try {
			task.execute();
			fail();
		} catch (NotWorkOnGuestException expected) {
		}
		assertFalse(task.ran);
	}

	@Test
	public void errorOfTaskReachesListenerOnUiThreadAndIsShown() {
		Exception failure = new Exception("Server unreachable");
		FailingTask task = new FailingTask(failure);

		Recorder recorder = new Recorder();
		task.executeAsync(recorder);
		recorder.await();

		assertTrue(task.ran);
		assertSame(failure, recorder.error);
		assertTrue(recorder.errorOnUiThread);
		assertFalse(recorder.success);
		assertEquals("Server unreachable", ShadowToast.getTextOfLatestToast());

		task = new FailingTask(new Exception("hidden"));
		task.setErrorVisible(false);
		ShadowToast.reset();
		recorder = new Recorder();
		task.executeAsync(recorder);
		recorder.await();
		assertEquals("hidden", recorder.error.getMessage());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
