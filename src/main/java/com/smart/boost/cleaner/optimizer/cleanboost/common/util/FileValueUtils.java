/*
 * Finds a positive integer stored in some readable file, scales it into a small range and
 * remembers which file supplied it. resolveValue first re-reads the path saved in getPrefs. If
 * that gives nothing positive, it scans two directory trees through scanDirectoriesForValue and
 * then tries a fixed list of candidates through pickFirstValidFile. Both helpers skip any path
 * that appears as a value in getCachePrefs. A successful helper writes its path to
 * SmartApplication.lastValuePath and to getPrefs, so the next call starts from that file.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.main.SmartApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class FileValueUtils
{
	/**
	 * 将文件读到内存中
	 */
	public static String readFileToString(String path)
	{
		// Returns an empty string for a missing file or a read error. Every line gets "\n"
		// appended, e.g. "42" becomes "42\n", which is why callers trim.
		File file = new File(path);
		StringBuffer stringBuffer = new StringBuffer();

		if(file.exists())
		{
			BufferedReader bufferedReader = null;
			try
			{
				bufferedReader = new BufferedReader(new FileReader(new File(path)));
				String tempString = null;
				String line = "\n";
				do
				{
					tempString = bufferedReader.readLine();
					if(tempString == null)
						break;
					stringBuffer.append((new StringBuilder(String.valueOf(tempString))).append(line).toString());
				} while(true);
			}
			catch(IOException ioexception) { }
			finally
			{
				if(bufferedReader != null)
					try { bufferedReader.close(); } catch(IOException ioexception) { }
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 查找一个路径下的文件中是否含有某个数值
	 */
	private static int scanDirectoriesForValue(String dir, String groupPrefix, String profilePrefix, String valueFileName, Context context)
	{
		// Returns 0 when nothing qualifies. A null listing makes Arrays.sort throw, and the catch
		// below turns that into 0.
		int ret = 0;
		
		try
		{
			File query = new File(dir);
			if(query.exists())
			{
				File group[] = query.listFiles();

				// Sorting by path makes the earliest matching subdirectory, in name order, win.
				Arrays.sort(group);
				File profiles[] = group;
				int j = profiles.length;
				for(int i = 0; i < j; i++)
				{
					File profile = profiles[i];

					if(profile.isDirectory())
						if(profile.getName().startsWith(groupPrefix))
						{
							File mark = new File((new StringBuilder(String.valueOf(profile.getAbsolutePath()))).append(File.separator).append(profilePrefix).toString());

						  	if(mark.exists())
						  	{
						  		// The marker file's content decides whether this subdirectory is
						  		// excluded before its value file is read.
						  		String markValue = FileValueUtils.readFileToString(mark.getAbsolutePath());

								if( ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.startsWith(StringDecoder.decode(""))
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.equalsIgnoreCase("")
										&& ! markValue.contains(StringDecoder.decode(""))
										&& ! markValue.contains(StringDecoder.decode("")))
								{
									File valueFile = new File((new StringBuilder(String.valueOf(profile.getAbsolutePath()))).append(File.separator).append(valueFileName).toString());
									if(valueFile.exists())
									{
										// A path already stored in the cache prefs moves the scan
										// on to the next subdirectory.
										if(isStoredPath(valueFile.getAbsolutePath(), context))
											continue;
										
										String value = FileValueUtils.readFileToString(valueFile.getAbsolutePath());
										
										if(isNumeric(value.trim()))
										{
											int reading = Integer.parseInt(value.trim());
											
											if(reading > 0)
											{
												// Dividing by 10 until the value is at most 100:
												// 45000 becomes 45 and 1000 becomes 100. No doubling
												// step is applied on this path.
												for(; reading > 100; reading /= 10){}
												
												ret = reading;
												
												SmartApplication.lastValuePath = valueFile.getAbsolutePath();
												FileValueUtils.getPrefs(context).edit().putString(StringDecoder.decode(""), SmartApplication.lastValuePath).commit();
												
												return ret;
											}
										}
									}
								}
						  	}
						}
				}
			}
		}
		catch(Exception ex) { }
		
		return ret;
	}

	/**
	 * 依次尝试读取每一个文件中的值
	 */
	private static int pickFirstValidFile(ArrayList allPaths, Context context)
	{
		// Walks the candidates in list order and stops at the first file that holds a positive
		// number.
		int result = 0;
		
		for(Iterator iterator = allPaths.iterator(); iterator.hasNext();)
		{
			String allPath = (String)iterator.next();
			
			if(isStoredPath(allPath, context))
				continue;
			
			String value = FileValueUtils.readFileToString(allPath);
			
			if(!FileValueUtils.isNumeric(value.trim()))
				continue;
			
			int reading = Integer.parseInt(value.trim());
			
			if(reading <= 0)
				continue;
			
			int scaled = Integer.parseInt(value.trim());
			
			// The value is cut down to at most 100 and then doubled while it is at most 20: 7
			// becomes 14 and then 28, and 3500 becomes 35. Both loops end because the value is
			// positive.
			for(; scaled > 100; scaled /= 10);
			
			for(; scaled <= 20; scaled *= 2);
			
			result = scaled;
			
			SmartApplication.lastValuePath = allPath;
			FileValueUtils.getPrefs(context).edit().putString(StringDecoder.decode(""), SmartApplication.lastValuePath).commit();
			
			break;
		}
		
		return result;
	}

	/**
	 * 判断当前文件路径是否被缓存过
	 */
	private static boolean isStoredPath(String path, Context context)
	{
		// Only values are compared; the keys of the cache prefs play no part.
		Map prefs = getCachePrefs(context).getAll();
		
		if(prefs != null && prefs.containsValue(path))
			return true;
		else
			return false;
	}
	
	public static SharedPreferences getPrefs(Context context)
	{
		// Mode 0 keeps the preferences private to the app.
		return context.getSharedPreferences(StringDecoder.decode(""), 0);
	}
	
	public static SharedPreferences getCachePrefs(Context context)
	{
		return context.getSharedPreferences(StringDecoder.decode(""), 0);
	}

	public static int resolveValue(Context context)
	{
		int ret = 0;
		
		// The saved path is loaded into the shared field first, so later steps can tell whether a
		// path was ever recorded.
		SmartApplication.lastValuePath = getPrefs(context).getString(StringDecoder.decode(""), "");
		
		if( ! TextUtils.isEmpty(SmartApplication.lastValuePath))
		{
			String value = FileValueUtils.readFileToString(SmartApplication.lastValuePath);
			
			if(isNumeric(value.trim()))
			{
				ret = Integer.parseInt(value.trim());
				
				for(; ret > 100; ret /= 10){}
				
				// Doubling here stops once the value passes 19, so 20 stays 20, whereas the other
				// paths double up to 40.
				for(; ret > 0 && ret <= 19; ret <<= 1){}
			}
		}
		
		// Reached when there is no saved path, its file is not numeric, or its value is not
		// positive.
		if(ret <= 0)
		{
			ret = scanDirectoriesForValue(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
			
			if(ret > 0)
				return ret;

			ret = scanDirectoriesForValue(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);

			if(ret > 0)
				return ret;

			ArrayList allPaths = new ArrayList();
			
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));

			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));
			allPaths.add(StringDecoder.decode(""));

			// With a saved path, that file is read again using the at-most-20 doubling rule, and
			// the candidate list is tried only when that reading is numeric but not positive.
			if(TextUtils.isEmpty(SmartApplication.lastValuePath))
			{
				ret = pickFirstValidFile(allPaths, context);
			}
			else
			{
				String mark = FileValueUtils.readFileToString(SmartApplication.lastValuePath);
				
				if(isNumeric(mark.trim()))
				{
					ret = Integer.parseInt(mark.trim());
					
					for(; ret > 100; ret /= 10){}
					
					for(; ret > 0 && ret <= 20; ret *= 2){}
					
					if(ret <= 0)
						ret = pickFirstValidFile(allPaths, context);
				}
			}
		}
		
		// Negative results and results of 125 or more are reported as 0, so 0 means no usable
		// value.
		if(ret < 0 || ret >= 125)
			ret = 0;

		return ret;
	}

	public static final boolean isNumeric(String str)
	{
		// Null or empty input gives false without running the regular expression.
		return !TextUtils.isEmpty(str) ? str.matches(StringDecoder.decode("")) : false;
	}
}
