/*
 * Shows a Baidu map on which a tap, a long press or the location button runs a 3000-metre cloud
 * nearby search around that point. Results come back asynchronously through onGetSearchResult,
 * which stores them in poiList and then either refreshes the pull-to-refresh list (when it is
 * visible) or redraws lettered markers and fills the title, address, distance and phone pane.
 * Typing in the search box instead runs a city keyword POI search, whose results replace every
 * overlay. The callbacks share clickedPoint, poiList, phone, selectedMarker and adType, and each
 * search shows a CommonUtil waiting dialog that the result handlers dismiss.
 */
package com.rd.motherbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.MapPoiAdapter;
import com.rd.motherbaby.adapter.PoiCallListener;
import com.rd.motherbaby.customView.ClearEditText;
import com.rd.motherbaby.customView.FlowStateListener;
import com.rd.motherbaby.customView.MyListView;
import com.rd.motherbaby.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing CloudListener lets CloudManager deliver nearby-search results to this activity, and
 * FlowStateListener receives the list's pull events.
 */
public class LBSFolicActivity extends FragmentActivity implements CloudListener, FlowStateListener
{


    BaiduMap baiduMap = null;
    private MapView mapView = null;
    private boolean mapReady = false;
    /**
     * Marker icons for keyword-search results, picked by the result's position in the list; the
     * three icon arrays line up position for position and hold ten entries each.
     */
    int markerIcons[] =
    {R.drawable.icon_marka, R.drawable.icon_markb, R.drawable.icon_markc,
        R.drawable.icon_markd, R.drawable.icon_marke, R.drawable.icon_markf,
        R.drawable.icon_markj, R.drawable.icon_markh, R.drawable.icon_marki,
        R.drawable.icon_markj

    };


    /**
     * Normal icons for every nearby result except the first, and the icon a previously selected
     * marker returns to when another marker is clicked.
     */
    int markerIconsAlt[] =
    {R.drawable.icon_marka1, R.drawable.icon_markb1, R.drawable.icon_markc1,
        R.drawable.icon_markd1,
        R.drawable.icon_marke1, R.drawable.icon_markf1,
        R.drawable.icon_markj1,
        R.drawable.icon_markh1,
        R.drawable.icon_marki1,
        R.drawable.icon_markj1
    };

    /**
     * Focused icons, chosen through the "index" stored in each marker's extra-info bundle.
     */
    int markerIconsFocus[] =
    {R.drawable.icon_focus_marka,
        R.drawable.icon_focus_markb,
        R.drawable.icon_focus_markc,
        R.drawable.icon_focus_markd,
        R.drawable.icon_focus_marke,
        R.drawable.icon_focus_markf,
        R.drawable.icon_focus_markj,

        R.drawable.icon_focus_markh,
        R.drawable.icon_focus_marki,
        R.drawable.icon_focus_markj

    };
    private List<LatLng> latLngList = new ArrayList<LatLng>();

