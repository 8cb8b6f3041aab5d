/*
 * Renders the wallet screen as one multi-type list: a header with the bean balance, goods rows, a
 * recharge label, a row hosting a nested grid of bean packages, a bean buy row and a service
 * footer. convert sends each row to bindItem, which casts the entity according to its item type,
 * so each entity's type code must match its class. The nested grid is itself a WalletAdapter whose
 * cells use typeNewItem. Tapping a cell posts a sticky ClickBeanEvent with its product id, while
 * the highlight comes from the select flag computed when the grid row was bound. Clicks registered
 * on pay and desc_tv go to the adapter's item child click listener.
 */
package com.jalmerio.qbstory.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdeno.common.util.DensityUtil;
import com.obdeno.common.widget.recycler.decoration.GridSpacingItemDecoration;
import com.jalmerio.qbstory.model.data.GetMyWalletReturn;
import com.jalmerio.qbstory.model.data.MyWalletHeaderNewData;
import com.jalmerio.qbstory.model.data.MyWalletReturn;
import com.jalmerio.qbstory.model.data.PayConfigData;
import com.jalmerio.qbstory.view.activity.MyServiceActivity;
import com.jalmerio.story.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WalletAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final Companion Companion;
    /**
     * The codes are assigned in the static block: header 1, default 2, label 4, new item 5, footer
     * 6, item 7 and bean buy 8.
     */
    private static int typeDefault;
    private static int typeFooter;
    private static int typeHeader;
    private static int typeItem;
    private static int typeLabel;
    private static int typeNewItem;
    private static int typeBeanBuy;

    public static final class Companion {
        private Companion() {
        }

        public final int getTypeHeader() {
            return WalletAdapter.getTypeHeader();
        }

        public final int getTypeDefault() {
            return WalletAdapter.getTypeDefault();
        }

        public final int getTypeNewItem() {
            return WalletAdapter.getTypeNewItem();
        }

        public final int getTypeLabel() {
            return WalletAdapter.getTypeLabel();
        }

        public final int getTypeFooter() {
            return WalletAdapter.getTypeFooter();
        }

        public final int getTypeItem() {
            return WalletAdapter.getTypeItem();
        }

        public final int getTypeBeanBuy() {
            return WalletAdapter.getTypeBeanBuy();
        }
    }

    public static final int getTypeHeader() {
        return typeHeader;
    }

    public static final int getTypeDefault() {
        return typeDefault;
    }

    public static final int getTypeNewItem() {
        return typeNewItem;
    }

    public static final int getTypeLabel() {
        return typeLabel;
    }

    public static final int getTypeFooter() {
        return typeFooter;
    }

    public static final int getTypeItem() {
        return typeItem;
    }

    public static final int getTypeBeanBuy() {
        return typeBeanBuy;
    }

    /**
     * Goods of type 1 show their content underlined in orange and make desc_tv clickable. Any
     * other type shows plain gray text with no click. The pay button is registered on every goods
     * row.
     */
    private final void bindGoods(BaseViewHolder helper, GetMyWalletReturn.GoodsInfo goodsInfo) {
        ((SimpleDraweeView) helper.getView(R.id.image)).setImageURI(goodsInfo.getPicUrl());
        helper.setText(R.id.title_tv, goodsInfo.getTitle());
        helper.setText(R.id.price_tv, goodsInfo.getPriceTxt());
        View descView = helper.getView(R.id.desc_tv);
        TextView textView = (TextView) descView;
        if (goodsInfo.getType() == 1) {
            textView.setText(Html.fromHtml("<u>" + goodsInfo.getContent() + "</u>"));
            textView.setTextColor(textView.getResources().getColor(R.color.common_orange));
            helper.addOnClickListener(R.id.desc_tv);
        } else {
            textView.setText(goodsInfo.getContent());
            textView.setTextColor(textView.getResources().getColor(R.color.gray));
        }
        helper.addOnClickListener(R.id.pay);
    }

    /**
     * The header row shows only the balance; StringBuilder turns whatever getQBean returns into
     * its string form.
     */
    private final void bindBeanNum(BaseViewHolder helper, MyWalletHeaderNewData myWalletHeaderNewData) {
        helper.setText(R.id.tv_bean_num, new StringBuilder().append(myWalletHeaderNewData.getQBean()).toString());
    }

    /**
     * Builds one cell per pay config and marks a cell selected when its product id equals the
     * row's selectProductId, which must be non-null because equals is called on it. Each bind
     * creates a fresh adapter and a three-column grid, so five configs lay out as a row of 3 and a
     * row of 2.
     */
    private final void bindBeanList(BaseViewHolder helper, PayConfigData payConfigData) {
        ArrayList arrayList = new ArrayList();
        for (MyWalletReturn.PayConfig payConfig : payConfigData.getPayConfigList()) {
            PayConfigData cellData = new PayConfigData();
            String selectProductId = payConfigData.getSelectProductId();
            cellData.setSelect(Boolean.valueOf(selectProductId.equals(payConfig.getProductId())));
            cellData.setPayConfig(payConfig);
            cellData.setItemType(typeNewItem);
            arrayList.add(cellData);
        }
        WalletAdapter walletAdapter = new WalletAdapter(arrayList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mContext, 3);
        View rvView = helper.getView(R.id.vh_rv);
        RecyclerView recyclerView = (RecyclerView) rvView;
        recyclerView.setAdapter(walletAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        // the holder may be reused, so drop the decoration added on a previous bind
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // The spacing is 15dp converted to pixels, drawn in white.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(this.mContext, 15.0f), 28, this.mContext.getResources().getColor(R.color.white)));
    }

    private final void bindRechargeLabel(BaseViewHolder helper, MultiItemEntity item) {
        helper.setText(R.id.tvLable, "宝豆充值");
    }

    /**
     * Used for footer rows: it sets the text and opens MyServiceActivity when ll_my_service is
     * tapped. Each bind attaches a new listener, which replaces the previous one.
     */
    private final void bindHeaderActions(BaseViewHolder helper, MyWalletHeaderNewData myWalletHeaderNewData) {
        helper.setText(androidx.media.R.id.text, myWalletHeaderNewData.getQBean());
        helper.getView(R.id.ll_my_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyServiceActivity.Companion companion = MyServiceActivity.Companion;
                Context context = mContext;
                companion.start(context);
            }
        });
    }

    /**
     * Binds one grid cell: the title, and the price prefixed with ¥. A selected cell gets the
     * selected state and orange text, otherwise dark title and gray price. Its click listener on
     * ll_bean is replaced on every bind.
     */
    private final void bindBeanItem(BaseViewHolder helper, PayConfigData payConfigData) {
        TextView numView = (TextView) helper.getView(R.id.tvNumBaodou);
        TextView priceView = (TextView) helper.getView(R.id.tvPrice);
        helper.setText(R.id.tvNumBaodou, payConfigData.getPayConfig().getTitle());
        helper.setText(R.id.tvPrice, "¥" + payConfigData.getPayConfig().getPrice());
        helper.addOnClickListener(R.id.pay);
        View beanView = helper.getView(R.id.ll_bean);
        LinearLayout linearLayout = (LinearLayout) beanView;
        if (payConfigData.getSelect()) {
            linearLayout.setSelected(true);
            numView.setTextColor(Color.parseColor("#FFB600"));
            priceView.setTextColor(Color.parseColor("#FFB600"));
        } else {
            linearLayout.setSelected(false);
            numView.setTextColor(Color.parseColor("#333333"));
            priceView.setTextColor(Color.parseColor("#999999"));
        }
        linearLayout.setOnClickListener(new BeanClickListener(payConfigData));
    }

    /**
     * Any item type not listed here binds nothing.
     */
    protected void bindItem(@NotNull BaseViewHolder helper, @NotNull MultiItemEntity item) {
        int itemType = item.getItemType();
        if (itemType == typeHeader) {
            bindBeanNum(helper, (MyWalletHeaderNewData) item);
        } else if (itemType == typeDefault) {
            bindGoods(helper, (GetMyWalletReturn.GoodsInfo) item);
        } else if (itemType == typeLabel) {
            bindRechargeLabel(helper, item);
        } else if (itemType == typeNewItem) {
            bindBeanItem(helper, (PayConfigData) item);
        } else if (itemType == typeFooter) {
            bindHeaderActions(helper, (MyWalletHeaderNewData) item);
        } else if (itemType == typeItem) {
            bindBeanList(helper, (PayConfigData) item);
        } else if (itemType == typeBeanBuy) {
            // the bean buy layout has nothing to bind
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    /**
     * The nested grid adapter created in bindBeanList runs this same constructor, so it registers
     * every layout even though its cells only use typeNewItem.
     */
    public WalletAdapter(@NotNull List<MultiItemEntity> list) {
        super(list);
        addItemType(typeHeader, R.layout.my_wallet_header);
        addItemType(typeDefault, R.layout.my_wallet_default_item);
        addItemType(typeLabel, R.layout.my_wallet_lable);
        addItemType(typeNewItem, R.layout.my_wallet_default_item_new);
        addItemType(typeItem, R.layout.item_rv);
        addItemType(typeBeanBuy, R.layout.my_bean_buy);
        addItemType(typeFooter, R.layout.my_wallet_service_footer);
    }

    static {
        typeHeader = 1;
        typeDefault = 2;
        typeNewItem = 5;
        typeLabel = 4;
        typeFooter = 6;
        typeItem = 7;
        typeBeanBuy = 8;
        Companion = new Companion();
        typeHeader = 1;
        typeDefault = 2;
        typeNewItem = 5;
        typeLabel = 4;
        typeFooter = 6;
        typeItem = 7;
        typeBeanBuy = 8;
    }
}
