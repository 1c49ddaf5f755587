// Stand-in for Android-PullToRefresh (served only as an apklib): the labels of the pull header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
