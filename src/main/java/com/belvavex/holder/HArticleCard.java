/*
 * Binds an article card in a RecyclerView list. One entry point takes an Article; the other
 * resolves an Article from a Home row's object id through ArticleDAO. Both fill the title, the
 * upper-cased hint and the price, then load the article's first image. Text is set only when both
 * the view and the value are non-null, so a missing value leaves the view's current text. setImage
 * shows the progress bar, starts a Glide request at full screen width and hides the bar from both
 * the success and the failure callback.
 */
package com.belvavex.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belvavex.DAO.ArticleDAO;
import com.belvavex.DAO.ImagesDAO;
import com.belvavex.DTO.Article;
import com.belvavex.DTO.Home;
import com.belvavex.DTO.Images;
import com.belvavex.cardys.R;
import com.belvavex.util.Screen;

import java.util.List;

public class HArticleCard extends HHomeMain {
    /**
     * Used for Glide, for resources and for Screen.getWidth. setImage casts it to Activity, so the
     * holder must be built with an Activity.
     */
    private final Context context;
    private ImageView iv_image;
    private ProgressBar pb;
    private TextView tv_title;
    private TextView tv_sub_title;
    private TextView tv_price;

    public HArticleCard(View v, Context context) {
        super(v);
        this.context = context;
        tv_title = v.findViewById(R.id.tv_title);
        tv_sub_title = v.findViewById(R.id.tv_sub_title);
        tv_price = v.findViewById(R.id.tv_price);
        iv_image = v.findViewById(R.id.iv_image);
        pb = v.findViewById(R.id.pb);
    }

    public void populateView(Article article) {
        // The DAO result must be non-null because size() is called on it; only its first entry is
        // shown.
        List<Images> images = new ImagesDAO().getAll(article.getServerId());

        String name = article.getName();
        String hint = article.getHint();
        String price = article.getPrice();

        if (tv_title != null && name != null)
            tv_title.setText(name);
        if (images.size() > 0 && iv_image != null)
            setImage(images.get(0).getName());
        if (tv_sub_title != null && hint != null)
            tv_sub_title.setText(hint.toUpperCase());
        if (tv_price != null && price != null)
            tv_price.setText(price);
    }

    @Override
    public void populateView(Home home) {
        // Takes the first row returned for the home entry's object id, or none when that article
        // is not stored.
        List<Article> found = new ArticleDAO(context).get(home.getObjectId());
        Article entity = found.isEmpty() ? null : found.get(0);

        // Stays null when no article is found, which is why the image branch below checks it for
        // null.
        List<Images> images = null;
        String name = null, hint = null, price = null;

        if (entity != null)
            images = new ImagesDAO().getAll(entity.getServerId());

        if (entity != null) {
            name = entity.getName();
            hint = entity.getHint();
            price = entity.getPrice();
        }

        if (tv_title != null && name != null)
            tv_title.setText(name);
        if (images != null && images.size() > 0 && iv_image != null)
            setImage(images.get(0).getName());
        if (tv_sub_title != null && hint != null)
            tv_sub_title.setText(hint.toUpperCase());
        if (tv_price != null && price != null)
            tv_price.setText(price);
    }

    private void setImage(String image) {
        pb.setVisibility(View.VISIBLE);

        // The requested width is the whole screen width, where the gallery cell asks for a third
        // of it.
        String url = "http://images.example/imagen.php?imagen=" + image + "&width=" + Screen.getWidth((Activity) context);

        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(R.drawable.connection_error)
                .into(new GlideDrawableImageViewTarget(iv_image) {
                    @Override
                    public void onResourceReady(GlideDrawable image, GlideAnimation animated) {
                        // The super call puts the drawable into iv_image; only after that is the
                        // spinner hidden.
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
