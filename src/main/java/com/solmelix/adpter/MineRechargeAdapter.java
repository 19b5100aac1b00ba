/*
 * Binds each top-up item of the list to a grid cell, showing its coin count and yuan price and
 * choosing the cell background from its selected flag. After setData the caller must notify the
 * adapter, because setData only swaps the list.
 */
package com.solmelix.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.model.TopicReply;

import java.util.List;

/**
 * Top-up items of the wallet in a grid: the coins an item buys (monye, 1 coin a fen) and its price in yuan; the
 * selected item is highlighted.
 */
public class MineRechargeAdapter extends RecyclerView.Adapter<MineRechargeAdapter.Holder> {
    private final Context context;
    private List<TopicReply> data;

    public MineRechargeAdapter(Context context, List<TopicReply> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<TopicReply> data) {
        this.data = data;
    }

    public List<TopicReply> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mine_recharge_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TopicReply item = data.get(position);
        // monye must be decimal digits; otherwise Integer.parseInt throws NumberFormatException,
        // and a null monye also throws.
        int fen = Integer.parseInt(item.monye);
        holder.coin.setText(fen + "元宝");
        // Integer division drops the fen remainder: monye "600" shows 600元宝 and ¥6, and "650" also
        // shows ¥6.
        holder.price.setText("¥" + fen / 100);
        // The background follows isSelected, so a change of selection needs the cell to be bound
        // again.
        holder.itemView.setBackgroundResource(item.isSelected ? R.drawable.mine_recharge_item_pre
                : R.drawable.mine_recharge_item_nor);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView coin, price;

        Holder(View view) {
            super(view);
            coin = (TextView) view.findViewById(R.id.recharge_coin);
            price = (TextView) view.findViewById(R.id.recharge_price);
        }
    }
}
