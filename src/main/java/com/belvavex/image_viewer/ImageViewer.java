/*
 * Hosts a swipeable gallery of every image belonging to the art_id passed in the launching intent,
 * and shares the image on the current page. onCreate loads the image records and hands them to an
 * ImageViewerAdapter set on the ViewPager. Each page's fragment reports its URL back through
 * imageList, which stores it in list by position. onPageSelected keeps fragmentPosition in step
 * with the visible page, and share uses both to fetch that page's bitmap and pass it to the share
 * intent. The back and share buttons are routed through onClick.
 */
package com.belvavex.image_viewer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belvavex.DAO.ImagesDAO;
import com.belvavex.DTO.Images;
import com.belvavex.Statics.BelvavexStatics;
import com.belvavex.cardys.R;
import com.belvavex.util.MyIntents;

import java.util.Arrays;
import java.util.List;

public class ImageViewer extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ImageFragment.ImageList{

    private long art_id = 0;
    private String[] list;

    private int fragmentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);

        // 200 slots indexed by pager position, grown by imageList for a later page.
        if(list == null)
            list = new String[200];

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_share = findViewById(R.id.iv_share);

        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        fragmentPosition = 0;

        // Without an art_id extra there is nothing to show, so the activity shows a message and
        // closes through onBackPressed.
        if(getIntent().hasExtra("art_id")) {
            art_id = getIntent().getLongExtra("art_id", 0);
            ImagesDAO imagesDAO = new ImagesDAO();
            List<Images> images = imagesDAO.getAll(art_id);
            ImageViewerAdapter imageViewerAdapter = new ImageViewerAdapter(getSupportFragmentManager(), images);

            ViewPager viewPager = findViewById(R.id.pager);
            viewPager.addOnPageChangeListener(this);
            viewPager.setAdapter(imageViewerAdapter);
        } else {
            Toast.makeText(this, "No existe la imagen", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // share reads this to pick which stored URL to load.
        fragmentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * The progress dialog's cancel listener sets this, and share resets it to false at the start
     * of each attempt.
     */
    boolean canceled;

    private void share() {
        canceled = false;
        final ProgressDialog nDialog = ProgressDialog.show(this,"Espere un momento ...", "Preparando imagen ...", true);
        nDialog.setCancelable(true);
        nDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                canceled = true;
            }
        });
        nDialog.show();

        // Loads the URL that the current page's fragment reported, decoded to fit within 800 by
        // 800 pixels.
        Glide.with(this)
                .load(list[fragmentPosition])
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(800, 800) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        nDialog.cancel();
                        // If the dialog was cancelled before the bitmap arrived, the bitmap is
                        // dropped and neither the statistics event nor the share is sent.
                        if(!canceled) {
                            BelvavexStatics.getInstance(ImageViewer.this)
                                    .send("click", "share_image", 0, art_id);

                            new MyIntents(ImageViewer.this).shareImage(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        nDialog.cancel();
                        Toast.makeText(ImageViewer.this, "No se pudo preparar la imagen", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void imageList(int position, String image) {
        // When a page beyond the end reports in, the array grows to exactly position + 1. For
        // example, position 230 with 200 slots copies into 231 slots, and the new slots stay null
        // until their pages report.
        if (position >= list.length)
            list = Arrays.copyOf(list, position + 1);
        list[position] = image;
    }
}