    private Marker marker;// 显示点击地图后的标志图标的覆盖物
    private BitmapDescriptor markerIcon;// 显示在地图上的点击后的标志
    TextView titleView;// 标题显示控件
    TextView addressView;// 地址显示控件
    TextView distanceView;// 距离显示控件
    private Button callButton;// 拨打电话按钮
    private TextView menuRightView;// 顶部浏览模式按钮
    ClearEditText searchEdit; // 搜索框
    private Button backButton; // 返回按钮
    private ImageView locationButton;
    /**
     * Built with this activity and registered with locationClient in onCreate, so location updates
     * reach it once the client starts.
     */
    public LbsLocationListener locationListener = new LbsLocationListener(this);// 定位服务
    LocationClient locationClient;
    Context context;// 上下文环境
    private GeoCoder geoCoder = null;// 逆地理编码
    PoiSearch poiSearch;// 搜索
    /**
     * Used by the location button as both the camera target and the centre of the nearby search.
     */
    LatLng centerPoint; // 当前位置
    /**
     * Centre of the latest nearby request; onGetSearchResult draws markers only while it is
     * non-null, and onDestroy clears it.
     */
    LatLng clickedPoint;
    String startLatitude, startLongitude;
    /**
     * The marker whose icon the result-phase click listener last switched to the focused one; the
     * next click sets it back to its normal icon.
     */
    Marker selectedMarker; // 被选中的Marker
    /**
     * Filled from the first nearby result or from the clicked marker's bundle, and dialled by the
     * call button.
     */
    String phone;// 电话
    /**
     * Treated as metres and shown in kilometres with one decimal, e.g. 2345 becomes round(23.45) =
     * 23, then 2.3.
     */
    int distance; // 距离
    /**
     * A value of "Y" selects the first geotable and the "phone" extra; anything else, including
     * null, selects the other table and the "tel" extra.
     */
    String
        adType;// 广告类型
    MyListView listView;// 浏览模式
    /**
     * While true, nearby results are added on top of existing overlays instead of clearing the map
     * first.
     */
    boolean keepMarkers = true; // 标记图标是否保留
    private int listIndex = 0;
    /**
     * The latest cloud result list, shared with the list adapter through refreshPoiList.
     */
    private List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();
    /**
     * Size of poiList at the previous list refresh; when the new size matches it, the footer hint
     * is reset.
     */
    private int lastCount;// 判断是否已到底部
    private MapPoiAdapter adapter;
    private LinearLayout mapLayout;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The Baidu SDK must be initialised before setContentView inflates the layout that
        // contains the MapView.
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        // Registers this activity as the CloudListener that receives nearbySearch results.
        CloudManager.getInstance().init(this);

        setContentView(R.layout.ecreate_mappoint_activity);
        context = this;
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        titleView = (TextView) findViewById(R.id.map_title_tv);
        addressView = (TextView) findViewById(R.id.map_addr_tv);
        callButton = (Button) findViewById(R.id.map_call_tv);
        distanceView = (TextView) findViewById(R.id.map_distance_tv);
        locationButton = (ImageView) findViewById(R.id.map_location);
        menuRightView = (TextView) findViewById(R.id.menu_top_right_tv);
        searchEdit = (ClearEditText) findViewById(R.id.menu_top_middle_et);
        backButton = (Button) findViewById(R.id.top_back);
        // The launching intent must carry an extras bundle; a missing "adType" key just leaves
        // null here.
        adType = getIntent().getExtras().getString("adType"); // 传进来的广告类型参数

        /****************************关闭缩放控件*********************************/
        // 移除zoomcontrol
        int childCount = mapView.getChildCount();
        View zoom = null;
        // Looks through the map view's children for the built-in zoom buttons and hides the first
        // one it finds.
        for (int i = 0; i < childCount; i++)
        {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls)
            {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

        // 再次查找并隐藏缩放控件
        childCount = mapView.getChildCount();
        zoom = null;
        for (int i = 0; i < childCount; i++)
        {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls)
            {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
        /*********************************************************************/

        /****************************定位服务启动*********************************/
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll gives Baidu latitude/longitude, the same coordinate system the map and the LatLng
        // values here use.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a location update every 1000 ms instead of a single fix.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);


        locationClient.setLocOption(option);
        locationClient.start();
        /****************************定位服务启动*********************************/


        /****************************逆地理编码*********************************/
        geoCoder = GeoCoder.newInstance();
        /****************************逆地理编码*********************************/

        /****************************poi查询初始化*********************************/
        poiSearch = PoiSearch.newInstance();
        /****************************poi查询初始化*********************************/

        // 等待动画
        CommonUtil.createDialog(this, true, "地图加载中"); // 显示等待动画

        listView = (MyListView) findViewById(R.id.listview_map);
        // Pull-to-refresh and load-more are enabled, but the pull callbacks only end the
        // indicators (see onFlowEnd).
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setListener(this);
        mapLayout = (LinearLayout) findViewById(R.id.map_ll);

        // 地图的点击事件
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener()
        {
            @Override
            public boolean onMapPoiClick(MapPoi arg0)
            {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0)
            {
                // Stored before the request so onGetSearchResult can drop the placeholder marker
                // at this point and knows a map search is pending.
                clickedPoint = arg0;
                requestNearby(arg0); // 请求附近的数据
            }
        });

        // A long press behaves exactly like a tap: it searches around the pressed point.
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener()
        {
            @Override
            public void onMapLongClick(LatLng arg0)
            {
                clickedPoint = arg0;
                requestNearby(arg0); // 请求附近的数据
            }
        });

