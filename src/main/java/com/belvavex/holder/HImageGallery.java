/*
 * Shows one article's first image in a gallery cell. populateView looks up the article's images,
 * then either loads the first one through Glide at a third of the screen width or clears the cell
 * when there are none. The progress bar is shown when a load starts, and it is hidden by both
 * Glide callbacks or by the clearing branch.
 */
package com.belvavex.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belvavex.DAO.ImagesDAO;
import com.belvavex.DTO.Article;
import com.belvavex.DTO.Images;
import com.belvavex.cardys.R;
import com.belvavex.util.Screen;

import java.util.List;

public class HImageGallery extends RecyclerView.ViewHolder {
    private String TAG =  getClass().getSimpleName();
    /**
     * Cast to Activity in setImage for Screen.getWidth, so it must be an Activity.
     */
    private final Context context;
    private ImageView iv_image;
    private ProgressBar pb;

    public HImageGallery(View v, Context context) {
        super(v);
        this.context = context;
        iv_image = v.findViewById(R.id.iv_image);
        pb = v.findViewById(R.id.pb);
    }

    /**
     * Images are looked up by getServerId(). With an empty list the cell's earlier image and
     * spinner are cleared.
     */
    public void populateView(Article article) {
        List<Images> images = new ImagesDAO().getAll(article.getServerId());

        if (images.size() > 0 && iv_image != null)
            setImage(images.get(0).getName());
        else if (iv_image != null) {
            // Glide.clear drops any pending request on this view, so a late result for a previous
            // article cannot land in the cell.
            Glide.clear(iv_image);
            pb.setVisibility(View.GONE);
        }

    }

    private void setImage(String image) {
        pb.setVisibility(View.VISIBLE);
        // Asks for a third of the screen width, so a width of 1080 asks for 360.
        String url = "http://images.example/imagen.php?imagen=" + image + "&width=" + Screen.getWidth((Activity) context) / 3;
        // Each request's URL is logged at info level under the class name.
        Log.i("tienda_app", TAG+" > setImage >"+url);

        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(R.drawable.connection_error)
                .into(new GlideDrawableImageViewTarget(iv_image) {
                    @Override
                    public void onResourceReady(GlideDrawable image, GlideAnimation animated) {
                        super.onResourceReady(image, animated);
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        pb.setVisibility(View.GONE);
                    }
                });
    }
}
