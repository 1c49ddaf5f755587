/*
 * Keeps every QuickItemAccessMail behaviour, forwarding each constructor's arguments to super
 * unchanged, and only replaces the title with the CONTACT string from Resources.
 */
package com.galrolix.crossover.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.quickaccess.QuickItemAccessMail;
import com.galrolix.framework.utils.Resources;

public class QuickItemAccessMailCROSS extends QuickItemAccessMail
{
    public QuickItemAccessMailCROSS(Context context)
    {
        super(context);
    }

    public QuickItemAccessMailCROSS(Context context, boolean edditorialOfEvent)
    {
        super(context, edditorialOfEvent);
    }

    public QuickItemAccessMailCROSS(Context context, AttributeSet attrs, boolean edditorialOfEvent)
    {
        super(context, attrs, edditorialOfEvent);
    }


    @Override
    protected String getTitle()
    {
        return Resources.StringResources.CONTACT;
    }
}
