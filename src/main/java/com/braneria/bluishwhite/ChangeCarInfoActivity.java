/*
 * Lets the user change the car brand, model and colour for an order and submit them. Set-up reads
 * the order extras, builds the colour grid and requests the brand list. Brand groups are built and
 * searched on background threads, a chosen brand loads its models, and model and colour taps go
 * through one shared item listener. The helper listeners, request callbacks and threads each
 * receive this activity, and the package-visible fields hold the picks they work on. Back steps
 * out of the colour screen, then the model screen, then the activity, and the result of the screen
 * launched with request code 1 decides what is returned.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.braneria.bluishwhite.adapter.BrandGroup;
import com.braneria.bluishwhite.adapter.BrandGroupAdapter;
import com.braneria.bluishwhite.adapter.BrandSelectListener;
import com.braneria.bluishwhite.adapter.CarModelAdapter;
import com.braneria.bluishwhite.adapter.ColorAdapter;
import com.braneria.bluishwhite.adapter.ColorItem;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.bean.CarBrand;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.PinyinConverter;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.util.cache.BitmapCache;
import com.braneria.bluishwhite.widget.OnLetterChangedListener;
import com.braneria.bluishwhite.widget.SideBar;

import java.util.ArrayList;

/**
 * 选择车辆品牌型号变更
 */
public class ChangeCarInfoActivity extends BaseActivity {
    View brandSelectLayout;
    ListView brandListView;
    private SideBar brandSideBar;
    private TextView brandDialog;

    View modelLayout;
    private NetworkImageView brandLogo;
    private TextView brandText;
    /**
     * The side brand views are null-checked in showModels before use, and initViews does not look
     * them up.
     */
    View sideBrandLayout;
    private NetworkImageView sideBrandLogo;
    private TextView sideBrandText;
    private ListView modelListView;

    View colorLayout;
    private GridView colorGridView;
    View backToTopButton;

    // 品牌列表适配器
    BrandGroupAdapter brandAdapter;
    ArrayList<BrandGroup> brandList;
    // 全部品牌分组（搜索从这里过滤）
    ArrayList<BrandGroup> brandGroups;
    ArrayList<BrandGroup> modelList;
    // 当前选中品牌
    CarBrand.Brand selectedBrand;
    // 型号Listview适配器
    CarModelAdapter brandModelAdapter;
    // 颜色列表
    ColorAdapter colorAdapter;
    // 颜色数据清单
    ArrayList<ColorItem> colorList;
    // 品牌清单查询
    PinyinConverter brandRepository;
    // 品牌图片加载
    ImageLoader imageLoader;
    private RequestQueue requestQueue;

    /**
     * The order must match R.array.car_info_color_array entry by entry: initColorGrid pairs names
     * and drawables by index and builds no grid if the two counts differ, 12 here.
     */
    private int[] colorDrawables = {R.drawable.car_color_black, R.drawable.car_color_white, R.drawable.car_color_red, R.drawable.car_color_blue,
            R.drawable.car_color_gray,  R.drawable.car_color_sliver,  R.drawable.car_color_brown, R.drawable.car_color_yellow,
            R.drawable.car_color_green, R.drawable.car_color_orange, R.drawable.car_color_gold, R.drawable.other_color};

    // 照片项目清单
    ArrayList<String> photoTitles = null;

    /**
     * Replaced by the launching extras in initListeners, where a missing extra gives null.
     */
    String orderNo = "";
    String bleMac = "";

    /**
     * The picks start empty; confirm and next refuse to submit while carColor is empty, and all
     * three go into the submit URL and the cancel result.
     */
    String carBrand = "";
    String carModel = "";
    String carColor = "";

    private AbsListView.OnScrollListener scrollListener = new CarInfoScrollListener(this);
    private OnLetterChangedListener letterSelectListener = new LetterSelectListener(this);

    /**
     * 型号与颜色项选择监听
     */
    AdapterView.OnItemClickListener itemClickListener = new CarInfoItemClickListener(this);

    private TextWatcher brandSearchWatcher = new BrandSearchWatcher(this);
    private TextWatcher modelSearchWatcher = new ModelSearchWatcher(this);

