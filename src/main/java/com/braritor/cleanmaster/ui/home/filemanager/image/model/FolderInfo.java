package com.braritor.cleanmaster.ui.home.filemanager.image.model;

import java.util.List;

public class FolderInfo
{
    /**
     * A cover image path with a list of folder names, stored as given.
     */
    private String coverPath;
    private List<String> folderNames;

    public FolderInfo( String coverPath , List<String> folderNames )
    {
        this.coverPath = coverPath;
        this.folderNames = folderNames;
    }

    public List<String> getFolderNames()
    {
        return folderNames;
    }

    public String getCoverPath()
    {
        return coverPath;
    }

}
