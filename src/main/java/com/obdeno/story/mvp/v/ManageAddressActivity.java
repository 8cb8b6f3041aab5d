/*
 * Edits the single delivery address the server keeps for the user. initToolbar fetches that
 * address and fills the form, putting the region in a text view and the street in an edit field.
 * onActivityResult replaces the region with AreaActivity's pick. saveAddress checks the fields,
 * sends the combined address with the stored addrId and returns it to the caller. Because the
 * saved address holds the region text first, showAddress strips that prefix from the street when
 * the form is filled again.
 */
package com.obdeno.story.mvp.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdeno.common.util.StringUtil;
import com.obdeno.common.util.ToastUtil;
import com.obdeno.story.api.ApiCallback;
import com.obdeno.story.api.request.param.StringParam;
import com.obdeno.story.mvp.m.apimodel.ApiReqModel;
import com.obdeno.story.mvp.m.apimodel.bean.GetAddressInfoParam;
import com.obdeno.story.mvp.m.apimodel.bean.GetAddressInfoReturn;
import com.obdeno.story.mvp.m.apimodel.bean.UpdateAddressInfoParam;
import com.obdeno.story.mvp.v.base.BaseActivity;
import com.obdeno.story.mvp.v.fragment.RegionItem;
import com.jalmerio.story.R;

import java.util.List;

/**
 * The delivery address for prizes: name, phone, region (picked in AreaActivity) and street. Views
 * are bound by the generated ManageAddressActivity_, which calls initToolbar after binding. Saving
 * sends the address to the server and hands the region and street text back under EXTRA_ADDRESS,
 * the form ExchangeActivity shows (region text followed by the street).
 */
public class ManageAddressActivity extends BaseActivity {
    public static final String EXTRA_ADDRESS = "address";
    /**
     * Identifies AreaActivity's answer in onActivityResult.
     */
    private static final int REQUEST_AREA = 1;

    /**
     * These are not set here; the generated subclass assigns them before initToolbar runs.
     */
    EditText nameEt;
    EditText phoneEt;
    EditText detailedEt;
    TextView areaTv;
    TextView txtTv;
    /** The server's id of the saved address; empty until one has been loaded. */
    String addrId = "";

    /**
     * Both launchers open the generated ManageAddressActivity_; only startForResult lets the
     * caller read EXTRA_ADDRESS.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ManageAddressActivity_.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ManageAddressActivity_.class), requestCode);
    }

    public void initToolbar() {
        setTitle("收件信息");
        setRightTitle("保存", getResources().getColor(R.color.common_orange));
        getmRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        // The form starts empty and is filled when the stored address arrives; a null answer
        // leaves it empty.
        ApiReqModel.center_useraddress_getAddress(this, new GetAddressInfoParam(), new ApiCallback<GetAddressInfoReturn>() {
            @Override
            public void success(GetAddressInfoReturn info) {
                showAddress(info);
            }
        });
    }

    /**
     * Only the area view is handled; other ids are ignored.
     */
    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.manageAddressAreaTv:
                AreaActivity.startForResult(this, REQUEST_AREA);
                break;
        }
    }

    void showAddress(GetAddressInfoReturn info) {
        if (info == null) {
            return;
        }
        // An id of 0 or below means there is no saved address, so addrId stays empty.
        addrId = info.getAddrId() > 0 ? String.valueOf(info.getAddrId()) : "";
        nameEt.setText(StringUtil.nullToEmpty(info.getRealName()));
        phoneEt.setText(StringUtil.nullToEmpty(info.getMobile()));
        String adrTxt = StringUtil.nullToEmpty(info.getAdrTxt());
        String street = StringUtil.nullToEmpty(info.getAddress());
        // The street is stored with the region text in front, so that prefix is cut off to keep it
        // from doubling on the next save. Region "RegionX" and address "RegionX5 Main St" give the
        // street "5 Main St". An address that does not start with the region is shown whole.
        if (adrTxt.length() > 0 && street.startsWith(adrTxt)) {
            street = street.substring(adrTxt.length());
        }
        areaTv.setText(adrTxt);
        detailedEt.setText(street);
        txtTv.setText(StringUtil.nullToEmpty(info.getTxt()));
    }

    void saveAddress() {
        final String name = nameEt.getText().toString().trim();
        final String phone = phoneEt.getText().toString().trim();
        final String street = detailedEt.getText().toString().trim();
        // The checks run in the order name, phone, street, and only the first empty field gets a
        // toast. Input of only whitespace counts as empty after the trim.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请填写收件人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请填写手机号");
            return;
        }
        if (TextUtils.isEmpty(street)) {
            ToastUtil.show("请填写详细地址");
            return;
        }
        // The request has no region fields, so the region text goes in front of the street.
        final String address = areaTv.getText().toString() + street;
        UpdateAddressInfoParam param = new UpdateAddressInfoParam();
        // addrId is sent as loaded, which is empty when no saved address was found.
        param.setAid(new StringParam(addrId));
        param.setName(new StringParam(name));
        param.setMobile(new StringParam(phone));
        param.setAddress(new StringParam(address));
        ApiReqModel.center_useraddress_updateAddress(this, param, new ApiCallback<Void>() {
            @Override
            public void success(Void nothing) {
                ToastUtil.show("保存成功");
                // The caller gets the same combined string that was sent to the server.
                Intent data = new Intent();
                data.putExtra(EXTRA_ADDRESS, address);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the area text as it was.
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null) {
            // AreaActivity returns the picked regions from province down, one per level.
            List<?> regions = (List<?>) data.getSerializableExtra("area");
            StringBuilder text = new StringBuilder();
            if (regions != null) {
                // Names are joined with no separator: picks named "P", "C" and "D" give "PCD". A
                // null list clears the area text.
                for (Object region : regions) {
                    text.append(((RegionItem) region).getRegion().getName());
                }
            }
            areaTv.setText(text.toString());
        }
    }
}
