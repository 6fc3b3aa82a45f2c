/*
 * Binds a list of NewsModel items to card rows in a RecyclerView. Each row shows the item's title,
 * description, channel name and date, loads the item's image with Picasso, and opens FullNews with
 * the item's link when the card is tapped. The adapter keeps the caller's list by reference, so
 * changes the caller makes to that list appear only after the caller notifies the adapter.
 */
package com.evlera.epllivescores;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and to start FullNews when a card is clicked.
     */
    private Context mContext;
    /**
     * The caller's list, read by position on every bind. Its size is the row count, so it must not
     * change without a notify call.
     */
    private List<NewsModel> mNews;

    public NewsAdapter(Context mContext,List<NewsModel> mNews){
        this.mContext = mContext;
        this.mNews = mNews;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the layout params from item_news apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news,parent,false);
        return new NewsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.ViewHolder holder, final int position) {
        // The click listener captures this item rather than the position, so a later tap opens
        // this item's link.
        final NewsModel news = mNews.get(position);
        holder.newsTitle.setText(news.getTitle());
        holder.newsDescription.setText(news.getDescription());
        holder.newsChannel.setText(news.getChannelName());
        holder.newsDate.setText(news.getDate());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is passed to FullNews under the extra key "address", and the receiving
                // activity must read that same key.
                Intent intent = new Intent(mContext,FullNews.class);
                intent.putExtra("address",news.getLink());
                mContext.startActivity(intent);
            }
        });
        // Any exception from the image load is caught here so the text fields already set stay
        // shown; the row's previous image is then cancelled and cleared.
        try{
            Picasso.get().load(news.getImageLink()).into(holder.newsImage);
        }catch (Exception e){
            Picasso.get().cancelRequest(holder.newsImage);
            holder.newsImage.setImageDrawable(null);
        }
    }


    @Override
    public int getItemCount() {
        return mNews.size();
    }

    /**
     * Looks up each child view once, when the row is created, so that binding only has to set
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView newsTitle,newsDescription,newsChannel,newsDate;
        ImageView newsImage;
        CardView cardView;
        public ViewHolder(View itemView) {
            super(itemView);

            newsTitle = itemView.findViewById(R.id.newsTitle);
            newsDescription = itemView.findViewById(R.id.newsDescription);
            newsChannel = itemView.findViewById(R.id.newsChannel);
            newsDate = itemView.findViewById(R.id.newsDate);
            newsImage = itemView.findViewById(R.id.newsImage);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }




}
