/*
 * Fills a ranking list from RankingScore items: the rank number, a round avatar loaded through the
 * Volley ImageLoader, the name, and the score under the rating label. All of this goes into the
 * ranking_item layout. Rows are recycled through RankingScoreViewHolder tags, and every bind
 * rewrites each field, so no value carries over from a reused row. clear empties the held list in
 * place and setItems swaps the reference; neither notifies the list view.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.RankingScore;
import com.braneria.bluishwhite.widget.CircleNetworkImage;

import java.util.ArrayList;

public class RankingScoreAdapter extends BaseAdapter{
    
    private Context context;
    private ArrayList<RankingScore> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    
	public RankingScoreAdapter(Context context, ImageLoader imageLoader, ArrayList<RankingScore> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        init();
    }
	
	private void init() {
	}
	
	public void clear(){
		if(items!=null&&!items.isEmpty()){
			items.clear();
		}
	}

	public void setItems(ArrayList<RankingScore> items) {
		this.items = items;
	}
	
	@Override
    public int getCount() {
        // A null or empty list counts as zero rows, so nothing is drawn until setItems supplies
        // data.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    RankingScore item = items.get(position);
        RankingScoreViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ranking_item, null);
            holder = new RankingScoreViewHolder(this);
            holder.rankView = (TextView)convertView.findViewById(R.id.text_rank);
            holder.avatarView = (CircleNetworkImage)convertView.findViewById(R.id.image_avatar);
            holder.nameView = (TextView)convertView.findViewById(R.id.text_name);
            holder.rightLabelView = (TextView)convertView.findViewById(R.id.text_right_label);
            holder.rightContentView = (TextView)convertView.findViewById(R.id.text_right_content);

            convertView.setTag(holder);
        } else {
            holder = (RankingScoreViewHolder)convertView.getTag();
        }
        // turn is concatenated into a string because setText with a bare int would look up a
        // string resource with that id.
        holder.rankView.setText(""+item.turn);
        // Reset to the default user photo before loading, so a recycled row never shows the
        // previous person's avatar; with no headpic_small the default stays.
        holder.avatarView.setImageResource(R.drawable.icon_user_photo);
        if (!TextUtils.isEmpty(item.headpic_small)) {
        	holder.avatarView.setImageUrl(item.headpic_small, imageLoader);
        }
        holder.nameView.setText(item.name);
        // This label and the score are what set this row apart from a RankingCountAdapter row,
        // which uses the same ranking_item layout.
        holder.rightLabelView.setText(R.string.achievement_my_rating_label);
        holder.rightContentView.setText(""+item.score);
        return convertView;
    }

}
