package com.galrolix.framework.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.async.listener.TaskListener;

/**
 * Base of the framework's background tasks. Subclasses implement executeTask(). execute() runs it
 * on the calling thread; executeAsync() runs it on a v2 Task and reports onStart, then onSuccess
 * or onError (or onCancel) on the UI thread. Before running, a guest is refused when the task does
 * not work on guests, and a missing zone is refused when the configuration needs one and the task
 * does not work without it.
 */
public abstract class Task<T> {

	/**
	 * Callback of executeAsync; every method is called on the UI thread.
	 */
	public interface ITaskListener<T> {
		public void onStart();

		public void onSuccess(T result);

		public void onError(Exception e);

		public void onCancel();
	}

	private final Context context;

	private boolean progressVisible = false;
	private String progressMessage;
	private boolean progressCancelable = true;
	private boolean errorVisible = true;
	private boolean workOnGuest = true;
	private boolean workWithoutZone = true;

	private volatile boolean cancelled = false;
	private volatile boolean finished = false;
	private com.galrolix.framework.v2.async.Task<T> asyncTask;
	private ProgressDialog progressDialog;

	/**
	 * The task works in the current activity.
	 */
	public Task() {
		this(Util.getCurrentBaseActivity());
	}

	public Task(Context context) {
		this.context = context;
	}

	public abstract T executeTask() throws Exception;

	/**
	 * Runs the task on the calling thread, without progress dialog or error display.
	 */
	public T execute() throws Exception {
		checkCanWork();
		return executeTask();
	}

	/**
	 * Runs the task off the UI thread. The listener may be null.
	 */
	public void executeAsync(final ITaskListener<T> listener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				start(listener);
			}
		});
	}

	private void start(final ITaskListener<T> listener) {
		if (cancelled) {
			return;
		}
		finished = false;
		asyncTask = new com.galrolix.framework.v2.async.Task<T>();
		asyncTask.executeAsync(new TaskListener<T>() {

			@Override
			public void onStart() {
				showProgress();
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onSuccess(T result) {
				finished = true;
				hideProgress();
				if (listener != null) {
					listener.onSuccess(result);
				}
			}

			@Override
			public void onError(Exception e) {
				finished = true;
				hideProgress();
				// Checked exceptions of executeTask travel wrapped in a TaskException
				Exception error = e instanceof TaskException ? (Exception) e.getCause() : e;
				if (errorVisible) {
					showError(error);
				}
				if (listener != null) {
					listener.onError(error);
				}
			}

			@Override
			public void onCancel() {
				// v2 Task reports a cancel on the thread that called cancel()
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						if (listener != null) {
							listener.onCancel();
						}
					}
				});
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onProgress(Object progressObject, String identifier) {
			}
		}, new com.galrolix.framework.v2.async.Task.ITaskAction<T>() {

			@Override
			public T executeAction() {
				try {
					checkCanWork();
					return executeTask();
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new TaskException(e);
				}
			}
		});
	}

	/**
	 * Stops a running task; a finished task is only marked as cancelled.
	 */
	public void cancel() {
		cancelled = true;
		if (asyncTask != null && !finished) {
			finished = true;
			asyncTask.cancel();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	private void checkCanWork() throws Exception {
		if (!workOnGuest && LoginModel.getInstance().isGuest()) {
			throw new NotWorkOnGuestException(this);
		}
		if (!workWithoutZone && GalrolixApp.getInstance().getConfiguration().isNeedZone()
				&& LoginModel.getInstance().getZoneId() == null) {
			throw new Exception(Resources.StringResources.SUBSCRIPTION_ZONE_EMPTY);
		}
	}

	private void showProgress() {
		if (progressVisible && context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(progressMessage != null ? progressMessage
					: Resources.StringResources.LOADING_PROGRESS);
			progressDialog.setCancelable(progressCancelable);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel();
				}
			});
			progressDialog.show();
		}
	}

	private void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing() && !((Activity) context).isFinishing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	private void showError(Exception e) {
		String message = e.getMessage() != null ? e.getMessage() : Resources.StringResources.SERVICE_ERROR;
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			Util.createAlertDialog(context, message).show();
		} else {
			Toast.makeText(Util.getAppContext(), message, Toast.LENGTH_LONG).show();
		}
	}

	private static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	/**
	 * The activity the task was created with.
	 */
	public BaseActivity getContext() {
		return (BaseActivity) context;
	}

	public void setProgressVisible(boolean progressVisible) {
		this.progressVisible = progressVisible;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	public void setProgressCancelable(boolean progressCancelable) {
		this.progressCancelable = progressCancelable;
	}

	public void setErrorVisible(boolean errorVisible) {
		this.errorVisible = errorVisible;
	}

	public void setWorkOnGuest(boolean workOnGuest) {
		this.workOnGuest = workOnGuest;
	}

	public void setWorkWithoutZone(boolean workWithoutZone) {
		this.workWithoutZone = workWithoutZone;
	}

	private static class TaskException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		TaskException(Exception cause) {
			super(cause);
		}
	}
}
