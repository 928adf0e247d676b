/*
 * Shows one goods item received as the serializable "data" extra and lets the user choose a
 * quantity from 0 up to the item's inventory. The count starts from the item's goodsNum and is
 * held both in num and in tv_goods_count. The send button passes the goods id and the shown count
 * to AppbarlayoutActivity's static instance and then closes the screen.
 */
package com.calnovex.orderus.activitys;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.mercGoodsInfo_bean;
import com.calnovex.orderus.utils.TheUtils;

public class ShopsDetailsActivity extends BaseActivity {

    private TextView tv_send;
    private ImageView iv_close;
    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_marketPrice;
    private TextView tv_dec;
    /**
     * Each change is written straight to tv_goods_count, so the text always shows this value.
     */
    private int num = 0;
    private ImageView iv_add_car;
    private ImageView iv_remove_car;
    private TextView tv_goods_count;
    private mercGoodsInfo_bean.DataBean.HotListBean.ListBean bean;   //传过来的参数

    @Override
    protected void initData() {
        bean = (mercGoodsInfo_bean.DataBean.HotListBean.ListBean) getIntent().getExtras().getSerializable("data");
        iv_close.setOnClickListener(this);
        iv_add_car.setOnClickListener(this);
        iv_remove_car.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        tv_name.setText(bean.getName());
        tv_price.setText("¥ " + bean.getPrice());
        tv_marketPrice.setText("¥ " + bean.getMarketPrice());
        tv_marketPrice.getPaint().setAntiAlias(true);//抗锯齿
        tv_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_dec.setText(bean.getDesc());
        num = bean.getGoodsNum();
        tv_goods_count.setText("" + num);
        TheUtils.loadRound_CenterCrop_Image(this, bean.getPic(), iv_pic, 0);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(num>=0) {
                    // The quantity sent is read from the text view, which holds the same value as
                    // num.
                    AppbarlayoutActivity.appbarlayoutActivity.Http_addGoodsCache(""+ bean.getGoodsId(), tv_goods_count.getText().toString());
                }
                // Runs whether or not the add call was made, so the screen always closes on send.
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shops_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_add_car:
                // For example, with inventory 3, taps move 1, 2, 3; a fourth tap shows the stock
                // toast and leaves the count at 3.
                if (num < bean.getInventory()) {
                    num++;
                    tv_goods_count.setText("" + num);
                } else {
                    Toast.makeText(this, "超出库存", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_remove_car:
                // Stops at 0, so the count shown never drops below zero from this button.
                if (num > 0) {
                    num--;
                    tv_goods_count.setText("" + num);
                }
                break;
        }
    }
}
