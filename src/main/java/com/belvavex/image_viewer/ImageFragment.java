/*
 * Shows one zoomable image inside a pager page. onCreate reads an image id and the page's pager
 * position from the fragment arguments. onCreateView looks up the image record and builds two URLs
 * from its name. The 500-wide URL goes to the host through ImageList, and Glide loads the
 * screen-wide URL into the SubsamplingScaleImageView. The progress bar stays visible until that
 * load either succeeds or fails. The host activity must implement ImageList, because onAttach
 * casts its context to that interface.
 */
package com.belvavex.image_viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belvavex.DAO.ImagesDAO;
import com.belvavex.DTO.Images;
import com.belvavex.cardys.R;
import com.belvavex.util.Screen;

import java.util.List;

public class ImageFragment extends Fragment {

    /**
     * Lets the host collect, for each pager position, the URL of the image shown there.
     */
    public interface ImageList {
        void imageList(int position, String image);
    }

    private long id;
    private int position;
    private ImageList mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement ImageList,
        // and mCallback must be set before onCreateView runs.
        mCallback = (ImageList) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, id and position keep their default of 0.
        if(getArguments() != null) {
            id = getArguments().getLong("image_id");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_item_view, container, false);
        final SubsamplingScaleImageView iv = view.findViewById(R.id.iv);

        final ProgressBar pb = view.findViewById(R.id.pb);
        pb.setVisibility(View.VISIBLE);

        ImagesDAO imagesDAO = new ImagesDAO();
        List<Images> images = imagesDAO.get(id);

        // With no matching record the name stays empty, and both URLs are still built and
        // requested.
        String name = "";
        if(images.size() > 0)
            name = images.get(0).getName();
        String initialImage = "https://app.example/imagen.php?imagen=" + name + "&width=500";
        String imageViewer = "https://app.example/imagen.php?imagen=" + name + "&width=" + Screen.getWidth(getActivity());
        // This is reported before the load starts, so the host has the URL even if the
        // screen-sized load fails.
        mCallback.imageList(position, initialImage);

        Glide.with(this)
                .load(imageViewer)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Screen.getWidth(getActivity()), Screen.getHeight(getActivity())) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        iv.setImage(ImageSource.bitmap(bitmap));
                        iv.setMaxScale(5);
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        pb.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), "La imagen no encontró", Toast.LENGTH_LONG).show();
                    }
                });

        return view;
    }

}
