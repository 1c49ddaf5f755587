/*
 * Shows the user's own space as a list dialog: the first entry opens the signed-in user's profile,
 * and a second entry, if addMessageItem adds one, opens the talkbook. generateDialog fills in the
 * labels, then hands building and showing the dialog to the activity's UI thread. The click
 * handler maps the chosen index back to an action.
 */
package com.galrolix.crossover.controller;

import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.ShowTalkbookTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterTaskMyRSE extends NotificationCenterTask
{

    public NotificationCenterTaskMyRSE(BaseActivity context)
    {
        // The cast picks the Long constructor; an uncast null would match the ProfileSummary, Long
        // and String overloads alike and fail to compile.
        this(context, (Long) null);
    }

    public NotificationCenterTaskMyRSE(BaseActivity context, ProfileSummary profile)
    {
        super(context, profile);
    }

    public NotificationCenterTaskMyRSE(BaseActivity context, Long profile_id)
    {
        super(context, profile_id);
    }

    public NotificationCenterTaskMyRSE(BaseActivity context, String identifier)
    {
        super(context, identifier);
    }


    @Override
    protected void generateDialog()
    {
        List<String> itemsList = new ArrayList<String>();

        itemsList.add(Resources.StringResources.MY_PROFILE);


        // Whatever addMessageItem appends takes index 1 onward, and the switch only handles 0 and
        // 1, so adding or reordering items here means updating the cases.
        addMessageItem(itemsList);

        final String[] itemsArray = itemsList.toArray(new String[itemsList.size()]);

        // runOnUiThread lets generateDialog be called from any thread while the dialog itself is
        // built and shown on the UI thread.
        getContext().runOnUiThread(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Util.createListDialog(getContext(), Resources.StringResources.MY_SPACE, itemsArray, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                switch (which)
                                {
                                    case 0:
                                        try
                                        {
                                            // Long.valueOf throws NumberFormatException for a
                                            // non-numeric id; that is caught below and printed,
                                            // and no profile screen opens.
                                            Long profileId = Long.valueOf(LoginModel.getInstance().getProfileId());
                                            new ShowProfileTask(profileId, null, getContext()).executeAsync(null);
                                        }
                                        catch (NumberFormatException e)
                                        {
                                            e.printStackTrace();
                                            // profile_id is not a number
                                        }
                                        catch (Exception e)
                                        {
                                            // Any other failure while starting the task is printed
                                            // and swallowed, so the click handler never ends with
                                            // an exception.
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        new ShowTalkbookTask(getContext()).executeAsync(null);
                                        break;
                                }
                            }
                        }).show();
                    }
                });
    }

}
