/*
 * RecyclerView adapter that shows one profile image per FavCharacterItem and reports taps on an
 * image to a listener. onBindViewHolder loads each image with Picasso and attaches the click
 * handler. onDetach clears the listener so later taps are ignored.
 */
package com.samsung.kidsplay.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.pojo.FavCharacterItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavoriteCharacterAdapter extends RecyclerView.Adapter<FavoriteCharacterAdapter.MyViewHolder> {
    private List<FavCharacterItem> mItems;
    /**
     * May be null, either from the constructor or after onDetach; clicks check for that at tap
     * time.
     */
    private onFavCharacterItemClickListener mListener;

    public interface onFavCharacterItemClickListener{
        void  onFavCharacterItemClick(FavCharacterItem item);
    }

    /**
     * Keeps the given list as is; getItemCount and binding read it directly.
     */
    public FavoriteCharacterAdapter(List<FavCharacterItem> items, onFavCharacterItemClickListener listener) {
        mItems=items;
        mListener=listener;
    }

    public void onDetach(){
        mListener=null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_character_item,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FavCharacterItem item=mItems.get(position);
        // Picasso shows the default profile picture until imgResId has loaded into the view.
        Picasso.get().load(item.imgResId).placeholder(R.drawable.profile_picture_default).into(holder.mProfileImage);
        // The lambda captures this position's item but reads mListener only when tapped, so
        // onDetach still silences views that were already bound.
        holder.mProfileImage.setOnClickListener(view -> {
            if(mListener!=null){
                mListener.onFavCharacterItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Inner, not static, class; its binding fills mProfileImage when it is constructed.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profile_image)
        public ImageView mProfileImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The super call falls back to the two-argument onBindViewHolder, so payloads add nothing to a
     * full rebind.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