        menuRightView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Showing the list fills it at once from the current poiList; hiding it sends
                // later results back to marker drawing on the map.
                if (listView.getVisibility() == View.GONE)
                {
                    listView.setVisibility(View.VISIBLE);
                    refreshPoiList();
                }
                else
                {
                    listView.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // 回车键不拦截，交由系统处理
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    event.getAction();
                }
                // Returning false lets the edit text handle every key itself, including Enter.
                return false;
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An empty box starts no search, so clearing the text leaves the current markers
                // in place.
                if (!"".equals(searchEdit.getText().toString()))
                {
                    CommonUtil.createDialog(LBSFolicActivity.this, true, "数据查询中"); // 显示等待动画
                    // The search always uses the fixed city and asks for the first page (0);
                    // results arrive in onGetPoiResult below.
                    poiSearch.searchInCity((new PoiCitySearchOption()).city("北京").keyword(searchEdit.getText().toString()).pageNum(0));


                    // Set again on every text change. Clicking a keyword-result marker moves
                    // clickedPoint to that marker and starts a nearby search there, which leads to
                    // the nearby-result listener being installed.
                    baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
                    {
                        @Override
                        public boolean onMarkerClick(Marker arg0)
                        {
                            if (arg0.getExtraInfo() != null)
                            {
                                double latitude = arg0.getExtraInfo().getDouble("latitude");
                                double longitude = arg0.getExtraInfo().getDouble("longitude");
                                clickedPoint = new LatLng(latitude, longitude); // 更新点中心位置
                                requestNearby(clickedPoint); // 请求附近的数据
                            }
                            return true;
                        }
                    });
                }
            }
        });


        // This initial handler ignores markers without an extraInfo bundle and expects the others
        // to carry an index below 10.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(Marker arg0)
            {
                if (arg0.getExtraInfo() == null)
                {
                    return true;
                }
                // Only the title and address are updated here; distance and phone keep their
                // previous values, and the marker that was focused before keeps its focused icon.
                String address = arg0.getExtraInfo().getString("address");
                String name = arg0.getExtraInfo().getString("name");
                double latitude = arg0.getExtraInfo().getDouble("latitude");
                double longitude = arg0.getExtraInfo().getDouble("longitude");
                LatLng position = new LatLng(latitude, longitude);
                int index = arg0.getExtraInfo().getInt("index");
                arg0.setIcon(BitmapDescriptorFactory.fromResource(markerIconsFocus[index]));
                titleView.setText(name);
                addressView.setText(address);
                return true;
            }
        });

        callButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // A null or empty phone shows the "no contact" dialog. Otherwise ACTION_CALL dials
                // immediately, which on Android needs the CALL_PHONE permission.
                if (!"".equals(phone) && phone != null)
                {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    context.startActivity(intent);
                }
                else
                {
                    CommonUtil.showInfoDialog(context, "暂无联系方式");
                }

            }
        });


        // 当前位置按钮单击事件
        locationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Centres the map on the current location at zoom 16, then searches around it as
                // if that point had been tapped.
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(centerPoint)
                    .zoom(16).build()));
                clickedPoint = centerPoint;
                requestNearby(centerPoint); // 请求附近的位置
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                LBSFolicActivity.this.finish();
            }
        });

        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener()
        {
            @Override
            public void onGetPoiDetailResult(PoiDetailResult arg0)
            {

            }

            @Override
            public void onGetPoiResult(PoiResult arg0)
            {
                // A null or empty POI list keeps the existing overlays and only shows a toast.
                if (arg0.getAllPoi() != null && arg0.getAllPoi().size() > 0)
                {
                    // Every overlay is cleared, so keyword results replace nearby markers and the
                    // placeholder marker.
                    baiduMap.clear();
                    int size = arg0.getAllPoi().size();
                    for (int index = 0; index < size; index++)
                    {
                        PoiInfo info = arg0.getAllPoi().get(index);
                        // The bundle carries what the marker click listeners read back: name,
                        // address, coordinates and the icon index.
                        Bundle b = new Bundle();
                        b.putString("name", info.name);
                        b.putString("address", info.address);
                        b.putDouble("latitude", info.location.latitude);
                        b.putDouble("longitude", info.location.longitude);
                        b.putInt("index", index);
                        MarkerOptions option = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(markerIcons[index]))
                            .position(info.location).title(info.name).extraInfo(b);
                        baiduMap.addOverlay(option);
                    }
                    // The camera centres on the first result at zoom 16.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(arg0.getAllPoi().get(0).location).zoom(16).build()));
                }
                else
                {
                    Toast.makeText(LBSFolicActivity.this, "没有搜索到数据", Toast.LENGTH_LONG).show();
                }
                // Runs on both branches, so the waiting dialog closes and the keyboard hides
                // whether or not anything was found.
                CommonUtil.getDialog().dismiss();
                LBSFolicActivity.hideSoftInput(LBSFolicActivity.this, searchEdit);
            }
        });



        // Setting even an empty click listener makes the layout clickable, so taps on its empty
        // area are consumed by it.
        mapLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

            }
        });


        locationButton = (ImageView) findViewById(R.id.menu_top_right_img);
        // Read as strings from the intent; each is null when its extra is absent.
        startLatitude = getIntent().getStringExtra("latitude");
        startLongitude = getIntent().getStringExtra("longitude");
    }

    /**
     * 地图请求附近的数据
     *
     * @param latLng
     * @return void
     */
    void requestNearby(LatLng latLng)
    {
        // Shows the waiting dialog; onGetSearchResult dismisses it when it draws the result on the
        // map.
        CommonUtil.createDialog(this, true, "数据查询中"); // 显示等待动画

        NearbySearchInfo info = new NearbySearchInfo();
        info.ak = "YOUR_BAIDU_LBS_AK";
        // The geotable that is searched depends only on adType.
        if ("Y".equals(adType))
        {
            info.geoTableId = 99749;
        }
        else
        {
            info.geoTableId = 99932;
        }
        // Search radius in metres around the given point.
        info.radius = 3000;

        // The cloud API expects longitude first, e.g. lat 39.9, lng 116.4 gives "116.4,39.9".
        info.location = latLng.longitude + "," + latLng.latitude;



        // Returns at once; the result is delivered to onGetSearchResult because onCreate
        // registered this activity with CloudManager.
        CloudManager.getInstance().nearbySearch(
            info);
    }

    @Override
    public void onGetDetailSearchResult(DetailSearchResult result, int status)
    {

    }


    /**
     * 搜索回调函数
     *
     * @param result 搜索结果
     * @param status 搜索状态
     */
    @Override
    public void onGetSearchResult(CloudSearchResult result, int status)
    {
        // A null result changes nothing, not even the dialog.
        if (result != null)
        {
            // poiList is replaced by whatever the result holds; a null list becomes an empty one.
            poiList = result.poiList != null ? result.poiList : new ArrayList<CloudPoiInfo>();

            // 列表浏览模式
            if (listView.getVisibility() == View.VISIBLE)
            {
                // In list mode the result only refreshes the list; no markers are drawn.
                refreshPoiList();
            }

            // 地图模式
            else if (baiduMap != null && clickedPoint != null)
            {
                // 如果搜索不到数据
                if (result == null || poiList == null || poiList.size() <= 0)
                {
                    // 清掉所有Marker
                    baiduMap.clear();
                    // Markder到前台，同时在详细信息显示区中说明
                    markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    // With no results, only the draggable placeholder at the searched point stays
                    // on the map.
                    marker =
                        (Marker) (baiduMap.addOverlay((new MarkerOptions()).position(clickedPoint)
                            .draggable(true).icon(markerIcon)));
                    CommonUtil.showInfoDialog(context, "该点区域范围内没有数据");
                }
                else
                {
                    if (!keepMarkers)
                    {
                        // 先将地图上的坐标图标清掉
                        baiduMap.clear();
                    }
                    // 往地图上添加坐标，并将第一个点设为选中图标
                    for (int index = 0; index < poiList.size(); index++)
                    {
                        // Each bundle stores the contact number under "phone", whichever extra key
                        // adType picks, so the click listener can read a single key.
                        CloudPoiInfo pos = result.poiList.get(index);
                        Bundle b = new Bundle();
                        b.putString("name", pos.title);
                        b.putString("address", pos.address);
                        b.putString("phone", (String) pos.extras.get("Y".equals(adType) ? "phone" : "tel"));
                        b.putDouble("latitude", pos.latitude);
                        b.putDouble("longitude", pos.longitude);
                        b.putInt("distance", pos.distance);
                        b.putInt("index", index); // 传入Index是为了显示主图标


                        // 选中第一个Marker并将标题信息赋值给下面的详细信息栏
                        if (index == 0)
                        {
                            MarkerOptions option = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(markerIconsFocus[index]))
                                .position(new LatLng(pos.latitude, pos.longitude)).title(pos.title).extraInfo(b);
                            baiduMap.addOverlay(option);
                        }
                        else
                        {
                            MarkerOptions option = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(this.markerIconsAlt[index]))
                                .position(new LatLng(pos.latitude, pos.longitude)).title(pos.title).extraInfo(b);
                            baiduMap.addOverlay(option);
                        }
                    }


                    // 显示title,address和距离
                    CloudPoiInfo pos = result.poiList.get(0);
                    titleView.setText(pos.title);
                    addressView.setText(pos.address);
                    // 根据不同的类型取出不同的联系方式
                    if ("Y".equals(adType))
                    {
                        // The detail pane reads the number from "phone" or "tel" depending on
                        // adType, and each marker's bundle stores that number under "phone".
                        phone = (String) pos.extras.get("phone");
                    }
                    else
                    {
                        phone = (String) pos.extras.get("tel");
                    }

                    // Distance in metres shown in kilometres with one decimal, e.g. 850 gives
                    // round(8.5) = 9, then 0.9.
                    distanceView.setText(String.valueOf(Math.round(pos.distance / 100.0) / 10.0) + "千米");
                    // Markder到前台，同时在详细信息显示区中说明
                    markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
                    // The placeholder at the searched point is added after the results, so it is
                    // drawn on top of them; its bundle is null.
                    marker =
                        (Marker) (baiduMap.addOverlay((new MarkerOptions()).position(clickedPoint)
                            .draggable(true).icon(markerIcon)));

                    // 将地图移动到指定的点，同时调整比例尺到14
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(pos.latitude, pos.longitude)).zoom(14).build()));


                    // 覆盖物监听器
                    baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
                    {
                        @Override
                        public boolean onMarkerClick(Marker arg0)
                        {

                            // 如果该覆盖物先前被选则过，将其改为正常大小的选中
                            if (selectedMarker != null)
                            {
                                // The previously selected marker goes back to its normal icon
                                // before the new one is focused; clicking the placeholder, which
                                // has no bundle, only does this step.
                                selectedMarker.setIcon(BitmapDescriptorFactory
                                    .fromResource(markerIconsAlt[selectedMarker.getExtraInfo().getInt("index")]));
                            }
                            if (arg0.getExtraInfo() != null)
                            {
                                String address = arg0.getExtraInfo().getString("address"); // 地址
                                String name = arg0.getExtraInfo().getString("name"); // 标题
                                phone = arg0.getExtraInfo().getString("phone"); // 电话
                                double latitude = arg0.getExtraInfo().getDouble("latitude"); // 纬度
                                double longitude = arg0.getExtraInfo().getDouble("longitude"); // 经度
                                int index = arg0.getExtraInfo().getInt("index"); // 编号
                                distance = arg0.getExtraInfo().getInt("distance"); // 距离
                                // Saved here so the next click can restore this marker's icon.
                                selectedMarker = arg0;
                                arg0.setIcon(BitmapDescriptorFactory.fromResource(markerIconsFocus[index]));
                                titleView.setText(name);
                                addressView.setText(address);
                                distanceView.setText(String.valueOf(Math.round(distance / 100.0) / 10.0) + "千米");
                            }
                            return true;
                        }
                    });
                }
                CommonUtil.getDialog().dismiss(); // 请求数据完成，关闭等待动画
            }
        }
    }


    // 刷新列表内容
    final void refreshPoiList()
    {
        // The stored time is read before the new one is saved, so the header shows when the
        // previous refresh happened.
        String lastRefreshTime = CommonUtil.getLastRefreshTime("mapInfo");
        listView.setRefreshTime(lastRefreshTime);
        CommonUtil.setLastRefreshTime(context, "mapInfo"); // 保存该次刷新的时间
        // The adapter is created once and then gets each new poiList through setPois plus
        // notifyDataSetChanged.
        if (adapter == null)
        {
            adapter = new MapPoiAdapter(context, poiList, new PoiCallListener()
            {
                @Override
                public void onPoiCall(CloudPoiInfo i)
                {
                    // The extra key follows the same adType rule as the detail pane; a missing or
                    // empty number shows the "no contact" dialog.
                    String phone = (String) i.extras.get("Y".equals(adType) ? "phone" : "tel");
                    if (!"".equals(phone) && phone != null)
                    {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }
                    else
                    {
                        CommonUtil.showInfoDialog(context, "暂无联系方式");
                    }
                }
            });
            listView.setAdapter(adapter);
        }
        else
        {
            // 更新列表数据
            adapter.setPois(poiList);
            adapter.notifyDataSetChanged();
        }
        // 停止刷新
        listView.stopRefresh();
        // 停止加载
        listView.stopLoadMore();
        // 重置底部提示
        if (poiList.size() == lastCount)
        {
            listView.resetFooterHint();
        }
        // 无数据
        if (poiList.size() == 0)
        {
            listView.hideFooterHint();
        }
        lastCount = poiList.size();
    }

    @Override
    public void onDestroy()
    {
        // Location updates and search objects are released, and the map view is destroyed with the
        // activity.
        super.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        poiSearch.destroy();
        geoCoder.destroy();
        if (mapView != null)
        {
            mapView.onDestroy();
        }
        // Clearing these makes result callbacks that arrive after destruction skip the map-drawing
        // branch.
        baiduMap = null;
        clickedPoint = null;
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     * @param editText
     * @return void
     */
    public static void hideSoftInput(Activity activity, View editText)
    {
        // Hides the keyboard through the given view's window token; nothing happens when the input
        // method is not active.
        InputMethodManager imm =
            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * Starting a pull does nothing here; list data is replaced only through refreshPoiList.
     */
    @Override
    public final void onFlowStart()
    {

    }


    /**
     * Ends the refresh and load-more indicators when a pull finishes, without fetching new data.
     */
    @Override
    public final void onFlowEnd()
    {
        // 停止刷新
        listView.stopRefresh();
        // 停止加载
        listView.stopLoadMore();
    }
}
