package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Base of every screen shown by BaseActivity.showFragment. The layout of getLayoutId() is inflated
 * once, under a header area, with a message area over it. Each time the view is shown init() runs;
 * load() then runs off the UI thread the first time (and on reloads), and bind() runs on the UI
 * thread. T is the type of the navigation parameter.
 */
public abstract class BaseFragment<T> extends Fragment {

	/**
	 * Actions of the navigation bar right buttons (USE_RIGHT_ACTION / USE_RIGHT_ACTION_TWO). The
	 * bar reads them when a navigation configuration is applied, so a screen sets them before
	 * setTypeNavigationConfiguration.
	 */
	public static View.OnClickListener rightButtonAction;
	public static View.OnClickListener rightButtonActionTwo;

	/**
	 * True once load() has succeeded. A view created again is then only bound again.
	 */
	public boolean isLoaded = false;

	private T parameter;
	private boolean displayLoading = true;
	private boolean reloadOnResume = false;
	private String analyticsViewName;
	private String analyticsViewNameOverride;
	private ImageModel imageModel;

	private View rootView;
	private LinearLayout llHeader;
	private View content;
	private TextView tvMessage;
	private FrameLayout flViewMessage;
	private boolean loadingShown = false;
	private boolean viewBound = false;
	private BaseTask<Void> loadTask;

	/**
	 * Layout of the screen; 0 gives an empty vertical LinearLayout that init() fills.
	 */
	protected abstract int getLayoutId();

	/**
	 * Finds the views; runs each time the view is created.
	 */
	public abstract void init();

	/**
	 * Loads the data; runs off the UI thread.
	 */
	public abstract void load() throws Exception;

