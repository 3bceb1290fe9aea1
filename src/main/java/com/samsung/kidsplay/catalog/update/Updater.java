/*
 * Manages the catalog content cache under the SKCache folder of the app's root directory, where
 * each update layer, such as seed and minor, lives in its own subfolder. Version strings are read
 * from each layer's catalog/version.txt and compared as family.version pairs, so deleteIfOlder can
 * remove overlay layers that are older than the layers beneath them. Downloaded content is
 * installed either by replacing a directory wholesale or by overlaying its files onto an existing
 * one. invalidateImageCache then evicts the Picasso entries for the button images so the updated
 * files get reloaded.
 */
package com.samsung.kidsplay.catalog.update;

import com.samsung.kidsplay.catalog.AssetProvider;
import com.samsung.kidsplay.catalog.FileManager;
import com.samsung.kidsplay.catalog.ImageHelper;
import com.samsung.kidsplay.utils.Ln;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Updater
{
	private static final String TAG = Updater.class.getSimpleName();


	/**
	 * Each cache path is built by appending name to the SKCache folder, e.g. name "minor/catalog"
	 * gives "<root>/SKCache/minor/catalog"; the file operations below resolve their arguments
	 * through here.
	 */
	public static String getPath(String name)
	{
		String path = FileManager.getSkidsRootDirectory().getPath() + "/SKCache/" + name;
		Ln.d("getPath " + path);
		return path;
	}

	/**
	 * Adds an entry under key dir to file, mapping each name to the text of its version.txt in
	 * that layer, e.g. {"catalog": "1.4"}; the lines are joined without separators.
	 */
	public static void getVersions(JSONObject file, String dir)
	{
		Ln.d("getVersions for dir " + dir);
		try
		{
			JSONObject nameVersions = new JSONObject();

			String[] names = {"catalog"}; // returned version will be identical to folder names
			for (int i = 0; i < names.length; i++)
			{
				String name = names[i];
				String filePath = name + "/version.txt";

				InputStream stream = null;
				try
				{
					// The version file is opened through AssetProvider for the given layer; if
					// opening or reading throws, that name is left out of the layer's entry.
					stream = AssetProvider.openByLayer(dir, filePath);
					BufferedReader r = new BufferedReader(new InputStreamReader(stream));
					StringBuilder total = new StringBuilder();
					String line;
					while ((line = r.readLine()) != null)
					{
						total.append(line);
					}

					nameVersions.put(name, total.toString());
				}
				catch (Exception e)
				{
					// No-Op. Probably version.txt is missing
				}
				finally
				{
					if (stream != null)
						stream.close();
				}
			}

			// Runs even when no version file was read, so the layer then maps to an empty object.
			file.put(dir, nameVersions);
		}
		catch (Exception e)
		{
			// No-Op
		}
	}

	/**
	 * Builds {"seed": {...}, "minor": {...}} from the two layers read here; this is what
	 * deleteIfOlder compares.
	 */
	public static JSONObject getVersions()
	{
		JSONObject file = new JSONObject();
		getVersions(file, "seed");
		getVersions(file, "minor");
		return file;
	}


	/**
	 * Returns true when the file is already absent; otherwise returns the result of removing the
	 * directory tree or the single file.
	 */
	public static boolean deepDelete(File file)
	{
		boolean ret = true;

		if (file.exists() == false)
		{
			return ret;
		}

		if (file.isDirectory())
		{
			ret = Helper.deleteDirectory(file);
		}
		else
		{
			ret = file.delete();
		}
		return ret;
	}

	public static boolean deletePath(String path)
	{
		String cachedPath = getPath(path);

		// The delete result is ignored, so callers always get true.
		deepDelete(new File(cachedPath));
		return true;
	}

	/**
	 * Removes whatever is at destination, creates only the last level of its parent, then moves
	 * the cached source directory into place; the return value is the rename result.
	 */
	public static boolean replaceDirectory(String destination, String source)
	{
		boolean ret = false;
		String sdestination = getPath(destination);
		String ssource = getPath(source);

		File fdest = new File(sdestination);
		deepDelete(fdest);
		File parent = fdest.getParentFile();
		parent.mkdir();
		File fsource = new File(ssource);
		ret = fsource.renameTo(fdest);
		return ret;
	}

	public static boolean overlayDirectory(String destination, String source)
	{
		// takes source and overlays it on destination
		// overwriting existing files/directories
		// only move added or updated files, cannot delete
		String sdestination = getPath(destination);
		String ssource = getPath(source);

		File combined = new File(sdestination);
		combined.mkdirs();

		File fsource = new File(ssource);
		File[] files = Helper.deepListFiles(fsource);
		for (int i = 0; i < files.length; i++)
		{
			String result;
			File factual = files[i];
			String shardPath = factual.getAbsolutePath();
			// Strips the source prefix to get the path relative to it, e.g. source "<cache>/tmp"
			// and file "<cache>/tmp/button/a.png" give "/button/a.png", which is then appended to
			// the destination.
			String slocalPath = shardPath.substring(ssource.length());
			result = sdestination + slocalPath;

			File sourceFile = new File(shardPath);
			boolean isDir;
			if (sourceFile.exists())
			{
				isDir = sourceFile.isDirectory();
			}
			else
			{
				isDir = false;
			}

			File destFile = new File(result);
			boolean exists = destFile.exists();

			if (exists)
			{
				boolean dirDest = destFile.isDirectory();
				// A conflicting entry is removed unless both sides are directories; two
				// directories are merged instead, so files already inside the destination survive.
				if (!isDir || !dirDest)
				{
					deepDelete(destFile);
					exists = false;
				}
			}

			if (isDir)
			{
				if (exists == false)
					destFile.mkdirs();
			}
			else
			{
				// Files are moved rather than copied, so the source tree is emptied as the loop
				// runs and is removed afterwards.
				sourceFile.renameTo(destFile);
			}
		}

		File tempDir= new File(ssource);
		deepDelete(tempDir);
		return true;
	}

	/**
	 * Returns one part of a version of the form family.version: "2.5" yields 2 when firstIsResult
	 * is true and 5 when it is false; strings without exactly one dot, such as "2" or "1.2.3",
	 * yield 0.
	 */
	public static int parseVersion(String version, boolean firstIsResult)
	{
		int ix = 0;
		try
		{
			String[] split = version.split("\\.");
			if (split.length == 2)
			{
				if (firstIsResult)
					ix = 0;
				else
					ix = 1;
				ix = Integer.parseInt(split[ix]);
			}
		}
		catch (Exception e)
		{
			// Unparsable version is treated as 0
		}
		return ix;
	}

	public static boolean versionIsOlderThan(String versionA, String versionB)
	{
		int aFamily = parseVersion(versionA, true);
		int aVersion = parseVersion(versionA, false);

		int bFamily = parseVersion(versionB, true);
		int bVersion = parseVersion(versionB, false);

		// Compares family first and then version, both as numbers, so "2.3" is older than "2.10"
		// and "1.9" is older than "2.0".
		return (aFamily < bFamily) || ((aFamily == bFamily) && (aVersion < bVersion));
	}

	/**
	 * Removes overlay layers whose catalog version is older than a layer below them: minor is
	 * checked against major and seed, and major against seed, for every name recorded in the seed
	 * layer.
	 */
	public static void deleteIfOlder()
	{
		JSONObject files = Updater.getVersions();
		// A missing layer falls back to an empty object, so optString yields an empty string for
		// each key instead of failing.
		JSONObject seedVersions = files.optJSONObject("seed");
		if (seedVersions == null)
			seedVersions = new JSONObject();

		JSONObject majorVersions = files.optJSONObject("major");
		if (majorVersions == null)
			majorVersions = new JSONObject();

		JSONObject minorVersions = files.optJSONObject("minor");
		if (minorVersions == null)
			minorVersions = new JSONObject();

		Iterator<String> iterator = seedVersions.keys();
		while (iterator.hasNext())
		{
			String key = iterator.next();
			String seedVersion = seedVersions.optString(key);
			String majorVersion = majorVersions.optString(key);
			String minorVersion = minorVersions.optString(key);

			Ln.d("deleteIfOlder  seedVersion " + seedVersion + " minorVersion " + minorVersion + " majorVersion " +
				 majorVersion);
			if (minorVersion != "")
			{
				String directory = "minor/" + key;
				if (versionIsOlderThan(minorVersion, majorVersion))
				{
					Ln.d("deleteIfOlder - Deleting older overlay(1): " + directory);
					// A null source still goes through replaceDirectory, which deletes the
					// destination before its rename attempt; that deletion is what removes the
					// older overlay.
					Updater.replaceDirectory(directory, null);
				}
				if (versionIsOlderThan(minorVersion, seedVersion))
				{
					Ln.d("deleteIfOlder - Deleting older overlay(2): " + directory);
					Updater.replaceDirectory(directory, null);
				}

			}

			if (majorVersion != "")
			{
				String directory = "major/" + key;
				if (versionIsOlderThan(majorVersion, seedVersion))
				{
					Ln.d("deleteIfOlder - Deleting older overlay(3): " + directory);
					Updater.replaceDirectory(directory, null);
				}
			}
		}
	}


	/**
	 * Collects files, not directories, under the given cache folder whose name contains an
	 * underscore after its first character, and maps each to a catalog path from subDir and the
	 * bare file name, e.g. "/button" and "play_on.png" give "catalog/button/play_on.png".
	 */
	private static List<String> listImageFileSourcesInDir(String scrDir, String subDir)
	{
		Ln.d("listFilesInDir scrDir " + scrDir + " subDir " + subDir);
		String path = getPath(scrDir + subDir);
		File dir = new File(path);
		File[] files = Helper.deepListFiles(dir);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < files.length; i++)
		{
			File f = files[i];
			if (f.isDirectory() == false)
			{

				String fileName = f.getName();
				int ix = fileName.indexOf("_");
				if (ix > 0)
				{
					fileName = "catalog" + subDir + "/" + f.getName();
					result.add(fileName);
					Ln.v("listFilesInDir " + f.getName() + " subPath " + fileName);
				}
			}
		}
		return result;
	}

	/**
	 * Evicts the Picasso cache entry for each listed image, converted to its content URL, so later
	 * loads fetch the updated files instead of stale copies.
	 */
	static void invalidateImageCache(String pathToUpdateDirectory, Picasso picasso)
	{
		List<String> paths = new ArrayList<String>();

		paths.addAll(listImageFileSourcesInDir(pathToUpdateDirectory, "/button"));
		// add here other paths if needed

		for (String localImagePath : paths)
		{
			String url = ImageHelper.getContentPath(localImagePath);
			Ln.v("invalidating " + url);
			picasso.invalidate(url);
		}
	}
}
