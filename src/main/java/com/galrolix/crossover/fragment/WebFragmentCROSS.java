/*
 * Subclasses WebFragment without adding anything, so all behaviour is inherited.
 */
package com.galrolix.crossover.fragment;

import com.galrolix.framework.fragment.WebFragment;

public class WebFragmentCROSS extends WebFragment {

}
