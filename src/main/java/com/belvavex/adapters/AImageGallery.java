/*
 * Binds a list of Article objects to a RecyclerView in which every entry uses the image_item
 * layout and an HImageGallery holder that fills its own views from the article. getItemAtPosition
 * exposes the same list, so a position can be mapped back to its article.
 */
package com.belvavex.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvavex.DTO.Article;
import com.belvavex.cardys.R;
import com.belvavex.holder.HImageGallery;

import java.util.List;

public class AImageGallery extends RecyclerView.Adapter<HImageGallery> {
    private Context context;
    private List<Article> articles;

    public AImageGallery(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public HImageGallery onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        // There is only one view type, so viewType is ignored.
        return new HImageGallery(view,context);
    }

    @Override
    public void onBindViewHolder(HImageGallery holder, int position) {
        Article article = articles.get(position);
        holder.populateView(article);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public Article getItemAtPosition(int position) {
        // Reads the backing list directly, so the position must be below getItemCount.
        return articles.get(position);
    }
}
