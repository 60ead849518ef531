/*
 * Drives the address management list in AddressSettingAct, where each row shows an address with
 * its default flag and edit and delete controls. Delete and set-default first ask for confirmation
 * through DialogHelper. They then send a signed request built by ApiClient on the io scheduler and
 * handle the result on the main thread. On success the adapter calls activity.refreshAddressList
 * instead of editing its own rows, so the list is updated only from data the activity reloads.
 * Each request's Subscription is handed to the activity through addSubscription. Edit passes the
 * row's POJO to the activity's detail screen.
 */
package com.mivonor.lylx.app.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AddressSettingAct;
import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.manager.DialogHelper;
import com.mivonor.lylx.app.pojo.AddressListPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;
import com.mivonor.lylx.app.util.ProgressDialogUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址设置Adapter
 */
public class AddressSettingAdapter extends BaseAdapter {
    /**
     * Serves as Context for inflation, dialogs, the session lookup and request signing, and as the
     * target for refresh, subscription and navigation calls.
     */
    private AddressSettingAct activity;
    private LayoutInflater layoutInflater;

    /**
     * Stored by reference; addItems appends into this same list.
     */
    private List<AddressListPOJO> items;

    /**
     * Used only to show the status message after a successful delete.
     */
    private final SVProgressHUD svProgressHUD;

    public AddressSettingAdapter(AddressSettingAct activity, List<AddressListPOJO> items) {
        this.activity = activity;
        this.items = items;
        svProgressHUD = new SVProgressHUD(activity);
    }

    public void addItems(List<AddressListPOJO> list) {
        // Appends only when a list already exists; a null items field drops the new rows.
        if (list != null && items != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<AddressListPOJO> list) {
        // A null argument keeps the current list.
        if (list != null) {
            items = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null
                || position < 0
                || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not address ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressSettingViewHolder viewHolder;
        if (convertView == null) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(activity);
            }
            convertView = layoutInflater.inflate(R.layout.address_setting_list_item, null);
            viewHolder = new AddressSettingViewHolder();
            viewHolder.addressName = (TextView) convertView.findViewById(R.id.address_name);
            viewHolder.addressPhone = (TextView) convertView.findViewById(R.id.address_phone);
            viewHolder.addressDetail = (TextView) convertView.findViewById(R.id.address_detail);
            viewHolder.defaultCheckBox = (CheckBox) convertView.findViewById(R.id.address_is_default_check);
            viewHolder.defaultCheckBox.setClickable(false);
            viewHolder.editButton = (TextView) convertView.findViewById(R.id.address_edit);
            viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.address_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressSettingViewHolder) convertView.getTag();
        }

        // Listeners are set in bindView on every bind, so a recycled row always acts on the POJO
        // it currently shows.
        bindView(viewHolder, items.get(position));

