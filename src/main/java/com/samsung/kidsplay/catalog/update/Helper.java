/*
 * Recursive helpers over a directory tree. One deletes it bottom-up and the other flattens it into
 * an array in pre-order. Both treat a null listFiles() result, meaning a missing directory, a
 * plain file or an I/O error, as having no children.
 */
package com.samsung.kidsplay.catalog.update;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File tree helpers for the catalog cache.
 */
public class Helper
{

	/**
	 * Deletes a directory with everything under it. Returns true when the directory is gone
	 * afterwards; a missing directory counts as deleted.
	 */
	public static boolean deleteDirectory(File directory)
	{
		File[] children = directory.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				if (child.isDirectory())
				{
					// The child's result is ignored. If a child survives, the delete below fails
					// and the method returns false.
					deleteDirectory(child);
				}
				else
				{
					child.delete();
				}
			}
		}
		// A plain file passed in has no children and is simply deleted.
		return directory.delete() || !directory.exists();
	}

	/**
	 * Lists every file and directory under dir, each directory before its contents, so walking
	 * the result in order can create a directory before the files moved into it. A missing dir
	 * gives an empty array.
	 */
	public static File[] deepListFiles(File dir)
	{
		List<File> result = new ArrayList<File>();
		addFiles(dir, result);
		// The order is pre-order: a directory's entry always comes before everything under it.
		return result.toArray(new File[result.size()]);
	}

	private static void addFiles(File dir, List<File> result)
	{
		File[] children = dir.listFiles();
		if (children == null)
		{
			return;
		}
		for (File child : children)
		{
			result.add(child);
			if (child.isDirectory())
			{
				// dir itself is never added, only what lies under it.
				addFiles(child, result);
			}
		}
	}
}
