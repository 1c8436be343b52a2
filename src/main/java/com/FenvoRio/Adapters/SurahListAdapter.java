/*
 * Shows each surah of a list as a row with its number, shortened English name, ayah count,
 * translation and Arabic name, plus a speaker icon for whether its audio is stored and alternating
 * row shades. getView recycles rows through a ViewHolder kept in the view's tag. On every bind it
 * asks isAudioPresent, which reads the current qari from DataManager each time. The row at
 * playingpos is drawn in a highlight color; callers set it through setPlayingpos or
 * setPlayingPosition and must refresh the list for the change to show.
 */
package com.FenvoRio.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenvoRio.AlQuranMp3.R;
import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppObjects.Surah;
import com.FenvoRio.AppdataUtils.DataManager;
import com.FenvoRio.zipdownloaderUtils.ZipDownloader;

import java.util.ArrayList;

public class SurahListAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Surah> surahList;

	private ZipDownloader zipDownloader;
	private DataManager dataManager;
	/**
	 * Row index drawn highlighted; -1 matches no row, since positions start at 0.
	 */
	private int playingpos;
	private Typeface tf;

	public SurahListAdapter(Context c, ArrayList<Surah> a)
	{
		playingpos = -1;

		mContext = c;
		surahList = a;
		mInflater = LayoutInflater.from(mContext);
		zipDownloader = new ZipDownloader(mContext);
		dataManager = new DataManager(mContext);
		// The Arabic typeface is loaded from assets once here and reused for every row.
		tf = Typeface.createFromAsset(mContext.getAssets(), "me_quran_volt_newmet.ttf");

	}

	/*
	 * check if audio for particular surah has been downloaded or not
	 */

	private boolean isAudioPresent(Surah surah)
	{

		// The qari is read on each call, so a change of qari changes the icon on the next bind.
		QariInfo qariinfo = dataManager.getQariInfo();
		String zipurl = "http://audio.example/MyQalam/alquranaudios/" + qariinfo.getQariLink() + "/" + surah.getAudiodatalink();

		// Surah 9 passes its ayah count unchanged and every other surah passes one more, e.g. 7
		// ayahs gives a total of 8.
		int totalayah;
		if (surah.getSurahID() == 9)
		{
			totalayah = surah.getSurahAyath();
		} else
		{
			totalayah = surah.getSurahAyath() + 1;
		}

		return zipDownloader.isSurahAudioPresent(zipurl, surah.getSurahID(), qariinfo.getQariName(), totalayah);
	}

	public int getPlayingpos()
	{
		return playingpos;
	}

	public void setPlayingpos(int playingpos)
	{
		this.playingpos = playingpos;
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

		ViewHolder holder;

		// A new row is inflated and its child views are cached in the holder; a recycled row
		// reuses the holder from its tag.
		if (view == null)
		{
			holder = new ViewHolder();

			view = mInflater.inflate(R.layout.surahlist_row, null);

			holder.rowbg = view.findViewById(R.id.listrow_bg);
			holder.surahengname = view.findViewById(R.id.row_surahnameeng);
			holder.audioIcon = view.findViewById(R.id.speaker_img);
			holder.surahinfo = view.findViewById(R.id.row_surahinfo);
			holder.suraharabic = view.findViewById(R.id.row_surahnamearabic);

			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		// if play position and current surah id is same
		if (playingpos == pos)
		{
			holder.suraharabic.setTextColor(Color.parseColor("#096268"));
			holder.surahengname.setTextColor(Color.parseColor("#096268"));
			holder.surahinfo.setTextColor(Color.parseColor("#096268"));
		}

		else
		{
			// Both branches set every text color, because a recycled row may still carry the
			// highlight of another position.
			holder.suraharabic.setTextColor(Color.BLACK);
			holder.surahengname.setTextColor(Color.BLACK);
			holder.surahinfo.setTextColor(Color.BLACK);
		}
		if (isAudioPresent(surah))
		{
			holder.audioIcon.setImageResource(R.drawable.speaker_on_icon);
		}

		else
		{
			holder.audioIcon.setImageResource(R.drawable.speaker_off_icon);
		}

		// Keeps only the second space-separated word of the English name, e.g. "A B C" gives "B"
		// and the row reads "1. B"; a name with no space throws ArrayIndexOutOfBoundsException.
		String customized_surah_name = surah.getSurahNameEng().split(" ")[1];
		holder.surahengname.setText(surah.getSurahID() + ". " + customized_surah_name);

		holder.surahinfo.setText(surah.getSurahAyath() + ", " + surah.getSurahNameTrans());
		holder.suraharabic.setTypeface(tf);
		holder.suraharabic.setText(surah.getSurahNameArabic());


		// Even positions get one shade and odd positions another, set on every bind for the same
		// recycling reason.
		if (pos % 2 == 0)
		{
			holder.rowbg.setBackgroundColor(Color.parseColor("#EFEFEF"));
		} else
		{
			holder.rowbg.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		return view;
	}

	/**
	 * Has the same effect as setPlayingpos.
	 */
	public void setPlayingPosition(int pos)
	{
		playingpos = pos;
	}

	private class ViewHolder
	{
		ImageView audioIcon;
		TextView suraharabic, surahengname, surahinfo;
		LinearLayout rowbg;
	}

}