    void showModels(ArrayList<CarBrand.Model> modelList) {
        // The first call creates the adapter; later calls reuse it, clear the search filter and
        // scroll back to the top so an earlier brand's search does not hide the new models.
        if(brandModelAdapter==null) {
            brandModelAdapter = new CarModelAdapter(this, modelList, R.layout.comm_item);
            modelListView.setAdapter(brandModelAdapter);
        }
        else {
            brandModelAdapter.setItems(modelList);
            brandModelAdapter.setFilter("");
            brandModelAdapter.notifyDataSetChanged();
            modelListView.setSelection(0);
        }
        // Precondition: selectedBrand must be non-null, since its fields are read below; the title
        // uses the carBrand field.
        titleLabel.setText(carBrand);
        // The logo is set only when the brand has an image URL; otherwise the logo view keeps
        // whatever image it already had.
        if(!TextUtils.isEmpty(selectedBrand.brandImg)) {
            brandLogo.setImageUrl(selectedBrand.brandImg, imageLoader);
            if(sideBrandLogo!=null) sideBrandLogo.setImageUrl(selectedBrand.brandImg, imageLoader);
        }
        brandText.setText(selectedBrand.carBrand);
        if(sideBrandText!=null) sideBrandText.setText(selectedBrand.carBrand);
        modelLayout.setVisibility(View.VISIBLE);
    }

    void buildBrandGroups(ArrayList<CarBrand> brandList) {
        // Building runs on BrandListBuildThread with the spinner shown while it works; the thread
        // receives this activity and the raw brand list.
        progressLayout.setVisibility(View.VISIBLE);
        BrandListBuildThread buildThread = new BrandListBuildThread(this, brandList);
        buildThread.start();
    }

    /**
     * 提交顾客车辆信息
     * @param saveOnly 仅仅保存
     */
    private void submitCarInfo(boolean saveOnly) {
        // The URL carries the telephone, order number and the three picks; saveOnly goes to
        // CarInfoSaveCallback, which also receives the URL.
        final String fullUrl = RequestUrls.buildCarInfoUrl(getTelephone(), orderNo, carBrand, carModel, carColor);
        progressLayout.setVisibility(View.VISIBLE);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(fullUrl, new CarInfoSaveCallback(this, fullUrl, saveOnly));
    }

    /**
     * 加载车型列表
     */
    final void loadModels(String brand) {
        final String fullUrl = RequestUrls.buildCarModelUrl(getTelephone(), brand);
        progressLayout.setVisibility(View.VISIBLE);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(fullUrl, new CarModelRequestCallback(this, fullUrl));
    }

    /**
     * 广播订单信息变更
     */
    private void broadcastOrderChanged() {
        // setPackage limits delivery to receivers in this app; the extras mark the order as
        // changed with step status 4.
        Intent intent = new Intent("ORDER_CHANGE_BOARDCAST");
        intent.setPackage(getPackageName());
        intent.putExtra("KEY_ORDER_CHANGED", true);
        intent.putExtra("KEY_ORDER_STEP_STATUS", 4);
        sendBroadcast(intent);
    }

    /**
     * A null photoTitles list selects the confirm button in initListeners and a non-null one
     * selects the next button; the result returns to the caller under requestCode.
     */
    public static void launch(BaseActivity activity, int requestCode, String orderNo, String bleMac, String carNo, ArrayList<String> photoTitles) {
        Intent intent = new Intent(activity, ChangeCarInfoActivity.class);
        intent.putStringArrayListExtra("KEY_PHOTO_TITLE", photoTitles);
        intent.putExtra("KEY_ORDER_NO", orderNo);
        intent.putExtra("KEY_BLE_MAC", bleMac);
        intent.putExtra("KEY_CAR_NO", carNo);
        activity.startActivityForResult(intent, requestCode);
    }

    final void searchBrands(String brandStr) {
        progressLayout.setVisibility(View.VISIBLE);
        // Search runs on BrandSearchThread with the spinner shown while it works.
        BrandSearchThread searchThread = new BrandSearchThread(this, brandStr);
        searchThread.start();
    }

    BrandSelectListener brandSelectListener = new CarBrandSelectListener(this);

    Handler carInfoHandler = new ChangeCarInfoHandler(this);

    private void initColorGrid() {
        String[] colorNames = getResources().getStringArray(R.array.car_info_color_array);

        // Any mismatch between the colour names and colorDrawables stops here, and colorList and
        // colorAdapter stay null.
        if(colorNames==null || colorNames.length<1 || colorNames.length!=colorDrawables.length) return;

        colorList = new ArrayList<ColorItem>();
        int i = 0;
        for (String color : colorNames) {
            // Names and drawables pair by position, e.g. the third name gets car_color_red.
            colorList.add(new ColorItem(colorDrawables[i++], color));
        }
        colorAdapter = new ColorAdapter(this, colorList);
        colorGridView.setAdapter(colorAdapter);
    }

