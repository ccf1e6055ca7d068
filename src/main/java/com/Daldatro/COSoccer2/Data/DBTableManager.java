/*
 * Keeps one DataManager per database table of a dataset and decides when fresh table files must be
 * downloaded from the server. Construction registers only the TableVersions manager;
 * LoadLocalTableVersions reads local version numbers and registers a manager for each listed table
 * that createDataManager knows, dropping unknown names. LoadServerTableVersions runs on a
 * background thread: unless the last check was too recent or the local TableVersions version has
 * reached LastVersion, it fetches server versions and, if any table differs or its file is missing
 * or empty, downloads those tables and then TableVersions last. The time of the last successful
 * check lives in the dataset's SharedPreferences, and progress text is kept for GetStatus.
 */
package com.Daldatro.COSoccer2.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.common.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DBTableManager {

	//DB info declarations
	private String curDataset = "";
	/**
	 * Keyed by exact table name; createDataManager matches names ignoring case, but the getters
	 * below look up fixed keys such as "Teams".
	 */
	private HashMap<String, DataManager>dataManagers = new HashMap<String, DataManager>();
	/**
	 * Null until LoadLocalTableVersions runs or the first server check copies server versions in.
	 */
	HashMap<String, Number> localTableVersions;
    /**
     * Empty until a fetch, so UpdateThisTable returns false for every table before the first
     * server check.
     */
    HashMap<String, Number> serverTableVersions = new HashMap<String, Number>();
    HashMap<String, Date> tableDates;
    /**
     * The same pattern both writes and parses the saved check time, so changing it makes earlier
     * saved values unreadable.
     */
    static SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Date lastCheckForUpdate = null;
    /**
     * Only the first run of LoadServerTableVersionsThread waits out the time between checks; it is
     * cleared on that run whatever path is taken.
     */
    boolean FirstUpdateCheck;
    String serverUpdated;
    String LastStatus;
    /**
     * Server checks are skipped once the local TableVersions version is 99999 or more.
     */
    int LastVersion = 99999;

    public DemoInfoData myDemoInfo;
    
    public DBTableManager(String Dataset){
    	curDataset = Dataset;
    	FirstUpdateCheck = true;
    	serverUpdated = "Unknown";
    	
	    DataManager tm = createDataManager("TableVersions");
	 	tm.Init();
	 	dataManagers.put("TableVersions", tm);
	 	
	 	String sharedPrefsFile = Dataset;
	 	SharedPreferences prefs = COSoccer2App.context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
	 	// When nothing was saved, the default fails to parse, the ParseException is swallowed and
	 	// lastCheckForUpdate stays null, so the first check is not delayed.
	 	String sDate = prefs.getString("lastCheckForUpdate", "");
	 	try{
			lastCheckForUpdate =  dFormat.parse(sDate);
		} catch (ParseException e) {
		}
   }
   
    private void SaveLastUpdateCheck(){
		 // Records the current time, not the server's data time, so the wait between checks counts
		 // from this successful check.
		 lastCheckForUpdate = Utils.GetToday();
		 String sharedPrefsFile = curDataset;
		 SharedPreferences prefs = COSoccer2App.context.getSharedPreferences(sharedPrefsFile, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
		 editor.putString("lastCheckForUpdate", dFormat.format(lastCheckForUpdate));
		 editor.commit();
    }
   
    public void LoadLocalTableVersions(){
    	// Managers already registered are kept, so calling this again after a download only adds
    	// managers for newly listed tables.
    	localTableVersions =GetTableVersionsMngr().GetAll();
    	//now load all the table managers that we have tables
	    List<String> tblsToRemove = new ArrayList<String>();
	    for(String tbl:localTableVersions.keySet()){
	       if(!dataManagers.containsKey(tbl)){
	    	   DataManager tm = createDataManager(tbl);
	    	   if(tm != null){
		    	   tm.Init();
		    	   dataManagers.put(tbl, tm);
	    	   }else{
	    		   //no table manager for this table, remove it
	    		   Log.w("DBTableManager", "Cant find table manager for "+tbl);
	    		   tblsToRemove.add(tbl);
	    	   }
	       }
	    }
	    // Removal happens in a second loop because removing from the key set while iterating it
	    // would throw ConcurrentModificationException.
	    for(String tbl:tblsToRemove){
	    	//remove this table from our local tableVersions map since we don't have a table manager for it
	    	localTableVersions.remove(tbl);
	    }
     
	    // Wires the Teams manager to its helpers; if no ClubImages table is listed, a COSoccer2
	    // club image manager is created and registered so logos can still load, while the record
	    // and game getters can hand back null.
	    if(dataManagers.containsKey("Teams")){
	    	TeamDataManager tMngr = GetTeamDataManager();
	    	tMngr.clubImageMngr = GetClubImageDataManager();
	    	if(tMngr.clubImageMngr == null){
				ClubImageDataManager ci = new ClubImageDataManager("COSoccer2");
				if(ci!=null){
					ci.Init();
					dataManagers.put("ClubImages", ci);
				}
				tMngr.clubImageMngr = GetClubImageDataManager();
	    	}
	    	tMngr.teamRecordMngr = GetTeamsRecordDataManager();
	    	tMngr.gameMngr = GetGameDataManager();
	    }
	    
	    // myDemoInfo keeps its old value when there is no DemoInfo table.
	    if(this.dataManagers.containsKey("DemoInfo"))
	    	myDemoInfo = GetDemoInfoDataManager().GetDemoInfo();
    }
    
    void LoadServerTableVersions(){
		   
		   Log.d("DSTableManger", "Starting Thread: LoadServerTableVersionsThread");
    	    // A plain thread keeps the server and file work off the caller; the outcome shows only
    	    // through LastStatus and the app listeners.
    	    new Thread()
    	    {
    	        public void run()
    	        {
    	        	LoadServerTableVersionsThread();
    	        } // end run
    	    }.start();	
	   }
		  	   
    
    void LoadServerTableVersionsThread(){
  	   boolean GetData = true;
  	   if(FirstUpdateCheck && (lastCheckForUpdate != null)){
  		   Date now = Utils.GetToday();
  		   // Seconds compared with minutes times 60: with TimeBetweenChecks 30 and a check 20
  		   // minutes ago, 1200 < 1800, so no fetch.
  		   long interval = (now.getTime() - lastCheckForUpdate.getTime())/1000;
   		   if(interval < (COSoccer2App.myDeviceOptions.TimeBetweenChecks * 60)){
   			   GetData = false;
   			   FirstUpdateCheck = false;
   			   Log.d("DBTableManager","Been too soon, don't check for updates");
   			   DoneUpdateing("Data is up to date.");
   		   }
   	   }
  	   // Unlike the time check, this applies on every call: a high enough local version with a
  	   // healthy version database skips the server.
  	   if(localTableVersions != null && localTableVersions.get("TableVersions") != null){
	    	Number tblVersion = localTableVersions.get("TableVersions");
	       	if(tblVersion.intValue() >= LastVersion && GetTableVersionsMngr().DBOk()){
	       		GetData = false;
				FirstUpdateCheck = false;
				DoneUpdateing("Data is up to date.");
   	       }
  	   }
  	   
  	   if(GetData){
    	   //get the current table versions from the server
		   FirstUpdateCheck = false;
      	   UpdateStatus("Checking for updates on Server");
    	   serverTableVersions = GetTableVersionsMngr().GetAllFromServer(); 
    	   // An empty result from the server is treated as a network error.
    	   if(serverTableVersions.size() > 0){
    		   // On a first check the server versions are copied as local, so versions match and
    		   // UpdateThisTable reports only tables whose file is missing or empty.
    		   if((localTableVersions == null) || (localTableVersions.size() == 0)){
    			   //this must be first version check, copy server versions
    			   localTableVersions = new HashMap<String, Number>(serverTableVersions);
    		   }
    		   //check for a difference in versions, if changed, download new db files
    	 	   boolean NeedToUpdateDBs = DataNeedsUpdating();
    	 	   if(NeedToUpdateDBs){
    	 		   DoneUpdateing("Data needs updating.");
    	 		   UpdateStatus("Data needs updating.");
    	 		   // Downloads run synchronously on this same background thread.
    	 		   DownloadNewTablesThread();
    	 	   }else{
    	    	  // The check time is saved here only when nothing was downloaded; the download
    	    	  // path saves it after success.
    	    	  SaveLastUpdateCheck();
     	    	  DoneUpdateing("Data is up to date.");
    	 	   }
    	   }else{
    		   //network error
    		   DoneUpdateing("Network Error, couldn't find new data.");
    	   }
       }
  	   Log.d("DSTableManger","LoadServerTableVersionsThread Ended");
    }
    
   
    
    void DownloadNewTablesThread(){
 	   int curVersion = 0;
 	   int serverVersion = 999;
 	   
       UpdateStatus("Updating Data");
       boolean retVal = true;
 	   // Iterates local versions, so a table listed only by the server is not downloaded here;
 	   // TableVersions is skipped so it is handled last.
 	   for(String tbl:localTableVersions.keySet()){
 		   if(!tbl.equals("TableVersions")){
 			   //the TableVersions table is done last
 			   if(UpdateThisTable(tbl)){
		    	   UpdateStatus("Updating "+tbl);
		    	   // Once one download fails, the && skips the downloads of the tables that
		    	   // follow, though their status is still set.
		    	   retVal = retVal && DownloadNewTable(tbl);
					//update product view after datasets are downloaded
					if(tbl.equals("DataSets"))
						if (COSoccer2App.mOnProductListChangedListener != null)
							COSoccer2App.mOnProductListChangedListener.onProductListChanged("");
 			   }
	       }
       }
       String tbl = "TableVersions";
       String file = DataManager.DB_PATH + curDataset + "/TableVersions.s3db";
       // Clearing leaves curVersion at 0, so TableVersions is downloaded unless the server lists
       // it at version 0.
       if(!Utils.fileExists(file)){
           //either the first time, or the file was deleted, clear the local versions map
    	   localTableVersions.clear();
       }
	   if(localTableVersions.containsKey(tbl))
		   curVersion = localTableVersions.get(tbl).intValue();
	   // Defaults of 0 and 999 make a table absent from both maps compare unequal, which forces
	   // the download.
	   if(serverTableVersions.containsKey(tbl))
		   serverVersion = serverTableVersions.get(tbl).intValue();
	   // TableVersions is fetched only after every earlier download succeeded, so after a failure
	   // the old version file stays and the next check retries.
	   if((curVersion != serverVersion) && retVal){
			   UpdateStatus("Updating " + tbl + " v:" + String.valueOf(localTableVersions.get(tbl)) + " to " + String.valueOf(serverTableVersions.get(tbl)));
			   retVal = retVal && DownloadNewTable(tbl);
	   }
       
       // Reloads versions from the new TableVersions file and registers managers for any tables it
       // newly lists.
       LoadLocalTableVersions();
       if(retVal){
    	   //we got it
    	   DoneUpdateing("Data downloaded successfully.");
     	   SaveLastUpdateCheck();
    	  if (COSoccer2App.mOnFavsChangedListener != null)
    		  COSoccer2App.mOnFavsChangedListener.onFavsChanged("test");
       }else
    	   //didnt get it
    	   DoneUpdateing("Network Error, could not download new data.");
    }
   
    
    /**
     * Creates and registers a manager on demand; returns false without downloading when
     * createDataManager does not know the name.
     */
    boolean DownloadNewTable(String tableName){
    	if(!dataManagers.containsKey(tableName)){
    		DataManager tm = createDataManager(tableName);
    		if(tm == null){
 	    		   Log.w("DBTableManager", "Cant find table manager for "+tableName);
 	    		   return false;
 	    	   }else{
	 	    	   tm.Init();
	 	    	   dataManagers.put(tableName, tm);
 	    	   }
    	}
    	boolean retVal = dataManagers.get(tableName).downloadDataBase();
    	return retVal;
    }

	/**
	 * The non-short-circuit |= checks every table; any single true means an update is needed.
	 */
	private boolean DataNeedsUpdating(){
    	boolean retVal = false;
    	for(String tbl:localTableVersions.keySet()){
    		retVal |= UpdateThisTable(tbl);
    	}
        //if the TableVersions db file doesn't exist, update
        String file = DataManager.DB_PATH + curDataset + "/TableVersions.s3db";
        if(!Utils.fileExists(file))
    	   retVal = true;
        
    	return retVal;
    }
    
   /**
    * tbl must be in the local version map. A table that the server no longer lists is not updated.
    */
   boolean UpdateThisTable(String tbl){
	   // Example: local 3 and server 4 return true; local 4 and server 4 with a zero-length file
	   // also return true.
	   boolean retVal = false;
	   if(!serverTableVersions.containsKey(tbl))
		   return retVal;
	   if(localTableVersions.get(tbl).intValue() != serverTableVersions.get(tbl).intValue()){
			 //yes, update flag on
			 retVal = true;
			}
	   //if the db file doesn't exist or is empty, update it
       String file = DataManager.DB_PATH + curDataset + "/" + tbl + ".s3db";
       if(!Utils.fileExists(file))
    	   retVal = true;
       else{
    	   long fSize = Utils.fileSize(file);
    	   if(fSize == 0)
    		   retVal = true;
       }
	   return retVal;
   }
   
   /**
    * Name matching ignores case and returns null for any other name; the later checks cannot match
    * once one has, since the names differ.
    */
   private DataManager createDataManager(String name){
	   DataManager retVal = null;
	   if(name.toLowerCase().equals("teams"))
		   retVal = new TeamDataManager(curDataset);
	   if(name.toLowerCase().equals("teamsrecord"))
		   retVal = new TeamsRecordDataManager(curDataset);
	   if(name.toLowerCase().equals("playoffgames"))
		   retVal = new PlayoffGamesDataManager(curDataset);
	   if(name.toLowerCase().equals("games"))
		   retVal = new GameDataManager(curDataset);
	   if(name.toLowerCase().equals("clubimages"))
		   retVal = new ClubImageDataManager(curDataset);
	   if(name.toLowerCase().equals("demoinfo"))
		   retVal = new DemoInfoDataManager(curDataset);
	   if(name.toLowerCase().equals("tableversions"))
		   retVal = new TableVersionsDataManager(curDataset);
	   if(name.toLowerCase().equals("fields"))
		   retVal = new FieldDataManager();
	   if(name.toLowerCase().equals("datasets"))
		   retVal = new ProductDataManager();
	   if(name.toLowerCase().equals("datasetimages"))
		   retVal = new ProductImageDataManager();
	   if(name.toLowerCase().equals("deviceoptions"))
		   retVal = new DeviceOptionsDataManager();
	   if(name.toLowerCase().equals("allteams"))
		   retVal = new AllTeamsDataManager();
	   if(name.toLowerCase().equals("weatherimages"))
		   retVal = new WeatherImageDataManager();
	   if(name.toLowerCase().equals("stateimages"))
		   retVal = new StateImageDataManager();
	   return retVal;
   }

   /**
    * Each getter returns null when nothing is registered under its exact key and otherwise casts;
    * TableVersions is always registered by the constructor.
    */
   public TableVersionsDataManager GetTableVersionsMngr(){
	   String key = "TableVersions";
	   TableVersionsDataManager retVal = null;
	   if(dataManagers.containsKey(key)){
		   retVal =(TableVersionsDataManager)dataManagers.get(key);
	   }
	   return retVal;
   }
   
  public TeamDataManager GetTeamDataManager(){
	  String key = "Teams";
	  TeamDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (TeamDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }

  public TeamsRecordDataManager GetTeamsRecordDataManager(){
	  String key = "TeamsRecord";
	  TeamsRecordDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (TeamsRecordDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
  
  public GameDataManager GetGameDataManager(){
	  String key = "Games";
	  GameDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (GameDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }

  
  public PlayoffGamesDataManager GetPlayoffGamesDataManager(){
	  String key = "PlayoffGames";
	  PlayoffGamesDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (PlayoffGamesDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
 
  public ClubImageDataManager GetClubImageDataManager(){
	  String key = "ClubImages";
	  ClubImageDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (ClubImageDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
  
  public ProductDataManager GetProductDataManager(){
	  String key = "DataSets";
	  ProductDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (ProductDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
  
  public ProductImageDataManager GetProductImageDataManager(){
	  String key = "DataSetImages";
	  ProductImageDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (ProductImageDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }

  public WeatherImageDataManager GetWeatherImageDataManager(){
	  String key = "WeatherImages";
	  WeatherImageDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (WeatherImageDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
  public StateImageDataManager GetStateImageDataManager(){
	  String key = "StateImages";
	  StateImageDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (StateImageDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
  
  public FieldDataManager GetFieldDataManager(){
	  String key = "Fields";
	  FieldDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (FieldDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }

  public DemoInfoDataManager GetDemoInfoDataManager(){
	  String key = "DemoInfo";
	  DemoInfoDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (DemoInfoDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }

  public DeviceOptionsDataManager GetDeviceOptionsDataManager(){
	  String key = "DeviceOptions";
	  DeviceOptionsDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (DeviceOptionsDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
  
  public AllTeamsDataManager GetAllTeamsDataManager(){
	  String key = "AllTeams";
	  AllTeamsDataManager retVal = null;
	  if(dataManagers.containsKey(key)){
		  retVal = (AllTeamsDataManager)dataManagers.get(key);
	  }
	  return retVal;
  }
  
  /**
   * Both this and DoneUpdateing only set LastStatus and log; they differ in the log text.
   */
  private void UpdateStatus(String msg){
	  LastStatus = msg;
	  Log.i("DBTableManager", "Update(" + curDataset + ") " + msg);
  }
 
  private void DoneUpdateing(String msg){
	  LastStatus = msg;
	  Log.i("DBTableManager", "Done(" + curDataset + ") " + msg);
  }
   
  /**
   * True only when the TableVersions file exists and is non-empty.
   */
  public boolean DatasetOK(){
  	  boolean retVal = false;
  	  String file = DataManager.DB_PATH + curDataset + "/TableVersions.s3db";
  	  if(Utils.fileExists(file)){
  		  if(Utils.fileSize(file) > 0)
  			  retVal = true;
  		  else
  			  retVal = false;
  	  }
  	return retVal;
   }
  
  /**
   * Closes every registered manager and always reports true.
   */
  public boolean Close(){
	  for(DataManager dm:dataManagers.values()){
		  dm.Close();
	  }
	  return true;
  }

  public String GetStatus(){
	  return LastStatus;
  }
  
  public String GetLastUpdateDate(){
	  // Reports the time of the last saved successful check, not when the server data changed.
	  return "Updated " + Utils.GetEEEMMMdd_hmma_fromDate(lastCheckForUpdate);
  }
 
}
