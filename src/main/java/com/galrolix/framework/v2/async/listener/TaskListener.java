package com.galrolix.framework.v2.async.listener;

/**
 * Callbacks of a v2 Task: onStart, then onSuccess or onError, then onStop; onCancel then onStop
 * when cancelled. onProgress carries what the action passes to Task.executeOnProgress.
 */
public interface TaskListener<Result> {

	public void onStart();

	public void onSuccess(Result result);

	public void onError(Exception e);

	public void onCancel();

	public void onStop();

	public void onProgress(Object progressObject, String identifier);
}
