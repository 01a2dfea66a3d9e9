/*
 * Builds process-wide lookup tables from a line-based text config that is copied from the app's
 * assets into internal storage and then parsed. load holds the lock while it makes sure the local
 * copy exists, reads it, clears every table and walks four consecutive sections. Seven-field rows
 * go through addItem into primaryItems or secondaryItems, four-field rows go through addEntry into
 * entriesByCode, two-field rows go into keyedEntries, and the last section fills names. The
 * getters hand out the live collections, so they stay empty until load has run and change whenever
 * it runs again.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean.SelectableEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AssetConfigStore
{
	/**
	 * The first object constructed, whether through getInstance or new, becomes this shared
	 * instance.
	 */
	private static AssetConfigStore instance = null;
	
	private static Object instanceLock = new Object();

	/**
	 * Package name mapped to the list of AppRecord rows whose cache flag is 1, in file order.
	 */
	private Map primaryItems;

	/**
	 * Fourth field of each four-field row mapped to the FileEntry objects that share it.
	 */
	private Map entriesByCode;

	/**
	 * Package name mapped to AppRecord rows with any cache flag other than 1.
	 */
	private Map secondaryItems;

	private Map thirdItems;

	private Map extraItems;

	/**
	 * SelectableEntry objects keyed by title; a later row with the same title replaces the earlier
	 * one.
	 */
	private Map keyedEntries;

	/**
	 * First field of every row in the fourth section, kept in file order.
	 */
	private List names;
	
	/**
	 * Held by load for the whole reload; getLock exposes it so callers can synchronize on it and
	 * avoid reading tables mid-rebuild.
	 */
	private Object lock = new Object();

	boolean initialized = false;

	public AssetConfigStore()
	{
		if(instance == null)
			instance = this;
		
		primaryItems = new ConcurrentHashMap();
		entriesByCode = new ConcurrentHashMap();
		secondaryItems = new ConcurrentHashMap();
		thirdItems = new ConcurrentHashMap();
		extraItems = new ConcurrentHashMap();
		keyedEntries = new ConcurrentHashMap();
		names = new ArrayList();
	}

	public static AssetConfigStore getInstance()
	{
		synchronized(instanceLock)
		{
			if(instance == null)
				instance = new AssetConfigStore();
			
			return instance;
		}
	}

	/**
	 * Copies in 1000-byte chunks until read returns 0 or -1. Neither stream is closed here.
	 */
	protected final void copyStream(InputStream is, OutputStream os) throws IOException
	{
		byte buffer[] = new byte[1000];
		int rd = 0;
		
		for(rd = is.read(buffer); rd > 0; rd = is.read(buffer))
			os.write(buffer, 0, rd);
	}

	public final List getNames()
	{
		return names;
	}

	public final Map getPrimaryItems()
	{
		return primaryItems;
	}

	public final Map getEntriesByCode()
	{
		return entriesByCode;
	}

	// Cache rules of both types (type 1 in primaryItems, the rest in secondaryItems), by package
	public final Map getCacheRules()
	{
		// The result starts as a copy of secondaryItems, so lists for packages found only there
		// are the store's own lists. Each primary package gets a new list with its primary rows
		// first, e.g. primary {p:[a]} and secondary {p:[b], q:[c]} give {p:[a,b], q:[c]}.
		Map rules = new ConcurrentHashMap(secondaryItems);
		for(Object key : primaryItems.keySet())
		{
			List list = new ArrayList((List)primaryItems.get(key));
			if(rules.containsKey(key))
				list.addAll((List)rules.get(key));
			rules.put(key, list);
		}
		return rules;
	}

	public final Object getLock()
	{
		return lock;
	}

	public final Map getKeyedEntries()
	{
		return keyedEntries;
	}

	public final void load(Context context)
	{
		long versionCode = 0L;

		synchronized(lock)
		{
			File folder = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(StringDecoder.decode("")).toString());
			
			if(!folder.exists())
				folder.mkdir();
			
			File localConfigFile = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(StringDecoder.decode("")).toString());
			File localConfigFlag = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(StringDecoder.decode("")).toString());
			
			AssetManager assetManager = context.getAssets();

			// The asset is copied again when either the config file or the flag file is missing or
			// empty; FileOutputStream truncates any old content first.
			if( ! localConfigFile.exists() ||  localConfigFile.length() <= 0L || ! localConfigFlag.exists() ||  localConfigFlag.length() <= 0L)
			{
				try
				{
					localConfigFile.createNewFile();
				}
				catch(IOException ioexception)
				{
					ioexception.printStackTrace();
				}
				
			    try
				{
					FileOutputStream fOut = new FileOutputStream(localConfigFile);
					
					InputStream assetIn = assetManager.open(StringDecoder.decode(""));
					copyStream(assetIn, fOut);
					assetIn.close();
					
					fOut.close();
					fOut.flush();
				}
				catch(FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}

			// Clearing happens only after the file has been read, so the old tables stay in place
			// until the rebuild starts.
			String content = SizeCalculator.getInstance().readFileContent(localConfigFile.getPath());
			
			new StringReader(content);
			
			String lines[] = content.split("\n");
			
			primaryItems.clear();
			entriesByCode.clear();
			secondaryItems.clear();
			thirdItems.clear();
			extraItems.clear();
			keyedEntries.clear();
			names.clear();
			
			// Each section opens with a header line whose third field holds the number of lines that follow
			String config[] = lines[0].split("");
			
			// If the header tags do not match, versionCode stays 0, the first section is empty and
			// the next header is read from the second line. A count that fails to parse returns at
			// once, leaving the tables cleared and the flag file not created.
			if(config[0].equals(StringDecoder.decode("")) && config[1].equals(StringDecoder.decode("")))
			{
				try
				{
					versionCode = Long.parseLong(config[2]);
				}
				catch (Exception e)
				{
					return;
				}
			}
			
			int sectionEnd = (int)(versionCode + 1);
			int cnt;
			
			for(cnt = 1; cnt < sectionEnd; cnt++)
			{
				config = lines[cnt].split("");
					
				// A row with any other field count is skipped but still uses up one of the counted
				// lines.
				if(config.length == 7)
					addItem(config);
			}
			
			config = lines[sectionEnd].split("");
			cnt = sectionEnd + 1;
			
			if(config[0].equals(StringDecoder.decode("")) && config[1].equals(StringDecoder.decode("")))
			{
				try
				{
					sectionEnd = (int)(cnt + Long.parseLong(config[2]));
				}
				catch (Exception e)
				{
					return;
				}
			}
			
			for(; cnt < sectionEnd; cnt++)
			{
				config = lines[cnt].split("");
					
				if(config.length == 4)
					addEntry(config);
			}
			
			config = lines[sectionEnd].split("");
			cnt = sectionEnd + 1;
			
			if(config[0].equals(StringDecoder.decode("")) && config[1].equals(StringDecoder.decode("")))
			{
				try
				{
					sectionEnd = (int)(cnt + Long.parseLong(config[2]));
				}
				catch (Exception e)
				{
					return;
				}
			}
			
			for(; cnt < sectionEnd; cnt++)
			{
				config = lines[cnt].split("");
					
				// Field 0 becomes the title used as the map key.
				if(config.length == 2)
				{
					SelectableEntry entry = new SelectableEntry(config[0], config[1]);
					keyedEntries.put(entry.title, entry);
				}
			}
			
			config = lines[sectionEnd].split("");
			cnt = sectionEnd + 1;
			
			if(config[0].equals(StringDecoder.decode("")) && config[1].equals(StringDecoder.decode("")))
			{
				try
				{
					sectionEnd = (int)(cnt + Long.parseLong(config[2]));
				}
				catch (Exception e)
				{
					return;
				}
			}
			
			for(; cnt < sectionEnd; cnt++)
			{
				config = lines[cnt].split("");
				
				// Unlike the other sections, no field count is checked here, so every counted line
				// adds an entry.
				names.add(config[0]);
			}
			
			try
			{
				// Reached only after all four sections have been parsed without an early return.
				localConfigFlag.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			return;
		}
	}

	/**
	 * Field 0 is ignored; entries are grouped by their label and appended in file order.
	 */
	private void addEntry(String _entry[])
	{
		FileEntry entry = new FileEntry();
		
		entry.name = _entry[1];
		entry.path = _entry[2];
		entry.label = _entry[3];

		if(entriesByCode.keySet().contains(entry.label))
		{
			List list = (List)entriesByCode.get(entry.label);
			list.add(entry);
		}
		else
		{
			ArrayList itemList = new ArrayList();
			itemList.add(entry);
			entriesByCode.put(entry.label, itemList);
		}
	}

	private void addItem(String _record[])
	{
		AppRecord appRecord;
		
		appRecord = new AppRecord();
		// A non-numeric id, cache flag or flags field throws NumberFormatException, which is not
		// caught here or in load.
		appRecord.id = Integer.parseInt(_record[0]);
		appRecord.packageName = _record[1];
		appRecord.appName = _record[2];
		appRecord.folderName = _record[3];
		appRecord.pathPattern = AppUtils.resolvePath(_record[4], appRecord.packageName);
		
		// An empty folder name is replaced by a fixed default.
		if(TextUtils.isEmpty(appRecord.folderName))
			appRecord.folderName = StringDecoder.decode("");
		
		appRecord.cacheFlag = Integer.parseInt(_record[5]);
		appRecord.flags = Integer.parseInt(_record[6]);
		
		// The cache flag picks the table: 1 goes to primaryItems and every other value goes to
		// secondaryItems.
		if(appRecord.cacheFlag == 1)
		{
			if(primaryItems.keySet().contains(appRecord.packageName))
			{
				List list = (List)primaryItems.get(appRecord.packageName);
				list.add(appRecord);
			}
			else
			{
				ArrayList itemList = new ArrayList();
				itemList.add(appRecord);
				primaryItems.put(appRecord.packageName, itemList);
			}
		}
		else
			if(secondaryItems.keySet().contains(appRecord.packageName))
			{
				List list = (List)secondaryItems.get(appRecord.packageName);
				list.add(appRecord);
			}
			else
			{
				ArrayList itemList = new ArrayList();
				itemList.add(appRecord);
				secondaryItems.put(appRecord.packageName, itemList);
			}
	}
}
