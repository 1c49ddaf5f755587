/*
 * Shows a profile's functions in a grid, and tapping a cell runs an ExecuteFunctionTask for that
 * function on the bound fragment's activity. bind(fragment) must run before bindProperties,
 * because the adapter is built from the fragment's activity and image model. When the profile has
 * no functions, the header hides itself and collapses its outer margins and bottom padding.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FunctionProfileAdapter;
import com.galrolix.framework.controller.ExecuteFunctionTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.Profile;

import java.util.List;

public class ProfileFunctionsHeader extends RelativeLayout implements IActionHeader {

    private BaseFragment<?> fragment;
    private GridView gvFunctions;
    private RelativeLayout rlMain;
    private RelativeLayout mainLayout;

    public ProfileFunctionsHeader(Context context) {
        this(context, null);
    }

    public ProfileFunctionsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_functions_header, this, true);
        gvFunctions = (GridView) findViewById(R.id.gvFunctions);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    public void bindProperties(final Profile profile) {
        // A null profile leaves the grid without an adapter or a click listener.
        if (profile != null) {
            List<Function> functionInstances = profile.getProfileFunctions();
            final FunctionProfileAdapter functionProfileAdapter = new FunctionProfileAdapter(fragment.getBaseActivity(), functionInstances, fragment.getImageModel());
            gvFunctions.setAdapter(functionProfileAdapter);
            gvFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    // The function is read back from the same adapter instance the grid displays,
                    // so the tapped position matches the item.
                    Function function = functionProfileAdapter.getItem(position);
                    new ExecuteFunctionTask(fragment.getBaseActivity(), function).execute();
                }
            });


            // A null or empty function list hides the header; zeroing rlMain's vertical margins
            // and mainLayout's bottom padding stops the surrounding layout from keeping space for
            // it.
            if (functionInstances == null || functionInstances.size() == 0) {
                this.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (LayoutParams) rlMain.getLayoutParams();
                params.bottomMargin = 0;
                params.topMargin = 0;
                rlMain.setLayoutParams(params);
                mainLayout.setPadding(mainLayout.getPaddingLeft(),
                        mainLayout.getPaddingTop(), mainLayout.getPaddingRight(), 0);
            }
        }
    }
}
