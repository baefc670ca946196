/*
 * Carries one leaderboard entry, made of UserId, UserName, Score and ScoreTime. It maps them to
 * four ksoap2 indexed properties: 0 UserId, 1 UserName, 2 Score, 3 ScoreTime. ResultListAdapter
 * reads UserId, UserName and Score from it to draw and highlight rows.
 */
package com.telvevo.bilgiyarismasi;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ScoreListItem implements KvmSerializable {
	
	public ScoreListItem()
	{
		
	}
	
	public ScoreListItem(int UserId,String UserName,int Score,String ScoreTime)
	{
		this.UserId = UserId;
		this.UserName = UserName;
		this.Score = Score;
		this.ScoreTime = ScoreTime;
		
	}
	
	public int UserId;
	public String UserName;
	public int Score;
	/**
	 * Kept as the text received; nothing here parses it.
	 */
	public String ScoreTime;

	@Override
	public Object getProperty(int index) {
		// Int fields come back autoboxed; indexes outside 0 to 3 give null.
		switch(index)
		{
			case 0:
				return UserId;
			case 1:
				return UserName;
			case 2:
				return Score;
			case 3:
				return ScoreTime;	
			default:
				return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must match the four cases in each switch, since ksoap2 iterates indexes 0 to 3.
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
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UserName";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Score";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ScoreTime";
			break;			
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Indexes 0 and 2 parse the value's text as an int, so "350" sets Score to 350, while
		// non-integer text throws NumberFormatException. Other indexes are ignored.
		switch(index)
		{
			
			case 0:					
					this.UserId = Integer.parseInt(value.toString());		
				break;
			case 1:	
				this.UserName = value.toString();
				break;
			case 2:	
				this.Score = Integer.parseInt(value.toString());
				break;
			case 3:	
				this.ScoreTime = value.toString();
				break;
		}
		
	}

}