    /**
     * 获取品牌型号清单
     */
    private void loadBrands() {
        final String fullUrl = RequestUrls.getCarBrandUrl();
        progressLayout.setVisibility(View.VISIBLE);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(fullUrl, new CarBrandRequestCallback(this, fullUrl));
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_change_car_info);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        brandSelectLayout = findViewById(R.id.car_brand_select_layout);
        brandListView = (ListView)findViewById(R.id.brand_listview);
        brandSideBar = (SideBar)findViewById(R.id.brand_sidebar);
        brandDialog = (TextView)findViewById(R.id.brand_dialog);

        modelLayout = findViewById(R.id.brand_model_layout);
        brandLogo = (NetworkImageView)findViewById(R.id.model_brand_logo);
        brandText = (TextView)findViewById(R.id.model_brand_text);
        modelListView = (ListView)findViewById(R.id.brand_model_listview);
        colorLayout = findViewById(R.id.change_carinfo_color_layout);
        colorGridView = (GridView)findViewById(R.id.color_gridview);
    }

    @Override
    public void initListeners() {
        // 初始化图片加载工具
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache(8388608));

        brandRepository = PinyinConverter.getInstance();

        titleLabel.setText(R.string.car_info_brand);

        // 显示返回按钮
        ViewHelper.setBackArrowTitle(titleLeftView);

        Intent intent = getIntent();
        if(intent!=null) {
            // Left null when the extra is missing, which selects the confirm button below.
            photoTitles = intent.getStringArrayListExtra("KEY_PHOTO_TITLE");
            orderNo = intent.getStringExtra("KEY_ORDER_NO");
            bleMac = intent.getStringExtra("KEY_BLE_MAC");
            intent.getStringExtra("KEY_CAR_NO");
        }

        // The colour grid is built up front from resources; the brand list arrives later from the
        // request made by loadBrands.
        initColorGrid();

        brandSideBar.setTextView(brandDialog);

        if(photoTitles==null) {
            ViewHelper.setViewVisible(this, R.id.change_carinfo_color_confirm, true);
        } else {
            ViewHelper.setViewVisible(this, R.id.change_carinfo_color_next, true);
        }

        loadBrands();
    }

    @Override
    public void loadData() {
        // Model rows and colour cells share one listener, which must tell the two views apart.
        modelListView.setOnItemClickListener(itemClickListener);
        colorGridView.setOnItemClickListener(itemClickListener);
        brandSideBar.setOnTouchingLetterChangedListener(letterSelectListener);
        ((TextView)findViewById(R.id.brand_search_edit)).addTextChangedListener(brandSearchWatcher);
        ((TextView)findViewById(R.id.model_search_edit)).addTextChangedListener(modelSearchWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 1 is handled; other codes are ignored.
            case 1:
                if(resultCode==RESULT_OK) {
                    // RESULT_OK hands back the launching intent unchanged; any other result
                    // broadcasts the order change and returns the picks as extras with
                    // RESULT_CANCELED.
                    setResult(RESULT_OK, getIntent());
                    finishWithAnim(true);
                }
                else {
                    broadcastOrderChanged();
                    Intent intent = getIntent();
                    intent.putExtra("KEY_CAR_BRAND", carBrand);
                    intent.putExtra("KEY_CAR_MODEL", carModel);
                    intent.putExtra("KEY_CAR_COLOR", carColor);
                    setResult(RESULT_CANCELED, intent);
                    finishWithAnim(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes only the top screen: colour first, then models, restoring the
        // title for the screen below, before leaving the activity.
        if(ViewHelper.isViewVisible(this, R.id.change_carinfo_color_layout)) {
            ViewHelper.setViewVisible(this, R.id.change_carinfo_color_layout, false);
            titleLabel.setText(carBrand);
        }
        else if(modelLayout.getVisibility()==View.VISIBLE) {
            modelLayout.setVisibility(View.GONE);
            titleLabel.setText(R.string.car_info_brand);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The Volley queue made in initListeners is stopped so it does not keep running after the
        // activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_textview:
                onBackPressed();
                break;
            case R.id.change_carinfo_color_confirm:
                // Both buttons require a colour; confirm submits with saveOnly true and next with
                // saveOnly false.
                if(TextUtils.isEmpty(carColor)) {
                    showToastResource(R.string.car_info_color_empty);
                }
                else {
                    submitCarInfo(true);
                }
                break;
            case R.id.change_carinfo_color_next:
                if(TextUtils.isEmpty(carColor)) {
                    showToastResource(R.string.car_info_color_empty);
                }
                else {
                    submitCarInfo(false);
                }
                break;
        }
    }

}
