/*
 * Lets the user pick surahs and save them to SQLite as a new playlist, or replace an existing
 * playlist. Rows come from DataManager's surah list, and a surah's checkbox is enabled only when
 * ZipDownloader finds its audio for the current reciter. Selection is kept in two places that must
 * stay in step: each Surah's selected flag drives its checkbox, and selected_surahs holds what
 * will be written. The save button is enabled only while selected_surahs is non-empty. When
 * started with the "showing_playlist_data" extra, the stored playlist is preselected and saving
 * becomes an update, possibly under a new name.
 */
package com.FenvoRio.AlQuranMp3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.FenvoRio.Adapters.Surah_Selection_Adapter;
import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppObjects.Surah;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.Custom_Toaster.Toaster;
import com.FenvoRio.DataBase.SqliteHelper;
import com.FenvoRio.zipdownloaderUtils.ZipDownloader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Surah_Selection extends Activity {
	private Surah_Selection_Adapter surah_selection_adatper;
	private DataManager data_manager;
	private ArrayList<Surah> surahList;
	private ListView lv; 
	private ZipDownloader zipDownloader;
	private Button but_save,but_cancel,but_check_all;
	private ArrayList<Surah> selected_surahs;
	private SqliteHelper db;
	private Bundle extra;
	ArrayAdapter<String> adapter;
	/**
	 * dialog_but_text doubles as the mode flag: "Update" makes the dialog replace the existing
	 * playlist instead of creating one.
	 */
	private String input_text,playlist_name_intent,dialog_but_text = "Ok";//for update playlist
	private AdView adview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surah_selection);
		
		// create_objects must run first, because ManageList and the listeners below use lv, the
		// buttons, surahList and adapter.
		create_objects();
		ManageList();
		
		//creating ads
		showAds();
		
		check_button_save_status(); /*for checking fresh playlist
		                             *create , check for update button*/
		
		extra = getIntent().getExtras(); // check extar from playlist
	    if(extra != null)
	    {
	    	// Edit mode: the stored playlist replaces selected_surahs, and each stored surah's
	    	// flag is set by matching surah IDs against every list entry. A stored ID absent from
	    	// surahList is still kept in selected_surahs.
	    	if(extra.getString("showing_playlist_data").equals("showing_playlist_data"))
	    	{
	    		playlist_name_intent = extra.getString("playlist_name"); // get playlist name 
	    		selected_surahs = db.getPlaylist_data(playlist_name_intent);// display checked from data
	    		for(int i=0; i<selected_surahs.size(); i++)
	    		{
	    			for(int j=0; j<surahList.size(); j++)
	    			{
	    				if(selected_surahs.get(i).getSurahID() == surahList.get(j).getSurahID() )
	    				{
	    					surahList.get(j).setSelected(true);
	    				}
	    			}
	    		}	
	    	}
	    	// Runs again because selected_surahs may now be non-empty, which enables saving.
	    	check_button_save_status();
	    }
		
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, final View view,
        		int position, long id)
		      {
			     Toast.makeText(getApplicationContext(), position+"", Toast.LENGTH_SHORT).show();
		      }
	  });
		
		
		but_save.setOnClickListener(new View.OnClickListener()
 	   {
			@Override
			public void onClick(View v) 
			{
				
				
				//for adding playlist data
				Show_Input_Dialog("Playlist Name","Write playlist name here !");
				
			}
		});
		
		but_check_all.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				
				String but_text = but_check_all.getText().toString();
				 // The button label is the only record of its state, so these exact strings must
				 // match the labels set below.
				 if(but_text.equals("Check all") )
				 {
					 check_all();
					 
					 but_check_all.setText("UnCheck all");
					 adapter.notifyDataSetChanged();
					
					  // The selection is rebuilt from scratch rather than appended to, so surahs
					  // checked earlier are not added twice. Like check_all, it includes only
					  // surahs whose audio is present.
					  selected_surahs.clear();
					  for(int i=0; i<surahList.size(); i++)
					  {
						  if(isAudioPresent(surahList.get(i)))
						  {
						      selected_surahs.add(surahList.get(i));
						  }
					   }
					  //for when done all checks
					  check_button_save_status();
					
				}  
				 else if(but_text.equals("UnCheck all"))
				{
					 uncheck_all();
					 but_check_all.setText("Check all");
					 adapter.notifyDataSetChanged();
					 selected_surahs.clear();// when done all checks
					 check_button_save_status();
					
				}  
			}
		});
		
		but_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();// ending the form 
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	//method to create objects from this form
	public void create_objects()
	{
		lv = findViewById(R.id.selection_list);
		data_manager = new DataManager(this);
		// surahList must be loaded before IconicAdapter is built at the end, since the adapter's
		// constructor hands this list to ArrayAdapter.
		surahList= data_manager.getSurahList();
		zipDownloader = new ZipDownloader(this);
		but_save = findViewById(R.id.but_save);
		but_cancel = findViewById(R.id.but_cancel);
		but_check_all = findViewById(R.id.but_check_all);
		but_save.setEnabled(false);
		selected_surahs = new ArrayList<Surah>();
		db=new SqliteHelper(this);
		adapter=new IconicAdapter(this);
	}
	
	
	public void ManageList() 
	{
		
		if(surahList!=null)
		{
		   surah_selection_adatper = new Surah_Selection_Adapter(this, surahList);
		   // The ListView shows IconicAdapter rows, not surah_selection_adatper.
		   lv.setAdapter(adapter);
		}
		
		
	}

	
	/**
	 * Row adapter bound to the activity's surahList. Checkbox changes write back to both the Surah
	 * flag and selected_surahs, then refresh the save button.
	 */
	public class IconicAdapter extends ArrayAdapter
	{
		 private CheckBox chk_select_surah;
		 private LinearLayout rowbg;
		 private ImageView speaker_image;
		 private TextView surahengname;
		 private Activity  context;
		 public IconicAdapter(Activity context) 
		 {
               super(context, R.layout.surah_selection_row, surahList);
               this.context = context;
         }
         
         @Override
         public View getView(int position, View convertView, ViewGroup parent)
         {
        	 	Surah surah = surahList.get(position);  
	            // A new row is inflated on every call, so each checkbox starts with no listener.
	            View row = context.getLayoutInflater().inflate(R.layout.surah_selection_row, null);
	              
	                  rowbg = row.findViewById(R.id.selection_list_bg);
	                  surahengname = row.findViewById(R.id.selection_surah_name);
	                  speaker_image = row.findViewById(R.id.speaker_img);
	                  chk_select_surah = row.findViewById(R.id.checkBox1);
	                  // The tag carries the row position so the shared listener code can find its
	                  // Surah.
	                  chk_select_surah.setTag(position);
	                  // The state is restored before the listener is attached, so redrawing a row
	                  // does not add the surah to selected_surahs again.
	                  chk_select_surah.setChecked(surahList.get(position).isSelected());
	                  chk_select_surah.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
	                  {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
							{
								  int getPosition = (Integer) buttonView.getTag();
								  surahList.get(getPosition).setSelected(buttonView.isChecked());
								  if(buttonView.isChecked())
								  {
									    selected_surahs.add(surahList.get(getPosition));
									    
							       }
								  else
								  {
									  if(!buttonView.isChecked())
									  {
										  for(int i=0; i<selected_surahs.size(); i++)
										  {
											  if(surahList.get(getPosition).getSurahID() == selected_surahs.get(i).getSurahID())
											  {
												  // Removes every entry with this ID. i-- keeps the
												  // loop from skipping the element that shifts into
												  // slot i after a removal.
												  selected_surahs.remove(i--);
											  }
										  }
									  }
								  }
								  check_button_save_status();
								 
							}
					  });
	                  
	                  // Audio presence is checked on each row draw; a row without audio cannot be
	                  // checked and shows the speaker-off icon.
	                  if(isAudioPresent(surah))
	                  {
	                	  chk_select_surah.setEnabled(true);
	                	  speaker_image.setImageResource(R.drawable.speaker_on_icon);
	                  }
	                  else
	                  {
	                	  chk_select_surah.setEnabled(false);
	                	  speaker_image.setImageResource(R.drawable.speaker_off_icon);
	                  }
	                  
	                  	// Only the second space-separated word of the English name is shown, e.g.
	                  	// ID 2 and name "A B" gives "2. B". A name without a space throws
	                  	// ArrayIndexOutOfBoundsException.
	                  	String[] customized_surah_array = surah.getSurahNameEng().split(" ");
		                String customized_surah_name=customized_surah_array[1];
				        surahengname.setText(surah.getSurahID()+". "+customized_surah_name);
	                  
					  // Rows alternate colors: even positions 0, 2, 4 get #EFEFEF and odd
					  // positions white.
					  if (position % 2 == 0) 
					  {
						  rowbg.setBackgroundColor(Color.parseColor("#EFEFEF"));
					  } 
					  else 
					  {
						  rowbg.setBackgroundColor(Color.parseColor("#ffffff"));
					  }
					  return (row);
            }
         
    }
    
	private boolean isAudioPresent(final Surah surah)
	{
		QariInfo qariinfo = data_manager.getQariInfo(); 
		// The zip URL is built from the current reciter's link plus the surah's audio link and
		// passed along with the reciter name.
		String zipurl = "http://downloads.example/MyQalam/alquranaudios/"+qariinfo.getQariLink()+"/"+surah.getAudiodatalink(); 
        
		int totalayah; 
		// The expected ayah count is the surah's count for ID 9 and one more for every other
		// surah; for example, a 7-ayah surah expects 8.
		if(surah.getSurahID() == 9)
	       totalayah = surah.getSurahAyath();
		else
		   totalayah = surah.getSurahAyath()+1;
		
		return zipDownloader.isSurahAudioPresent(zipurl, surah.getSurahID() ,qariinfo.getQariName(),totalayah);	
    }
    
	
    
	/**
	 * Clears only the flags; callers clear selected_surahs and refresh the adapter themselves.
	 */
	public void uncheck_all()
	{
		for(int i=0; i<surahList.size(); i++)
		{
			surahList.get(i).setSelected(false);
			
		}
		
	}
	
	
	/**
	 * Flags only surahs with audio present; flags already set on other surahs are left as they
	 * are.
	 */
	public void check_all()
	{
		for(int i=0; i<surahList.size(); i++)
		{
			if(isAudioPresent(surahList.get(i)) )
		        surahList.get(i).setSelected(true);
	    }
		
	}
	
	/*as Input dialog used to input value to class like to playlist id and to get new playlist name
	 * it can be used as Input dialog*/
    public void Show_Input_Dialog(String heading,String message) 
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle(heading);
    	alert.setMessage(message);

    	// Set an EditText view to get user input 
    	final EditText input = new EditText(this);
    	alert.setView(input);
    	
    	// In edit mode the field is prefilled with the current playlist name and the positive
    	// button reads "Update". The field keeps that value for later dialogs.
    	if(extra != null)
    	{
    		if(extra.getString("showing_playlist_data").equals("showing_playlist_data"))
    		{
    			input.setText(playlist_name_intent);
    			dialog_but_text = "Update";
    	    }
    	}
    	
    	
    	
    	alert.setPositiveButton(dialog_but_text, new DialogInterface.OnClickListener() 
    	{
    	@Override
		public void onClick(DialogInterface dialog, int whichButton) 
    	{
    		//the entered playlist name
			
    		 
    		
    		   input_text = input.getText().toString();
    	       // matches("") is true only for the empty string, so a name made only of spaces is
    	       // accepted.
    	       if (!input_text.matches(""))
    	         {
    		          
    		         String playlist_name = input.getText().toString();
    		    	 // Any exception from the save is reported as a duplicate name, and the same
    		    	 // dialog is shown again for another try.
    		    	 try 
    		    	 {
    		    		   if(dialog_but_text.equals("Update"))
    		    		   {
    		    			   update_playlist_data(playlist_name);
    		    			   // The possibly new name is returned to the caller before finish().
    		    			   setResult(RESULT_OK, new Intent().putExtra("playlist_name", playlist_name));
    		    			   new Toaster(Surah_Selection.this).Custom_Toast("Playlist Updated");
    		    		   }
    		    		   else
    		    		   {
    		    			    add_palylist_data(playlist_name);
    		    			    new Toaster(Surah_Selection.this).Custom_Toast("Playlist Created Successfully");
    		    		   }
    		    		    uncheck_all();
    		    			adapter.notifyDataSetChanged();
    		    			finish();
    		 
    		    	 } 
    		    	 catch (Exception exception_already_exist) 
    		    	 {
    		    		
    		    		System.out.println("already="+exception_already_exist);
    		    		new Toaster(Surah_Selection.this).Custom_Toast("Playlist Already Exist!!");
    		    		Show_Input_Dialog(heading, message);// show the input dialog recurssively
    		    	}
    		    	
    	         }
    	        else if(input_text.matches("")) 
    	       {
    	      		
    	        		    				   
    	          new Toaster(Surah_Selection.this).Custom_Toast("Please write playlist name first");
    	          Show_Input_Dialog(heading, message);// show the input dialog recurssively
    	        }
    		  
    		  }
    		});

    		// Cancel closes the dialog with nothing saved and the current selection kept.
    		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int whichButton)
    		    {

    				
    		    }
    		});

    		alert.show();
    	
    	}
    
    public void check_button_save_status()
    {
    	// The background resource swaps along with the enabled state to show whether saving is
    	// allowed.
    	if(selected_surahs.size()>0)
    	{
	        but_save.setEnabled(true);
		    but_save.setBackgroundResource(R.drawable.button_bg);
    	}
    	else
    	{
	        but_save.setEnabled(false);
		    but_save.setBackgroundResource(R.drawable.button_bg_pressed);
    	}
    		
    }
    
    //method for update playlist data
    public void update_playlist_data(String playlist_name_updated) 
    {
    	  System.out.println("old listname="+playlist_name_intent);
		  // The old playlist row is deleted before the new name is added, so keeping the same name
		  // works. Data rows for the old name are then removed and every selected surah is written
		  // under the new name.
		  db.delete_playlist(playlist_name_intent); // deleting old playlist_id and re adding the playlist data again
	      db.addPlayList(playlist_name_updated); // new playlist id
		  db.delete_playlist_data(playlist_name_intent);// data delete for old playlist data like 1,2,3 playlist
		  for(int i=0; i<selected_surahs.size(); i++)
          {
        	    System.out.println("playlist_name="+playlist_name_updated);
        	    db.addPlayList_Data(playlist_name_updated, selected_surahs.get(i));
          }
         
          
    }
	
    //method for add playlist data
    public void add_palylist_data(String playlist_name) 
    {
    	// The playlist row is added first; if that throws, no surah rows are written and
    	// Show_Input_Dialog's catch reports it.
    	db.addPlayList(playlist_name);
          for(int i=0; i<selected_surahs.size(); i++)
		    {
			    System.out.println("playlist_name="+playlist_name);
			    db.addPlayList_Data(playlist_name, selected_surahs.get(i));
		    }
		  
    }


	
	private void showAds()
	{
	     // Loads a banner ad into the adview in the layout with a default request.
	     adview = findViewById(R.id.adview);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 adview.loadAd(adRequest);
	}
}
