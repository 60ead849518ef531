/*
 * Backs the address picker list in AddressChooseAct. Each AddressListPOJO carries its own checked
 * flag, and the adapter reports the chosen address to the activity through setAddressListPOJO.
 * Selection happens in selectDefaultAddress and checkAddressById. selectDefaultAddress runs after
 * the constructor, addItems and setItems, so a non-empty list always ends with at least one
 * checked address. getView and bindView only copy those flags onto reused rows.
 */
package com.mivonor.lylx.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivonor.lylx.app.R;
import com.mivonor.lylx.app.act.AddressChooseAct;
import com.mivonor.lylx.app.pojo.AddressListPOJO;

import java.util.List;

/**
 * 地址选择Adapter
 */
public class AddressChooseAdapter extends BaseAdapter {
    /**
     * The activity is both the Context used for inflation and the receiver of every address this
     * adapter selects.
     */
    private AddressChooseAct activity;
    /**
     * Created lazily from the activity on the first row that needs inflating, then reused.
     */
    private LayoutInflater layoutInflater;

    /**
     * The list passed in is stored, not copied, so addItems appends into the caller's list and the
     * checked flags set here are visible through it.
     */
    private List<AddressListPOJO> items;

    public AddressChooseAdapter(AddressChooseAct activity, List<AddressListPOJO> items) {
        this.activity = activity;
        this.items = items;
        // This runs after activity is assigned because selection calls back into the activity, and
        // items must be non-null here since size() is read immediately.
        selectDefaultAddress();
    }

    public void addItems(List<AddressListPOJO> list) {
        // If the adapter was built with a null list, appends are dropped rather than starting a
        // new list.
        if (list != null && items != null) {
            items.addAll(list);
            // The new rows go through the same default-address pass as the initial list before the
            // view is told to redraw.
            selectDefaultAddress();
            notifyDataSetChanged();
        }
    }

    public void setItems(List<AddressListPOJO> list) {
        if (list != null) {
            // Replaces the list reference wholesale, and a null argument leaves the current list
            // in place.
            items = list;
            selectDefaultAddress();
            notifyDataSetChanged();
        }
    }

    /**
     * Every address flagged as default is checked and passed to the activity; with several, the
     * last one is what the activity keeps. With no default and no address already checked, the
     * first address is chosen; an empty list chooses nothing. Checks already set are never cleared
     * here.
     */
    private void selectDefaultAddress() {
        final int size = items.size();
        boolean containsDefaultAddress = false;
        boolean containsCheckedAddress = false;
        for (int i = 0; i < size; i++) {
            if (items.get(i).isChecked()) {
                containsCheckedAddress = true;
            }
            if (items.get(i).isDefaultAddress()) {
                AddressListPOJO addressChecked = items.get(i);
                activity.setAddressListPOJO(addressChecked);
                items.get(i).setChecked(true);
                containsDefaultAddress = true;
            }
        }

        // Fallback, for example: with [A, B], neither default nor checked, A is checked and sent
        // to the activity; if B was already checked, nothing changes.
        if (!containsDefaultAddress && !containsCheckedAddress && items.size() > 0) {
            activity.setAddressListPOJO(items.get(0));
            items.get(0).setChecked(true);
        }
    }

    /**
     * Enforces single selection: the matching row is checked and sent to the activity, and every
     * other row is unchecked. With no match, all rows end unchecked and the activity keeps its
     * previous address. With duplicate ids, each match is checked and the last one is what the
     * activity keeps.
     */
    public void checkAddressById(long addressId) {
        for (int i = 0; i < items.size(); i++) {
            AddressListPOJO pojo = items.get(i);
            if (pojo.getAddressId() == addressId) {
                activity.setAddressListPOJO(pojo);
                pojo.setChecked(true);
            } else {
                pojo.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first row with the id, or null when none matches.
     */
    public AddressListPOJO findAddressById(long addressId) {
        for (int i = 0; i < items.size(); i++) {
            AddressListPOJO pojo = items.get(i);
            if (pojo.getAddressId() == addressId) {
                return pojo;
            }
        }

        return null;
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
        // Ids are plain positions, so they shift whenever rows are added or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressChooseViewHolder viewHolder;
        if (convertView == null) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(activity);
            }

            convertView = layoutInflater.inflate(R.layout.address_choose_list_item, null);
            viewHolder = new AddressChooseViewHolder();
            viewHolder.addressName = (TextView) convertView.findViewById(R.id.address_name);
            viewHolder.addressPhone = (TextView) convertView.findViewById(R.id.address_phone);
            viewHolder.addressDetail = (TextView) convertView.findViewById(R.id.address_detail);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.address_selected);

            // The holder is cached on the row view so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressChooseViewHolder) convertView.getTag();
        }

        bindView(viewHolder, items.get(position));

        return convertView;
    }

    private void bindView(AddressChooseViewHolder viewHolder, final AddressListPOJO addressListPOJO) {
        viewHolder.addressName.setText(addressListPOJO.getName());
        viewHolder.addressPhone.setText(addressListPOJO.getPhone());
        viewHolder.addressDetail.setText(formatAddress(addressListPOJO));
        // The checkbox only mirrors the POJO flag; selection changes go through checkAddressById.
        viewHolder.checkBox.setChecked(addressListPOJO.isChecked());
    }

    /**
     * Joins the non-null parts with single spaces. Province "P", city "C", a null country and
     * detail "D" give "P C D"; a null detail leaves a trailing space after the last part.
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

    static class AddressChooseViewHolder {
        TextView addressName;
        TextView addressPhone;
        TextView addressDetail;
        CheckBox checkBox;
    }
}
