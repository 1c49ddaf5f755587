package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;

/**
 * Task bound to a BaseActivity. While it runs asynchronously it can show the activity's loading
 * indicator, and its onPostExecute / onError hooks run on the UI thread before the listener's
 * onSuccess / onError.
 */
public abstract class BaseTask<T> extends Task<T> {

	protected BaseActivity context;

	private boolean loadingVisible = false;

	public BaseTask(BaseActivity context) {
		super(context);
		this.context = context;
	}

	@Override
	public void executeAsync(final ITaskListener<T> listener) {
		super.executeAsync(new ITaskListener<T>() {

			@Override
			public void onStart() {
				showLoading(true);
				if (listener != null) {
					listener.onStart();
				}
			}

			@Override
			public void onSuccess(T result) {
				showLoading(false);
				onPostExecute(result);
				if (listener != null) {
					listener.onSuccess(result);
				}
			}

			@Override
			public void onError(Exception e) {
				showLoading(false);
				BaseTask.this.onError(e);
				if (listener != null) {
					listener.onError(e);
				}
			}

			@Override
			public void onCancel() {
				showLoading(false);
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	private void showLoading(boolean display) {
		if (loadingVisible && context != null) {
			context.displayProgressBar(display);
		}
	}

	/**
	 * Called on the UI thread with the result of an asynchronous run.
	 */
	protected void onPostExecute(T result) {
	}

	/**
	 * Called on the UI thread with the error of an asynchronous run.
	 */
	protected void onError(Exception e) {
	}

	/**
	 * The key under which the task's result is cached; null when it is not cached.
	 */
	public String buildCacheKey() {
		return null;
	}

	public void setLoadingVisible(Boolean loadingVisible) {
		this.loadingVisible = Boolean.TRUE.equals(loadingVisible);
	}
}
