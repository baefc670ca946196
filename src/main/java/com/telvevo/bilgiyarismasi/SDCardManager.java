/*
 * Saves and loads a UserInfo as the text file ui.kywc in a TelvevoBy folder on external storage,
 * one value per line. WriteUserInfo writes UserId, Score, Rank and UserName in that order, which
 * matches UserInfo's property indexes, so ReadUserInfo can pass line n to setProperty(n). Both
 * need mounted storage; without it, reading returns a UserInfo with default fields and writing
 * returns false.
 */
package com.telvevo.bilgiyarismasi;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SDCardManager {

	public static UserInfo ReadUserInfo()
	{
		// Returned with its defaults (-1 numbers, empty name) when storage is not mounted.
		UserInfo userinfo = new UserInfo();
		String state = Environment.getExternalStorageState();		
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			try
			{
				String filename ="ui.kywc";
				File sdcard = Environment.getExternalStorageDirectory();
				File file = new File( sdcard + "/TelvevoBy/" + filename);
				FileInputStream fileIS = new FileInputStream(file);
				BufferedReader buf = new BufferedReader(new InputStreamReader(fileIS));
				try {
					String readString = new String();
					int i = 0;
					// each line holds one property, in property index order
					while((readString = buf.readLine())!= null){	
						// Lines after the fourth match no setProperty case and are ignored; a
						// shorter file leaves the remaining fields at their defaults.
						userinfo.setProperty(i, readString);
						i++;
					}
				} finally {
					buf.close();
				}
				
			} catch (FileNotFoundException e) {				
				// Any read error discards partly filled data and returns a fresh default UserInfo.
				userinfo=new UserInfo();
			} catch (IOException e) {				
				userinfo=new UserInfo();
			}
			
				
		}
		return userinfo;
	}
	
	public static boolean WriteUserInfo(UserInfo userinfo)
	{
		boolean result=false;
		String state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			try {
				final File folder = new File(Environment.getExternalStorageDirectory() + "/TelvevoBy");				
				if (folder.exists() && folder.isDirectory()) {					
					File file = new File(folder,"ui.kywc");
					// Removing the old file first makes the new contents fully replace it.
					if(file.exists())
						file.delete();				
					file = new File(folder, "ui.kywc");
					FileWriter filewriter = new FileWriter(file);
					try {
						filewriter.append(userinfo.UserId + "\n");
						filewriter.append(userinfo.Score + "\n");
						filewriter.append(userinfo.Rank + "\n");					
						// The name goes last without a trailing newline, so readLine still returns
						// it as the fourth line.
						filewriter.append(userinfo.UserName);
						filewriter.flush();
					} finally {
						filewriter.close();
					}
					result =  true;
				}
				else
				{					
					// Fails when TelvevoBy exists as a plain file.
					if (folder.mkdirs()) {						
						File file = new File(folder, "ui.kywc");
						FileWriter filewriter = new FileWriter(file);
						try {
							filewriter.append(userinfo.UserId + "\n");
							filewriter.append(userinfo.Score + "\n");
							filewriter.append(userinfo.Rank + "\n");					
							filewriter.append(userinfo.UserName);
							filewriter.flush();
						} finally {
							filewriter.close();
						}
						result =  true;
					}
					else
					{
						result=false;					
					}
				}
			}
			catch (FileNotFoundException e) {
				result=false;
			} catch (IOException e) {
				result=false;
			}
			
		}
		else
		{
			result=false;
		}
		
		// Is true only when the four values were written and the writer closed without an
		// IOException.
		return result;
	}
	
}
