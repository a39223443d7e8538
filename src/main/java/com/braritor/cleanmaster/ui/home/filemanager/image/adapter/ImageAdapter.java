/*
 * Backs a grid of image thumbnails with sizes and checkboxes, tracking which rows are selected in
 * a map from row position to flag. setPaths installs the list and resets every position to
 * unselected. removePath drops one path and resets the map the same way, so any deletion clears
 * the whole selection. The count, path and total-size queries read that map against the current
 * path list. Row taps report to an ImageFolderDetailsActivity: the thumbnail asks it to open the
 * file, while the rest of the row or the checkbox toggles selection and asks it to refresh.
 */
package com.braritor.cleanmaster.ui.home.filemanager.image.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.home.filemanager.image.ImageFolderDetailsActivity;
import com.braritor.cleanmaster.widget.RoundImageView;

import app.launch.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends RecyclerView.Adapter
{
    private final Context context;
    private List<String> paths;
    /**
     * Keys are row positions, not paths, so the map is rebuilt whenever the list changes. After
     * setPaths or removePath, every key from 0 to size minus one holds a non-null flag.
     */
    private HashMap<Integer , Boolean> selected = new HashMap<>();
    private OnSelectionChangeListener selectionListener;
    private OnImageClickListener clickListener;

    public ImageAdapter( Context context )
    {
        this.context = context;
    }

    public String getPath( int position )
    {
        // Positions at or past the end return null.
        if( paths.size() > position )
            return paths.get( position );
        return null;
    }

    public int getSelectedCount()
    {
        int count = 0;
        for( Map.Entry<Integer , Boolean> entry : selected.entrySet() )
            if( entry.getValue() )
                count++;
        return count;
    }

    public List<String> getSelectedPaths()
    {
        List<String> data = new ArrayList<>();
        if( selected.entrySet() != null )
        {
            for( Map.Entry<Integer , Boolean> entry : selected.entrySet() )
                if( entry.getValue() != null && entry.getValue() )
                {
                    // Paths come back in the map's iteration order.
                    data.add( paths.get( entry.getKey() ) );
                }
        }
        return data;
    }

    public String getSelectedSizeText()
    {
        long size = 0;
        for( Map.Entry<Integer , Boolean> entry : selected.entrySet() )
            if( entry.getValue() )
                size += new File( paths.get( entry.getKey() ) ).length();
        return Formatter.formatFileSize( context , size );
    }

    @Override
    public int getItemCount()
    {
        return paths == null ? 0 : paths.size();
    }

    public void removePath( String deletedImagePath )
    {
        for( int i = 0; i < paths.size(); i++ )
        {
            if( paths.get( i ).equals( deletedImagePath ) )
            {
                paths.remove( paths.get( i ) );
                notifyItemRemoved( i );
                // After the removed row is announced, every remaining row is rebound, so click
                // lambdas that captured their old positions get the shifted indexes.
                notifyItemRangeChanged( 0 , paths.size() );
                break;
            }
        }
        // Only the first matching path is removed; the selection map is rebuilt even when no path
        // matched.
        selected.clear();
        for( int i = 0; i < paths.size(); i++ )
            selected.put( i , false );
    }

    public void selectAll()
    {
        for( Map.Entry<Integer , Boolean> entry : selected.entrySet() )
            if( !entry.getValue() )
            {
                selected.put( entry.getKey() , true );
                notifyItemChanged( entry.getKey() , R.id.checkbox_image_single );
            }
    }

    public void setPaths( List<String> paths )
    {
        // The list is held as given, so removePath edits the caller's list.
        this.paths = paths;
        selected.clear();
        for( int i = 0; i < paths.size(); i++ )
            selected.put( i , false );
        notifyDataSetChanged();
    }

    public void setSelectionListener( OnSelectionChangeListener selectionListener )
    {
        this.selectionListener = selectionListener;
    }

    public void setClickListener( OnImageClickListener clickListener )
    {
        this.clickListener = clickListener;
    }

    public void clearSelection()
    {
        for( Map.Entry<Integer , Boolean> entry : selected.entrySet() )
            if( entry.getValue() )
            {
                selected.put( entry.getKey() , false );
                notifyItemChanged( entry.getKey() , R.id.checkbox_image_single );
            }
    }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder , final int position )
    {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        Glide.with( context ).load( paths.get( position ) ).placeholder( R.drawable.ic_default_image ).into( viewHolder.thumbnail );
        viewHolder.sizeText.setText( Formatter.formatFileSize( context , new File( paths.get( position ) ).length() ) );
        // Unboxing the flag relies on setPaths having put an entry for every position.
        viewHolder.checkBox.setChecked( selected.get( position ) );
        // Tapping the thumbnail opens the file and leaves the selection untouched.
        viewHolder.thumbnail.setOnClickListener( v -> {
            if( clickListener != null )
                ( (ImageFolderDetailsActivity) clickListener ).openFile( position );
        } );
        viewHolder.container.setOnClickListener( v -> {
            // A container click does not toggle the checkbox itself, so the box is set by hand
            // before the map flips.
            viewHolder.checkBox.setChecked( !selected.get( position ) );
            selected.put( position , !selected.get( position ) );
            if( selectionListener != null )
                ( (ImageFolderDetailsActivity) selectionListener ).updateSelection();
        } );
        viewHolder.checkBox.setOnClickListener( v -> {
            // A checkbox click has already toggled the box, so only the stored flag is flipped to
            // match.
            selected.put( position , !selected.get( position ) );
            // Listeners are called through a cast to ImageFolderDetailsActivity, so only that
            // activity works as a listener here.
            if( selectionListener != null )
                ( (ImageFolderDetailsActivity) selectionListener ).updateSelection();
        } );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent , int viewType )
    {
        return new ImageViewHolder( LayoutInflater.from( context ).inflate( R.layout.item_image_single , parent , false ) );
    }

    public interface OnImageClickListener
    {
        void openFile( int position );
    }

    public interface OnSelectionChangeListener
    {
        void updateSelection();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder
    {
        private final CheckBox checkBox;
        private final TextView sizeText;
        private final RoundImageView thumbnail;
        private final RelativeLayout container;

        public ImageViewHolder( @NonNull View itemView )
        {
            super( itemView );
            checkBox = itemView.findViewById( R.id.checkbox_image_single );
            sizeText = itemView.findViewById( R.id.subtitle_image_single );
            thumbnail = itemView.findViewById( R.id.thumbnail_image_single_single );
            thumbnail.setCornerRadius( AppUtils.dpToPx( 3 ) );
            container = itemView.findViewById( R.id.details_image_single_single );
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
            // Thumbnails are square and a third of the screen wide, e.g. 360 px on a 1080 px
            // screen, with 3 dp rounded corners.
            params.width = AppUtils.getScreenWidth( context ) / 3;
            params.height = params.width;
            thumbnail.setLayoutParams( params );
        }

    }

}