        return convertView;
    }

    private void bindView(final AddressSettingViewHolder viewHolder, final AddressListPOJO addressListPOJO) {
        viewHolder.addressName.setText(addressListPOJO.getName());
        viewHolder.addressPhone.setText(addressListPOJO.getPhone());
        // The checkbox state comes only from the server's default flag, not from user taps.
        if (addressListPOJO.isDefaultAddress()) {
            viewHolder.defaultCheckBox.setChecked(true);
        } else {
            viewHolder.defaultCheckBox.setChecked(false);
        }

        viewHolder.addressDetail.setText(formatAddress(addressListPOJO));

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user and address ids are read at tap time and captured as finals for the
                // dialog callback.
                final long userId = UserSessionManager.getUserId(activity);
                final long addressId = addressListPOJO.getAddressId();

                DialogHelper.showTipsWithCancelDialog(activity, "确定删除该收货地址？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before the request starts, so the loading
                        // indicator is not shown under it.
                        dialogInterface.dismiss();

                        deleteAddress(userId, addressId);
                    }
                });
            }
        });

        viewHolder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap toggles the CheckBox by itself, so this resets it to the stored flag at
                // once. For example, tapping a non-default row leaves it unchecked while the
                // dialog shows. Only after a successful request and refresh does bindView check
                // it.
                viewHolder.defaultCheckBox.setChecked(addressListPOJO.isDefaultAddress());

                final long userId = UserSessionManager.getUserId(activity);
                final long addressId = addressListPOJO.getAddressId();
                // Tapping the row that is already default only restores its check mark; no dialog
                // or request follows.
                if (!addressListPOJO.isDefaultAddress()) {
                    DialogHelper.showTipsWithCancelDialog(activity, "是否将其设为默认地址？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            setDefaultAddress(userId, addressId);
                        }
                    });
                }
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the bound POJO and the code 2 to the activity; the request itself is left
                // to the activity.
                activity.toAddressDetailAct(addressListPOJO, 2);
            }
        });
    }

    /**
     * Same formatting as AddressChooseAdapter.formatAddress: non-null parts are joined with
     * spaces, and a null detail leaves a trailing space.
     */
    public String formatAddress(AddressListPOJO addressListPOJO) {
        StringBuilder stringBuilder = new StringBuilder();
        if (addressListPOJO.getProvince() != null) {
            stringBuilder.append(addressListPOJO.getProvince()).append(" ");
        }

        if (addressListPOJO.getCity() != null) {
            stringBuilder.append(addressListPOJO.getCity()).append(" ");
        }

        if (addressListPOJO.getCountry() != null) {
            stringBuilder.append(addressListPOJO.getCountry()).append(" ");
        }

        if (addressListPOJO.getAddressDetail() != null) {
            stringBuilder.append(addressListPOJO.getAddressDetail());
        }

        return stringBuilder.toString();
    }

    private void deleteAddress(long userId, long addressId) {
        // The loading indicator is shown before the request and hidden in both the success and
        // failure callbacks.
        ProgressDialogUtil.showLoading(activity);

        // LinkedHashMap keeps the insertion order op, userId, addressId when the map is passed to
        // signParams.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "delete");
        params.put("userId", userId);
        params.put("addressId", addressId);

        // The network call runs on the io scheduler, and results are observed on the main thread,
        // which the UI calls in both callbacks require.
        rx.Subscription subscription = ApiClient.createHttpsApi().requestDeleteAddress("address.html", ApiClient.signParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(activity) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);

                        // The success message appears before the loading indicator is hidden, and
                        // the list reload follows both.
                        svProgressHUD.showSuccessWithStatus("删除地址成功");
                        ProgressDialogUtil.hideProgress(activity);

                        // The deleted row disappears only when the activity reloads the list;
                        // items is not edited here.
                        activity.refreshAddressList();
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        ProgressDialogUtil.hideProgress(activity);
                        // The indicator is hidden before the base failure handling runs.
                        super.failure(result);
                    }
                });
        // The subscription is handed to the activity together with those of other requests.
        activity.addSubscription(subscription);
    }

    private void setDefaultAddress(long userId, long addressId) {
        // Same request flow as deleteAddress with op setDefault, except that no success message is
        // shown.
        ProgressDialogUtil.showLoading(activity);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "setDefault");
        params.put("userId", userId);
        params.put("addressId", addressId);

        rx.Subscription subscription = ApiClient.createHttpsApi().requestSetDefaultAddress("address.html", ApiClient.signParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(activity) {
                    @Override
                    public void success(GsonResult<String> result) {
                        super.success(result);

                        ProgressDialogUtil.hideProgress(activity);

                        // After the reload, bindView checks the new default row and unchecks the
                        // previous one.
                        activity.refreshAddressList();
                    }

                    @Override
                    public void failure(GsonResult<String> result) {
                        ProgressDialogUtil.hideProgress(activity);
                        super.failure(result);
                    }
                });
        activity.addSubscription(subscription);
    }

    static class AddressSettingViewHolder {
        TextView addressName;
        TextView addressPhone;
        TextView addressDetail;
        CheckBox defaultCheckBox;
        TextView editButton;
        TextView deleteButton;
    }
}
