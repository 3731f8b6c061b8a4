/*
 * Wraps one SQLite database handle and one shared cursor over the cameralist table, and gives the
 * gate screens calls to list rows, read one field, count rows, and insert, update or delete a row.
 * OpenDataBase must run before any query or write, because every such method uses db directly.
 * Each query method closes the previous cursor before it replaces it, so one helper keeps at most
 * one cursor open at a time. Rows are found either by their myindex key or by their position in a
 * select of all rows.
 */
package com.syvetor.mygate;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DataBaseHelper extends Activity{	
	/**
	 * Set by the screen and service constructors. The database methods use the Context passed to
	 * them instead.
	 */
	Context ctx;
	SQLiteDatabase db = null;
	/**
	 * Shared by all query methods. SqlParamGetCount leaves it open, and the next query method
	 * closes it.
	 */
	Cursor c = null;
	
	/**
	 * Leaves ctx null. The adaptor passes its Context to OpenDataBase instead.
	 */
	public DataBaseHelper(GateListAdaptor gateListAdaptor) {
	}

	public	DataBaseHelper(MainActivity t) {
		ctx = t;
}
	public	DataBaseHelper(EditGate t) {
        ctx = t;
}
	public	DataBaseHelper(EditGateSelectScreen t) {
        ctx = t;
   }

	public	DataBaseHelper(GpsService gpsService) {
        ctx = gpsService;
  }

	/**
	 * Any failure is logged and swallowed, so the caller goes on whether or not the copy happened.
	 */
	public void CopyDataBaseIfNeed(Context ctx_temp) {
	   	   	  try{
	   	   		  DBClassHelper dbe_temp = new DBClassHelper(ctx_temp);
	   	   		  dbe_temp.copyDatabaseFile();
	   	   	  } catch (Exception e) {
	   	   		  Log.d("mygate","CopyDataBaseIfNeed ERROR ");
	   	   		  e.printStackTrace();
	   	   	  }
	   	    }
	   
	 /**
	  * Closes the handle it replaces. On failure the exception is only logged and db keeps its
	  * previous, closed value, so a later query can still find db null or closed.
	  */
	 public void OpenDataBase(Context ctx_temp){
		if(c != null && !c.isClosed()) {
			c.close();
		}
		if(db != null && db.isOpen()) {
			db.close();
		}
	    Log.d("mygate", "DB open");

        try {
            // The name resolves inside the app's own database directory.
            db = ctx_temp.openOrCreateDatabase("ComProCamDB.db", Context.MODE_PRIVATE, null);
	   	  }
	   	  catch(Exception e) {
	 	   Log.d("mygate", "Error DB open");
	   		e.printStackTrace();
	   	  }
	     }  
	     
	     /**
	      * If db is already null, db.close() throws inside the try and only the error is logged.
	      */
	     public void CloseDataBase(Context ctx_temp){
	   	  try{
	   		  if(c != null && !c.isClosed()) {
					c.close();
				}
	   		  db.close();
		      // With db cleared, every later query or write needs OpenDataBase to run again first.
		      db = null;
		      Log.d("mygate", "Close Database");
	   	  } catch(Exception e) {
	   		Log.d("mygate", "Close Database Error");	
	   		  e.printStackTrace();
	   	  }
	     }

				
				/**
				 * Builds one entry per row as first column, '-', CameraName. For example, a row
				 * with first column "3" and name "Home" gives "3-Home". EditGateSelectScreen
				 * splits on '-' to get the key back.
				 */
				public  ArrayList<String> SqlGetCameraList()
				{
					Log.d("mygate", "SqlGetCameraList");

					ArrayList<String> CameraListArray = new ArrayList<String>();
					if(c != null && !c.isClosed()) {
						c.close();
					}
					String SQL_COMMAND = "select * from cameralist";
				   	c=db.rawQuery(SQL_COMMAND, null);
					
				   	// On an empty table the cursor is already after the last row, so the loop
				   	// never runs and an empty list is returned.
				   	c.moveToFirst();

					while (!c.isAfterLast()){
					   int cindex = c.getColumnIndex("CameraName");
					   Log.d("Syvetor",String.valueOf(c.getCount()));
					   Log.d("Syvetor", "myindex=" + c.getString(0));
					   CameraListArray.add(c.getString(0)+"-"+c.getString(cindex));
					 
					  c.moveToNext();
					}
					c.close();
				
					return CameraListArray;
				}
				
				/**
				 * Returns the ReturnField column of the row whose myindex equals CameraIndex. If
				 * the read throws, for example because no row matches, the error is logged and
				 * null is returned.
				 */
				public  String SqlCameraParam(String ReturnField,int CameraIndex)
				{
					Log.d("mygate", "SqlCameraParam");
					if(c != null && !c.isClosed()) {
						c.close();
						Log.d("mygate", "SqlCameraParam Clsoe Cursor");
					}
					String string = null;
					String SQL_COMMAND = "select * from cameralist where myindex = "+String.valueOf(CameraIndex);
					try {
				    	c=db.rawQuery(SQL_COMMAND, null);
							   	c.moveToFirst();
							    int cindex = c.getColumnIndex(ReturnField);
						     string = 	c.getString(cindex);
							   c.close();
							   		
							   		} 
					catch(Exception e) {
					Log.d("mygate", "SqlCameraParam ERROR");
					e.printStackTrace();
					}	

					
				return string;		   	  
                }
					
				
				   
				/**
				 * Same as SqlCameraParam, but it takes the pos-th row (counting from 0) of a
				 * select of all rows, so pos 2 reads the third row. A position with no row ends in
				 * the catch, and the method returns null.
				 */
				public  String SqlParamByPos(String ReturnField,int pos)
				{
					Log.d("mygate", "SqlParamByPos");
					if(c != null && !c.isClosed()) {
						c.close();
					}
					String string = null;
					String SQL_COMMAND = "select * from cameralist";

					try {
				    	c=db.rawQuery(SQL_COMMAND, null);
							   	c.moveToPosition(pos);
							    int cindex = c.getColumnIndex(ReturnField);
						     string = 	c.getString(cindex);
							   c.close();
							   		
							   		} 
					catch(Exception e) {
					Log.d("mygate", "SqlParamByPos ERROR");
					e.printStackTrace();
					}	

					
				return string;		   	  
                }
				 
				
				/**
				 * Counts every row in cameralist. The cursor stays open until the next query
				 * method closes it.
				 */
				public  int  SqlParamGetCount()
				{

					if(c != null && !c.isClosed()) {
						c.close();
					}
					String SQL_COMMAND = "select * from cameralist";

					c=db.rawQuery(SQL_COMMAND, null);
					return c.getCount();

			   }
				
				/**
				 * The values are bound to the placeholders in column order, so gatedist is stored
				 * in Type and mypath in path.
				 */
				public void SqlInsertNew(String CameraName,String Ip,String Port,String UserName,String Password,String gatedist,String mypath){
					String SQL_COMMAND = "INSERT INTO cameralist (CameraName, Ip,Port,UserName,Password,Type,path) VALUES (?,?,?,?,?,?,?)";
					   Log.d("Syvetor", SQL_COMMAND);
					   db.execSQL(SQL_COMMAND, new Object[] {CameraName,Ip,Port,UserName,Password,gatedist,mypath});
				 }	
				
				/**
				 * Uses the same column mapping as SqlInsertNew. index is bound last to match the
				 * final placeholder. If no row has that Myindex, nothing changes.
				 */
				public void SqlEditCamera(String index,String CameraName,String Ip,String Port,String UserName,String Password,String gatedist,String mypath){
					String SQL_COMMAND = "Update  cameralist set CameraName=?,Ip=?,Port=?,UserName=?,Password=?,Type=?,path=? where Myindex=?";
					   Log.d("Syvetor", SQL_COMMAND);
					   db.execSQL(SQL_COMMAND, new Object[] {CameraName,Ip,Port,UserName,Password,gatedist,mypath,index});

				 }	
				
				public void SqlDeleteCamera(String index){
					String SQL_COMMAND = "Delete From cameralist where Myindex=?";
					   Log.d("Syvetor", SQL_COMMAND);
					   db.execSQL(SQL_COMMAND, new Object[] {index});

				 }	
				
				}
