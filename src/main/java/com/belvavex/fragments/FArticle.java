/*
 * Shows one article, looked up by the "art_id" argument, with its first image, title, subtitle,
 * price and HTML detail. When the article is found, onCreateView binds the views, starts the image
 * load and then fills the text. The order matters because setImage sets image_count, which setInfo
 * reads. The method also sets up a call button for the preferred branch, a chat button shown only
 * when messaging is active in the app record, and a share action that builds a link from the
 * article and branch ids. Image taps, calls and shares are reported to BelvavexStatics, and
 * article views are logged to Answers.
 */
package com.belvavex.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.orm.SugarRecord;
import com.belvavex.Chat.Chat;
import com.belvavex.DAO.ArticleDAO;
import com.belvavex.DAO.BranchDAO;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DAO.ImagesDAO;
import com.belvavex.DTO.Article;
import com.belvavex.DTO.Branch;
import com.belvavex.DTO.Images;
import com.belvavex.DTO.MyApp;
import com.belvavex.MainActivity;
import com.belvavex.Statics.BelvavexStatics;
import com.belvavex.cardys.R;
import com.belvavex.image_viewer.ImageViewer;
import com.belvavex.util.MyIntents;
import com.belvavex.util.Screen;

import java.util.List;

public class FArticle extends Fragment implements View.OnClickListener {

    /**
     * Number of stored images for the article. setImage sets it and setInfo reads it for the photo
     * counter.
     */
    int image_count;
    private String TAG = getClass().getSimpleName();
    private Article article;
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView tv_price;
    private TextView photo_count;
    /**
     * Holds the article name rather than a drawer argument. It stays null when no article was
     * found.
     */
    private String drawer_list_name;
    private ImageView mImageView;
    private WebView tv_detail;
    private ProgressBar pb;
    public FArticle() {
    }

    @Override
    public void onResume() {
        // Marks the article name as the selected drawer entry each time the fragment resumes.
        super.onResume();
        ((MainActivity) getActivity()).setListViewItemAsSelected(drawer_list_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.article_fragment, container, false);
        setHasOptionsMenu(true);
        ArticleDAO articleDAO = new ArticleDAO(getActivity());
        // Requires an arguments bundle with "art_id". Only the first match is used.
        List<Article> articleList = articleDAO.get(getArguments().getLong("art_id"));

        if (articleList.size() > 0) {
            article = articleList.get(0);
        }
        // When no article matches, a toast is shown and back navigation is requested once this
        // transaction has run. The rest of this method still runs, so later steps cannot assume
        // the article is set.
        if (article == null) {
            Toast.makeText(getActivity(), "El articulo no puede ser abierto", Toast.LENGTH_SHORT).show();
            // The host is captured in a final local before posting, so the runnable calls back on
            // the activity that existed when the view was built.
            final Activity activity = getActivity();
            view.post(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });

        } else {
            drawer_list_name = article.getName();
            // loadView must run first because setImage and setInfo write into the views it finds.
            loadView(view);
            setImage();
            setInfo();
        }


