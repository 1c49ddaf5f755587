/*
 * Replaces PublishTask's choice dialog with two options: writing a status post or publishing an
 * image. The labels are collected first, then the dialog is built and shown on the UI thread.
 * Backing out of the list and backing out of the picture picker both report through the inherited
 * onCancelListener.
 */
package com.galrolix.crossover.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PublishTaskCROSS extends PublishTask
{

    public PublishTaskCROSS(BaseActivity context, ProfileSummary profile)
    {
        super(context, profile);
    }

    public PublishTaskCROSS(BaseActivity context, Long profile_id)
    {
        super(context, profile_id);
    }

    public PublishTaskCROSS(BaseActivity context, String identifier)
    {
        super(context, identifier);
    }


    @Override
    protected void generateDialog()
    {
        List<String> itemsList = new ArrayList<String>();

        // List order fixes the click index: 0 is status and 1 is image, matching the switch below.
        itemsList.add(Resources.StringResources.FEEDS_HEADER_STATUS);
        itemsList.add(Resources.StringResources.FEEDS_HEADER_IMAGE);

        final String[] itemsArray = itemsList.toArray(new String[itemsList.size()]);

        getContext().runOnUiThread(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This overload takes no title, and the returned AlertDialog is kept so
                        // the cancel listener can be attached before it is shown.
                        AlertDialog alertDialog = Util.createListDialog(getContext(), itemsArray, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which)
                                {
                                    case 0:
                                        // Opens the post composer for the target id with request
                                        // code SEND_POST_CODE. Whatever handles the result has to
                                        // check for that same code.
                                        SendPostFragment sendPostFragment = SendPostFragment.createFragment(getTargetId());
                                        BaseActivity.showActivityForResult(getContext(), sendPostFragment, SendPostFragment.SEND_POST_CODE);
                                        break;
                                    case 1:
                                        // The picture chooser gets the same onCancelListener, so
                                        // cancelling there is reported like cancelling the list.
                                        getContext().showSelectPictureDialog(onCancelListener);
                                        break;
                                }
                            }
                        });

                        // Set before show so that a cancelled list, by a back press for instance,
                        // still reaches onCancelListener.
                        alertDialog.setOnCancelListener(onCancelListener);

                        alertDialog.show();
                    }
                });
    }

}
