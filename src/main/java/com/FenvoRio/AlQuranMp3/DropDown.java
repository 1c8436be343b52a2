/*
 * Drives a drop-down menu held in a given container view. It finds six buttons inside the
 * container, routes their clicks to one OndropDownButtonListener, and shows or hides the container
 * with a vertical scale animation. The constructor hides the container at once. Later,
 * showHideMenu toggles it, while hideMenu only closes it. Clicks are dropped until
 * setOnbuttonListener supplies a listener.
 */
package com.FenvoRio.AlQuranMp3;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class DropDown implements View.OnClickListener
{

	// all view
	private View myViewContain;
	private View dropdown_qari_btn;
	private View dropdown_rateus_btn;
	private View dropdown_moreapp_btn;
	private View dropdown_fb_btn;
	private View dropdown_create_playlist;
	private View dropdown_load_playlist;
	/**
	 * Public so the owner can change the load-playlist label text directly.
	 */
	public TextView tv_load_playlist;

	// click listener for View in DropDown Menu
	private OndropDownButtonListener buttonlistener;

	Context context;

	public interface OndropDownButtonListener
	{
		void onQariSelect();

		void onRateUs();

		void onMoreAppClick();

		void onFblikeClick();

		void onCreatePlayList();

		void onLoadPlayList();
	}

	public void setOnbuttonListener(OndropDownButtonListener listener)
	{
		this.buttonlistener = listener;
	}

	public DropDown(Context mContext, View v)
	{
		myViewContain = v;

		// set all button
		setbuttons();

		// set dropdown initially is to be invisible
		hideMenu();
	}

	/**
	 * Each of the six button ids must exist in the container; a missing one leaves null and its
	 * setOnClickListener call below throws.
	 */
	private void setbuttons()
	{

		dropdown_fb_btn = myViewContain.findViewById(R.id.dropdown_Like_us_btn);
		dropdown_moreapp_btn = myViewContain.findViewById(R.id.dropdown_moreapp_btn);
		dropdown_qari_btn = myViewContain.findViewById(R.id.dropdown_qari_btn);
		dropdown_rateus_btn = myViewContain.findViewById(R.id.dropdown_Rate_us_btn);
		dropdown_create_playlist = myViewContain.findViewById(R.id.dropdown_create_playlist_btn);
		dropdown_load_playlist = myViewContain.findViewById(R.id.dropdown_load_playlist_btn);
		tv_load_playlist=myViewContain.findViewById(R.id.dropdown_load_playlist_textview);

		dropdown_qari_btn.setOnClickListener(this);
		dropdown_rateus_btn.setOnClickListener(this);
		dropdown_moreapp_btn.setOnClickListener(this);
		dropdown_fb_btn.setOnClickListener(this);
		dropdown_create_playlist.setOnClickListener(this);
		dropdown_load_playlist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{

		// Views are matched by identity against the stored buttons; a click matches at most one,
		// so at most one callback runs.
		if (buttonlistener != null)
		{
			if (v == dropdown_qari_btn)
				buttonlistener.onQariSelect();
			if (v == dropdown_rateus_btn)
				buttonlistener.onRateUs();
			else if (v == dropdown_moreapp_btn)
				buttonlistener.onMoreAppClick();
			else if (v == dropdown_fb_btn)
				buttonlistener.onFblikeClick();
			else if (v == dropdown_create_playlist)
				buttonlistener.onCreatePlayList();
			else if (v == dropdown_load_playlist)
				buttonlistener.onLoadPlayList();
		}

	}

	public void showHideMenu()
	{

		// Toggles by current visibility: VISIBLE becomes GONE with the collapse animation, and
		// anything else, INVISIBLE included, becomes VISIBLE with the expand animation.
		if (myViewContain.getVisibility() == View.VISIBLE)
		{
			//hide drop down menu
			myViewContain.setVisibility(View.GONE);
			myViewContain.setAnimation(MenuUpAnim());
			
		} else
		{
			// show drop down menu
			myViewContain.setVisibility(View.VISIBLE);
			myViewContain.setAnimation(MenuDownAnim());
			

		}

	}

	// make drop down menu invisible
	public void hideMenu()
	{
		// Does nothing when the container is not visible, so an already GONE container is left
		// untouched.
		if (myViewContain.getVisibility() == View.VISIBLE)
		{

			myViewContain.setVisibility(View.GONE);
			myViewContain.setAnimation(MenuUpAnim());
			

		}

	}

	// expand animation used when showing the menu
	public ScaleAnimation MenuDownAnim()
	{
		// Width stays at scale 1 while height grows from 0 to 1 over 500 ms; with the default
		// pivot at the top-left, the menu unfolds downward from its top edge.
		ScaleAnimation anim = new ScaleAnimation(1,1,0,1);
		anim.setDuration(500);
		
		return anim;
	}

	// collapse animation used when hiding the menu
	public ScaleAnimation MenuUpAnim()
	{
		// The reverse: height shrinks from 1 to 0 toward the top edge in 500 ms.
		ScaleAnimation anim = new ScaleAnimation(1,1,1,0);
		anim.setDuration(500);
		
		return anim;
	}

	

}