        FloatingActionButton fab = view.findViewById(R.id.fab);
        MyIntents myIntents = new MyIntents(getActivity());
        if (!myIntents.isTelephonyEnabled()) {
            fab.hide();
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The branch is looked up at tap time, so the current preferred branch is used. At
                // least one branch must match, or get(0) throws.
                ConfigurationDAO configurationDAO = new ConfigurationDAO(getActivity());
                long prefBranch = configurationDAO.getPrefBranch();

                BranchDAO branchDAO = new BranchDAO();
                List<Branch> branchList = branchDAO.get(prefBranch);

                String phone = branchList.get(0).getPhone_1();
                MyIntents myIntents = new MyIntents(getActivity());

                myIntents.call(phone);

                // After dialing, the tap is reported as "article_fab_call" with the article's view
                // value and server id.
                BelvavexStatics.getInstance(getActivity()).send("click",
                        "article_fab_call",
                        article.getView(),
                        article.getServerId());
            }
        });


        // Reads the first stored MyApp record, so at least one must exist. Its message flag
        // decides whether the ask button stays visible.
        MyApp myApp = SugarRecord.listAll(MyApp.class).get(0);

        Button bt_ask = view.findViewById(R.id.bt_ask);
        bt_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat screen with the article's server id passed as "article_id".
                Intent intent = new Intent(getActivity(), Chat.class);
                intent.putExtra("article_id", FArticle.this.article.getServerId());

                startActivity(intent);

            }
        });


        if (!myApp.isMessageActive()) {
            bt_ask.setVisibility(View.GONE);
        }


        // Logs a content view only when an article was found. The content id is the server id with
        // an "article-" prefix, so server id 42 gives "article-42".
        if (article != null) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName(article.getName())
                    .putContentId("article-" + article.getServerId()));
        }
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the host menu's message counter and adds the article menu, which supplies the
        // share item handled in onOptionsItemSelected.
        MenuItem messageCount = menu.findItem(R.id.message_count);
        messageCount.setVisible(false);
        inflater.inflate(R.menu.menu_article, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is consumed here by returning true. Every other item is passed to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            shareTextUrl();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a plain-text share through a chooser, with the article name as the subject and a web
     * link carrying the article server id and the preferred branch id as query parameters.
     * Afterwards it reports a "compartido" event with 0 as its third value.
     */
    private void shareTextUrl() {

        ConfigurationDAO configurationDAO = new ConfigurationDAO(getActivity());
        long idBranch = configurationDAO.getPrefBranch();

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String url = "https://webapp.example/shop?id_art=" + article.getServerId() + "&id_suc=" + idBranch;

        share.putExtra(Intent.EXTRA_SUBJECT, article.getName());
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, "Compartir con.."));

        BelvavexStatics.getInstance(getActivity()).send("compartido",
                "shareArticle",
                0, article.getServerId());
    }

    /**
     * Finds the article views. The main image is the only one given a click listener, which is
     * handled in onClick.
     */
    private void loadView(View view) {

        mImageView = view.findViewById(R.id.sub_imageView);
        mImageView.setOnClickListener(this);

        tv_title = view.findViewById(R.id.tv_title);
        tv_price = view.findViewById(R.id.tv_price);
        tv_detail = view.findViewById(R.id.tv_detail);
        tv_subtitle = view.findViewById(R.id.tv_sub_title);
        photo_count = view.findViewById(R.id.photo_count);
        pb = view.findViewById(R.id.pb);
    }

    /**
     * Shows the progress bar, then counts the article's stored images, with a null list counting
     * as 0. With at least one image, the first one is loaded through Glide, and both the success
     * and failure callbacks hide the bar. On failure the connection_error drawable is shown
     * instead. With no images, the bar is hidden at once.
     */
    private void setImage() {
        pb.setVisibility(View.VISIBLE);

        ImagesDAO imagesDAO = new ImagesDAO();
        List<Images> images = imagesDAO.getAll(article.getServerId());

        if (images == null) {
            image_count = 0;
        } else {
            image_count = images.size();
        }
        if (image_count > 0) {
            // The request passes the first image's name and the width reported by Screen.getWidth,
            // so the server can size the image for this device.
            String url = "https://images.example/imagen.php?imagen=" +
                    images.get(0).getName()
                    + "&width=" + Screen.getWidth(getActivity());

            Glide.with(getActivity())
                    .load(url)
                    .centerCrop()
                    .crossFade()
                    .error(R.drawable.connection_error)
                    .into(new GlideDrawableImageViewTarget(mImageView) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            super.onResourceReady(drawable, anim);
                            pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            pb.setVisibility(View.GONE);
                        }
                    });
        } else {
            pb.setVisibility(View.GONE);
        }

    }

    /**
     * Each text is set only when it is non-null; otherwise the layout's default stays. The detail
     * is rendered as HTML in the WebView with no base URL, and any exception is printed and
     * ignored. The subtitle is shown upper-cased.
     */
    private void setInfo() {
        String title = article.getName();
        String subtitle = article.getHint();
        String price = article.getPrice();
        String detail = article.getDetail();
        if (title != null) {
            tv_title.setText(title);
        }
        if (price != null) {
            tv_price.setText(price);
        }
        if (detail != null) {
            try {
                tv_detail.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (subtitle != null) {
            tv_subtitle.setText(subtitle.toUpperCase());
        }
        // The counter is written only for a positive count. For example, 3 images show "3", while
        // 0 leaves the layout text as it is.
        if (image_count > 0) {
            photo_count.setText("" + image_count);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the main image is handled. It opens ImageViewer with the article's server id and
        // reports an "article_images" click with 11 as its third value.
        if (v.getId() == R.id.sub_imageView) {

            Intent intent = new Intent(getActivity(), ImageViewer.class);
            intent.putExtra("art_id", article.getServerId());

            startActivity(intent);

            BelvavexStatics.getInstance(getActivity()).send("click",
                    "article_images",
                    11, article.getServerId());

        }
    }
}
