/*
 * Lists the qaris from DataManager in a titled dialog and hands the tapped QariInfo to an
 * OnqariListclickListener. It reuses the generic dialog list layout and row layout, and hides the
 * row's button that the playlist dialog uses for delete. Nothing here calls show() or dismiss(),
 * so the caller opens the dialog and decides when to close it, for example from onqarilistclick.
 */
package com.FenvoRio.AlQuranMp3;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.FenvoRio.AppObjects.QariInfo;
import com.FenvoRio.AppdataUtils.DataManager;

import java.util.ArrayList;

public class QariSelectionDialog extends Dialog implements AdapterView.OnItemClickListener
{

	private ListView qarilistview;
	private DataManager dataManager;
	private TextView dialogTitle;
	private QariListAdapter listAdapter;
	private ArrayList<QariInfo> qarilist;

	private OnqariListclickListener listclicklistener;

	public interface OnqariListclickListener
	{
		void onqarilistclick(QariInfo qari);
	}

	public void setOnqarilistclicklistener(OnqariListclickListener listener)
	{
		this.listclicklistener = listener;
	}

	public QariSelectionDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog_list_layout);

		dataManager = new DataManager(context);

		dialogTitle = findViewById(R.id.dilog_list_title);
		dialogTitle.setText("Select Qari");

		qarilistview = findViewById(R.id.listview_dialog);
		// Read once at construction. The adapter and onItemClick share this same list, so a row's
		// position indexes the same QariInfo in both.
		qarilist = dataManager.getQariList();

		listAdapter = new QariListAdapter(context, qarilist);
		qarilistview.setAdapter(listAdapter);

		qarilistview.setOnItemClickListener(QariSelectionDialog.this);

	}

	private class QariListAdapter extends BaseAdapter
	{

		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<QariInfo> Qlist;

		public QariListAdapter(Context c, ArrayList<QariInfo> a)
		{

			mContext = c;
			Qlist = a;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount()
		{
			return Qlist.size();
		}

		@Override
		public QariInfo getItem(int arg0)
		{
			return Qlist.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewgroup)
		{

			QariInfo qariinfo = getItem(pos);
			ViewHolder holder;

			if (view == null)
			{
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.custom_dialog_list_row, null);

				holder.QariNametext = view.findViewById(R.id.textview_custom_dialog_list);
				holder.purchase_btn = view.findViewById(R.id.custom_idialog_list_delete);
				view.setTag(holder);
				// The button is hidden only when a row is inflated; recycled rows stay hidden
				// because nothing shows the button again.
				holder.purchase_btn.setVisibility(View.GONE);
			} else
				holder = (ViewHolder) view.getTag();

			holder.QariNametext.setText(qariinfo.getQariName());

			return view;
		}

	}

	private class ViewHolder
	{

		TextView QariNametext;
		ImageButton purchase_btn;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A tap before a listener is set is ignored.
		if (listclicklistener != null)
		{
			listclicklistener.onqarilistclick(qarilist.get(position));
		}

	}

}
