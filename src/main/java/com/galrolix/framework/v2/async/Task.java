/*
 * Runs one ITaskAction on an AsyncTask background thread and reports to a TaskListener. onStart
 * comes before the work, then onSuccess with the result or onError with the caught exception, then
 * onStop. cancel() instead sends onCancel and onStop, unless the task has already finished. The
 * background thread writes result and error, which onPostExecute reads after the work completes.
 */
package com.galrolix.framework.v2.async;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galrolix.framework.v2.async.listener.TaskListener;

public class Task<Result> {

	private ITaskAction<Result> taskAction;
	
	private TaskListener<Result> listener;

	private AsyncTask<Void, String, Result> task;
	
	private Result result;
	
	private Exception error;
	
	private Handler handler;
	
	public Task() {
		// Bound to the main looper, so executeOnProgress callbacks reach the listener on the UI
		// thread from any calling thread.
		handler = new Handler(Looper.getMainLooper());
	}
	
	public void cancel() {
		// Once finished, onSuccess or onError and onStop have already been sent.
		if (task != null && task.getStatus() == AsyncTask.Status.FINISHED) {
			return;
		}
		if (task != null) {
			task.cancel(true);
		}
		if (listener != null) {
			listener.onCancel();
		}
		executeOnStop();
	}
	
	public void executeOnProgress(Object progressObject, String identifier) {
		final Object progressObjectFinal = progressObject;
		final String identifierFinal = identifier;
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Needs executeAsync to have set the listener before this runnable runs.
				listener.onProgress(progressObjectFinal, identifierFinal);
			}
		});
	}

	public void executeAsync(TaskListener<Result> listener, ITaskAction<Result> taskAction) {
		this.listener = listener;
		this.taskAction = taskAction;
		
		task = new AsyncTask<Void, String, Result>() {
			@Override
			protected Result doInBackground(Void... params) {
				Result output = null;
				try {
					// Any exception from the action is caught and stored in error, so the
					// background step returns null and fireResult later routes to onError.
					result = Task.this.taskAction.executeAction();
					output = result;
				}
				catch(Exception e) {
					e.printStackTrace();
					Task.this.error = e;
				}
				
				return output;
			}

			@Override
			protected void onPreExecute() {
				try {
					executeOnStart();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onProgressUpdate(String... values) {
			}
			
             @Override
             protected void onPostExecute(Result result) {
            	 try {
	            	 fireResult();
            	 }
            	 catch(Exception e) {
            		 e.printStackTrace();
            	 }
             }
		};

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, the shared thread pool lets several tasks run in parallel.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}
	/**
	 * Pre-execution operations
	 */
	private void executeOnStart() {
		if (listener != null) {
			listener.onStart();
		}
	}
	
	private void executeOnStop() {
		if (listener != null) {
			listener.onStop();
		}
	}
	
	/**
	 * Post-execution operations
	 */
	private void fireResult() {
		// Error is checked first, so a failed action never reaches onSuccess; onStop follows
		// either branch.
		if (error != null) {
			executeOnError(error);
		}
		else {
			if (listener != null) {
				listener.onSuccess(result);
			}
		}
		executeOnStop();
	}
	
	public interface ITaskAction<Result> {
		public Result executeAction();
	}
	
	protected void executeOnError(Exception e) {
		try {
			if (listener != null) {
				listener.onError(error);
			}
		}
		catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	public boolean isCancelled() {
		return task != null && task.isCancelled();
	}
}
