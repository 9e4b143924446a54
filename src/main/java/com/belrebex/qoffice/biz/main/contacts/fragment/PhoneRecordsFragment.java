/*
 * Loads the 50 newest call-log entries into a RecyclerView through RecordAdapter, then stores a
 * copy of them through DataManager's phone record manager. onResume first asks for READ_CALL_LOG
 * and calls loadCallLogs only when it is granted. The cursor is read inside an Observable, and the
 * result replaces the contents of the records list that the adapter shares, followed by
 * saveRecords. setUserVisibleHint re-runs onResume when the fragment becomes visible after
 * onCreate. Tapping a row calls clickCall, which dials the record's number.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.call.CallHelper;
import com.zendarel.data.DataManager;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.main.contacts.adapter.RecordAdapter;
import com.belrebex.qoffice.biz.main.contacts.model.PhoneRecordVo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PhoneRecordsFragment extends BaseFragment implements RecordAdapter.CallListener {

    private final String               tag                = PhoneRecordsFragment.class.getSimpleName();
    /**
     * Set in onCreate. It guards setUserVisibleHint, which can be called before the fragment is
     * created.
     */
    protected     boolean              created            = false;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<PhoneRecordVo> records = new ArrayList<>();
    private RecordAdapter       adapter;


    /**
     * Column order matters: loadCallLogs reads name, number, date and type by their array
     * positions 0, 1, 2 and 4.
     */
    private Uri      callLogUri     = CallLog.Calls.CONTENT_URI;
    //设置要操作通话记录的字段
    private String[] callLogColumns = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.DURATION, CallLog.Calls.TYPE};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        adapter = new RecordAdapter(getContext(), records, this);
        RecyclerView view = new RecyclerView(getContext());
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers the same permission check and reload as a normal resume, but
        // only once onCreate has run.
        if (isVisibleToUser && created) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RxPermissions permissions = new RxPermissions(getActivity());
        // A denial loads nothing, so the list keeps whatever it showed before.
        permissions.request(Manifest.permission.READ_CALL_LOG).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    loadCallLogs();
                }
            }
        });
    }

    private void loadCallLogs() {
        disposables.add(Observable.create(new ObservableOnSubscribe<List<PhoneRecordVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PhoneRecordVo>> e) throws Exception {
                // A local list that shadows the field. It is built off the shared list and handed
                // over through onNext, so the adapter's list is only changed in the consumer.
                List<PhoneRecordVo> records = new ArrayList<>();
                //得到ContentResolver对象
                ContentResolver cr = getContext().getContentResolver();
                // Sorting by date descending with a limit clause appended to the sort order
                // returns the newest calls first, at most 50 rows.
                Cursor cursor = cr.query(callLogUri, callLogColumns, null, null,
                        CallLog.Calls.DATE + " DESC limit 50 ");
                Log.i(tag, "cursor count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    //取得联系人姓名
                    int nameFieldColumnIndex = cursor.getColumnIndex
                            (callLogColumns[0]);
                    String name = cursor.getString(nameFieldColumnIndex);
                    //取得电话号码
                    int numberFieldColumnIndex = cursor.getColumnIndex
                            (callLogColumns[1]);
                    String number = cursor.getString(numberFieldColumnIndex);
                    int dateFieldColumnIndex = cursor.getColumnIndex(callLogColumns[2]);
                    long dateD = cursor.getLong(dateFieldColumnIndex);
                    int typeFieldColumnIndex = cursor.getColumnIndex(callLogColumns[4]);
                    int type = cursor.getInt(typeFieldColumnIndex);
                    PhoneRecordVo phoneRecordVo = new PhoneRecordVo();

                    // When there is no cached contact name, whether null or an empty string, the
                    // number is shown as the name.
                    if (TextUtils.isEmpty(name)) {
                        phoneRecordVo.name = number;
                    } else {
                        phoneRecordVo.name = name;
                    }
                    phoneRecordVo.number = number;
                    phoneRecordVo.dateLong = dateD;
                    phoneRecordVo.callType = type;
                    records.add(phoneRecordVo);
                    Log.i(tag, "Call log: name: " + name + "phone number: " + number);
                }
                if (cursor != null) {
                    cursor.close();
                }

                e.onNext(records);
                e.onComplete();
            }
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Consumer<List<PhoneRecordVo>>() {
            @Override
            public void accept(List<PhoneRecordVo> list) throws Exception {
                // Clearing before addAll makes a reload replace the rows instead of appending, and
                // an empty result leaves an empty list on screen.
                records.clear();
                if (CollectionUtils.isNotEmpty(list)) {
                    records.addAll(list);
                }
                adapter.notifyDataSetChanged();

                // Saving runs after the list is shown and iterates a copy of this list.
                saveRecords();
            }
        }));

    }

    private void saveRecords() {
        // Nothing is saved and no background work starts when the list is empty.
        if (CollectionUtils.isEmpty(records)) {
            return;
        }

        final List<PhoneRecordVo> toSave = new ArrayList<>(records);
        disposables.add(Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                for (PhoneRecordVo vo : toSave) {
                    DataManager.getInstance().getPhoneRecordManager().saveRecord(vo);
                }
                e.onComplete();
            }
        }).compose(RxSchedulers.completableIoToMain()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                // errors are ignored
            }

            @Override
            public void onComplete() {
                // Refreshes the rows again once every record in the copy has been passed to
                // saveRecord.
                adapter.notifyDataSetChanged();
            }
        }));
    }
    @Override
    public void clickCall(PhoneRecordVo item) {
        String mobile = item.number;
        // A non-empty virtualCellPhone is dialled in place of the logged number, while the name
        // and uid are passed unchanged.
        if(!TextUtils.isEmpty(item.virtualCellPhone)){
            mobile = item.virtualCellPhone;
        }
        CallHelper.makeCall(getActivity(), mobile,item.name,item.uid+"",false,false);
    }


}