	/**
	 * Shows the loaded data; runs on the UI thread.
	 */
	public abstract void bind();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The navigation bar reads the title of the current fragment, so it is set first, and each
		// screen starts from the standard navigation that subclasses may replace.
		getBaseActivity().setCurrentFragment(this);
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);

		// Coming back from the back stack, the screen gets its views again, with their state.
		if (rootView != null) {
			if (rootView.getParent() instanceof ViewGroup) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		}

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		llHeader = new LinearLayout(getActivity());
		llHeader.setOrientation(LinearLayout.VERTICAL);
		root.addView(llHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		FrameLayout frame = new FrameLayout(getActivity());
		root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (getLayoutId() != 0) {
			content = inflater.inflate(getLayoutId(), frame, false);
		} else {
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			content = linearLayout;
		}
		frame.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		tvMessage = new TextView(getActivity());
		tvMessage.setGravity(Gravity.CENTER);
		tvMessage.setVisibility(View.GONE);
		frame.addView(tvMessage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		flViewMessage = new FrameLayout(getActivity());
		flViewMessage.setVisibility(View.GONE);
		frame.addView(flViewMessage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootView = root;
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewBound = false;
		initView();
	}

	/**
	 * A content built by init() is built again from empty.
	 */
	private void initView() {
		if (getLayoutId() == 0) {
			((ViewGroup) content).removeAllViews();
		}
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseActivity activity = getBaseActivity();
		activity.setCurrentFragment(this);

		// A result set by a screen closed on top of this one (BaseActivity.setFragmentResult or an
		// activity result) is delivered here.
		BaseActivity.FragmentResult fragmentResult = activity.getFragmentResult();
		if (fragmentResult != null) {
			activity.fragmentResultUse();
			onActivityResult(fragmentResult.requestCode, fragmentResult.resultCode, fragmentResult.data);
		}

		if (!isLoaded || reloadOnResume) {
			loadData();
		} else if (!viewBound) {
			bindData();
		} else if (activity.isFragmentMustBeReloaded() && canBeReload()) {
			refreshFragment();
		}
		activity.setFragmentMustBeReloaded(false);
	}

	@Override
	public void onDestroyView() {
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		super.onDestroyView();
	}

	/**
	 * Runs load() in the background, then bind().
	 */
	private void loadData() {
		if (loadTask != null) {
			return;
		}
		if (displayLoading) {
			showMessage(Resources.StringResources.LOADING_PROGRESS);
			loadingShown = true;
		}
		loadTask = new BaseTask<Void>(getBaseActivity()) {
			@Override
			public Void executeTask() throws Exception {
				load();
				return null;
			}
		};
		loadTask.setErrorVisible(false);
		loadTask.executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				loadTask = null;
				isLoaded = true;
				if (getView() != null) {
					bindData();
				}
			}

			@Override
			public void onError(Exception e) {
				loadTask = null;
				e.printStackTrace();
				if (getView() != null) {
					showMessage(Resources.StringResources.SERVICE_ERROR);
				}
			}

			@Override
			public void onCancel() {
				loadTask = null;
			}
		});
	}

	private void bindData() {
		if (loadingShown) {
			hideMessage();
		}
		llHeader.removeAllViews();
		viewBound = true;
		bind();
		// Pager screens report a view per page themselves.
		if (!(this instanceof SlidePagerFragment) && getAnalyticsViewName() != null) {
			GoogleAnalyticsModel.getInstance().sendAnalyticsView(getBaseActivity(), getAnalyticsViewName());
		}
	}

	/**
	 * Initializes, loads and binds the screen again.
	 */
	public void refreshFragment() {
		if (getView() != null) {
			initView();
			loadData();
		}
	}

	/**
	 * Loads and binds the data again.
	 */
	public void refreshData() {
		if (getView() != null) {
			loadData();
		}
	}

	public void refreshItem(Long id) {
		refreshData();
	}

	/**
	 * False when the screen must not be reloaded when its activity comes back.
	 */
	public boolean canBeReload() {
		return true;
	}

	/**
	 * Key events of the activity go first to its current fragment; true when consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Title shown by navigation bars whose middle text is the fragment title.
	 */
	public String getTitle() {
		return null;
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public ImageModel getImageModel() {
		if (imageModel == null) {
			imageModel = new ImageModel(getActivity());
		}
		return imageModel;
	}

	/**
	 * The empty vertical LinearLayout given when getLayoutId() is 0, otherwise the inflated layout.
	 */
	protected View getContent() {
		return content;
	}

	/**
	 * Replaces the screen content with a text; may be called from any thread.
	 */
	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (content != null) {
					loadingShown = false;
					content.setVisibility(View.GONE);
					flViewMessage.setVisibility(View.GONE);
					tvMessage.setText(message);
					tvMessage.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Replaces the screen content with a view.
	 */
	public void showViewMessage(final View view) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (content != null) {
					loadingShown = false;
					content.setVisibility(View.GONE);
					tvMessage.setVisibility(View.GONE);
					flViewMessage.removeAllViews();
					if (view.getParent() instanceof ViewGroup) {
						((ViewGroup) view.getParent()).removeView(view);
					}
					flViewMessage.addView(view);
					flViewMessage.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	protected void hideMessage() {
		loadingShown = false;
		tvMessage.setVisibility(View.GONE);
		flViewMessage.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a message in an alert dialog; may be called from any thread.
	 */
	public void showDialog(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					Util.createAlertDialog(getActivity(), message).show();
				}
			}
		});
	}

	/**
	 * Adds a view above the content; headers are cleared before each bind.
	 */
	public void addHeader(View view) {
		llHeader.addView(view);
	}

	private void runOnUiThread(Runnable runnable) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(runnable);
		}
	}

	public T getParameter() {
		return parameter;
	}

	public void setParameter(T parameter) {
		this.parameter = parameter;
	}

	/**
	 * Untyped variant of setParameter, used when the parameter comes from an intent or a menu
	 * configuration.
	 */
	@SuppressWarnings("unchecked")
	public void setParameterFromObject(Object parameter) {
		setParameter((T) parameter);
	}

	public void setDisplayLoading(boolean displayLoading) {
		this.displayLoading = displayLoading;
	}

	/**
	 * Loads the data again each time the screen comes back.
	 */
	public void setReloadOnResume(boolean reloadOnResume) {
		this.reloadOnResume = reloadOnResume;
	}

	/**
	 * The override given by the menu configuration wins over the name set by the screen.
	 */
	public String getAnalyticsViewName() {
		return analyticsViewNameOverride != null ? analyticsViewNameOverride : analyticsViewName;
	}

	public void setAnalyticsViewName(String analyticsViewName) {
		this.analyticsViewName = analyticsViewName;
	}

	public void setAnalyticsViewNameOverride(String analyticsViewNameOverride) {
		this.analyticsViewNameOverride = analyticsViewNameOverride;
	}
}
