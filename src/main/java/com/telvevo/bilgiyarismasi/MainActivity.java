/*
 * Runs a timed quiz game on Android. A main menu opens the profile, high-score, help and game
 * screens. Background tasks talk to a server through Communicator, and a progress dialog covers
 * each request. The player is identified by a device UUID, or by the stored user id if no UUID is
 * available, together with a UserInfo kept in private preferences and mirrored through
 * SDCardManager. CompositeView shows one question with four shuffled choices and a countdown;
 * every answer or timeout switches to ResultView, which either fetches the next question or
 * submits the score. The static currentView tells the back key whether to return to the menu.
 */
package com.telvevo.bilgiyarismasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class MainActivity extends Activity {
	
	/**
	 * Game screen for the current game; null until the first game starts and replaced by
	 * InitGameView each time a new game begins. The back-key handler uses it to stop the
	 * countdown.
	 */
	CompositeView compositeView;	
	/**
	 * Stays "DEFAULT" unless onCreate gets a device UUID. If it is still "DEFAULT", GetUserInfo
	 * replaces it with the stored user id as text, which is "-1" for a user who never registered.
	 * It is sent with the add-user, rename, question and score requests.
	 */
	String UNIQUE_ID = "DEFAULT";
	/**
	 * Local copy of the player profile; a UserId of -1 means the player has not registered yet,
	 * and the start button then opens the profile dialog instead of a game.
	 */
	UserInfo userInfo = null;
	/**
	 * Last name typed in the profile dialog, with newlines already turned into spaces; the add and
	 * rename tasks read it again in onPostExecute to store the trimmed name.
	 */
	String username = "";
	
	ProfileDialog profileDialog = null;
	/**
	 * User id passed to the rename request. AddUserTask overwrites it with the raw server result,
	 * so it can hold a negative error code.
	 */
	int uid = 0;
	
	/**
	 * Filled from the package manager in onCreate; stays 0 if the package lookup throws.
	 */
	int versionCode = 0;
	boolean newVersion = true;
	
	/**
	 * Keys for the managed progress dialogs built in onCreateDialog; each task shows one of them
	 * in onPreExecute and dismisses the same id in onPostExecute.
	 */
	int ID_DIALOG_PROFIL = 222;
	int ID_DIALOG_SCORE = 444;
	int ID_DIALOG_SUBMIT = 555;
	int ID_DIALOG_QUESTION = 777;
	
	/**
	 * Screen marker: 0 menu, 1 game, 3 help, 4 high scores. Any value above 0 makes the back key
	 * rebuild the menu. The result view and the profile dialog leave the value as it was.
	 */
	public static int currentView = 0;
	/**
	 * 1-based position of the current user in the last fetched high-score list, or -1 if the user
	 * is absent. It is written on the worker thread in GetTopPlayersTask.doInBackground and read
	 * afterwards in onPostExecute.
	 */
	int rank = 0;
	/**
	 * Header of the high-score layout; it is set in InitHighScoreView and later extended with the
	 * player's rank.
	 */
	TextView resultTxt = null;
	
	/**
	 * "$"-terminated lists built by ResultView just before SubmitScoreTask runs. For example,
	 * question ids 12 and 7 answered correct then wrong give "12$7$" and "1$0$".
	 */
	String questionStr = "";
	String answersStr = "";
	
	/**
	 * Guards the announcement request so that only the first InitMainView call of this activity
	 * instance starts it, even though the menu is rebuilt many times.
	 */
	private boolean msgReceived = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window flags and the no-title feature are set before any content; InitMainView calls
		// setContentView only at the end of onCreate, and requestWindowFeature must come before
		// that call.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
		// Any failure while building the device id leaves "DEFAULT", which GetUserInfo then
		// replaces with the user id.
		try {
			IDGenerator idGen = new IDGenerator(this);
			UUID deviceId = idGen.getDeviceUuid();
			if(deviceId != null)
				UNIQUE_ID = deviceId.toString();
		}catch(Exception ex){
			UNIQUE_ID = "DEFAULT";
		}
		
		// Must run after the UUID attempt, because GetUserInfo falls back to the user id only
		// while UNIQUE_ID is still "DEFAULT".
		userInfo = GetUserInfo();
		
		// The result is ignored: the menu is still built, and the alert's button closes the
		// activity if there is no connection.
		CheckInternetConnection();
		
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		InitMainView();
	}
	
	/**
	 * Reads name, rank, score and id from private preferences, with "" or -1 as defaults. If no id
	 * is stored, the whole object is replaced by the copy SDCardManager reads, so the other stored
	 * fields are discarded too. It is also called from the high-score view to get the id to
	 * highlight.
	 */
	private UserInfo GetUserInfo(){
		SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
		UserInfo userInfo = new UserInfo();
		userInfo.UserName = settings.getString("by_user", "");
		userInfo.Rank = settings.getInt("by_rank", -1);
		userInfo.Score = settings.getInt("by_score", -1);
		userInfo.UserId = settings.getInt("by_uid", -1);
		
		// A missing id in preferences, for example after the app's data was cleared, triggers
		// recovery from the SD card copy that SaveUserInfo writes.
		if (userInfo.UserId == -1){
			userInfo = SDCardManager.ReadUserInfo();
		}
		if (UNIQUE_ID.equals("DEFAULT")){
			UNIQUE_ID = userInfo.UserId + "";
		}
		
		return userInfo;
	}
	
	/**
	 * Shows a blocking alert when offline; its only button finishes the activity. Returns the
	 * connectivity state it checked.
	 */
	private boolean CheckInternetConnection(){
		boolean result = this.haveNetworkConnection();
		if (!result) {
					
					new AlertDialog.Builder(this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle("Bağlantı Hatası")
			        .setMessage("Sunucuya bağlanılamıyor. İnternet bağlantınızı kontrol edip oyunu yeniden başlatın.")
			        .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	finish();		                
			            }
			        })
			        .show();	
		}
		
		return result;
	}
	
	/**
	 * Walks every NetworkInfo the ConnectivityManager reports and returns true if any network
	 * whose type name is WIFI or MOBILE (case ignored) is connected. Other types never count.
	 */
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}
	
	
	/**
	 * Rebuilds the menu from its layout on each call and rebinds the shared buttonhandler to the
	 * four buttons. It is the return path from the back key, the leave button, profile cancel,
	 * score submission and failed downloads.
	 */
	public void InitMainView(){
		setContentView(R.layout.activity_main);
		
        Button startButton = (Button) findViewById(R.id.startBtn);
        startButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black_button));
        startButton.setTextAppearance(this, R.style.ButtonText);
        startButton.setOnClickListener(buttonhandler);
        
        Button highScoresButton = (Button) findViewById(R.id.highScoresBtn);
        highScoresButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black_button));
        highScoresButton.setTextAppearance(this, R.style.ButtonText);
        highScoresButton.setOnClickListener(buttonhandler);
        
        Button profilButton = (Button) findViewById(R.id.profilBtn);
        profilButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black_button));
        profilButton.setTextAppearance(this, R.style.ButtonText);
        profilButton.setOnClickListener(buttonhandler);
        
        Button helpButton = (Button) findViewById(R.id.helpBtn);
        helpButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.black_button));
        helpButton.setTextAppearance(this, R.style.ButtonText);
        helpButton.setOnClickListener(buttonhandler);
        
        // Resets the marker so a later back press asks whether to quit instead of rebuilding the
        // menu.
        currentView = 0;
        
        // Show a new announcement only once per launch and only if it differs from the last one
        if(!this.msgReceived){
        	this.msgReceived = true;
        	new GetAnnouncementTask().execute();
        }
	}    
	
	/**
	 * Without a stored id, the dialog opens at once so the player can pick a name. With an id,
	 * GetProfileTask first fetches fresh rank data and opens the dialog when it finishes.
	 */
	private void InitProfileView(){    	
		if(this.userInfo == null || this.userInfo.UserId == -1){  
			profileDialog = new ProfileDialog(this, userInfo, new ProfileDialogManager(), R.style.Dialog);
			profileDialog.show();
		}else{			
			new GetProfileTask().execute(userInfo.UserId);
		}    	
	}
	
	 /**
	  * Back on any non-menu screen rebuilds the menu and stops the game timer; back on the menu
	  * asks for confirmation before finishing. Returning true consumes the key; every other key
	  * goes to the default handling.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {	    	
	    	if(currentView > 0){    	    	        	       	
	    		InitMainView();
	    		// Stops the countdown; otherwise a pending tick could reach zero and call
	    		// ShowResult, which would replace the freshly built menu with the result view.
	    		if(compositeView != null){
	    			compositeView.StopRunnables();
	    		}	    			    		
    		}else{
    			new AlertDialog.Builder(this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle("Çıkış")
		        .setMessage("Bilgi Küpü uygulamasından çıkmak istiyor musunuz?")
		        .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	finish();		                
		            }
		        })
		        .setNegativeButton("Hayır", null)
		        .show();	    			
    		}	       
        } else {
        	ret = super.onKeyDown(keyCode, event);
        }	    
	    return ret;
	}
    
    /**
     * Releases the previous game's sound players before building a new screen, because each
     * CompositeView creates a ResultView with its own two MediaPlayers. Exceptions are swallowed,
     * for example when a player is null. The screen only switches once the first question arrives.
     */
    private void InitGameView(){     
    	if(compositeView != null){
    		try{
    			compositeView.resultView.successPlayer.release();
    			compositeView.resultView.failurePlayer.release();
    		}catch(Exception ex){}
    	}
    	compositeView = new CompositeView(this);
    	new GetNextQuestionTask().execute(1);    	
    }    
    
    /**
     * Shows the layout with the header at once; GetTopPlayersTask fills the two lists later, or
     * returns to the menu on failure.
     */
    private void InitHighScoreView(){
    	setContentView(R.layout.resultlist);
    	resultTxt = (TextView) findViewById(R.id.result_text);
    	resultTxt.setText("Tüm Zamanların En İyileri");
    	new GetTopPlayersTask().execute();
    	currentView = 4;
    }
    
    private void InitHelpView(){
    	setContentView(R.layout.help);
    	currentView = 3;
    }
    
    /**
     * Accepts a name when its trimmed length is at least 3 and its untrimmed length is at most 15.
     * For example, "  ab  " trims to 2 characters and is rejected, and a 16-character name is
     * rejected even if it ends in spaces. A rejected name reopens the dialog. A stored id of -1
     * sends an add request; any other id sends a rename.
     */
    public void UpdateUser(String suggestedName){    	
    	username = suggestedName.replace('\n', ' ');
    	if(username.trim().length() < 3 || username.length() > 15){
    		Toast.makeText(this, "Kullanıcı adı en az 3 en fazla 15 karakter içermelidir.", Toast.LENGTH_LONG).show();
    		profileDialog = new ProfileDialog(this, userInfo, new ProfileDialogManager(), R.style.Dialog);
			profileDialog.show();
    	}else{
    		uid = userInfo.UserId;	
        	if(uid == -1){
        		new AddUserTask().execute(username.trim());
        	}else{
        		new UpdateUserNameTask().execute(username.trim());
        	}
    	}    	
    }
    
    /**
     * Fetches a server announcement once per launch. The reply "None" means there is nothing to
     * show.
     */
    private class GetAnnouncementTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
        	return Communicator.GetAnnouncements();
        }

        @Override
        protected void onPostExecute(String msg) {
        	// isFinishing stops an alert from being built on an activity that is closing.
        	if(!isFinishing() && !msg.equalsIgnoreCase("None")){
        		String lastAnons = GetLastAnons();
        		if(!lastAnons.equalsIgnoreCase(msg)){
        			// The message is stored before it is shown, so the same text never appears
        			// twice. Texts starting with "..." are stored but not displayed.
        			SaveLastAnons(msg);
        			if(!msg.startsWith("...")){
	        			new AlertDialog.Builder(MainActivity.this)
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setTitle("Yeni Duyuru")
				        .setMessage(msg)
				        .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {		                
				            }
				        })
				        .show();        			
        			}
        		}
        	}        	
        }
    }
    
    /**
     * Registers a new user. A positive result is the new id, which is stored locally. -2 means the
     * name is taken, and the dialog is reopened. -3 means this device already created a user. Any
     * other value is shown as a connection failure.
     */
    private class AddUserTask extends AsyncTask<String, Integer, Integer> {
    	
        @Override
        protected void onPreExecute() {
        	try{
        		// Dialog calls are wrapped because showDialog and dismissDialog can throw, for
        		// example after the activity is gone; the network call still proceeds.
        		showDialog(ID_DIALOG_PROFIL);
        	}catch(Exception ex){}
        }

        @Override
        protected Integer doInBackground(String... names) {            
        	
        	return Communicator.AddNewUser(names[0], UNIQUE_ID);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Integer result) {
        	try{
    			dismissDialog(ID_DIALOG_PROFIL);
        	}catch(Exception ex){}
        	
        	// uid keeps the raw result even when it is an error code; the branches below decide
        	// what to do with it.
        	uid = result;
        	if(uid > 0){
        		userInfo.UserId = uid;
        		userInfo.UserName = username.trim();
        		SaveUserInfo(userInfo);
        	}else if(uid == -2){
        		Toast.makeText(MainActivity.this, "Bu isimde bir kullanıcı var. Lütfen başka bir isim seçiniz.", Toast.LENGTH_LONG).show();
        		profileDialog = new ProfileDialog(MainActivity.this, userInfo, new ProfileDialogManager(), R.style.Dialog);
    			profileDialog.show();
        	}else if(uid == -3){
        		Toast.makeText(MainActivity.this, "Daha önce bu cihazdan bir kullanıcı oluşturulmuş. Yeni bir kullanıcı oluşturamazsınız.", Toast.LENGTH_LONG).show();
        	}else{
        		Toast.makeText(MainActivity.this, "Kullanıcı profili oluşturulamadı. İnternet bağlantınızı kontrol edin.", Toast.LENGTH_LONG).show();        		
        	}
        }
    }
    
    /**
     * Shared by the four menu buttons and dispatched by view id. Start leads to a game only for a
     * registered user; otherwise it opens the profile flow.
     */
    public View.OnClickListener buttonhandler = new View.OnClickListener() {      
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.startBtn: 
					if(userInfo.UserId == -1){
						InitProfileView();
					}else{
						InitGameView();						
					}					
				break;
				
				case R.id.highScoresBtn: InitHighScoreView();
				break;
				
				case R.id.profilBtn: InitProfileView();
				break;
				
				case R.id.helpBtn: InitHelpView();
				break;
			}           
		}        
    };

    /**
     * Builds one indeterminate, cancelable progress dialog for each of the four task ids, each
     * with its own message; other ids go to the default. The activity keeps each managed dialog by
     * id, so this runs once per id and later showDialog calls reuse it.
     */
    @Override
    protected Dialog onCreateDialog(int id){
        Dialog dialog;
        if(id == ID_DIALOG_PROFIL || id == ID_DIALOG_SCORE || id == ID_DIALOG_QUESTION || id == ID_DIALOG_SUBMIT){
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            if(id == ID_DIALOG_PROFIL){
            	progressDialog.setMessage("Profil güncelleniyor...");
            }
            if(id == ID_DIALOG_SCORE){
            	progressDialog.setMessage("Skor tablosu güncelleniyor...");
            }
            if(id == ID_DIALOG_QUESTION){
            	progressDialog.setMessage("Soru getiriliyor...");
            }
            if(id == ID_DIALOG_SUBMIT){
            	progressDialog.setMessage("Puanınız gönderiliyor...");
            }            
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);                        
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
        }else{
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    /**
     * Downloads the question with the given number for this user and device. A null reply shows a
     * toast and returns to the menu; a question is loaded into compositeView and shown.
     */
    private class GetNextQuestionTask extends AsyncTask<Integer, Integer, Question> {
    	
        @Override
        protected void onPreExecute() {
            try{
            	showDialog(ID_DIALOG_QUESTION);
        	}catch(Exception ex){}            
            System.out.println("Getting Game Info......................");                                                                   
        }

        @Override
        protected Question doInBackground(Integer... questionNum) {          
        	
        	return Communicator.GetQuestion(questionNum[0], userInfo.UserId, UNIQUE_ID);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Question result) {
            try{
            	dismissDialog(ID_DIALOG_QUESTION);
        	}catch(Exception ex){}
            if(result == null){
            	Toast.makeText(MainActivity.this, "Sunucuya bağlanılamıyor. Daha sonra tekrar deneyiniz.", Toast.LENGTH_LONG).show();
            	InitMainView();
            }else {
            	// curQuestion must be set before NextQuestion, which reads its answer index and
            	// texts.
            	compositeView.curQuestion = result;
            	compositeView.NextQuestion();
            	// Replaces the result view, or the menu for question 1, with the game screen.
            	setContentView(compositeView);
            	currentView = 1;
            }
        }
    }
    
    /**
     * Downloads the user's global rank data for the given id. On success it overwrites and
     * persists the local profile, then opens the dialog with it. On null it only shows a toast and
     * stays on the menu.
     */
    private class GetProfileTask extends AsyncTask<Integer, Integer, UserInfo> {
    	
        @Override
        protected void onPreExecute() {
        	try{
        		showDialog(ID_DIALOG_PROFIL);
        	}catch(Exception ex){}            
        }

        @Override
        protected UserInfo doInBackground(Integer... userId) {          
        			
        	return Communicator.GetRankGlobal(userId[0]);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(UserInfo result) {
        	try{
    			dismissDialog(ID_DIALOG_PROFIL);
        	}catch(Exception ex){}
            if(result == null){
            	Toast.makeText(MainActivity.this,
            			"Profil bilgileri sunucudan alınamadı. İnternet bağlantınızı kontrol edip oyunu yeniden başlatın.",
            			Toast.LENGTH_LONG).show(); 
            }else {
            	userInfo = result;
            	SaveUserInfo(userInfo);
            	profileDialog = new ProfileDialog(MainActivity.this, userInfo, new ProfileDialogManager(), R.style.Dialog);
            	profileDialog.show();
            }
        }
    }
    
/**
 * Downloads the global high scores and splits them across the two list views of the result layout.
 * It also computes the current user's rank.
 */
private class GetTopPlayersTask extends AsyncTask<Integer, Integer, ArrayList<ArrayList<ScoreListItem>>> {
    	
        @Override
        protected void onPreExecute() {
        	try{
        		showDialog(ID_DIALOG_SCORE);
        	}catch(Exception ex){}            
        }

        @Override
        protected ArrayList<ArrayList<ScoreListItem>> doInBackground(Integer... params) {          
        		
        	ScoreListItem[] scoreList = Communicator.GetHighScoresGlobal();
        	// A null array, or a first entry whose UserId is -1, is treated as a failed request
        	// and makes onPostExecute fall back to the menu.
        	if(scoreList == null || scoreList[0].UserId == -1){
        		return null;
        	}        	
        	
        	// Split the list into two halves for the two list views
        	ArrayList<ArrayList<ScoreListItem>> result = new ArrayList<ArrayList<ScoreListItem>>();
        	ArrayList<ScoreListItem> scores1 = new ArrayList<ScoreListItem>();
        	// Rounds up so the left list gets the extra row: 25 entries give halfIndex 13, so
        	// indices 0 to 12 go left and 13 to 24 go right.
        	int halfIndex = (scoreList.length + 1)/2;
        	// Reset before scanning, so a user missing from the list leaves -1 and the header
        	// keeps its plain text.
        	rank = -1;
        	for(int i = 0; i < halfIndex; i++){
				 scores1.add(new ScoreListItem(
						 scoreList[i].UserId,
						 scoreList[i].UserName, 
						 scoreList[i].Score,
						 scoreList[i].ScoreTime));
				 if(scoreList[i].UserId == userInfo.UserId){
					 // Rank is the 1-based array position; the second loop uses the same i+1, so a
					 // match at index 14 is rank 15.
					 rank = i+1;
				 }
			 }
        	result.add(scores1);
        	
        	ArrayList<ScoreListItem> scores2 = new ArrayList<ScoreListItem>();
        	for(int i = halfIndex; i < scoreList.length; i++){
        		scores2.add(new ScoreListItem(
        				scoreList[i].UserId,
        				scoreList[i].UserName, 
        				scoreList[i].Score,
        				scoreList[i].ScoreTime));
        		if(scoreList[i].UserId == userInfo.UserId){
        			rank = i+1;
   				 }
        	}
        	result.add(scores2);
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<ScoreListItem>> scores) {
            try{
            	dismissDialog(ID_DIALOG_SCORE);
        	}catch(Exception ex){}
            if(scores == null){
            	Toast.makeText(MainActivity.this,
            			"Sunucuya bağlanılamıyor. İnternet bağlantınızı kontrol edip oyunu yeniden başlatın.",
            			Toast.LENGTH_LONG).show();
            	InitMainView();
            }else {
            	ArrayList<ScoreListItem> scores1 = scores.get(0);
            	ArrayList<ScoreListItem> scores2 = scores.get(1);
            	
            	// The first adapter gets 0 and the second gets scores1.size(), the number of rows
            	// before it. GetUserInfo re-reads preferences to get the id for each adapter.
            	ResultListAdapter resAdapter1 = new ResultListAdapter(MainActivity.this, R.layout.resultrow, scores1, 0, GetUserInfo().UserId);        		
        		ListView lView1 = (ListView)findViewById(R.id.resultlistview1);
        		lView1.setAdapter(resAdapter1);
        		
        		ResultListAdapter resAdapter2 = new ResultListAdapter(MainActivity.this, R.layout.resultrow, scores2, scores1.size(), GetUserInfo().UserId);        		
        		ListView lView2 = (ListView)findViewById(R.id.resultlistview2);
        		lView2.setAdapter(resAdapter2);
        		
        		if(rank != -1){
        			// Ranks 1 to 3 get the congratulating header; any other found rank gets the
        			// plain rank text.
        			if(rank < 4){
        				resultTxt.setText("Tüm Zamanların En İyileri (Tebrikler!...Sıranız: "+ rank + ")");
        			}else{
        				resultTxt.setText("Tüm Zamanların En İyileri (Sıranız: "+ rank + ")");
        			}
        			
        		}
            }
        }
    }
    
    /**
     * Renames the user whose id is in uid. A result of 0 or more is success, and the trimmed name
     * is stored. -2 means the name is taken, and the dialog is reopened. -3 means the name uses
     * characters other than letters, digits and spaces. Anything else is shown as a connection
     * failure.
     */
    private class UpdateUserNameTask extends AsyncTask<String, Integer, Integer> {
    	
        @Override
        protected void onPreExecute() {
        	try{
        		showDialog(ID_DIALOG_PROFIL);
        	}catch(Exception ex){}            
        }

        @Override
        protected Integer doInBackground(String... names) {            
        	
        	return Communicator.UpdateUserName(names[0], uid, UNIQUE_ID);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Integer result) {
        	try{
        		dismissDialog(ID_DIALOG_PROFIL);
        	}catch(Exception ex){}
        	
        	if(result >= 0){
        		userInfo.UserName = username.trim();
        		SaveUserInfo(userInfo);
        	}else if(result == -2){
        		Toast.makeText(MainActivity.this, "Bu isimde bir kullanıcı var. Lütfen başka bir isim seçiniz.", Toast.LENGTH_LONG).show();
        		profileDialog = new ProfileDialog(MainActivity.this, userInfo, new ProfileDialogManager(), R.style.Dialog);
    			profileDialog.show();
        	}else if(result == -3){
        		Toast.makeText(MainActivity.this, "Kullanıcı adı sadece harf, sayı ve boşluk karakterinden oluşabilir.", Toast.LENGTH_LONG).show();
        	}else{
        		Toast.makeText(MainActivity.this, "Kullanıcı adı güncellenemedi. İnternet bağlantınızı kontrol edin.", Toast.LENGTH_LONG).show();        		
        	}
        }
    }

    /**
     * Sends the final score together with questionStr and answersStr. The Communicator result is
     * not checked, the task always returns 1, and the menu is shown afterwards in every case.
     */
    private class SubmitScoreTask extends AsyncTask<Integer, Integer, Integer> {
    	
        @Override
        protected void onPreExecute() {
        	try{
        		showDialog(ID_DIALOG_SUBMIT);
        	}catch(Exception ex){}            
            System.out.println("Getting Game Info......................");                                                                   
        }

        @Override
        protected Integer doInBackground(Integer... params) {          
        	
        	Communicator.SubmitScore(userInfo.UserId, params[0], 
        			questionStr, answersStr, UNIQUE_ID);
            
        	return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        	
        }

        @Override
        protected void onPostExecute(Integer result) {
        	try{
    			dismissDialog(ID_DIALOG_SUBMIT);
        	}catch(Exception ex){}
        	InitMainView();
        }
    }   
    
    /**
     * Stores the last announcement under "by_anons" with commit, which writes synchronously on the
     * UI thread.
     */
    private void SaveLastAnons(String anons){
    	// We need an Editor object to make preference changes.
		SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("by_anons", anons);		
		editor.commit();    	
    }
    
    /**
     * Defaults to "None", the same text the server uses for no announcement.
     */
    private String GetLastAnons(){
    	SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
    	return settings.getString("by_anons", "None");
    }
    
	/**
	 * Writes the profile to preferences first and then to the SD card copy, which GetUserInfo
	 * reads when preferences lack an id.
	 */
	private void SaveUserInfo(UserInfo userInfo){		
		// We need an Editor object to make preference changes.
		SharedPreferences settings = getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("by_user", userInfo.UserName);
		editor.putInt("by_uid", userInfo.UserId);
		editor.putInt("by_score", userInfo.Score);
		editor.putInt("by_rank", userInfo.Rank);
		
		// Commit the edits!
		editor.commit();
		SDCardManager.WriteUserInfo(userInfo);
	}

	/**
	 * Reports a menu without adding any items to it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Game screen built entirely in code. The display is split into a 10 by 12 grid of cells, and
	 * every widget is sized and placed in cell units. The screen also holds the per-game state:
	 * question count, points, the list of asked questions with their outcomes, and the countdown.
	 */
	public class CompositeView extends RelativeLayout {
		 
        private Context context;
        
        private int width;
		private int height;
		private double cellWidth;
		private double cellHeight;	
        
        Button timeBtn;
        Button questNumberBtn;
        Button pointBtn;        
        Button questBtn;
        Button choiceBtn1;
        Button choiceTextBtn1;
        Button choiceBtn2;
        Button choiceTextBtn2;
        Button choiceBtn3;
        Button choiceTextBtn3;
        Button choiceBtn4;
        Button choiceTextBtn4;        
        /**
         * Indexed by on-screen slot 0 to 3, top to bottom; NextQuestion writes shuffled choice
         * texts through it.
         */
        Button[] choiceTextBtns;
        
        /**
         * questionNumber starts at 1 and is advanced by ResultView after each correct answer;
         * curPoint accumulates CalculatePoint results.
         */
        public int questionNumber;
        public int curPoint;       
        
        /**
         * Parallel lists, one entry per answered question: the question id, and its outcome as 1
         * correct, 0 wrong, 2 timed out.
         */
        public ArrayList<Integer> questions;
        public ArrayList<Integer> answers;        
        
        Question curQuestion;  
        /**
         * Seconds left on the current question; NextQuestion resets it to 20.
         */
        int remainingTime = 20;
        /**
         * 1-based on-screen slot holding the correct choice after shuffling; ShowResult compares
         * the tapped slot with it.
         */
        int curTrueAnswer = -1;
        
        private Handler timeHandler;
        /**
         * True whenever no question is active; the timer task does nothing while it is set, so a
         * stray tick cannot end a finished question.
         */
        boolean isFinished = true;
        ResultView resultView;
                
        /**
         * Runs on timeHandler once a second. It reposts itself before decrementing and ends the
         * question when it finds the count already at zero. Traced from 20: ticks show 19 down to
         * 0, and the tick after 0 calls ShowResult(-1), about 21 seconds after NextQuestion.
         */
        private Runnable updateTimeTask = new Runnable() {

            public void run() {
            	if(!isFinished){	            	
	               	if(remainingTime == 0){	               		
	               		timeHandler.removeCallbacks(updateTimeTask); 
	            		ShowResult(-1);
	               	}else{	               		
	               		timeHandler.postDelayed(updateTimeTask, 1000);
	               		remainingTime--;
	               		timeBtn.setText(remainingTime + "");
	               	}
            	}
            }
        };    
		
		/**
		 * Letter buttons map their label A to D to slots 1 to 4.
		 */
		private OnClickListener choiceListener = new OnClickListener(){
			@Override
			public void onClick(View view) {
				Button curBtn = (Button)view;
				if(curBtn.getText() == "A")
					ShowResult(1);
				else if(curBtn.getText() == "B")
					ShowResult(2);
				else if(curBtn.getText() == "C")
					ShowResult(3);
				else if(curBtn.getText() == "D")
					ShowResult(4);
			}
		};
		
		/**
		 * Each text button reports its own fixed slot, so tapping either the letter or the text of
		 * a row gives the same answer.
		 */
		private OnClickListener choiceText1Listener = new OnClickListener(){
			@Override
			public void onClick(View view) {
				ShowResult(1);				
			}
		};
		
		private OnClickListener choiceText2Listener = new OnClickListener(){
			@Override
			public void onClick(View view) {
				ShowResult(2);				
			}
		};
		
		private OnClickListener choiceText3Listener = new OnClickListener(){
			@Override
			public void onClick(View view) {
				ShowResult(3);				
			}
		};
		
		private OnClickListener choiceText4Listener = new OnClickListener(){
			@Override
			public void onClick(View view) {
				ShowResult(4);				
			}
		};
		
		/**
		 * Exponent that CalculatePoint applies to the question level.
		 */
		double coef = 1.5372;
		
		/**
		 * Builds all widgets once per game. Sizes come from the full display metrics, not from
		 * this view's measured size.
		 */
		public CompositeView(Context context) {
			
            super(context);
            this.context = context;
            questionNumber = 1;
            
            android.widget.RelativeLayout.LayoutParams addParams = new 
            		android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            AdView adView = new AdView((Activity) context, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
            AdRequest adr = new AdRequest();
            adView.loadAd(adr);

            setBackgroundColor(Color.GRAY);
            
            DisplayMetrics metrics = new DisplayMetrics();            
		    MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			width = metrics.widthPixels;
			height = metrics.heightPixels;
			// For example, a 480 by 800 display gives cells of 48 by about 66.7 pixels.
			cellWidth = width/10.0;
			cellHeight = height/12.0;
			
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back9));
            
            timeBtn = new Button(context);
            timeBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            timeBtn.setTextAppearance(context, R.style.ButtonText);
            // At 48-pixel cells, the timer is 120 pixels wide and starts 24 pixels from the left;
            // the point counter at 7 cells ends at 9.5, leaving half a cell of margin on each
            // side.
            android.widget.RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams((int)(cellWidth*2.5), (int)cellHeight);
            timeParams.leftMargin = (int)(0.5*cellWidth);
            timeParams.topMargin = (int)(0.25*cellHeight);
            addView(timeBtn, timeParams);
            
            questNumberBtn = new Button(context);
            questNumberBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            questNumberBtn.setTextAppearance(context, R.style.ButtonText);
            android.widget.RelativeLayout.LayoutParams questNumParams = new RelativeLayout.LayoutParams((int)(cellWidth*3), (int)cellHeight);
            questNumParams.leftMargin = (int)(3.5*cellWidth);
            questNumParams.topMargin = (int)(0.25*cellHeight);
            addView(questNumberBtn, questNumParams);
            
            pointBtn = new Button(context);
            pointBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            pointBtn.setTextAppearance(context, R.style.ButtonText);
            android.widget.RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams((int)(cellWidth*2.5), (int)cellHeight);
            pointParams.leftMargin = (int)(7*cellWidth);
            pointParams.topMargin = (int)(0.25*cellHeight);
            addView(pointBtn, pointParams);
                                    		               
            questBtn = new Button(context);
            questBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            questBtn.setTextAppearance(context, R.style.ButtonText);
            android.widget.RelativeLayout.LayoutParams qParams = new RelativeLayout.LayoutParams((int)(cellWidth*9), (int)(cellHeight*3));
            qParams.leftMargin = (int)(0.5*cellWidth);
            qParams.topMargin = (int)(1.75*cellHeight);
            addView(questBtn, qParams);
            
            choiceBtn1 = new Button(context);
            choiceBtn1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
            choiceBtn1.setTextAppearance(context, R.style.ButtonText);
            choiceBtn1.setText("A");
            android.widget.RelativeLayout.LayoutParams choiceParams1 = new RelativeLayout.LayoutParams((int)(cellWidth*1.25), (int)cellHeight);
            choiceParams1.leftMargin = (int)(0.5*cellWidth);
            // Choice rows start at 5.25 cells and step by 1.25, giving tops of 5.25, 6.5, 7.75 and
            // 9 cells.
            choiceParams1.topMargin = (int)(5.25*cellHeight);
                           
            choiceTextBtn1 = new Button(context);            
            choiceTextBtn1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            choiceTextBtn1.setTextAppearance(context, R.style.ChoiceTextButtonText);
            android.widget.RelativeLayout.LayoutParams choiceTextParams1 = new RelativeLayout.LayoutParams((int)(cellWidth*7.75), (int)cellHeight);
            choiceTextParams1.leftMargin = (int)(1.75*cellWidth);
            choiceTextParams1.topMargin = (int)(5.25*cellHeight);
            
            addView(choiceTextBtn1,choiceTextParams1);            
            addView(choiceBtn1,choiceParams1);
            
            choiceBtn2 = new Button(context);
            choiceBtn2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
            choiceBtn2.setTextAppearance(context, R.style.ButtonText);
            choiceBtn2.setText("B");
            android.widget.RelativeLayout.LayoutParams choiceParams2 = new RelativeLayout.LayoutParams((int)(cellWidth*1.25), (int)cellHeight);
            choiceParams2.leftMargin = (int)(0.5*cellWidth);
            choiceParams2.topMargin = (int)(6.5*cellHeight);
            
            choiceTextBtn2 = new Button(context);            
            choiceTextBtn2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            choiceTextBtn2.setTextAppearance(context, R.style.ButtonText);
            android.widget.RelativeLayout.LayoutParams choiceTextParams2 = new RelativeLayout.LayoutParams((int)(cellWidth*7.75), (int)cellHeight);
            choiceTextParams2.leftMargin = (int)(1.75*cellWidth);
            choiceTextParams2.topMargin = (int)(6.5*cellHeight);
            addView(choiceTextBtn2,choiceTextParams2);
            addView(choiceBtn2,choiceParams2);
            
            choiceBtn3 = new Button(context);
            choiceBtn3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
            choiceBtn3.setTextAppearance(context, R.style.ButtonText);
            choiceBtn3.setText("C");
            android.widget.RelativeLayout.LayoutParams choiceParams3 = new RelativeLayout.LayoutParams((int)(cellWidth*1.25), (int)cellHeight);
            choiceParams3.leftMargin = (int)(0.5*cellWidth);
            choiceParams3.topMargin = (int)(7.75*cellHeight);  
            
            choiceTextBtn3 = new Button(context);            
            choiceTextBtn3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            choiceTextBtn3.setTextAppearance(context, R.style.ButtonText);
            android.widget.RelativeLayout.LayoutParams choiceTextParams3 = new RelativeLayout.LayoutParams((int)(cellWidth*7.75), (int)cellHeight);
            choiceTextParams3.leftMargin = (int)(1.75*cellWidth);
            choiceTextParams3.topMargin = (int)(7.75*cellHeight);
            addView(choiceTextBtn3,choiceTextParams3);
            addView(choiceBtn3,choiceParams3);
            
            choiceBtn4 = new Button(context);
            choiceBtn4.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
            choiceBtn4.setTextAppearance(context, R.style.ButtonText);
            choiceBtn4.setText("D");
            android.widget.RelativeLayout.LayoutParams choiceParams4 = new RelativeLayout.LayoutParams((int)(cellWidth*1.25), (int)cellHeight);
            choiceParams4.leftMargin = (int)(0.5*cellWidth);
            choiceParams4.topMargin = (int)(9*cellHeight);
            
            choiceTextBtn4 = new Button(context);            
            choiceTextBtn4.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
            choiceTextBtn4.setTextAppearance(context, R.style.ButtonText);
            android.widget.RelativeLayout.LayoutParams choiceTextParams4 = new RelativeLayout.LayoutParams((int)(cellWidth*7.75), (int)cellHeight);
            choiceTextParams4.leftMargin = (int)(1.75*cellWidth);
            choiceTextParams4.topMargin = (int)(9*cellHeight);
            addView(choiceTextBtn4,choiceTextParams4);
            addView(choiceBtn4,choiceParams4);
                        
            // The ad banner is added last, aligned to the bottom and centered.
            addView(adView, addParams);
            
            choiceBtn1.setOnClickListener(choiceListener);
            choiceBtn2.setOnClickListener(choiceListener);
            choiceBtn3.setOnClickListener(choiceListener);
            choiceBtn4.setOnClickListener(choiceListener);
            
            choiceTextBtn1.setOnClickListener(choiceText1Listener);
            choiceTextBtn2.setOnClickListener(choiceText2Listener);
            choiceTextBtn3.setOnClickListener(choiceText3Listener);
            choiceTextBtn4.setOnClickListener(choiceText4Listener);   
            
            choiceTextBtns = new Button[4];
            choiceTextBtns[0] = choiceTextBtn1;           
            choiceTextBtns[1] = choiceTextBtn2;
            choiceTextBtns[2] = choiceTextBtn3;
            choiceTextBtns[3] = choiceTextBtn4;
            
            // Created in the constructor, which runs on the UI thread, so every tick runs there
            // and can update buttons directly.
            timeHandler = new Handler();  
            
            questions = new ArrayList<Integer>();
            answers = new ArrayList<Integer>();
            
            // A single ResultView serves the whole game; ShowResult updates it and shows it after
            // each answer.
            resultView = new ResultView(context);
            curPoint = 0;
        }
		
		/**
		 * Marks the question finished and drops any pending tick; the back-key handler calls it
		 * when leaving the game.
		 */
		public void StopRunnables(){
			isFinished = true;
			timeHandler.removeCallbacks(updateTimeTask);
		}
		
		/**
		 * Prepares the screen for curQuestion, which must already be set. It resets the countdown,
		 * shuffles the four choices into slots, computes the correct slot and starts the timer.
		 */
		public void NextQuestion(){			
			remainingTime = 20;	
			// Randomly permute the four choices: newList[i] is the slot for choice i
			int[] newList = new int[4];
			boolean[] isAssigned = new boolean[4];
			Random rnd = new Random();
			// At step i it draws a number from 0 to 3-i and takes that position among the
			// still-free slots. Example: draws 2, 0, 1, 0 give slot 2, then 0, then the second
			// free of {1,3}, which is 3, then 1, so newList is {2,0,3,1}.
			for(int i = 0; i< 4; i++){
				int number = rnd.nextInt(4-i);
				int freeSlot = 0;
				for(int j = 0; j < 4; j++){
					if(!isAssigned[j]){
						freeSlot++;
						if(freeSlot == number + 1){
							newList[i] = j;
							isAssigned[j] = true;
							break;
						}
					}		
				}				
			}
					
			// Answer is 1-based over the unshuffled choices. With newList {2,0,3,1} and Answer 3,
			// newList[2] is 3, so after the increment curTrueAnswer is 4, the row labelled D.
			curTrueAnswer = newList[curQuestion.Answer-1];
			curTrueAnswer++;
						
	    	// Clears any earlier pending tick before posting, so two countdown chains never run at
	    	// once.
	    	timeHandler.removeCallbacks(updateTimeTask); 
	    	isFinished = false;
	        timeHandler.postDelayed(updateTimeTask, 1000);
	        
	        pointBtn.setText(curPoint + ""); 
			questNumberBtn.setText(questionNumber + ".Soru");
			timeBtn.setText(remainingTime + "");
			questBtn.setText(curQuestion.QText);
			
			// Choice i (Aaa, Bbb, Ccc, Ddd in order) is written into slot newList[i].
			for(int i = 0; i < newList.length; i++){
				if(i == 0)
					choiceTextBtns[newList[i]].setText(curQuestion.Aaa);
				else if(i == 1)
					choiceTextBtns[newList[i]].setText(curQuestion.Bbb);
				else if(i == 2)
					choiceTextBtns[newList[i]].setText(curQuestion.Ccc);
				else if(i == 3)
					choiceTextBtns[newList[i]].setText(curQuestion.Ddd);
			}
		}
		
		/**
		 * Takes the tapped slot 1 to 4, or -1 for a timeout. It records the question id and
		 * outcome in the parallel lists, adds points only for a correct slot, fills the result
		 * view, stops the question and shows the result view.
		 */
		private void ShowResult(int answer){    	    	    
	    	questions.add(curQuestion.Quid);
	    	if(answer == -1){
	    		answers.add(2);
	    		resultView.SetResult(false, "Zamanınız doldu.", 0, curPoint);
	    	}else if(answer == curTrueAnswer){	    		
	    		answers.add(1);
	    		int newPoint = CalculatePoint(curQuestion);	    			    		
	    		curPoint += newPoint;
	    		resultView.SetResult(true, "Tebrikler!", newPoint, curPoint); 	    			    		
	    	}else{
	    		answers.add(0);	    		
	    		resultView.SetResult(false, "Yanlış Cevap!", 0, curPoint);
	    	}
			this.removeCallbacks(updateTimeTask); 		
			isFinished = true;
			MainActivity.this.setContentView(resultView);		
	    }
		
		/**
		 * Points are ceil(Level^1.5372) plus a bonus. For example, level 3 gives 3^1.5372 ≈ 5.41,
		 * rounded up to 6; with 45 wrong out of 100 answers the ratio is 0.45, which adds 11, for
		 * 17. A question with no recorded answers gets no bonus, so level 1 then gives 1.
		 */
		private int CalculatePoint(Question que){  
				
			int levelPoint = (int)Math.ceil(Math.pow(que.Level, coef));
			int total = que.NumCorrect + que.NumWrong;
			
			// Bonus grows with the share of wrong answers given to this question
			if(total != 0){
				double ratio = ((double)que.NumWrong)/total;
				if (ratio < 0.1) {
					levelPoint += 1;
				}else if(ratio < 0.2){
					levelPoint += 2;
				}else if(ratio < 0.3){
					levelPoint += 4;
				}else if(ratio < 0.4){
					levelPoint += 7;
				}else if(ratio < 0.5){
					 levelPoint += 11;
				}else if(ratio < 0.6){
					levelPoint += 20;
				}else if(ratio < 0.7){
					levelPoint += 35;
				}else if(ratio < 0.8){
					levelPoint += 60;
				}else{
					levelPoint += 100;
				}
			}	
			
			return levelPoint;
		}
	}
	
	/**
	 * Result screen shown after each answer, laid out on a 10 by 10 grid. What its main button
	 * does depends on the last SetResult: fetch the next question or submit the score.
	 */
	public class ResultView extends RelativeLayout {
		 
        private Context context;
        /**
         * Picks the question number once a player is past question 20.
         */
        Random questRnd = new Random(); 
        private int width;
		private int height;
		private double cellWidth;
		private double cellHeight;
        
        Button resultBtn;
        ImageView resultImg;
        Button pointBtn1;
        Button pointBtn2;
        Button leaveBtn;  
        Button nextBtn;
        
        /**
         * Set by SetResult: whether the last answer was correct, and the game total to submit if
         * it was not.
         */
        boolean isTrue = true;
        int totalPoint = 0;
        
        /**
         * Created once per result view. InitGameView releases the previous game's pair before
         * starting a new game.
         */
        MediaPlayer successPlayer;
        MediaPlayer failurePlayer;
		
		/**
		 * A correct answer advances the question number and downloads the next question. A wrong
		 * or timed-out answer ends the game: it serializes the asked questions and outcomes into
		 * questionStr and answersStr, then submits totalPoint.
		 */
		private OnClickListener nextQuestListener = new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(isTrue){					
					compositeView.questionNumber++;
					int questNum = compositeView.questionNumber;
					// After question 20, pick a random level between 10 and 20
					if(compositeView.questionNumber > 20){
						int offset = questRnd.nextInt(11);
						questNum = offset + 10;
					}
					new GetNextQuestionTask().execute(questNum);	
				}else{
					questionStr = "";
					answersStr = "";
					// The two lists always have the same length because ShowResult adds to both
					// together.
					for(int i = 0; i < compositeView.questions.size(); i++){
						questionStr += compositeView.questions.get(i) + "$";
						answersStr += compositeView.answers.get(i) + "$";
					}					
					new SubmitScoreTask().execute(totalPoint);
				}
				             		
			}
		};
		
		/**
		 * Returns to the menu without submitting the score; the countdown was already stopped by
		 * ShowResult.
		 */
		private OnClickListener leaveListener = new OnClickListener(){
			@Override
			public void onClick(View view) {
				InitMainView();    		
			}
		};
		
		
		public ResultView(Context context) {
        super(context);
        
        this.context = context;
        
        setBackgroundColor(Color.GRAY);
        
        DisplayMetrics metrics = new DisplayMetrics();            
	    MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		cellWidth = width/10.0;
		// Cell height uses a tenth of the display, unlike the game screen's twelfth.
		cellHeight = height/10.0;
		
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back9));
        
        resultBtn = new Button(context);
        resultBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
        resultBtn.setTextAppearance(context, R.style.ButtonText);
        android.widget.RelativeLayout.LayoutParams resultParams = new RelativeLayout.LayoutParams((int)(9*cellWidth), (int)cellHeight);
        resultParams.leftMargin = (int)(0.5*cellWidth);
        resultParams.topMargin = (int)(cellHeight);
        addView(resultBtn,resultParams);
        
        resultImg = new ImageView(context);
        android.widget.RelativeLayout.LayoutParams resultImgParams = 
        	new RelativeLayout.LayoutParams((int)(9*cellWidth), (int)(3*cellHeight));
        resultImgParams.leftMargin = (int)(0.5*cellWidth);
        resultImgParams.topMargin = (int)(2.5*cellHeight);
        addView(resultImg,resultImgParams);
        
        pointBtn1 = new Button(context);
        pointBtn1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
        pointBtn1.setTextAppearance(context, R.style.ButtonText);
        android.widget.RelativeLayout.LayoutParams pointParams1 = new RelativeLayout.LayoutParams((int)(9*cellWidth), (int)cellHeight);
        pointParams1.leftMargin = (int)(0.5*cellWidth);
        pointParams1.topMargin = (int)(6*cellHeight);
        addView(pointBtn1,pointParams1);
        
        pointBtn2 = new Button(context);
        pointBtn2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_button));
        pointBtn2.setTextAppearance(context, R.style.ButtonText);
        android.widget.RelativeLayout.LayoutParams pointParams2 = new RelativeLayout.LayoutParams((int)(9*cellWidth), (int)cellHeight);
        pointParams2.leftMargin = (int)(0.5*cellWidth);
        pointParams2.topMargin = (int)(7.25 * cellHeight);
        addView(pointBtn2,pointParams2);
        
        leaveBtn = new Button(context);
        leaveBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
        leaveBtn.setTextAppearance(context, R.style.ButtonText);
        leaveBtn.setText("Yarışmadan Çık");
        android.widget.RelativeLayout.LayoutParams leaveParams = new RelativeLayout.LayoutParams((int)(4.25*cellWidth), (int)cellHeight);
        leaveParams.leftMargin = (int)(0.5*cellWidth);
        leaveParams.topMargin = (int)(8.5*cellHeight);
        addView(leaveBtn,leaveParams); 
        
        nextBtn = new Button(context);
        nextBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
        nextBtn.setTextAppearance(context, R.style.ButtonText);
        nextBtn.setText("Sonraki Soru");
        android.widget.RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams((int)(4.25*cellWidth), (int)cellHeight);        
        nextParams.leftMargin = (int)(5.25*cellWidth);
        nextParams.topMargin = (int)(8.5*cellHeight);
        addView(nextBtn,nextParams);       
        
        android.widget.RelativeLayout.LayoutParams addParams = new 
        	android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Unlike the game screen, this banner sits at the top and is centered.
        AdView adView = new AdView((Activity) context, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        AdRequest adr = new AdRequest();
        adView.loadAd(adr);
        
        addView(adView, addParams);
        
        nextBtn.setOnClickListener(nextQuestListener);
        leaveBtn.setOnClickListener(leaveListener);                        
        
        // MediaPlayer.create returns null when it cannot prepare the sound; PlaySound and
        // InitGameView swallow the resulting exceptions.
        successPlayer = MediaPlayer.create(context, R.raw.success);
        failurePlayer = MediaPlayer.create(context, R.raw.failure);
		}
		
		/**
		 * Starts the success or failure sound; any exception, such as a null player, is ignored so
		 * the result still shows.
		 */
		private void PlaySound(boolean success){					       
			try{
				if(success){
					successPlayer.start();
				}else{
					failurePlayer.start();
				}
			}catch(Exception ex){}
		}
		
		/**
		 * Stores the outcome and total that the next button acts on, and sets every label, image
		 * and sound for that outcome. A correct answer shows the points won and "next question";
		 * otherwise the result reads that the game is over and the button submits the score.
		 */
		public void SetResult(boolean isTrue, String message, int questPoint, int totalPoint){
			this.isTrue = isTrue;
			this.totalPoint = totalPoint;
			resultBtn.setText(message);
			pointBtn2.setText("Toplam Puan: " + totalPoint);
			if(isTrue){
				PlaySound(true);
				resultBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_button));
				pointBtn1.setText(questPoint + " puan kazandınız");
				nextBtn.setText("Sonraki Soru");
				resultImg.setImageDrawable(getResources().getDrawable(R.drawable.check1));
			}else{
				PlaySound(false);
				pointBtn1.setText("Yarışma bitti");
				resultBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_button));
				resultImg.setImageDrawable(getResources().getDrawable(R.drawable.error1));
				nextBtn.setText("Puanını Gönder");
			}
		}     
	}
	
	/**
	 * Connects the profile dialog to the activity: cancel rebuilds the menu, and update passes the
	 * typed name to UpdateUser for checking and sending.
	 */
	private class ProfileDialogManager implements ProfileDialogListener {

		@Override
		public void CancelClicked() {
			InitMainView(); 
		}

		@Override
		public void UpdateClicked(String userName) {
			UpdateUser(userName);
		}
	}
}
