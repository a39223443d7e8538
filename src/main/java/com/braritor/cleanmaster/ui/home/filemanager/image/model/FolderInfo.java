package com.braritor.cleanmaster.ui.home.filemanager.image.model;

import java.util.List;

public class FolderInfo
{
    /**
     * A folder name with its list of strings, stored as given.
     */
    private String folderName;
    private List<String> images;

    public FolderInfo( String folderName , List<String> images )
    {
        this.folderName = folderName;
        this.images = images;
    }

    public List<String> getImages()
    {
        return images;
    }

    public String getFolderName()
    {
        return folderName;
    }

}
