/*
 * Holds one quiz question record: QText, the four strings Aaa, Bbb, Ccc and Ddd, and the integers
 * Quid, Answer, NumCorrect, NumWrong and Level. It exposes these to ksoap2 as ten indexed
 * properties, so it can be written to or filled from a SOAP message. getPropertyCount,
 * getPropertyInfo, getProperty and setProperty share one index order, 0 for Quid through 9 for
 * Level. A new field needs a case in all three switches and a higher count, or the serializer will
 * skip or misname it.
 */
package com.telvevo.bilgiyarismasi;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Question implements KvmSerializable {
	
	public Question()
	{
		
	}
	
	/**
	 * Assigns every field as given, with no range checks; any of the strings may be null.
	 */
	public Question(int Quid,String QText,String Aaa,String Bbb,String Ccc,String Ddd,int Answer,int NumCorrect,int NumWrong,int Level)
	{
		this.Quid=Quid;
		this.QText=QText;
		this.Aaa=Aaa;
		this.Bbb=Bbb;
		this.Ccc=Ccc;
		this.Ddd=Ddd;
		this.Answer=Answer;
		this.NumCorrect=NumCorrect;
		this.NumWrong=NumWrong;
		this.Level=Level;
	}
	
	/**
	 * The fields are read and written both directly and through the index-based methods below.
	 * Renaming one must also change its name string in getPropertyInfo, which ksoap2 uses as the
	 * element name.
	 */
	public int Quid;
	public String QText;
	public String Aaa;
	public String Bbb;
	public String Ccc;
	public String Ddd;
	public int Answer;
	public int NumCorrect;
	public int NumWrong;
	public int Level;

	@Override
	public Object getProperty(int index) {
		// Int fields are autoboxed to Integer; any index outside 0 to 9 gives null.
		switch(index)
		{
			case 0:
				return Quid;
			case 1:
				return QText;
			case 2:
				return Aaa;
			case 3:
				return Bbb;
			case 4:
				return Ccc;
			case 5:
				return Ddd;
			case 6:
				return Answer;
			case 7:
				return NumCorrect;	
			case 8:
				return NumWrong;
			case 9:
				return Level;
			default:
				return null;
		}			
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each switch, because ksoap2 walks indexes from 0 to
		// this count minus 1.
		return 10;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// An index outside 0 to 9 leaves info unchanged.
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Quid";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "QText";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Aaa";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Bbb";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Ccc";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Ddd";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Answer";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "NumCorrect";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "NumWrong";
			break;
		case 9:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Level";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Each value is converted through its text form, so an int field accepts the string "42"
		// or an Integer 42 alike. Text such as "4.2" makes parseInt throw NumberFormatException,
		// and a null value throws NullPointerException. Unknown indexes are ignored.
		switch(index)
		{
			
			case 0:					
					this.Quid = Integer.parseInt(value.toString());		
				break;
			case 1:	
				this.QText = value.toString();
				break;
			case 2:	
				this.Aaa = value.toString();
				break;
			case 3:	
				this.Bbb = value.toString();
				break;
			case 4:	
				this.Ccc = value.toString();
				break;
			case 5:	
				this.Ddd = value.toString();
				break;
			case 6:
					this.Answer = Integer.parseInt(value.toString());
				break;
			case 7:
					this.NumCorrect = Integer.parseInt(value.toString());
				break;
			case 8:
				this.NumWrong = Integer.parseInt(value.toString());
				break;
			case 9:
				this.Level = Integer.parseInt(value.toString());
				break;
		}

		
	}

}
