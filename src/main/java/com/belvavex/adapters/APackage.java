/*
 * Shows a list of Article objects as article cards in a RecyclerView, inflating the article layout
 * for every entry and letting each HArticleCard fill itself from its article. AHome's feed uses
 * the same holder and layout for its article entries. getItemAtPosition returns the article behind
 * a position, from the same list that drives getItemCount.
 */
package com.belvavex.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvavex.DTO.Article;
import com.belvavex.cardys.R;
import com.belvavex.holder.HArticleCard;

import java.util.List;

public class APackage extends RecyclerView.Adapter<HArticleCard> {
    private Context context;
    private List<Article> articles;

    public APackage(Context context, List<Article> articles,RecyclerView recyclerView) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public HArticleCard onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article, parent, false);
        // Holders receive the adapter's context, not the parent's.
        return new HArticleCard(view,context);
    }

    @Override
    public void onBindViewHolder(HArticleCard holder, int position) {
        Article article = articles.get(position);
        holder.populateView(article);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public Article getItemAtPosition(int position) {
        return articles.get(position);
    }
}
