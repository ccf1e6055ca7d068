/*
 * Keeps the user's favourite teams and the extra data for each team in memory, and mirrors every
 * change into Android SharedPreferences, with one preferences file per kind of data. A team is
 * identified by the composite key dataset + ":::" + teamid. That key is both the list entry in
 * FavsData and the key in every side map and preferences file. init() must run before the getters
 * see stored data, because the constructor loads nothing. Each writer updates its map and a
 * preferences editor together and commits synchronously, and several of them also call
 * COSoccer2App.mOnFavsChangedListener.
 */
package com.Daldatro.COSoccer2.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.util.Base64;

import com.Daldatro.COSoccer2.COSoccer2App;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FavsDataManager {
  /**
   * Ordered list of composite keys, persisted as one JSON array string. Its insertion order
   * decides the order of results in GetAllTeams and GetFavsList.
   */
  ArrayList<String> FavsData = new ArrayList<String>();
  HashMap<String, String> FavsNameData = new HashMap<String, String>();
  /**
   * Decoded images. In preferences the same images are held as Base64 text of JPEG bytes.
   */
  HashMap<String, Bitmap> FavsImagesData = new HashMap<String, Bitmap>();
  /**
   * Values have the form year-month-day:checksum, without zero padding, as built by
   * AddToFavsChecksums.
   */
  HashMap<String, String> FavsChecksumsData = new HashMap<String, String>();
  /**
   * The three push-flag maps share one rule: a key that is missing reads as true in the matching
   * getter.
   */
  HashMap<String, Boolean> FavsPushScheduleData = new HashMap<String, Boolean>();
  HashMap<String, Boolean> FavsPushWeatherData = new HashMap<String, Boolean>();
  HashMap<String, Boolean> FavsPushRecordData = new HashMap<String, Boolean>();
  /**
   * Values are parsed back by GetFavsEventIds and GetFavsCalendarId.
   */
  HashMap<String, String> FavsEventIdsData = new HashMap<String, String>();

  public FavsDataManager() {
  }

  /**
   * Reloads every cache from its preferences file. Each loader clears its map first, so calling
   * init again replaces the in-memory state rather than merging into it.
   */
  public void init() {
    LoadFavs();
    LoadFavsNames();
    LoadFavsIamges();
    LoadFavsChecksums();
    LoadFavsEventIds();
    LoadFavsPushSchedule();
    LoadFavsPushWeather();
    LoadFavsPushRecord();
  }

  private boolean LoadFavs(){
    FavsData.clear();
    SharedPreferences settings = COSoccer2App.context.getSharedPreferences("favs_list", Context.MODE_PRIVATE);
    // A missing entry defaults to the empty JSON array, so a fresh install yields an empty list.
    String jsonValue = settings.getString("jsonvalue", "[]");

    JSONArray ja;
    try {
      ja = new JSONArray(jsonValue);
      for (int i=0; i<ja.length(); i++) {
        FavsData.add(ja.getString(i));
      }
    } catch (JSONException e) {
      // If parsing fails, FavsData keeps only what was added before the exception, and the method
      // still returns true.
      e.printStackTrace();
    }

    return true;
  }
  private boolean LoadFavsNames(){
    FavsNameData.clear();
    SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("favs_list_name", Context.MODE_PRIVATE);
    Map<String,?> keys = prefs.getAll();
    if (!keys.isEmpty()) {
      for(Map.Entry<String,?> entry : keys.entrySet()){
        // Each value is cast to String because this file is written only through putString in
        // AddToFavsNames.
        FavsNameData.put(entry.getKey(),(String)(entry.getValue()));
      }
    }
    return true;
  }
  private boolean LoadFavsChecksums() {
      FavsChecksumsData.clear();
      SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("favs_list_checksums", Context.MODE_PRIVATE);
      Map<String,?> keys = prefs.getAll();
      if (!keys.isEmpty()) {
        for(Map.Entry<String,?> entry : keys.entrySet()){
        FavsChecksumsData.put(entry.getKey(),(String)(entry.getValue()));
        }
      }
    return true;
  }

  private boolean LoadFavsEventIds() {
    FavsEventIdsData.clear();
    SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("favs_list_eventids", Context.MODE_PRIVATE);
    Map<String,?> keys = prefs.getAll();
    if (!keys.isEmpty()) {
      for(Map.Entry<String,?> entry : keys.entrySet()){
        FavsEventIdsData.put(entry.getKey(),(String)(entry.getValue()));
      }
    }
    return true;
  }
  
  private boolean LoadFavsIamges(){
    FavsImagesData.clear();
    SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("favs_list_images", Context.MODE_PRIVATE);
    Map<String,?> keys = prefs.getAll();
    if (!keys.isEmpty()) {
      for(Map.Entry<String,?> entry : keys.entrySet()){
        String previouslyEncodedImage = (String)(entry.getValue());
        // Null or empty values are skipped, so such a key never enters FavsImagesData and
        // GetFavsImage returns null for it.
        if ((previouslyEncodedImage!=null)&&(!previouslyEncodedImage.equalsIgnoreCase(""))) {
          byte[] b = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);
          Bitmap bitmap = ClubImageDataManager.DecodeByteArray(b,0,b.length);
          FavsImagesData.put(entry.getKey(),bitmap);
        }
      }
    }
    return true;
  }
  private boolean LoadFavsPushWeather(){
    FavsPushWeatherData.clear();
    SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushweathers", Context.MODE_PRIVATE);
    Map<String,?> keys = prefs.getAll();
    if (!keys.isEmpty()) {
      for(Map.Entry<String,?> entry : keys.entrySet()){
        FavsPushWeatherData.put(entry.getKey(),(Boolean)(entry.getValue()));
      }
    }
    return true;
  }
  private boolean LoadFavsPushSchedule(){
    FavsPushScheduleData.clear();
    SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushschedules", Context.MODE_PRIVATE);
    Map<String,?> keys = prefs.getAll();
    if (!keys.isEmpty()) {
      for(Map.Entry<String,?> entry : keys.entrySet()){
        // The Boolean cast matches the putBoolean writes in AddToFavsPushSchedule. The weather and
        // record loaders rely on the same pairing.
        FavsPushScheduleData.put(entry.getKey(),(Boolean)(entry.getValue()));
      }
    }
    return true;
  }
  private boolean LoadFavsPushRecord(){
    FavsPushRecordData.clear();
    SharedPreferences prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushrecords", Context.MODE_PRIVATE);
    Map<String,?> keys = prefs.getAll();
    if (!keys.isEmpty()) {
      for(Map.Entry<String,?> entry : keys.entrySet()){
        FavsPushRecordData.put(entry.getKey(),(Boolean)(entry.getValue()));
      }
    }
    return true;
  }
  
  /**
   * Rewrites the whole list as one JSON string, for example ["COSoccer2:::12"], and commits
   * synchronously so that a later LoadFavs reads the current list.
   */
  private boolean SaveFavs(){
    SharedPreferences settings = COSoccer2App.context.getSharedPreferences("favs_list", Context.MODE_PRIVATE);
    JSONArray j = new JSONArray();
    for (String s : FavsData) {
      j.put(s);
    }
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("jsonvalue", j.toString());
    editor.commit();
    return true;
  }

  public boolean IsAFav(String dataset, int teamid) {
      boolean retVal = false;
      // Exact string match on the composite key: dataset COSoccer2 with team 12 searches for
      // COSoccer2:::12. The loop scans the whole list even after a hit.
      String search = dataset+":::"+teamid;
      for (String s : FavsData) {
          if(search.equals(s)) {
              retVal = true;
          }
      }
    return retVal;
  }

  public boolean AddToFavs(String dataset, int teamid) {
      // Duplicates are kept out here, but the list is still saved and the listener still notified
      // when the team was already present.
      if (!IsAFav(dataset, teamid)) {
          FavsData.add(dataset+":::"+teamid);
      }
      SaveFavs();
      if (COSoccer2App.mOnFavsChangedListener!=null) {
        COSoccer2App.mOnFavsChangedListener.onFavsChanged("test");
      }
    return true;
  }

  public boolean RemoveFav(String dataset, int teamid) {
      // Builds a filtered copy instead of removing while iterating, which would throw
      // ConcurrentModificationException in the for-each loop. Every copy of the key is dropped.
      ArrayList<String> newFavsData = new ArrayList<String>();
      String search = dataset+":::"+teamid;
      for (String s : FavsData) {
          if(!search.equals(s)) {
              newFavsData.add(s);
          }
      }
      FavsData = newFavsData;
      
      // A null name, null image, zero checksum and null event ids are the removal signals of the
      // AddTo methods, so these calls delete the team's name, image, checksum and event ids. Its
      // push flags stay in both the maps and preferences.
      AddToFavsNames(dataset, teamid, null);
      AddToFavsImages(dataset, teamid, null);
      AddToFavsChecksums(dataset, teamid, 0, null);
      AddToFavsEventIds(dataset, teamid, -1, null);
      SaveFavs();
      if (COSoccer2App.mOnFavsChangedListener!=null) {
        COSoccer2App.mOnFavsChangedListener.onFavsChanged("test");
      }
    return true;
  }
  /**
   * Clears all eight preferences files and their caches, then notifies the listener once at the
   * end.
   */
  public boolean RemoveFavs() {
    SharedPreferences prefs;
    Editor editor;
    prefs = COSoccer2App.context.getSharedPreferences("favs_list", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsData.clear();

    prefs = COSoccer2App.context.getSharedPreferences("favs_list_name", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsNameData.clear();

    prefs = COSoccer2App.context.getSharedPreferences("favs_list_images", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsImagesData.clear();
    
    prefs = COSoccer2App.context.getSharedPreferences("favs_list_checksums", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsChecksumsData.clear();

    prefs = COSoccer2App.context.getSharedPreferences("favs_list_eventids", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsEventIdsData.clear();

    prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushschedules", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsPushScheduleData.clear();

    prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushweathers", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsPushWeatherData.clear();

    prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushrecords", Context.MODE_PRIVATE);
    editor = prefs.edit();
    editor.clear();
    editor.commit();
    FavsPushRecordData.clear();

    if (COSoccer2App.mOnFavsChangedListener!=null) {
        COSoccer2App.mOnFavsChangedListener.onFavsChanged("test");
    }
    return true;
  }

  public ArrayList<TeamData> GetAllTeams() {
      ArrayList<TeamData> retVal = new ArrayList<TeamData>();
      for (String s : FavsData) {
          // Each entry splits into a dataset and a team id: COSoccer2:::12 gives COSoccer2 and 12.
          // Entries whose dataset has no TeamDataManager, or whose loaded team has a TeamID of 0
          // or less, are left out of the result but stay in FavsData.
          String[] strs = s.split(":::");
          String dataset = strs[0];
          int teamid = Integer.parseInt(strs[1]);
          TeamDataManager teamDataManager = COSoccer2App.myDSManager.GetTeamDataManager(dataset);
          if (teamDataManager!=null) {
              TeamData newTeam = teamDataManager.GetTeam(teamid, true);
              if (newTeam.TeamID>0) {
                  retVal.add(newTeam);
              }
          }
      }
    return retVal;
  }
  public boolean AddToFavsNames(String dataset, int teamid, String name) {
    SharedPreferences prefs;
    Editor editor;

    prefs = COSoccer2App.context.getSharedPreferences("favs_list_name", Context.MODE_PRIVATE);
    editor = prefs.edit();

    String key=dataset+":::"+teamid;
    // A null name removes the entry without notifying the listener. A non-null name overwrites any
    // earlier one and does notify it.
    if (name==null) {
      if (FavsNameData.containsKey(key)) {
        FavsNameData.remove(key);
        editor.remove(key);
      }
    }
    else {
      FavsNameData.put(key, name);
      editor.putString(key, name);
      if (COSoccer2App.mOnFavsChangedListener!=null)
        COSoccer2App.mOnFavsChangedListener.onFavsChanged("test");
    }
    editor.commit();
    return true;
  }

  public boolean AddToFavsImages(String dataset, int teamid, Bitmap img) {
    SharedPreferences prefs;
    Editor editor;
    prefs = COSoccer2App.context.getSharedPreferences("favs_list_images", Context.MODE_PRIVATE);
    editor = prefs.edit();

    String key=dataset+":::"+teamid;
    if (img==null) {
      if (FavsImagesData.containsKey(key)) {
        FavsImagesData.remove(key);
        editor.remove(key);
      }
    }
    else {
      FavsImagesData.put(key, img);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The image is stored as JPEG at quality 100 in Base64 text, and LoadFavsIamges reverses
      // both steps when reading it back.
      img.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      byte[] b = baos.toByteArray();
      String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
      editor.putString(key, encodedImage);
      if (COSoccer2App.mOnFavsChangedListener!=null)
        COSoccer2App.mOnFavsChangedListener.onFavsChanged("test");
    }
    editor.commit();
    return true;
  }
  public boolean AddToFavsEventIds(String dataset, int teamid, int calendarId, ArrayList<Number> eventIds) {
    SharedPreferences prefs;
    Editor editor;
    prefs = COSoccer2App.context.getSharedPreferences("favs_list_eventids", Context.MODE_PRIVATE);
    editor = prefs.edit();

    String key=dataset+":::"+teamid;
    // A null eventIds removes the entry. An empty list still stores the calendar id alone:
    // calendar 3 with events 7 and 9 gives 3:7:9, and calendar 3 with no events gives 3.
    if (eventIds!=null) {
      // Stored as "calendarId:eventId:eventId..."
      String list=calendarId+"";
      for(Number n : eventIds)
        list+= ":"+n.toString();
      FavsEventIdsData.put(key, list);
      editor.putString(key, list);
    }
    else if (FavsEventIdsData.containsKey(key)) {
      FavsEventIdsData.remove(key);
      editor.remove(key);
    }
    editor.commit();
    return true;
  }
  public boolean AddToFavsChecksums(String dataset, int teamid, long checksum, Date dt) {
      SharedPreferences prefs;
      Editor editor;
      prefs = COSoccer2App.context.getSharedPreferences("favs_list_checksums", Context.MODE_PRIVATE);
      editor = prefs.edit();

      String key=dataset+":::"+teamid;
      // Zero means remove, so a checksum of zero cannot be stored. Any other value needs a
      // non-null dt, which is dereferenced below.
      if (checksum==0) {
          if (FavsChecksumsData.containsKey(key)) {
              FavsChecksumsData.remove(key);
              editor.remove(key);
          }
      }
      else {
          String value;
          // Date.getYear counts from 1900 and getMonth counts from 0, so the offsets give the
          // calendar year and a 1-based month. The parts are not zero-padded, which matches the
          // yyyy-M-d pattern used to read them back.
          value = (dt.getYear() + 1900)+"-"+(dt.getMonth() + 1)+ "-"+dt.getDate()+":"+checksum;
          FavsChecksumsData.put(key, value);
          editor.putString(key, value);
      }
      editor.commit();
    return true;
  }

  public boolean AddToFavsPushSchedule(String dataset, int teamid, boolean pushSchedule) {
      SharedPreferences prefs;
      Editor editor;
      prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushschedules", Context.MODE_PRIVATE);
      editor = prefs.edit();

      String key=dataset+":::"+teamid;
      // False is written explicitly because an absent key reads as true. These flag setters have
      // no removal path.
      FavsPushScheduleData.put(key, pushSchedule);
      editor.putBoolean(key, pushSchedule);
      editor.commit();
    return true;
  }
  public boolean AddToFavsPushWeather(String dataset, int teamid, boolean pushWeather) {
      SharedPreferences prefs;
      Editor editor;
      prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushweathers", Context.MODE_PRIVATE);
      editor = prefs.edit();

      String key=dataset+":::"+teamid;
      FavsPushWeatherData.put(key, pushWeather);
      editor.putBoolean(key, pushWeather);
      editor.commit();
    return true;
  }
  public boolean AddToFavsPushRecord(String dataset, int teamid, boolean pushRecord) {
      SharedPreferences prefs;
      Editor editor;
      prefs = COSoccer2App.context.getSharedPreferences("favs_list_pushrecords", Context.MODE_PRIVATE);
      editor = prefs.edit();

      String key=dataset+":::"+teamid;
      FavsPushRecordData.put(key, pushRecord);
      editor.putBoolean(key, pushRecord);
      editor.commit();
    return true;
  }
  public String GetFavsName(String dataset, int teamid) {
      // Returns the empty string, not null, when no name is stored.
      String retVal="";
      String key=dataset+":::"+teamid;
      if (FavsNameData.containsKey(key)) {
          retVal =  FavsNameData.get(key);
      }
    return retVal;
  }

  public Bitmap GetFavsImage(String dataset, int teamid) {
      Bitmap retVal=null;
      String key=dataset+":::"+teamid;
      if (FavsImagesData.containsKey(key)) {
          retVal =  FavsImagesData.get(key);
      }
    return retVal;
  }

  public String GetFavsList(String dataset) {
    String retVal = "";
    
    // For the premium version with the COSoccer2 dataset, the result is the fixed marker P:::Y.
    // Otherwise only entries whose dataset equals the argument contribute.
    if (COSoccer2App.myDSManager.Is_PremiumVersion(false)&&dataset.equals("COSoccer2")) {
      retVal="P:::Y";
    }
    else {
      // Comma separated entries of push flags (S/W/R or '-') followed by "|teamid"
      for (String s : FavsData) {
          String[] strs = s.split(":::");
          String ds = strs[0];
          int teamid = Integer.parseInt(strs[1]);
          if (dataset.equals(ds)) {
              if (retVal.length()!=0) {
                retVal += ",";
              }
              if (GetFavsPushSchedule(dataset, teamid)) {
                  retVal+="S";
              }
              else {
                  retVal+="-";
              }
              if (GetFavsPushWeather(dataset, teamid)) {
                  retVal+="W";
              }
              else {
                  retVal+="-";
              }
              if (GetFavsPushRecord(dataset, teamid)) {
                  retVal+="R";
              }
              else {
                  retVal+="-";
              }
              // Example: team 12 with schedule and record on and weather off, followed by team 30
              // with no stored flags, gives S-R|12,SWR|30.
              retVal+="|"+ teamid;
          }
      }
    }
    return retVal;
  }

  public ArrayList<Number> GetFavsEventIds(String dataset, int teamid) {
    ArrayList<Number> retVal=new ArrayList<Number>();   
    String key=dataset+":::"+teamid;
    int calID=-1;
    if (FavsEventIdsData.containsKey(key)) {
      // A token is taken as the calendar id while calID is still -1, and each later non-empty
      // token becomes an event id, so 3:7:9 returns [7, 9]. Integer.decode also accepts hex and
      // octal prefixes.
      String[] splits =  FavsEventIdsData.get(key).split(":");
      for(String s:splits) {
        if (calID==-1) {
          calID=Integer.decode(s);
        }
        else {
          if (s.length()>0)
            retVal.add(Integer.decode(s));
        }
      }
    }
    return retVal;
  }
  public int GetFavsCalendarId(String dataset, int teamid) {
    int retVal=-1;
    String key=dataset+":::"+teamid;
    if (FavsEventIdsData.containsKey(key)) {
      // split never returns null. The first token is the calendar id, so 3:7:9 gives 3, and -1 is
      // returned when no entry exists.
      String[] splits =  FavsEventIdsData.get(key).split(":");
      if ((splits!=null)&&(splits.length>0)) {
        retVal=Integer.decode(splits[0]);
      }
    }
    return retVal;
  }
  
  public long GetFavsChecksum(String dataset, int teamid) {
      long retVal=0;
      String key=dataset+":::"+teamid;
      if (FavsChecksumsData.containsKey(key)) {
          String[] splits =  FavsChecksumsData.get(key).split(":");
          // The checksum follows the first colon. A value with no colon yields 0, the same result
          // as having no entry.
          if (splits.length>1) {
              retVal = Long.parseLong(splits[1]);
          }
      }
    return retVal;
  }
  public Date GetFavsChecksumDate(String dataset, int teamid) {
    Date retVal=null;
    String key=dataset+":::"+teamid;
    if (FavsChecksumsData.containsKey(key)) {
      String[] splits =  FavsChecksumsData.get(key).split(":");
      if (splits.length>1) {
        // The unpadded pattern reads back the string that AddToFavsChecksums builds. Null is
        // returned if the key is missing or parsing fails.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-M-d"); 
        try {
          retVal = curFormater.parse(splits[0]);
        } catch (ParseException e) {
          e.printStackTrace();
        } 
      }
    }
    return retVal;
  }
  
  public boolean GetFavsPushSchedule(String dataset, int teamid) {
      // Defaults to true, so a team with no stored flag counts as wanting schedule pushes and
      // shows S in GetFavsList.
      boolean retVal=true;
      String key=dataset+":::"+teamid;
      if (FavsPushScheduleData.containsKey(key)) {
          retVal = FavsPushScheduleData.get(key);
      }
    return retVal;
  }

  public boolean GetFavsPushWeather(String dataset, int teamid) {
      boolean retVal=true;
      String key=dataset+":::"+teamid;
      if (FavsPushWeatherData.containsKey(key)) {
          retVal = FavsPushWeatherData.get(key);
      }
    return retVal;
  }

  public boolean GetFavsPushRecord(String dataset, int teamid) {
      boolean retVal=true;
      String key=dataset+":::"+teamid;
      if (FavsPushRecordData.containsKey(key)) {
          retVal = FavsPushRecordData.get(key);
      }
    return retVal;
  }

}
