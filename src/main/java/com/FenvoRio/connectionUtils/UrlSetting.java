/*
 * Looks up server URLs by position in the linkArray string-array resource; the constants are those
 * positions.
 */
package com.FenvoRio.connectionUtils;

import android.content.Context;

import com.FenvoRio.AlQuranMp3.R;

public class UrlSetting {
	public static final int SURAH_INDEX_LINK=0;
	public static final int AYAH_LINK=1;
	public static final int ARABIC_AUDIO_LINK=2;
	public static final int QARI_LIST_LINK=3;
	
	public static String getUrl(Context mContext,int linkid){
		String [] linkarray=mContext.getResources().getStringArray(R.array.linkArray);
		// QARI_LIST_LINK, which is 3, returns the fourth entry; an index past the end of the array
		// throws ArrayIndexOutOfBoundsException.
		return linkarray[linkid];
		
	}
	

}
