/*
 * Builds the rows of a ranked score list, each with the rank number and user name on top and the
 * score below. The row whose UserId matches the id given at construction is shown in bold red.
 * startIndex shifts the rank numbers, so a list holding a later slice of the ranking keeps its
 * overall positions.
 */
package com.telvevo.bilgiyarismasi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultListAdapter extends ArrayAdapter<ScoreListItem> {
 
   /**
    * The same list is handed to the superclass; getView reads each row's item from it by position.
    */
   private ArrayList<ScoreListItem> items;
   /**
    * Added to position + 1 to form the rank; for example, startIndex 20 and position 0 give "21.".
    */
   int startIndex = 0;
   Context mContext;
   /**
    * Compared with each item's UserId to pick the highlighted row.
    */
   int userId =0;
   public ResultListAdapter(Context context, int textViewResourceId, ArrayList<ScoreListItem> items,int startIndex,int UserId) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.mContext = context;
        this.startIndex=startIndex;
        this.userId=UserId;
        
        
  
  }
 
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
       View v = convertView;
       // Reuses a recycled row when one is offered and inflates resultrow only when there is none.
       if (v == null) {
           LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           v = vi.inflate(R.layout.resultrow, null);
       }
       ScoreListItem score = items.get(position);
       // A null item returns the row without changing its text.
       if (score != null) {
         TextView tt = (TextView) v.findViewById(R.id.toptext);
         TextView bt = (TextView) v.findViewById(R.id.bottomtext);
                  if (tt != null) {
                        tt.setText((startIndex+position+1) + "." + score.UserName);                            
                       // highlight the current user's row
                       if(userId==score.UserId)
                       {
                    	   tt.setTypeface(null, Typeface.BOLD);
                    	   tt.setTextColor(Color.RED);
                       }
                       else
                       {
                    	   // The reset is needed because a recycled view may still carry the bold
                    	   // red style of the highlighted row.
                    	   tt.setTypeface(null, Typeface.NORMAL);
                    	   tt.setTextColor(Color.BLACK);
                       }
                  }
                  if(bt != null){
                        // Appending "" turns the int into text; passing the int itself to setText
                        // would make Android treat it as a string resource id.
                        bt.setText(score.Score+"");
                  }
                  
         
       }
       return v;
   }
}
