package com.braneria.bluishwhite;

import android.widget.RatingBar;

class RatingChangeListener implements android.widget.RatingBar.OnRatingBarChangeListener {

    final MyRepairConfirmActivity activity;

    RatingChangeListener(MyRepairConfirmActivity myrepairconfirmactivity)
    {
        super();
        activity = myrepairconfirmactivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingbar, float f, boolean flag)
    {
        // Only user changes are acted on. The setRating call below reports a non-user change, and
        // this check ignores it.
        if(flag)
        {
            // The rating is truncated, so 2.5 shows the text for 2.
            int i = (int)f;
            // a rating of zero is raised to one
            if(i == 0)
            {
                ratingbar.setRating(1.0F);
                activity.showRatingText(1);
            } else
            {
                activity.showRatingText(i);
            }
        }
    }
}
