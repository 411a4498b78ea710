/*
 * Lists one directory without recursion and sorts its entries by last-modified time. It keeps only
 * the files whose names end in a known image extension, as absolute paths in a FileTraversal.
 */
package com.ralvero.demos.choosepics;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Collects the pictures of a local folder.
 */
public class MultiPicsUtil
{
	private static final String[] IMAGE_EXTS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	Context mContext;

	public MultiPicsUtil(Context context)
	{
		mContext = context;
	}

	/**
	 * The image files directly inside dir, oldest first.
	 */
	public FileTraversal getFolderPics(File dir)
	{
		FileTraversal ft = new FileTraversal();
		ft.filename = dir.getName();
		File[] files = dir.listFiles();
		// listFiles returns null when dir is not a readable directory. The result is then a
		// FileTraversal with the folder name and an empty list.
		if (files != null)
		{
			Arrays.sort(files, new Comparator<File>()
			{
				@Override
				public int compare(File a, File b)
				{
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			for (File f : files)
			{
				if (f.isFile() && isImage(f.getName()))
				{
					ft.filecontent.add(f.getAbsolutePath());
				}
			}
		}
		return ft;
	}

	private boolean isImage(String name)
	{
		// Case-insensitive match: "IMG.JPG" becomes "img.jpg" and so matches ".jpg".
		String lower = name.toLowerCase();
		for (String ext : IMAGE_EXTS)
		{
			if (lower.endsWith(ext))
			{
				return true;
			}
		}
		return false;
	}
}
