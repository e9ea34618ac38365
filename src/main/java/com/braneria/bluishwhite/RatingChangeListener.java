/*
 * Keeps the MyRepairConfirmActivity rating bar at one star or more and updates the rating text
 * when the user moves it.
 */
package com.braneria.bluishwhite;

import android.widget.RatingBar;

class RatingChangeListener implements android.widget.RatingBar.OnRatingBarChangeListener {

    final MyRepairConfirmActivity activity;

    RatingChangeListener(MyRepairConfirmActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        if(fromUser)
        {
            // The float is truncated, so 2.5 gives 2 and 0.5 gives 0, and the branch below raises
            // a 0 to 1.
            int star = (int)rating;
            // a rating of zero is raised to one
            if(star == 0)
            {
                // setRating fires this listener again with fromUser false, and the guard above
                // skips that call.
                ratingBar.setRating(1.0F);
                activity.showRatingText(1);
            } else
            {
                activity.showRatingText(star);
            }
        }
    }
}
