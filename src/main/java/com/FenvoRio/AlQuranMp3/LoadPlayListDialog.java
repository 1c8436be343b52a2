/*
 * Lists saved playlist names from SqliteHelper in a dialog, opens the picked playlist in
 * Showing_Playlist_Data, and lets each row delete its playlist after a yes/no confirmation. The
 * constructor reads the names and shows the dialog itself when there is at least one, so callers
 * do not call show(). The inner adapter and the dialog share the same name list. Opening a row and
 * deleting one both require a registered onPlaylistclicklistener, though neither calls it. After a
 * deletion the dialog closes, and the names are read again only when a new dialog is built.
 */
package com.FenvoRio.AlQuranMp3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.Custom_Toaster.Toaster;
import com.FenvoRio.DataBase.SqliteHelper;

import java.util.ArrayList;

public class LoadPlayListDialog extends Dialog implements AdapterView.OnItemClickListener
{

	private Context mContext;
	private ListView playlist_listview;
	private DataManager dataManager;
	private TextView dialogTitle;
	private LoadPlaylist_Adapter listAdapter;
	private ArrayList<String> playlist;
	private onPlaylistclicklistener listclicklistener;
	SqliteHelper db;
	Activity activity_for_toast;

	public interface onPlaylistclicklistener
	{
		void onPlaylistclick(String playlistname);
	}

	public void setOnPlaylistclicklistener(onPlaylistclicklistener listener)
	{
		listclicklistener = listener;
	}

	public LoadPlayListDialog(Context context)
	{
		super(context);
		mContext = context;
		// The context must be an Activity; any other Context fails this cast with
		// ClassCastException.
		activity_for_toast=(Activity)mContext;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_list_layout);

		dataManager = new DataManager(context);

		dialogTitle = findViewById(R.id.dilog_list_title);
		dialogTitle.setText("Select Playlist");

		playlist_listview = findViewById(R.id.listview_dialog);
		  db = new SqliteHelper(context);

        // Names are read once here; later deletes do not update this list.
        playlist = db.getPlaylist();
        
       
        // When the list is empty, dismiss keeps the dialog off screen, but the adapter below is
        // still set. Otherwise show() displays the dialog as soon as it is built.
        if (playlist.isEmpty())
        {
        	System.out.println("playlist is null");
        	// dismiss the load playlist dialog if there is no playlist in database
			dismiss();			
		} else
		{
			show();
		}

		System.out.println("list of play=" + playlist);

		listAdapter = new LoadPlaylist_Adapter(context, playlist);
		playlist_listview.setAdapter(listAdapter);

		playlist_listview.setOnItemClickListener(this);
	}

	private class LoadPlaylist_Adapter extends BaseAdapter
	{

		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<String> playlist;

		public LoadPlaylist_Adapter(Context c, ArrayList<String> a)
		{

			mContext = c;
			playlist = a;
			mInflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount()
		{
			return playlist.size();
		}

		@Override
		public String getItem(int arg0)
		{
			return playlist.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewgroup)
		{

			ViewHolder holder;

			if (view == null)
			{
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.custom_dialog_list_row, null);

				holder.playlist_name = view.findViewById(R.id.textview_custom_dialog_list);
				holder.but_delete = view.findViewById(R.id.custom_idialog_list_delete);
				view.setTag(holder);

				// Set up only when a row is first inflated; the listener then relies on the tag
				// refreshed below on every bind.
				holder.but_delete.setImageResource(R.drawable.delete);
				// The delete button is made non-focusable so that a tap elsewhere on the row still
				// reaches onItemClick on the ListView.
				holder.but_delete.setFocusable(false);
				holder.but_delete.setFocusableInTouchMode(false);

				holder.but_delete.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						// the tag holds the row position in the list
						ImageButton b = (ImageButton) view;
						int position = Integer.parseInt(b.getTag().toString());
						if (listclicklistener != null)
						{
							Delete_Dialog(position);
						}

					}
				});

			} else
				holder = (ViewHolder) view.getTag();

			// Refreshed on each bind so that a recycled row's delete button targets the playlist
			// now shown in it.
			holder.but_delete.setTag(pos);
			holder.playlist_name.setText(playlist.get(pos));
			return view;
		}

	}

	private class ViewHolder
	{

		TextView playlist_name;
		ImageButton but_delete;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		System.out.println(position);

		// Without a registered listener a row tap does nothing. With one, the chosen name is
		// passed to the next screen under "playlist_name" and this dialog closes.
		if (listclicklistener != null)
		{
			System.out.println("in on load=" + playlist.get(position));
			Intent inte = new Intent(mContext, Showing_Playlist_Data.class);
			inte.putExtra("playlist_name", playlist.get(position));
			mContext.startActivity(inte);
			dismiss();
		}
	}

	/**
	 * The confirmation dialog cannot be closed with back or an outside touch, only by its two
	 * buttons; its window background is transparent, so only the layout's own drawing shows.
	 */
	private void Delete_Dialog(final int position)
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.delete_dialog);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button but_yes = dialog.findViewById(R.id.deleteDialog_yes_btn);
		Button but_no = dialog.findViewById(R.id.deleteDialog_no_btn);

		but_yes.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				dialog.cancel();
				dialog.dismiss();
				// Playlist entries are removed before the playlist itself; both calls take the
				// name, not the index.
				db.delete_playlist_data(playlist.get(position));
				db.delete_playlist(playlist.get(position));
				// Closes the list dialog, so the deleted name does not stay on screen.
				dismiss();
				
				Toaster toast=new Toaster(activity_for_toast);
				// The in-memory list is unchanged, so get(position) still returns the deleted name
				// for the message.
				toast.Custom_Toast("Playlist "+ playlist.get(position)+" delete Successfully");
				

			}
		});

		but_no.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				dialog.cancel();
				dialog.dismiss();

			}
		});
		dialog.show();

	}

}
