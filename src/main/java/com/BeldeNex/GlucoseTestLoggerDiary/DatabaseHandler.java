/*
 * Stores readings (heart rate, systolic, diastolic, date text, height and weight with units) in
 * one SQLite table and derives summaries from them. Summaries start from GetAllBpLogs, which loads
 * every row newest first by a millisecond stamp. The day, week and month helpers then reparse each
 * reading's "dd/MM/yyyy hh:mm aa" date text and bucket it by calendar day, so the stamp only
 * drives ordering. Writes parse the same text to refresh the stamp, so every stored date string
 * must use that pattern. Averages come back as new BloodPressure objects holding whole-number
 * strings, with "0" marking a period that had no readings.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	  
    // All Static variables
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "bpmanager";
   
    // Blood pressure table name
    private static final String TABLE_BP = "bplog";
 
    // LOG Table Columns names
    private static final String KEY_ID = "id";
    /**
     * Column positions follow onCreate's order: id 0, heart rate 1, systolic 2, diastolic 3, date
     * text 4, stamp 5, then height, height unit, weight and weight unit at 6 to 9. GetAllBpLogs
     * reads columns by these indexes.
     */
    private static final String KEY_HEARTRATE = "heartrate";
    private static final String KEY_DIA = "diastolic";
    private static final String KEY_SYS = "systolic";
    private static final String KEY_DATETIME = "datetime";
    /**
     * Holds the reading's time as milliseconds since the epoch, derived from the date text on
     * every insert and update; in this class it is used only for ordering.
     */
    private static final String KEY_DATETIME_STAMP = "datetimestamp";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_HEIGHTUnit = "heightunit";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_WEIGHTunit = "weightunit";
 
    /**
     * Lets a caller choose the database name and version instead of the defaults the other
     * constructor supplies.
     */
    public DatabaseHandler(Context context, String name,
            CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
 
    /**
     * Opens the default database at version 2, so a file created with a lower version triggers
     * onUpgrade on first access.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_BP + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_HEARTRATE + " TEXT,"
                + KEY_SYS + " TEXT," + KEY_DIA + " TEXT,"+ KEY_DATETIME + " TEXT,"+ KEY_DATETIME_STAMP + " TEXT,"
                + KEY_HEIGHT + " TEXT,"+ KEY_HEIGHTUnit + " TEXT,"
                + KEY_WEIGHT + " TEXT," + KEY_WEIGHTunit + " TEXT" + ")";
        // The stamp column is TEXT, so SQLite stores the numeric stamp as text and ORDER BY
        // compares it as text; that matches numeric order while all stamps have the same number of
        // digits.
        db.execSQL(CREATE_CONTACTS_TABLE);
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	// Rebuilds the table rather than altering it: the five original columns are copied out,
    	// the table is recreated with the full column set, and the rows are copied back. It runs
    	// the same way for any old version, so it expects the old table to have those five
    	// columns.
    	String tempTable = "temp" + TABLE_BP;

        // Create a temporary table for backup
    	String TEMP_TABLE = "CREATE TABLE " + tempTable
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_HEARTRATE + " TEXT," + KEY_SYS + " TEXT,"
                + KEY_DIA + " TEXT," + KEY_DATETIME + " TEXT)";
    	db.execSQL(TEMP_TABLE);

        // Copy required data from Table1 to the temporary table
    	db.execSQL("INSERT INTO " + tempTable + " SELECT " + KEY_ID + ", "
                + KEY_HEARTRATE + ", " + KEY_SYS + ", " + KEY_DIA + ", "
                + KEY_DATETIME + " FROM " + TABLE_BP);

        // Drop table1
        db.execSQL("DROP TABLE " + TABLE_BP);

        // Create table1 with all columns
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_BP + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_HEARTRATE + " TEXT,"
                + KEY_SYS + " TEXT," + KEY_DIA + " TEXT,"+ KEY_DATETIME + " TEXT,"+ KEY_DATETIME_STAMP + " TEXT,"
                + KEY_HEIGHT + " TEXT,"+ KEY_HEIGHTUnit + " TEXT,"
                + KEY_WEIGHT + " TEXT," + KEY_WEIGHTunit + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);

        // Copy data back to table1
    	db.execSQL("INSERT INTO " + TABLE_BP + " SELECT " + KEY_ID + ", "
                + KEY_HEARTRATE + ", " + KEY_SYS + ", " + KEY_DIA + ", "
                + KEY_DATETIME + ", " + null + ", " + null + ", " + null
                + ", " + null + ", " + null + " FROM " + tempTable);

        // Drop temp_table table
        db.execSQL("DROP TABLE " + tempTable);
    }
    
    // Adding new Blood Pressure
    void addBP(BloodPressure BPReading) {
        // Inserts one reading without an id, so SQLite assigns the next INTEGER PRIMARY KEY value.
        // The date text is parsed with a 12-hour pattern, hh for the hour and aa for the AM/PM
        // marker, and the parsed time becomes the stamp.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_HEARTRATE, BPReading.GetHeartrate());
        values.put(KEY_DIA, BPReading.Getdiastolic());
        values.put(KEY_SYS, BPReading.GetSystolic());
        values.put(KEY_DATETIME, BPReading.GetDateTime());
        values.put(KEY_HEIGHT, BPReading.GetHeight());
        values.put(KEY_HEIGHTUnit, BPReading.GetHeightUnit());
        values.put(KEY_WEIGHT, BPReading.GetWeight());
        values.put(KEY_WEIGHTunit, BPReading.GetWeightUnit());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	Date bpdate =null;
    	try {
			bpdate = sdf.parse(BPReading.GetDateTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
        values.put(KEY_DATETIME_STAMP, bpdate.getTime());
        db.insert(TABLE_BP, null, values);
        db.close(); // Closing database connection
    }
 
    // Getting single reading
    BloodPressure GetBP(int id) {
        // Loads only the first five columns, so the returned reading carries no height or weight
        // values.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_BP, new String[] { KEY_ID,
                KEY_HEARTRATE, KEY_SYS, KEY_DIA,KEY_DATETIME }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        // The id is read back as a string and parsed. The five values go to the constructor in
        // column order: id, heart rate, systolic, diastolic, date text.
        BloodPressure bp = new BloodPressure(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        cursor.close();
        // return reading
        return bp;
    }
    
    /**
     * Sample standard deviation of systolic and diastolic over all readings, dividing the summed
     * squared deviations by count minus one. The mean comes from GetAverage, which truncates to
     * whole numbers, so deviations are measured from that integer mean. For example, readings 120
     * and 125 give a mean of 122, squared deviations 4 and 9, and sqrt(13/1), about 3.61.
     */
    public BloodPressure GetStandardDeviation()
    {
    	BloodPressure mean = GetAverage();
    	double sd_sys = 0;
    	double sd_dia = 0;
        int i = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	 List<BloodPressure> allbplogs = GetAllBpLogs();
    	 for(BloodPressure bpl : allbplogs)
    	 {
    		 sd_sys += (Double.parseDouble(bpl.GetSystolic()) - Double.parseDouble(mean.GetSystolic())) * (Double.parseDouble(bpl.GetSystolic()) - Double.parseDouble(mean.GetSystolic()));
    		 sd_dia += (Double.parseDouble(bpl.Getdiastolic()) - Double.parseDouble(mean.Getdiastolic())) * (Double.parseDouble(bpl.Getdiastolic()) - Double.parseDouble(mean.Getdiastolic()));
    		 i++;
    	 }
    	 double sys = sd_sys / (i-1);
    	 sys = Math.sqrt(sys);
    	 double dia = sd_dia / (i-1);
    	 dia = Math.sqrt(dia);
    	 // Results are formatted to two decimals and placed where GetAverage puts systolic and
    	 // diastolic, with "0" in the heart-rate slot and the current time as the date.
    	 return new BloodPressure("0",String.format("%.2f", sys),String.format("%.2f", dia),sdf.format(new Date()));
    }
 
    // Getting all readings
    public List<BloodPressure> GetAllBpLogs() {
        // Reads every row newest first by stamp and maps it into a fresh BloodPressure. Index 5,
        // the stamp, is skipped because the object carries only the date text. The connection is
        // closed before returning, so later writes reopen it through getWritableDatabase.
        List<BloodPressure> BPList = new ArrayList<BloodPressure>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BP + " ORDER BY " + KEY_DATETIME_STAMP + " DESC" + "";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BloodPressure bplog = new BloodPressure();
                bplog.SetId(Integer.parseInt(cursor.getString(0)));
                bplog.SetHeartrate(cursor.getString(1));
                bplog.SetSystolic(cursor.getString(2));
                bplog.Setdiastolic(cursor.getString(3));               
                bplog.SetDateTime(cursor.getString(4));
                bplog.SetHeight(cursor.getString(6));
                bplog.SetHeightUnit(cursor.getString(7));
                bplog.SetWeight(cursor.getString(8));
                bplog.SetWeightUnit(cursor.getString(9));
                // Adding reading to list
                BPList.add(bplog);
            } while (cursor.moveToNext());
        }
 
        // return reading list
        cursor.close();
        db.close();
		return BPList;
    }
    
    // delete all readings
    public List<BloodPressure> DeleteAllBpLogs() {
        // Clears the table through rawQuery. A DELETE yields no result rows, so the returned list
        // stays empty.
        List<BloodPressure> BPList = new ArrayList<BloodPressure>();
        String selectQuery = "DELETE  FROM " + TABLE_BP+ "";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BloodPressure bplog = new BloodPressure();
                bplog.SetId(Integer.parseInt(cursor.getString(0)));
                bplog.SetHeartrate(cursor.getString(1));
                bplog.SetSystolic(cursor.getString(2));
                bplog.Setdiastolic(cursor.getString(3));               
                bplog.SetDateTime(cursor.getString(4));
                bplog.SetHeight(cursor.getString(6));
                bplog.SetHeightUnit(cursor.getString(7));
                bplog.SetWeight(cursor.getString(8));
                bplog.SetWeightUnit(cursor.getString(9));
                // Adding reading to list
                BPList.add(bplog);
            } while (cursor.moveToNext());
        }
 
        // return reading list
        cursor.close();
        db.close();
		return BPList;
    }
 
    // Updating single reading
    public int updateBloodpressure(BloodPressure bp) {
        // Rewrites every column but the id for the row whose id matches bp's, recomputing the
        // stamp from the date text as addBP does. It returns the number of rows changed, 0 when no
        // row has that id.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_HEARTRATE, bp.GetHeartrate());
        values.put(KEY_SYS, bp.GetSystolic());
        values.put(KEY_DIA, bp.Getdiastolic());
        values.put(KEY_DATETIME, bp.GetDateTime());
        values.put(KEY_HEIGHT, bp.GetHeight());
        values.put(KEY_HEIGHTUnit, bp.GetHeightUnit());
        values.put(KEY_WEIGHT, bp.GetWeight());
        values.put(KEY_WEIGHTunit, bp.GetWeightUnit());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	Date bpdate =null;
    	try {
			bpdate = sdf.parse(bp.GetDateTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
        values.put(KEY_DATETIME_STAMP, bpdate.getTime());
 
        // updating row
        return db.update(TABLE_BP, values, KEY_ID + " = ?",
                new String[] { String.valueOf(bp.GetId()) });
    }
 
    // Deleting single reading
    public void deleteBloodpressure(BloodPressure contact) {
        // Only the id of the passed reading is used; an id with no row deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BP, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.GetId()) });
        db.close();
    }
 
 
    // Getting readings count
    public int getLogCount() {
        // Counts by running a full SELECT and taking the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_BP;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
 
        // return count
        return count;
    }
    
    /**
     * Calls updateBloodpressure on every stored reading so each row's stamp is rebuilt from its
     * date text, which fills the stamps onUpgrade left empty. The full list is read first, and
     * GetAllBpLogs closes its connection before the updates open a writable one.
     */
    public void updateonce() {
    	  List<BloodPressure> sps = new ArrayList<BloodPressure>();
          sps = GetAllBpLogs();
          	  
          for(BloodPressure sp : sps)
          {      	  
          	updateBloodpressure(sp);
          }
          
    }
    
    /**
     * Averages the readings in bplogs whose date text falls on state's calendar day, comparing
     * day, month and year through the local-time Date getters so the time of day is ignored. Heart
     * rate is averaged only over readings with a non-empty value; systolic and diastolic are
     * averaged over all matching readings.
     */
    public BloodPressure GetAverageDay(List<BloodPressure> bplogs,Date state)
    {
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	
		double sys = 0;
		double sys_a = 0;
		double dia = 0;
		double dia_a = 0;
		String hearrate = "";
		double rate = 0;
		int i=0;
		int j=0;
		Date dt = null;	
		String d = "";
		for(BloodPressure bplog : bplogs)
		{
			try {
				dt = sdf.parse(bplog.GetDateTime());
			} catch (ParseException e) {
				e.printStackTrace();
				// Readings whose date text does not parse are left out of both the sums and the
				// counts.
				continue;
			}
			if(dt.getDate() == state.getDate() && dt.getMonth() == state.getMonth() && dt.getYear() == state.getYear())
			{
				
				if(!bplog.GetHeartrate().equals(""))
				{
					hearrate = bplog.GetHeartrate();
	    			rate += Double.parseDouble(hearrate);	    			
	    			j++;
				}
			sys += Double.parseDouble(bplog.GetSystolic());
			dia += Double.parseDouble(bplog.Getdiastolic());
			
			i++;	
			}			
			
		}
		
		if(j > 0)
    	{
    		rate = rate / j;
    	}
		
		// With no matching readings this is 0.0/0, which is NaN, and casting NaN to int gives 0.
		// An empty day therefore returns "0" for every value, and the week and month helpers rely
		// on that to skip empty days.
		sys_a = sys / i;
		dia_a = dia / i;	
			
		d = sdf.format(state);
    	
    	// Casting truncates toward zero: systolic readings 120 and 125 average 122.5 and come back
    	// as "122".
    	return new BloodPressure(String.valueOf((int)rate),String.valueOf((int)sys_a),String.valueOf((int)dia_a),d);
    }
    
    /**
     * Averages the daily averages from state back to the Sunday that starts its week. Calendar
     * numbers Sunday 1 to Saturday 7, so a Wednesday state gives d = 4 and covers Wednesday,
     * Tuesday, Monday and Sunday. Each day counts once, however many readings it had.
     */
    public BloodPressure GetThisWeekAvg(Date state)
    {
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

	double sys = 0;
	double sys_a = 0;
	double dia = 0;
	double dia_a = 0;
	String hearrate = "";
	double rate = 0;
	int i=0;
	int j=0;
	
	Calendar cal = Calendar.getInstance();
	List<BloodPressure> bplogs = GetAllBpLogs();
	
	cal.setTime(state);
	int d = cal.get(Calendar.DAY_OF_WEEK);
	
	for(int s = 0; s < d ; s++)
	{
		BloodPressure avg = GetAverageDay(bplogs,cal.getTime());
		hearrate = avg.GetHeartrate();
    	// Days with no heart-rate values, or no readings at all, return "0" from GetAverageDay and
    	// are kept out of the heart-rate count.
    	if(!hearrate.equals("0"))
    	{
    		rate += Double.parseDouble(hearrate);
    		j++;
    	}
    		
    	sys += Double.parseDouble(avg.GetSystolic());
    	dia += Double.parseDouble(avg.Getdiastolic());
		
    	// Empty days still add 0 to the sums but are left out of the divisor, so the average is
    	// taken over days that had readings.
    	if(Double.parseDouble(avg.GetSystolic()) != 0)
    	i++;	
			
		cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
	
	}
	
	if(j > 0)
	{
		rate = rate / j;
	}
	
	sys_a = sys / i;
	dia_a = dia / i;	
		
	String dt = sdf.format(state);
	
	return new BloodPressure(String.valueOf((int)rate),String.valueOf((int)sys_a),String.valueOf((int)dia_a),dt);
    
    }
    
    /**
     * Covers the whole previous Sunday-to-Saturday week. Stepping back d days from state lands on
     * the Saturday before state's week, then seven backward steps reach that week's Sunday. For a
     * Wednesday, d = 4 moves back to that Saturday, and the loop covers Saturday down to Sunday.
     * The returned date is still state.
     */
    public BloodPressure GetLastWeekAvg(Date state)
    {
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

	double sys = 0;
	double sys_a = 0;
	double dia = 0;
	double dia_a = 0;
	String hearrate = "";
	double rate = 0;
	int i=0;
	int j=0;
	
	Calendar cal = Calendar.getInstance();
	List<BloodPressure> bplogs = GetAllBpLogs();
	
	cal.setTime(state);
	int d = cal.get(Calendar.DAY_OF_WEEK);
	cal.add(GregorianCalendar.DAY_OF_MONTH, -d);
	
	for(int s = 0; s < 7 ; s++)
	{
		BloodPressure avg = GetAverageDay(bplogs,cal.getTime());
		hearrate = avg.GetHeartrate();
    	if(!hearrate.equals("0"))
    	{
    		rate += Double.parseDouble(hearrate);
    		j++;
    	}
    		
    	sys += Double.parseDouble(avg.GetSystolic());
    	dia += Double.parseDouble(avg.Getdiastolic());
		
    	if(Double.parseDouble(avg.GetSystolic()) != 0)
    	i++;	
			
		cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
	
	}
	
	if(j > 0)
	{
		rate = rate / j;
	}
	
	sys_a = sys / i;
	dia_a = dia / i;	
		
	String dt = sdf.format(state);
	
	return new BloodPressure(String.valueOf((int)rate),String.valueOf((int)sys_a),String.valueOf((int)dia_a),dt);
    
    }
    
    
    
    /**
     * Same averaging as GetAverageDay, but a reading matches when its month and year equal
     * state's. All days of that month count, including days after state.
     */
    public BloodPressure GetAverageMonth(List<BloodPressure> bplogs,Date state)
    {
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	
    	double sys = 0;
		double sys_a = 0;
		double dia = 0;
		double dia_a = 0;
		String hearrate = "";
		double rate = 0;
		int i=0;
		int j=0;
		Date dt = null;	
		String d = "";
		for(BloodPressure bplog : bplogs)
		{
			try {
				dt = sdf.parse(bplog.GetDateTime());
			} catch (ParseException e) {
				e.printStackTrace();
				continue;
			}
			if(dt.getMonth() == state.getMonth() && dt.getYear() == state.getYear())
			{
				if(!bplog.GetHeartrate().equals(""))
				{
					hearrate = bplog.GetHeartrate();
	    			rate += Double.parseDouble(hearrate);	    			
	    			j++;
				}
			sys += Double.parseDouble(bplog.GetSystolic());
			dia += Double.parseDouble(bplog.Getdiastolic());
			
			i++;	
			}			
			
		}
		
		if(j > 0)
    	{
    		rate = rate / j;
    	}
		
		sys_a = sys / i;
		dia_a = dia / i;	
			
		d = sdf.format(state);
    	
    	return new BloodPressure(String.valueOf((int)rate),String.valueOf((int)sys_a),String.valueOf((int)dia_a),d);
    }
     
    /**
     * Filters the full list to readings on state's calendar day, keeping the newest-first order
     * from GetAllBpLogs. A reading whose date text does not parse is dropped.
     */
    public List<BloodPressure> getTodayBpLogs(Date state) {    	
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	List<BloodPressure> Bplogs = GetAllBpLogs();
    	
        List<BloodPressure> Bp = new ArrayList<BloodPressure>();
        
       
        for(BloodPressure bplog : Bplogs)
        {
        	Date dt = null;
			try {
				dt = sdf.parse(bplog.GetDateTime());
			} catch (ParseException e) {
				e.printStackTrace();
				continue;
			}	
        	if(dt.getDate() == state.getDate() && dt.getMonth() == state.getMonth() && dt.getYear() == state.getYear())
        	{
        		Bp.add(bplog);
        	}        	
        }      
        
        return Bp;
    }
    
    /**
     * Builds one daily average per day from state back to the first of its month, skipping days
     * with no readings. Day of month 10 means ten iterations, the 10th down to the 1st. The list
     * runs newest day first, and each entry's date is that day at state's time of day.
     */
    public List<BloodPressure> getMonthBpLogs(Date state) {    	
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	Calendar cal = Calendar.getInstance();
    	List<BloodPressure> bplogs = GetAllBpLogs();
    	
        List<BloodPressure> Bp = new ArrayList<BloodPressure>();
        
        cal.setTime(state);       
        int d = cal.get(Calendar.DAY_OF_MONTH);        
        
        for(int j = 0; j < d;j++)
        {
        	BloodPressure res = GetAverageDay(bplogs,cal.getTime());
        	if(Double.parseDouble(res.GetSystolic()) != 0)
        	Bp.add(res);
        	cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
        	
        }     
        
        return Bp;
    }
    
    /**
     * Moves forward 7 - d days to the Saturday of state's week, then steps back seven days to its
     * Sunday; a Wednesday state (d = 4) first moves three days ahead. Days without readings are
     * omitted, and the rest come Saturday first, including days after state.
     */
    public List<BloodPressure> getWeekBpLogs(Date state) {    	
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
    	Calendar cal = Calendar.getInstance();
    	List<BloodPressure> bplogs = GetAllBpLogs();
    	
        List<BloodPressure> Bp = new ArrayList<BloodPressure>();
        
        cal.setTime(state);       
        int d = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(GregorianCalendar.DAY_OF_MONTH, 7 - d);
        
        for(int j = 0; j < 7;j++)
        {
        	BloodPressure res = GetAverageDay(bplogs,cal.getTime());
        	if(Double.parseDouble(res.GetSystolic()) != 0)
        	Bp.add(res);
        	cal.add(GregorianCalendar.DAY_OF_MONTH, -1);
        	
        }     
        
        return Bp;
    }
    
    /**
     * Scans all readings for the highest systolic value, starting from a placeholder of "0".
     * Strict greater-than keeps the first of equal values, which in newest-first order is the most
     * recent. With no reading above 0, the placeholder itself is returned.
     */
    public BloodPressure GetHighestWorst()
    {
    	List<BloodPressure> allbplogs = GetAllBpLogs();
        BloodPressure[] s = new BloodPressure[allbplogs.size()]; 
        s = allbplogs.toArray(s);
        BloodPressure max = new BloodPressure("0","0","0");
        for(int i=0;i<allbplogs.size();i++)
        {
          double sys = Double.parseDouble(s[i].GetSystolic());
          if(sys > Double.parseDouble(max.GetSystolic()))
          {
        	  max = s[i];
          }
          
        }
        
        return max;
    }
    
    /**
     * Finds the lowest systolic value the same way, starting from a placeholder of "301", so only
     * a reading with systolic below 301 can replace it. Ties keep the most recent reading, and an
     * empty table returns the placeholder.
     */
    public BloodPressure GetLowest()
    {
    	List<BloodPressure> allbplogs = GetAllBpLogs();
        BloodPressure[] s = new BloodPressure[allbplogs.size()]; 
        s = allbplogs.toArray(s);
        BloodPressure min = new BloodPressure("301","301","301");
        for(int i=0;i<allbplogs.size();i++)
        {
          double sys = Double.parseDouble(s[i].GetSystolic());
          if(sys < Double.parseDouble(min.GetSystolic()))
          {
        	  min = s[i];
          }
          
        }
        
        return min;
    }
    
    /**
     * Because the list is newest first, the match kept here is the oldest qualifying reading; the
     * result is null when none qualifies.
     */
    public BloodPressure GetBest()
    {
    	List<BloodPressure> allbplogs = GetAllBpLogs();
        BloodPressure[] s = new BloodPressure[allbplogs.size()]; 
        s = allbplogs.toArray(s);
        BloodPressure min = null;
        // last reading whose values fall inside the target ranges
        for(int i=0;i<allbplogs.size();i++)
        {
          double sys = Double.parseDouble(s[i].GetSystolic());
          double dia = Double.parseDouble(s[i].Getdiastolic());
          if(sys > 76 && sys < 126 && dia >= 4.4 && dia <= 10.5)
          {
        	  min = s[i];
          }
          
        }
        
        return min;
    }
    
    /**
     * Averages over every stored reading with the same rules as GetAverageDay: heart rate over
     * non-empty values only, systolic and diastolic over all readings, each truncated to a whole
     * number. All three are "0" when the table is empty. The date field is the current time, not a
     * reading's time.
     */
    public BloodPressure GetAverage()
    {
    	double sys = 0;
		double sys_a = 0;
		double dia = 0;
		double dia_a = 0;
		String hearrate = "";
		double rate = 0;
		int i=0;
		int j=0;
		
		List<BloodPressure> allbplogs = GetAllBpLogs();
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
	   for(BloodPressure bplog : allbplogs)
		{
			
	    	if(!bplog.GetHeartrate().equals(""))
	    	{
	    		hearrate = bplog.GetHeartrate();
	    		rate += Double.parseDouble(hearrate);
	    		j++;
	    	}
	    		
	    	sys += Double.parseDouble(bplog.GetSystolic());
	    	dia += Double.parseDouble(bplog.Getdiastolic());
				
				
			i++;		
			
		}
		
	   if(j > 0)
	   {
		   rate = rate / j;
	   }
		
		sys_a = sys / i;
		dia_a = dia / i;	
		
		String d = sdf.format(new Date());
		
		return new BloodPressure(String.valueOf((int)rate),String.valueOf((int)sys_a),String.valueOf((int)dia_a),d);
		
    }

}
