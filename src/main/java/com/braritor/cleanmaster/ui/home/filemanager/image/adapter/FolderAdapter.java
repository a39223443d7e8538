/*
 * Binds a list of FolderInfo entries to a RecyclerView of square cover thumbnails with names, and
 * opens a details screen when a row is tapped. setFolders replaces the list and redraws
 * everything; the row count stays zero until a list is set. Each bound row's click goes to
 * onItemClick. That method uses the registered listener's activity to start
 * ImageFolderDetailsActivity for a result, passing the row position.
 */
package com.braritor.cleanmaster.ui.home.filemanager.image.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.ui.home.filemanager.image.FolderOpenListener;
import com.braritor.cleanmaster.ui.home.filemanager.image.ImageFolderDetailsActivity;
import com.braritor.cleanmaster.ui.home.filemanager.image.model.FolderInfo;
import com.braritor.cleanmaster.widget.RoundImageView;

import app.launch.AppUtils;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter
{
    private final Context context;
    private List<FolderInfo> folders;
    private OnFolderClickListener listener;

    public FolderAdapter( Context context )
    {
        this.context = context;
    }

    // Opens the details screen of the clicked folder
    public void onItemClick( int position , View v )
    {
        // Nothing opens while no listener is registered. The listener is read through a cast to
        // FolderOpenListener, whose activity field starts the next screen.
        if( listener != null )
        {
            BaseActivity activity = ( (FolderOpenListener) listener ).activity;
            Intent intent = new Intent( activity , ImageFolderDetailsActivity.class );
            // The row position is the only extra added, under this key.
            intent.putExtra( "KEY_FOLDER_2_DETAILS" , position );
            activity.startActivityForResultWithAnim( intent , 2182 );
        }
    }

    public void setFolders( List<FolderInfo> folders )
    {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnFolderClickListener( OnFolderClickListener onFolderClickListener )
    {
        this.listener = onFolderClickListener;
    }

    @Override
    public int getItemCount()
    {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder , final int position )
    {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        Glide.with( context ).load( folders.get( position ).getCoverPath() ).placeholder( R.drawable.ic_default_image ).into( folderViewHolder.thumbnail );
        // The cover comes from the row's own FolderInfo, but the label comes from the first
        // entry's folder name list at this position. That list therefore needs at least as many
        // names as there are rows.
        folderViewHolder.name.setText( folders.get( 0 ).getFolderNames().get( position ) );
        folderViewHolder.itemView.setOnClickListener( v -> onItemClick( position , v ) );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent , int viewType )
    {
        return new FolderViewHolder( LayoutInflater.from( context ).inflate( R.layout.item_image_folder , parent , false ) );
    }

    public interface OnFolderClickListener
    {
    }

    class FolderViewHolder extends RecyclerView.ViewHolder
    {

        private final RoundImageView thumbnail;
        private final TextView name;

        FolderViewHolder( @NonNull View itemView )
        {
            super( itemView );
            thumbnail = itemView.findViewById( R.id.thumbnail_image_single );
            name = itemView.findViewById( R.id.name_image_single );
            // Thumbnails get 3 dp rounded corners and a square size of half the screen width, e.g.
            // 540 px on a 1080 px wide screen.
            thumbnail.setCornerRadius( AppUtils.dpToPxWithContext( context , 3 ) );
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
            params.width = AppUtils.getScreenWidth( context ) / 2;
            params.height = params.width;
            thumbnail.setLayoutParams( params );
        }

    }

}
