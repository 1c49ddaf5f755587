package com.galrolix.framework.ActionHeader;

import com.galrolix.framework.fragment.BaseFragment;

/**
 * Header view stacked on a profile page. bind gives it the fragment it works from, before its
 * properties are bound.
 */
public interface IActionHeader {

	public void bind(BaseFragment<?> fragment);
}
