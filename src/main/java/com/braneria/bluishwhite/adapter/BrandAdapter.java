/*
 * Feeds one brand group's logos into a grid. getView inflates or reuses a brand_item cell, stores
 * its position under R.id.tag_index, and loads the logo URL through the shared Volley ImageLoader,
 * falling back to img_loading_w when there is no URL. All cells share one BrandClickHandler, which
 * reads that tag back and reports the group index given at construction plus the cell position to
 * the listener. BrandGroupAdapter passes its own listener in through setListener each time it
 * binds this group.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.CarBrand.Brand;
import com.braneria.bluishwhite.util.PinyinConverter;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private PinyinConverter dataManager;
    private ArrayList<Brand> brands;
    private ImageLoader imageLoader;
    /**
     * One listener instance serves every cell and tells cells apart only by the position tag, so
     * that tag has to be written on each bind.
     */
    private View.OnClickListener clickListener = new BrandClickHandler(this);
    /**
     * Index of this adapter's group in the outer list, passed unchanged as the first argument of
     * onBrandSelected; package-private so BrandClickHandler can read it.
     */
    int groupIndex;
    /**
     * Package-private for the same reason; while it is null, taps on cells are ignored.
     */
    BrandSelectListener listener;

    public BrandAdapter(Context context, ImageLoader imageLoader, ArrayList<Brand> brands, int groupIndex) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        this.brands = brands;
        this.groupIndex = groupIndex;
        init();
    }
    
    private void init() {
        dataManager = PinyinConverter.getInstance();
    }
    
    public ArrayList<Brand> getBrands() {
        return brands;
    }
    
    public void setListener(BrandSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero cells.
        return brands != null && !brands.isEmpty() ? brands.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandHolder holder = null;
        // Only freshly inflated cells get a holder and the click listener; recycled cells keep the
        // ones set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_item, null);
            holder = new BrandHolder(this);
            holder.image = (NetworkImageView)convertView.findViewById(R.id.imageview);
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (BrandHolder) convertView.getTag();
        }
        
        Brand brand = brands.get(position);
        
        // Re-tagged on every bind, not only on inflation, because a recycled view may have shown
        // another position; e.g. a cell first shown at 0 and reused at 5 must report 5 when
        // tapped.
        convertView.setTag(R.id.tag_index, position);

        // load brand image icon
        if (brand != null && !TextUtils.isEmpty(brand.brandImg)) {
            holder.image.setImageUrl(brand.brandImg, imageLoader);
        } else {
            holder.image.setImageResource(R.drawable.img_loading_w);
        }
        
        return convertView;
    }

}
