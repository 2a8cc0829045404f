/*
 * Lets the user report another user by choosing one report type and adding a description. onCreate
 * reads the target's ids from the Intent and fetches the report types. The adapter is created only
 * when the types arrive, so the submit action returns early until then. ReportUserAdapter tracks
 * the selected position and the CheckBoxes it has inflated, so tapping one box unchecks the
 * others. Submit sends the selected type's id with uid, type, callId and the description to the
 * user service.
 */
package com.caltebex.sns.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.ReportTypeBean;
import com.caltebex.sns.data.http.model.UserInfoSimple;
import com.caltebex.sns.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class ReportUserActivity extends BaseActivity {
	private final String TAG = "--ReportUserActivity";
	@BindView(R.id.lv_report_type)
	ListView lvReportType;
	@BindView(R.id.et_desc)
	EditText etDesc;

	/**
	 * Numeric id of the reported user. 0 means none was passed, and initData then resolves it from
	 * userId asynchronously.
	 */
	private int uid;
	private String userId, typeId, strDesc;
	private int type;
	private int callId;
	private ReportUserAdapter reportUserAdapter;
	private List<CheckBox> checkBoxList;
	/**
	 * Shared with the adapter as the same instance, so positions in the adapter index directly
	 * into this list.
	 */
	private List<ReportTypeBean> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_user);
		ButterKnife.bind(this);
		initTitle("举报与反馈");
		setTitleRight("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				strDesc = etDesc.getText().toString();
				// The types have not loaded yet, so there is nothing to submit.
				if (reportUserAdapter == null) {
					return;
				}
				checkBoxList = reportUserAdapter.getCheckBoxList();
				// Bounds guard: with an empty type list, typeId keeps its previous value, which is
				// null before any submit.
				if (reportUserAdapter.selectPosition < list.size()) {
					typeId = list.get(reportUserAdapter.selectPosition).getId();
				}
				Call call = SnsRepository.getInstance().getUserService().addNew(uid, typeId, type, callId, strDesc);
				SnsRepository.getInstance().execute(call, ReportUserActivity.this, new HttpSuccessCallBack<Boolean>() {
					@Override
					public void onSuccess(Boolean data) {
						ToastUtils.showLong("举报成功，请等待管理人员审核");
						finish();
					}
				});
			}
		});
		initData();
		getReportType();
	}

	/**
	 * 初始化id,uid，从Intent获取
	 */
	private void initData() {
		userId = getIntent().getStringExtra("userId");
		uid = getIntent().getIntExtra("uid", 0);
		type = getIntent().getIntExtra("type", 0);
		// Defaults when the extras are absent: type 0, callId 1.
		callId = getIntent().getIntExtra("callId", 1);
		KLog.i(TAG, "举报userID:" + userId);
		// Looks up the numeric id only when the caller did not supply one; the result arrives
		// later in onSuccess.
		if (uid == 0) {
			Call call = SnsRepository.getInstance().getUserListService().userDetailSimpleByUserId(userId);
			SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<UserInfoSimple>() {
				@Override
				public void onSuccess(UserInfoSimple data) {
					uid = data.getId();
				}
			});
		}
	}

	/**
	 * 获取列表
	 */
	private void getReportType() {
		Call call = SnsRepository.getInstance().getUserService().typeList(System.currentTimeMillis());
		SnsRepository.getInstance().execute(call, this, new HttpSuccessCallBack<List<ReportTypeBean>>() {
			@Override
			public void onSuccess(List<ReportTypeBean> data) {
				// Appends, then builds a new adapter over the same list; selection starts at
				// position 0.
				list.addAll(data);
				reportUserAdapter = new ReportUserAdapter(ReportUserActivity.this, list);
				lvReportType.setAdapter(reportUserAdapter);
			}
		});
	}


	public class ReportUserAdapter extends BaseAdapter {
		private Context context;
		private List<ReportTypeBean> data;
		private String strDesc;
		private List<CheckBox> checkBoxList = new ArrayList<>();
		/**
		 * Defaults to 0, so the first type counts as chosen even before any tap, matching what
		 * submit reads.
		 */
		private int selectPosition = 0;


		public ReportUserAdapter(Context context, List<ReportTypeBean> data) {
			this.context = context;
			this.data = data;
		}


		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_report_user, null, false);
				holder = new ViewHolder();
				holder.cb_type = convertView.findViewById(R.id.cb_type);
				// Only newly inflated boxes are recorded, so the list holds one CheckBox per row
				// view ever created. Recycled views reuse their entry.
				checkBoxList.add(holder.cb_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cb_type.setText(data.get(position).getName());
			// Recycled views keep the old checked state, so it is reset from selectPosition on
			// every bind.
			holder.cb_type.setChecked(position == selectPosition);
			holder.cb_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tracker.onClick(v);
					selectPosition = position;
					// Makes the boxes behave like radio buttons: only the tapped box stays
					// checked.
					for (int i = 0; i < checkBoxList.size(); i++) {
						checkBoxList.get(i).setChecked(checkBoxList.get(i) == v);
					}
				}
			});

			return convertView;
		}

		public List<CheckBox> getCheckBoxList() {
			return checkBoxList;
		}
	}

	/**
	 * Caches the row's CheckBox in the view tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CheckBox cb_type;
	}
}
