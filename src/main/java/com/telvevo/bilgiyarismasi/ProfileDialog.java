/*
 * A profile dialog that shows a user's name, id, score and rank, and lets the user enter or change
 * a name. It reports the outcome through a ProfileDialogListener. UserId -1 opens it directly in
 * entry mode. Otherwise the first Submit click switches the view to an edit field and the second
 * click sends the text. Cancel and the back key both notify the listener before the dialog closes.
 */
package com.telvevo.bilgiyarismasi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ProfileDialog extends Dialog {
	
	Context context;
	
	
	TextView txtUserId;
	TextView newUserLabel;
	TextView txtUserName;
	EditText editUser;
	Button buttonSubmit;
	
	/**
	 * When true, the next Submit click sends the edit field's text; when false, the click only
	 * switches the view into edit mode.
	 */
	boolean changeUserName = false;
	
	Button buttonCancel;
	
	/**
	 * Holds the values shown; -1 in UserId, Score or Rank marks that value as unknown.
	 */
	UserInfo userInfo;
	
	private ProfileDialogListener dialogListener;

	public ProfileDialog(Context context, UserInfo info, ProfileDialogListener dialogListener, int theme) {
		super(context, theme);
		userInfo = info;
		this.context = context;	
		this.dialogListener = dialogListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profil);
		this.setTitle("Profil Bilgileri");
		buttonSubmit = (Button)findViewById(R.id.btn_update);
		buttonSubmit.setTextAppearance(context, R.style.ButtonText);
		buttonSubmit.setOnClickListener(new UpdateListener());	
		
		buttonCancel = (Button)findViewById(R.id.btn_cancel);
		buttonCancel.setOnClickListener(new  MainMenuListener());
		buttonCancel.setTextAppearance(context, R.style.ButtonText);
		
		txtUserName = (TextView)findViewById(R.id.txt_username);
		// The name and id lines are filled in even in new-user mode, where they are hidden right
		// after.
		txtUserName.setText("   Kullanıcı Adı: " + userInfo.UserName +"   ");
		
		txtUserId = (TextView)findViewById(R.id.txt_userid);
		txtUserId.setText("   Kullanıcı Kodu: " + userInfo.UserId + "   ");
		
		TextView txtpuan = (TextView)findViewById(R.id.txt_score);
		txtpuan.setText("Puan: ---" );
		// A score of -1 leaves the "---" placeholder; any other value replaces it.
		if(userInfo.Score != -1)
			txtpuan.setText("Puan:" + userInfo.Score);
		
		TextView txtrank = (TextView)findViewById(R.id.txt_rank);
		txtrank.setText("Sıra: ---" );
		if(userInfo.Rank != -1)
			txtrank.setText("Sıra:" + userInfo.Rank);
		
		newUserLabel = (TextView)findViewById(R.id.txt_newuser);
		newUserLabel.setVisibility(View.GONE);
		
		editUser = (EditText)findViewById(R.id.edit_username);
		editUser.setVisibility(View.GONE);
		
		// With no user id yet, entry mode is shown at once and the first Submit click sends the
		// name.
		if(userInfo.UserId == -1)
		{
			changeUserName = true;
			editUser.setVisibility(View.VISIBLE);
			newUserLabel.setVisibility(View.VISIBLE);
			txtUserName.setVisibility(View.GONE);
			txtUserId.setVisibility(View.GONE);
		}
		else
		{
			// For an existing user the button first offers to change the name; UpdateListener
			// later relabels it to save.
			buttonSubmit.setText("Değiştir");
			txtUserName.setVisibility(View.VISIBLE);
			txtUserId.setVisibility(View.VISIBLE);
		}
	}
	
	 /**
	  * Back notifies the listener and dismisses, like the cancel button; every other key goes to
	  * the default Dialog handling.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent msg) 
	    {
	    	// The back key cancels the dialog.
	        boolean processed = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK)
	        {
	        	dialogListener.CancelClicked();
	        	this.dismiss();
	        }
	        else
	        {
	        	processed = super.onKeyDown(keyCode, msg);
	        }
	        return processed;
	    }

		private class MainMenuListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			dialogListener.CancelClicked();
			ProfileDialog.this.dismiss();
		}

	}
	
	
	/**
	 * Two-step update. In edit mode it passes the typed text to the listener and closes. Otherwise
	 * it prefills the field with the current name, swaps the visible views and arms changeUserName
	 * so the next click sends the text.
	 */
	private class UpdateListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			if(changeUserName)
			{
				// The raw text is passed as typed, with no trimming or empty check, so the
				// listener receives whatever is in the field.
				dialogListener.UpdateClicked(editUser.getText().toString());
				changeUserName = false;
				ProfileDialog.this.dismiss();
			}
			else
			{
				editUser.setVisibility(View.VISIBLE);
				editUser.setText(userInfo.UserName);
				newUserLabel.setVisibility(View.VISIBLE);
				txtUserName.setVisibility(View.GONE);
				txtUserId.setVisibility(View.GONE);
				buttonSubmit.setText("Kaydet");
				changeUserName = true;
			}
			
		}

	}

}
