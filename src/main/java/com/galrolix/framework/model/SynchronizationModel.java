package com.galrolix.framework.model;

import com.galrolix.framework.controller.SynchronizeProfileListsTask;

/**
 * Singleton keeping the profile-list synchronization in progress, so that only one runs at a
 * time and logging out or back to the login screen can stop it.
 */
public class SynchronizationModel {

	private static SynchronizationModel _instance;

	private SynchronizeProfileListsTask synchronizationTask;

	public static synchronized SynchronizationModel getInstance() {
		if (_instance == null) {
			_instance = new SynchronizationModel();
		}
		return _instance;
	}

	private SynchronizationModel() {
	}

	/**
	 * True while a task is registered, from its start until it finishes or is cancelled here.
	 */
	public synchronized boolean isSynchronizationWorking() {
		return synchronizationTask != null;
	}

	/**
	 * Registers the running task; null releases it.
	 */
	public synchronized void setSynchronizationTask(SynchronizeProfileListsTask synchronizationTask) {
		this.synchronizationTask = synchronizationTask;
	}

	/**
	 * Cancels the running task, if any, and releases it.
	 */
	public synchronized void cancelSynchronization() {
		if (synchronizationTask != null) {
			synchronizationTask.cancel();
			synchronizationTask = null;
		}
	}
}
