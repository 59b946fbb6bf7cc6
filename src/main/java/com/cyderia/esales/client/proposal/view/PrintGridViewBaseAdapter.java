/*
 * Adapter for a grid of proposal covers in which exactly one cover is picked, radio-button style,
 * with the choice reported through ImageCheckedCallBack. Each cell is built once and cached,
 * together with its RadioButton, in Vectors indexed by position, and convertView is never reused.
 * mImage_bs keeps a per-position selection flag and lastPosition the selected cell. The cover
 * whose ID equals the coverID passed in starts selected. Checking a radio or tapping a cell calls
 * changeState, which unchecks the old cell, checks the new one and notifies the callback.
 */
package com.cyderia.esales.client.proposal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.ThumbnailTools;

import java.util.List;
import java.util.Vector;

/**封面选择GridView适配器
 */
public class PrintGridViewBaseAdapter extends BaseAdapter {
	
	private ThumbnailTools mThumbnailToos;
	/** 上下文 */
	private Context mcontext;
	/** 封面列表 */
	public List<ProposalCover> mList;
	

	
	private Vector<RadioButton> mRadioButtionViewVector = new Vector<RadioButton>();
	private Vector<View> mViewList = new Vector<View>();
	//选择图片的集合
	private Vector<Boolean> mImage_bs = new Vector<Boolean>();
	/** 记录上一次被点击的位置 */
	private int lastPosition = -1;
	private ImageCheckedCallBack imageCheckedCall;
	private Long mcoverID;
	
	/** 单选图片编号回调方法 */
	public interface ImageCheckedCallBack {
		void setTextViewBackCall(ProposalCover proposalCover);
	}
	
	public PrintGridViewBaseAdapter(Context context, List<ProposalCover> list, boolean defaultX, ImageCheckedCallBack imageChecked, Long coverID) {
		this.mcontext = context;
		this.mThumbnailToos = new ThumbnailTools();
		this.mList = list;
		this.imageCheckedCall = imageChecked;
		this.mcoverID =  coverID;
		// One slot per item is filled in advance so that setElementAt and get by position work.
		// The list therefore must not grow after construction.
		for (int i = 0; i < list.size(); i++) {
			mImage_bs.add(i,false);
			mRadioButtionViewVector.add(i, null);
			mViewList.add(i, null);
		}
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Once a cell's radio button is cached, the cached view is returned, so every cell is
		// inflated and wired only once.
		if (mRadioButtionViewVector.get(position) != null) {
			return mViewList.get(position);
		}
		view =  LayoutInflater.from(mcontext).inflate(R.layout.print_gridview_item, null);
		boolean isSelect = true;
		final ImageView img = (ImageView) view.findViewById(R.id.print_gridvvew_imageView);
		final RadioButton radionButton = (RadioButton) view
				.findViewById(R.id.print_gridvvew_radioButton);
		radionButton.setText(mList.get(position).getName());
		// After the preset cover is found, mcoverID becomes -1L, so no later cell can also start
		// selected.
		if(isSelect && mList.get(position).getId().equals(mcoverID)){
			radionButton.setChecked(true);
			mImage_bs.setElementAt(true,position);
			lastPosition = position;
			mcoverID = -1L;
		}
		// 异步加载图片
		String url = Env.PROPOSAL_COVER_PATH + mList.get(position).getImageName();
		final int posiid = position;
		// The returned bitmap is applied below. The callback sets the image again when it is
		// delivered, ignoring nulls.
		Bitmap bitmap = mThumbnailToos.loadBitmap(mcontext, url,img, new ThumbnailTools.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, ImageView imageview,
					String url) {
				if (bitmap != null) {
					imageview.setImageBitmap(bitmap);
				}
			}
		});
		// Only a change to checked is acted on. Unchecks made by changeState do not call back into
		// it.
		radionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					changeState(posiid);
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeState(posiid);
			}
		});
		mRadioButtionViewVector.setElementAt(radionButton, position);
		
		img.setImageBitmap(bitmap);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mViewList.setElementAt(view, position);
		
		return view;
	}
	
	/** 改变选中状态的方法 */
	public void changeState(int position) {
		// With lastPosition 2 and position 5, radio 2 is unchecked, radio 5 is checked,
		// lastPosition becomes 5 and cover 5 is passed to the callback. Re-selecting the same
		// position leaves its radio checked.
		LogUtils.logDebug(PrintGridViewBaseAdapter.class, "proposalCover lastPosition==" + lastPosition);
		LogUtils.logDebug(PrintGridViewBaseAdapter.class, "proposalCover Position==" + position);
		// 把上一次被点击的图片设置为没有选中状态
		
		if(lastPosition != -1){
			mImage_bs.setElementAt(false, lastPosition);
			if (lastPosition != position) {
				mRadioButtionViewVector.get(lastPosition).setChecked(false);
			}
		}
		// 切换当前图片的选中标记
		mImage_bs.setElementAt(!mImage_bs.elementAt(position),position);
		mRadioButtionViewVector.get(position).setChecked(true);
		lastPosition = position;
		imageCheckedCall.setTextViewBackCall(mList.get(lastPosition));
		// The grid asks for views again, and getView hands back the cached ones.
		notifyDataSetChanged();
	}
}
