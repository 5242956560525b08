/*
 * Binds a home notification card. populateView colors the card from the item's time and end time,
 * shows or hides the date and like-count lines, and sets the title and detail. It then loads the
 * item's image into whichever of two image views the layout has. Both loads go through Glide with
 * the same image name, one at a fifth and one at the full screen width, and each callback hides
 * the shared progress bar. The public click and like views are left for code outside the holder to
 * wire up.
 */
package com.belvavex.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belvavex.DTO.Home;
import com.belvavex.cardys.R;
import com.belvavex.util.Screen;
import com.belvavex.widget.CircularImageView;
import com.belvavex.widget.DroidGarImageView;
import com.belvavex.widget.DroidGarTextView;

public class HNotification extends HHomeMain {
    /**
     * Cast to Activity when building image URLs, so it must be an Activity.
     */
    private final Context context;
    private DroidGarTextView tv_title;
    private DroidGarTextView tv_detail;
    private DroidGarTextView tv_date;
    private DroidGarTextView tv_date_detail;
    public DroidGarTextView tv_like;
    public DroidGarTextView icon_like;
    public DroidGarTextView tv_like_detail;
    /**
     * Small image at a fifth of the screen width; iv2 is the full-width one. Either may be absent
     * from the layout, and each is loaded only when it is found.
     */
    private final CircularImageView iv;
    private DroidGarImageView iv2;
    private ProgressBar pb;
    public LinearLayout click_share;
    public LinearLayout click_like;
    public FrameLayout click_card;
    private CardView container_event;

    /**
     * Looks up every view once. Ids missing from this layout leave the field null, and later code
     * checks for that on the optional views.
     */
    public HNotification(View v, Context context) {
        super(v);
        this.context = context;
        tv_title = v.findViewById(R.id.title);
        tv_detail = v.findViewById(R.id.detail);

        tv_like = v.findViewById(R.id.like);
        icon_like = v.findViewById(R.id.icon_like);
        tv_date = v.findViewById(R.id.tv_date);
        tv_date_detail = v.findViewById(R.id.tv_date_detail);
        tv_like_detail = v.findViewById(R.id.tv_like_detail);

        iv = v.findViewById(R.id.image);
        iv2 = v.findViewById(R.id.image2);
        pb = v.findViewById(R.id.pb);
        click_share = v.findViewById(R.id.click_share);
        click_like = v.findViewById(R.id.click_like);
        click_card = v.findViewById(R.id.frame_container);
        container_event = v.findViewById(R.id.container_event);
    }

    @Override
    public void populateView(Home home) {
        // Hidden again only in the Glide callbacks below.
        pb.setVisibility(View.VISIBLE);

        // A positive time marks a dated item. The card and the date text take the accent color;
        // an undated card is white again.
        if (home.getTime()>0) {
            // The accent is resolved from the holder's context resources, and the same value
            // colors both the card and the date text.
            int color = context.getResources().getColor(R.color.accent);

            if (container_event != null)
                container_event.setCardBackgroundColor(color);
            if (tv_date_detail != null)
                tv_date_detail.setTextColor(color);
        } else if (container_event != null) {
            container_event.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Checked after the time block, so a positive end time replaces the accent with blue_500
        // on both the card and the date text.
        if (home.getEndTime()>0 && container_event != null) {
            int color = context.getResources().getColor(R.color.blue_500);

            container_event.setCardBackgroundColor(color);
            tv_date_detail.setTextColor(color);
        }

        // Dated items show their date views and the like count.
        if (home.getTime()>0) {

            // Both branches set the same like label; they differ only in the date views and in how
            // the like line is toggled.
            tv_like.setText(" Me gusta");
            tv_date.setVisibility(View.VISIBLE);
            tv_date_detail.setVisibility(View.VISIBLE);

            if (tv_like_detail != null) {

                // A count of 1 uses the singular text and more than 1 the plural, so 3 gives "A 3
                // personas les gusta". The like line shows only with a count.
                if (home.getCount() > 0) {
                    if (home.getCount() == 1) {
                        tv_like_detail.setText("A " + home.getCount() + " persona le gusta");
                    } else {
                        tv_like_detail.setText("A " + home.getCount() + " personas les gusta");
                    }

                }

                // Set apart from the text, so a zero count hides the line and any earlier count
                // text stays unseen.
                tv_like_detail.setVisibility(home.getCount() > 0 ? View.VISIBLE : View.GONE);

            }

        } else {

            tv_like.setText(" Me gusta");

            // Undated items hide both date views.
            tv_date.setVisibility(View.GONE);
            tv_date_detail.setVisibility(View.GONE);

            if (tv_like_detail != null) {

                if (home.getCount() > 0) {
                    tv_like_detail.setVisibility(View.VISIBLE);
                    if (home.getCount() == 1) {
                        tv_like_detail.setText("A " + home.getCount() + " persona le gusta");
                    } else {
                        tv_like_detail.setText("A " + home.getCount() + " personas les gusta");
                    }
                } else {
                    tv_like_detail.setVisibility(View.GONE);
                }

            }

        }

        // getTitle() must be non-null because equals is called on it. An empty title hides the
        // view, any other shows it. The same holds for the detail below.
        if (tv_title != null) {
            tv_title.setText(home.getTitle());
            tv_title.setVisibility(home.getTitle().equals("") ? View.GONE : View.VISIBLE);
        }

        if (tv_detail != null){
            tv_detail.setText(home.getDetail());
            tv_detail.setVisibility(home.getDetail().equals("") ? View.GONE : View.VISIBLE);
        }

        if (iv != null) {
            // Asks for a fifth of the screen width, so a width of 1080 gives 216.
            String url = "http://images.example/imagen.php?imagen=" + home.getImage()+"&width=" + Screen.getWidth((Activity) context)/5;

            // No error drawable is set on the builder; the failure callback places
            // connection_error itself.
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(iv) {
                        @Override
                        public void onResourceReady(GlideDrawable image, GlideAnimation animated) {
                            super.onResourceReady(image, animated);
                            // This covers the success path. With both images present, whichever
                            // finishes first hides the bar.
                            pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            pb.setVisibility(View.GONE);
                            // Set after the super call so that the error image is what stays in
                            // the view.
                            iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connection_error));
                        }
                    });
        }

        if (iv2 != null) {
            // Same image name at the full screen width for the larger view.
            String url = "http://images.example/imagen.php?imagen=" + home.getImage()+"&width=" + Screen.getWidth((Activity) context);

            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(iv2) {
                        @Override
                        public void onResourceReady(GlideDrawable image, GlideAnimation animated) {
                            super.onResourceReady(image, animated);
                            pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            pb.setVisibility(View.GONE);
                            iv2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connection_error));
                        }
                    });
        }
    }
}
