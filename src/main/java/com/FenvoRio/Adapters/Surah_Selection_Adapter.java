/*
 * Shows surahs as checkable rows and records each tick on the Surah object itself through
 * setSelected. The ticks therefore live in the list passed in and survive scrolling. getView
 * recycles rows through a ViewHolder stored in the view tag and restores each checkbox from
 * isSelected. It also puts the row position in the checkbox tag for the click listener. The
 * ViewHolder is a field shared by all calls, so it only refers to the row most recently bound.
 */
package com.FenvoRio.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenvoRio.AlQuranMp3.R;
import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppObjects.Surah;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.zipdownloaderUtils.ZipDownloader;

import java.util.ArrayList;

public class Surah_Selection_Adapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Surah> surahList;

	private ZipDownloader zipDownloader;
	private DataManager dataManager;
	private int playingpos;
	/**
	 * Overwritten on every getView call; the click listener reads its position from the checkbox
	 * tag instead of this field.
	 */
	ViewHolder holder;
	ArrayList<String> selected_surahs;

	public Surah_Selection_Adapter(Context c, ArrayList<Surah> a)
	{
		playingpos = -1;
		holder = null;

		mContext = c;
		surahList = a;
		mInflater = LayoutInflater.from(mContext);
		zipDownloader = new ZipDownloader(mContext);
		dataManager = new DataManager(mContext);
		selected_surahs = new ArrayList<String>();

	}

	/*
	 * check if audio for particular surah has been downloaded or not
	 */

	private boolean isAudioPresent(Surah surah)
	{

		QariInfo qariinfo = dataManager.getQariInfo();
		String zipurl = "http://audio.example/MyQalam/alquranaudios/" + qariinfo.getQariLink() + "/" + surah.getAudiodatalink();

		int totalayah;
		// Surah 9 passes its ayah count unchanged and any other surah passes one more, e.g. 286
		// gives 287.
		if (surah.getSurahID() == 9)
		{
			totalayah = surah.getSurahAyath();
		} else
		{
			totalayah = surah.getSurahAyath() + 1;
		}

		return zipDownloader.isSurahAudioPresent(zipurl, surah.getSurahID(), qariinfo.getQariName(), totalayah);
	}

	@Override
	public int getCount()
	{
		return surahList.size();
	}

	@Override
	public Surah getItem(int arg0)
	{
		return surahList.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewgroup)
	{

		Surah surah = getItem(pos);

		if (view == null)
		{
			holder = new ViewHolder();

			view = mInflater.inflate(R.layout.surah_selection_row, null);

			holder.rowbg = view.findViewById(R.id.selection_list_bg);
			holder.surahengname = view.findViewById(R.id.selection_surah_name);
			holder.chk_select_surah = view.findViewById(R.id.checkBox1);
			view.setTag(holder);

		} else
			holder = (ViewHolder) view.getTag();

		// keep the row position on the checkbox for its click listener, and this surah's tick
		holder.chk_select_surah.setTag(pos);
		// The tick is set from the model because a recycled checkbox keeps whatever state its
		// earlier row had.
		holder.chk_select_surah.setChecked(surah.isSelected());

		isAudioPresent(surah);

		// Takes the second space-separated word of the English name; a name without a space throws
		// ArrayIndexOutOfBoundsException.
		String customized_surah_name = surah.getSurahNameEng().split(" ")[1];
		holder.surahengname.setText(surah.getSurahID() + ". " + customized_surah_name);

		if (pos % 2 == 0)
		{
			holder.rowbg.setBackgroundColor(Color.parseColor("#EFEFEF"));
		} else
		{
			holder.rowbg.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// A fresh listener replaces the old one on each bind. It reads the position from the tag,
		// so it stays right after the view is reused.
		holder.chk_select_surah.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// the tag holds the row position in the list

				CheckBox check = (CheckBox) v;

				int position = Integer.parseInt(check.getTag().toString());
				// isChecked already holds the new state when onClick runs, so the surah's flag
				// matches the box.
				surahList.get(position).setSelected(check.isChecked());

				Toast.makeText(mContext, String.valueOf(position), Toast.LENGTH_SHORT).show();

			}
		});

		return view;
	}

	public void setPlayingPosition(int pos)
	{
		playingpos = pos;
	}

	private class ViewHolder
	{
		TextView surahengname;
		CheckBox chk_select_surah;
		LinearLayout rowbg;
	}

}
