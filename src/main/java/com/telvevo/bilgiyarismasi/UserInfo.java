/*
 * Holds a player's UserId, Score, Rank and UserName. These are exchanged with ksoap2 as four
 * indexed properties, 0 UserId, 1 Score, 2 Rank and 3 UserName. SDCardManager stores and reloads
 * them line by line in that same order, so that order is shared by the SOAP mapping and the file
 * format.
 */
package com.telvevo.bilgiyarismasi;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class UserInfo implements KvmSerializable {
	
	public UserInfo()
	{
		
	}
	
	public UserInfo(int userid,int score,int rank,String username)
	{
		this.UserId=userid;
		this.Score=score;
		this.Rank=rank;
		this.UserName=username;
	}

	/**
	 * A fresh UserInfo keeps -1 and the empty name until it is set, and SDCardManager.ReadUserInfo
	 * returns these values when no file can be read.
	 */
	public int UserId=-1;
	public int Score=-1;
	public int Rank=-1;
	public String UserName="";	
	
	@Override
	public Object getProperty(int index) {	
		switch(index)
		{
			case 0:
				return UserId;
			case 1:
				return Score;
			case 2:
				return Rank;	
			case 3:
				return UserName;
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {		
		// Changing this count or reordering the switches also changes the line order SDCardManager
		// expects in ui.kywc.
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "UserId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Score";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Rank";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UserName";
			break;			
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		// Each value is parsed from its text; for example, the file line "120" sets Score when
		// passed at index 1. Unknown indexes are ignored.
		switch(index)
		{
			
			case 0:					
					this.UserId = Integer.parseInt(value.toString());		
				    break;
			case 1:					
					this.Score = Integer.parseInt(value.toString());		
				    break;
			case 2:					
					this.Rank = Integer.parseInt(value.toString());
				    break;
			case 3:	
				this.UserName = value.toString();
				break;
		}
		
	}
}
