/*
 * Shows shipment (dispatch) orders in an expandable list, grouped by the code in groupCode and
 * filtered by a publish time range, and keeps the loaded data in the shared DispatchListCache
 * singleton. onCreate checks a permission, clears the cache and calls reloadOrders, whose request
 * asks for groups, conditions and the first page at once. Search, pull-refresh and load-more go
 * through refreshOrders, which sends only the list action with the current condition, startLine,
 * groupCode and time range, and updateList redraws from the cache. The cache's order-id-to-row map
 * is saved to preferences in onDestroy and read back in onStart when the map is empty.
 */
package wa.android.shipments.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.MenuHelper;
import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.common.view.SearchBarView;
import wa.android.common.view.WAEXLoadListView;
import wa.android.dialog.WaitDialog;
import wa.android.config.ApiMethodNames;
import wa.android.config.PermissionManager;
import wa.android.config.ServletPaths;
import wa.android.ordersandproducts.activity.SoHtmlActivity;
import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.shipments.adapter.ShipmentGroupAdapter;
import wa.android.shipments.index.DispatchListCache;
import wa.android.u8.orderandproduct.R;

public class ShipmentsListActivity extends
        BadgeActionBarActivity {
    
    /**
     * Set to this in onCreate; openNewOrder uses it for the permission check.
     */
    Context context;
    
    Button showTypeButton, handleTypeButton;
    
    android.support.v7.widget.PopupMenu timeRangeMenu, groupCodeMenu;

    WaitDialog.Builder progressDialog;
    
    SearchBarView searchBar;
    
    DispatchListCache shipmentsData;
    
    ShipmentGroupAdapter shipmentsAdapter;
    
    List<OPListItemViewData> listItems = new ArrayList();
    
    /**
     * Static so SearchBarCallback can reach it through the class; each onCreate reassigns it from
     * the newly inflated layout.
     */
    static WAEXLoadListView orderListView;
    
    /**
     * Maps the menu labels shown to the user to the values sent as pubtimerange or groupcode;
     * filled in initButtons.
     */
    HashMap<String, String> labelToValueMap;
    
    /**
     * Sent as "groupcode" in both requests; one of date, customer or salesman.
     */
    String groupCode = "date";
    
    /**
     * Only buildLoadMoreRequest sends this; buildListRequest always sends an empty condition.
     */
    String searchCondition = "";
    
    /**
     * Sent as "startline"; SearchBarCallback resets it to "1" when a new search starts.
     */
    String startLine = "1";
    
    /**
     * Page size sent as count. updateList compares the total against pageLimit, so both must
     * change together.
     */
    private String pageCount = "25";
    
    /**
     * Sent as "pubtimerange"; one of thisweek, lastweek, thismonth or all.
     */
    String pubTimeRange = "thisweek";
    
    /**
     * updateList turns load-more off when the cache holds fewer orders than this.
     */
    private final int pageLimit = 25;
    
    /**
     * Set to false at the end of onCreate, so onRestart always takes its first branch.
     */
    private boolean isFirstStart = true;
    
    /**
     * While true, each onStart clears the cache lists and may reload the id map; the first
     * onRestart sets it to false.
     */
    private boolean refreshOnStart = true;
    
    private String[] navTitles;
    
    /**
     * Read from the "menuIndex" intent extra, 0 when absent, and selected in the action bar list.
     */
    private int navIndex;
    
    private boolean loadingFlag = false;
    
    /**
     * Taken from the cache's condition description in initSearch and handed to the search bar.
     */
    private String searchKey;
    
    /**
     * Set while a pull-refresh is running; updateList ends it and clears the flag only when there
     * is data to show.
     */
    boolean refreshing = false;
    
    /**
     * Starts true, so until the first updateList with data, refreshOrders keeps the list visible
     * and an attached adapter is only notified.
     */
    boolean pendingLoadMore = true;
    
    /**
     * True while the search history list is shown; onKeyDown and onBackPressed use it to leave
     * that view.
     */
    boolean searchMode = false;
    
    private final String menuIndexKey = "menuIndex";
    
    private boolean pendingTabSwitch = false;
    
    /**
     * Set in onCreate and tested right after to decide whether the cache is cleared and
     * reloadOrders runs.
     */
    private boolean reloadPending;
    
    AdapterView.OnItemClickListener itemClickListener;
    
    android.support.v7.app.ActionBar.OnNavigationListener navigationListener;
    
    /**
     * The listeners are built here, before onCreate runs, and each keeps a reference to this
     * activity.
     */
    public ShipmentsListActivity() {
    
        this.itemClickListener = new ShipmentListItemClickListener(this);
        this.navigationListener = new ShipmentMenuItemListener(this);
    }
    
    // Keeps letters and digits, turns ':'..'@' into '_' and drops every other character.
    private String sanitizeKey( String value )
    {
        StringBuilder builder = new StringBuilder();
        int length = value.length();
        // The result always starts with an underscore; for example "a:b-1" gives "_a_b1", with ':'
        // turned into '_' and '-' dropped.
        builder.append( "_" );
        for ( int index = 0; index < length; index++ )
        {
            char ch = value.charAt( index );
            
            // Only ASCII letters and digits are kept, so any other letter, such as a Chinese
            // character, is dropped.
            if ( ch <= '9' && ch >= '0' || ch <= 'z' && ch >= 'a' || ch <= 'Z' && ch >= 'A' )
            {
                builder.append( String.valueOf( ch ) );
            } else if ( ch <= '@' && ch >= ':' )
            {
                builder.append( '_' );
            }
        }
        
        return builder.toString();
    }
    
    private void initProgressDialog()
    {
        // Non-cancelable, so the user cannot dismiss it while reloadOrders waits for the server.
        this.progressDialog = WaitDialog.create( this );
        this.progressDialog
                .setMessage( this.getResources().getString( R.string.progressDlgMsg ) );
        this.progressDialog.setCancelable( false );
    }
    
    private void initButtons()
    {
        labelToValueMap = new HashMap();
        labelToValueMap.put( "本周", "thisweek" );
        labelToValueMap.put( "上周", "lastweek" );
        labelToValueMap.put( "本月", "thismonth" );
        labelToValueMap.put( "全部", "all" );
        labelToValueMap.put( "日期", "date" );
        labelToValueMap.put( "客户", "customer" );
        labelToValueMap.put( "业务员", "salesman" );
        this.showTypeButton = ( Button ) this.findViewById( R.id.btnShowType );
        this.handleTypeButton = ( Button ) this.findViewById( R.id.btnHandleType );
        this.getResources().getStringArray( R.array.order_date_names );
        this.getResources().getStringArray( R.array.order_groupcode_names );
        // The time-range and group-code buttons each open their menu through a listener that holds
        // this activity.
        this.showTypeButton.setOnClickListener(
                new TimeRangeMenuClickListener( this ) );
        this.handleTypeButton
                .setOnClickListener( new GroupCodeMenuClickListener( this ) );
    }
    
    /**
     * Opens SoHtmlActivity to create a new order, passing the server address and the saved session
     * id. Without permission SA03020101 it only shows a toast. The result comes back in
     * onActivityResult with request code 0, but that method looks only at the result code.
     */
    private void openNewOrder()
    {
        PermissionManager permissions = PermissionManager.initPermissions( this.context, null );
        if ( permissions.hasPermission( "SA03020101" ) )
        {
            Intent intent = new Intent();
            intent.putExtra( "contextclass", "ShipmentsListActivity" );
            intent.putExtra( "action", "neworder" );
            intent.putExtra( "address",
                    new StringBuilder().append( ServletPaths.getServerAddress( this ) )
                            .append( ServletPaths.servletPath )
                            .toString() );
            intent.putExtra( "sessionid", this.readPreference( "SESSION_ID_SP" ) );
            intent.setClass( this, SoHtmlActivity.class );
            this.startActivityForResult( intent, 0 );
        } else
        {
            this.toastMsg( this.getResources().getString( R.string.no_permission ) );
        }
        
    }
    
    /**
     * Shows the wait dialog and sends the three-action request from buildListRequest to the server
     * address plus servlet path. ShipmentsListCallback handles the response.
     */
    public void reloadOrders()
    {
        this.progressDialog.show();
        WAComponentInstancesVO request = this.buildListRequest();
        this.requestVO(
                new StringBuilder().append( ServletPaths.getServerAddress( this ) )
                        .append( ServletPaths.servletPath ).toString(), request,
                new ShipmentsListCallback( this ) );
    }
    
    /**
     * Swaps between the list and the no-data placeholder inside the empty-state container.
     */
    public void showEmptyState( boolean empty,
            ShipmentsListActivity.ListAlignment alignment )
    {
        LinearLayout emptyLayout = ( LinearLayout ) this
                .findViewById( R.id.orderslist_nulllinearlayout_order );
        // The container is emptied first on every call, so repeated empty results never stack more
        // than one placeholder.
        emptyLayout.removeAllViews();
        if ( empty )
        {
            orderListView.setVisibility( View.GONE );
            View emptyView = View.inflate( this, R.layout.layout_nulldata, null );
            emptyLayout.addView( emptyView );
        } else
        {
            orderListView.setVisibility( View.VISIBLE );
            emptyLayout.removeAllViews();
        }
        
    }
    
    /**
     * Fetches a list page using the current search condition and paging. The list is hidden only
     * when no pull-refresh or load-more is running, so those keep the list on screen until
     * updateList.
     */
    public void refreshOrders()
    {
        if ( !this.refreshing && !this.pendingLoadMore )
        {
            LinearLayout emptyLayout = ( LinearLayout ) this
                    .findViewById( R.id.orderslist_nulllinearlayout_order );
            emptyLayout.removeAllViews();
            orderListView.setVisibility( View.GONE );
        }
        
        // The reply goes to OrderListCallback, not to ShipmentsListCallback, which reloadOrders
        // uses.
        WAComponentInstancesVO request = this.buildLoadMoreRequest();
        this.requestVO(
                new StringBuilder().append( ServletPaths.getServerAddress( this ) )
                        .append( ServletPaths.servletPath ).toString(), request,
                new OrderListCallback( this ) );
    }
    
    /**
     * Wires the search bar to a history that is stored per login, and history taps to
     * HistoryItemClickListener.
     */
    public void initSearch()
    {
        shipmentsData = DispatchListCache.getInstance();
        searchKey = shipmentsData.getConditionDesc();
        ListView historyList = ( ListView ) this.findViewById( R.id.search_listview_order );
        FrameLayout listLayout = ( FrameLayout ) this
                .findViewById( R.id.orderslist_framelayout_order );
        String groupId = this.sanitizeKey( this.readPreference( "GROUP_ID" ) );
        String userId = this.sanitizeKey( this.readPreference( "USER_ID" ) );
        String groupCodeKey = this.sanitizeKey( this.readPreference( "GROUP_CODE" ) );
        String userName = this.sanitizeKey( this.readPreference( "USER_NAME" ) );
        // For example USER_ID "u1", GROUP_ID "g", GROUP_CODE "01" and USER_NAME "ann" give
        // "_u1__g__01__anncrm_shipmentsearchhistory", so each login keeps its own history.
        StringBuilder keyBuilder = new StringBuilder().append( userId ).append( "_" ).append( groupId ).append( "_" )
                .append( groupCodeKey ).append( "_" ).append( userName ).append( "crm_shipmentsearchhistory" );
        String historyKey = keyBuilder.toString();
        searchBar.setup( historyKey, this.searchKey, new SearchBarCallback( this, historyList, listLayout ) );
        historyList.setOnItemClickListener( new HistoryItemClickListener( this ) );
    }
    
    /**
     * Redraws from the cache. With no groups or no children it shows the empty placeholder, and
     * refreshing and pendingLoadMore stay set.
     */
    public void updateList()
    {
        shipmentsData = DispatchListCache.getInstance();
        List groups = shipmentsData.getGroupNames();
        List childLists = shipmentsData.getOrderGroups();
        // Both the group names and their child lists must be non-empty; otherwise the placeholder
        // is shown.
        if ( groups.size() > 0 && childLists.size() > 0 )
        {
            this.showEmptyState( false, ShipmentsListActivity.ListAlignment.RIGHT );
            orderListView.setVisibility( View.VISIBLE );
            // An adapter that is already attached is only notified during a refresh or load-more.
            // Otherwise the cache lists are handed over and the adapter is re-attached.
            if ( orderListView.getAdapter() != null
                    && ( refreshing || pendingLoadMore ) )
            {
                shipmentsAdapter.notifyDataSetChanged();
            } else
            {
                shipmentsAdapter.setGroupNames( shipmentsData.getGroupNames() );
                shipmentsAdapter.setChildItems( shipmentsData.getOrderGroups() );
                orderListView.setAdapter( shipmentsAdapter );
            }
            
            // Every group is expanded on each redraw, so all orders are visible without tapping
            // the group headers.
            int groupCount = shipmentsData.getGroupNames().size();
            
            for ( int i = 0; i < groupCount; ++i )
            {
                orderListView.expandGroup( i );
            }
            
            orderListView.setSelector( android.R.color.transparent );
            // Both click listeners are replaced on every redraw with new instances bound to this
            // activity.
            orderListView.setOnGroupClickListener( new ShipmentGroupClickListener( this ) );
            orderListView.setOnChildClickListener( new ShipmentChildClickListener( this ) );
            // The two flags are checked separately, so a call that is both a refresh and a
            // load-more clears both.
            if ( refreshing )
            {
                orderListView.onRefreshComplete();
                refreshing = false;
            }
            
            if ( pendingLoadMore )
            {
                orderListView.onRefreshComplete();
                pendingLoadMore = false;
            }
            
            // For example, 18 cached orders is fewer than 25, so load-more is turned off; with 25
            // or more it stays on.
            if ( shipmentsData.getOrderCount() < pageLimit )
            {
                orderListView.setCanLoad( false );
            } else
            {
                orderListView.setCanLoad( true );
            }
        } else
        {
            this.showEmptyState( true, ShipmentsListActivity.ListAlignment.RIGHT );
        }
        
    }
    
    /**
     * Builds one WASADISPATCHVIEW component carrying three actions in this order: dispatch groups,
     * dispatch conditions and the dispatch list. Each action sends groupid and usrid from
     * preferences. The list action also sends groupcode, an empty condition, startline, count and
     * pubtimerange, so the current search condition is not applied here.
     */
    public WAComponentInstancesVO buildListRequest()
    {
        WAComponentInstancesVO instances = new WAComponentInstancesVO();
        ArrayList instanceList = new ArrayList();
        WAComponentInstanceVO instance = new WAComponentInstanceVO();
        instance.setComponentid( "WASADISPATCHVIEW" );
        Actions actions = new Actions();
        ArrayList actionList = new ArrayList();
        Action groupsAction = new Action();
        groupsAction.setActiontype( ApiMethodNames.dispatchGroupsMethod );
        ReqParamsVO groupsParams = new ReqParamsVO();
        ArrayList groupsParamList = new ArrayList();
        String groupsGroupId = this.readPreference( "GROUP_ID" );
        String groupsUserId = this.readPreference( "USER_ID" );
        ParamTagVO groupsGroupIdTag = new ParamTagVO( "groupid", groupsGroupId );
        groupsParamList.add( groupsGroupIdTag );
        ParamTagVO groupsUserIdTag = new ParamTagVO( "usrid", groupsUserId );
        groupsParamList.add( groupsUserIdTag );
        groupsParams.setParamlist( groupsParamList );
        groupsAction.setParamstags( groupsParams );
        actionList.add( groupsAction );
        Action conditionAction = new Action();
        conditionAction.setActiontype( ApiMethodNames.dispatchConditionMethod );
        ReqParamsVO conditionParams = new ReqParamsVO();
        ArrayList conditionParamList = new ArrayList();
        String conditionGroupId = this.readPreference( "GROUP_ID" );
        String conditionUserId = this.readPreference( "USER_ID" );
        ParamTagVO conditionGroupIdTag = new ParamTagVO( "groupid", conditionGroupId );
        conditionParamList.add( conditionGroupIdTag );
        ParamTagVO conditionUserIdTag = new ParamTagVO( "usrid", conditionUserId );
        conditionParamList.add( conditionUserIdTag );
        conditionParams.setParamlist( conditionParamList );
        conditionAction.setParamstags( conditionParams );
        actionList.add( conditionAction );
        Action listAction = new Action();
        listAction.setActiontype( ApiMethodNames.dispatchListMethod );
        ReqParamsVO listParams = new ReqParamsVO();
        ArrayList listParamList = new ArrayList();
        String listGroupId = this.readPreference( "GROUP_ID" );
        String listUserId = this.readPreference( "USER_ID" );
        ParamTagVO listGroupIdTag = new ParamTagVO( "groupid", listGroupId );
        listParamList.add( listGroupIdTag );
        ParamTagVO listUserIdTag = new ParamTagVO( "usrid", listUserId );
        listParamList.add( listUserIdTag );
        ParamTagVO groupCodeTag = new ParamTagVO( "groupcode", groupCode );
        listParamList.add( groupCodeTag );
        ParamTagVO conditionTag = new ParamTagVO( "condition", "" );
        listParamList.add( conditionTag );
        ParamTagVO startLineTag = new ParamTagVO( "startline", startLine );
        listParamList.add( startLineTag );
        ParamTagVO countTag = new ParamTagVO( "count", pageCount );
        listParamList.add( countTag );
        ParamTagVO timeRangeTag = new ParamTagVO( "pubtimerange", pubTimeRange );
        listParamList.add( timeRangeTag );
        listParams.setParamlist( listParamList );
        listAction.setParamstags( listParams );
        actionList.add( listAction );
        actions.setActions( actionList );
        instance.setActions( actions );
        instanceList.add( instance );
        instances.setWaci( instanceList );
        return instances;
    }
    
    /**
     * Builds the same WASADISPATCHVIEW component with only the list action. Its parameters match
     * the list action of buildListRequest, except that condition carries searchCondition, so the
     * current search is applied to every refresh and extra page.
     */
    public WAComponentInstancesVO buildLoadMoreRequest()
    {
        WAComponentInstancesVO instances = new WAComponentInstancesVO();
        ArrayList instanceList = new ArrayList();
        WAComponentInstanceVO instance = new WAComponentInstanceVO();
        instance.setComponentid( "WASADISPATCHVIEW" );
        Actions actions = new Actions();
        ArrayList actionList = new ArrayList();
        Action listAction = new Action();
        listAction.setActiontype( ApiMethodNames.dispatchListMethod );
        ReqParamsVO listParams = new ReqParamsVO();
        ArrayList listParamList = new ArrayList();
        String groupId = this.readPreference( "GROUP_ID" );
        String userId = this.readPreference( "USER_ID" );
        ParamTagVO groupIdTag = new ParamTagVO( "groupid", groupId );
        listParamList.add( groupIdTag );
        ParamTagVO userIdTag = new ParamTagVO( "usrid", userId );
        listParamList.add( userIdTag );
        ParamTagVO groupCodeTag = new ParamTagVO( "groupcode", groupCode );
        listParamList.add( groupCodeTag );
        ParamTagVO conditionTag = new ParamTagVO( "condition", searchCondition );
        listParamList.add( conditionTag );
        ParamTagVO startLineTag = new ParamTagVO( "startline", startLine );
        listParamList.add( startLineTag );
        ParamTagVO countTag = new ParamTagVO( "count", pageCount );
        listParamList.add( countTag );
        ParamTagVO timeRangeTag = new ParamTagVO( "pubtimerange", pubTimeRange );
        listParamList.add( timeRangeTag );
        listParams.setParamlist( listParamList );
        listAction.setParamstags( listParams );
        actionList.add( listAction );
        
        actions.setActions( actionList );
        instance.setActions( actions );
        instanceList.add( instance );
        instances.setWaci( instanceList );
        return instances;
    }
    
    /**
     * Replaces the title with a drop-down list of the titles from MenuHelper; choices go to
     * navigationListener.
     */
    @Override
    protected void initActionBar()
    {
        super.initActionBar();
        actionBar.setTitle( "" );
        this.navTitles = MenuHelper.getMenuTitles( this );
        ArrayAdapter adapter = new ArrayAdapter( this.getBaseContext(),
                R.layout.order_spinner_dropdown_actionbar_item_nav, this.navTitles );
        this.getSupportActionBar().setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_LIST);
        this.getSupportActionBar().setListNavigationCallbacks(adapter, this.navigationListener);
        this.navIndex = this.getIntent().getIntExtra( menuIndexKey, 0 );
        this.getSupportActionBar().setSelectedNavigationItem(this.navIndex);
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Any result other than RESULT_OK is ignored, whatever request started it.
        switch ( resultCode )
        {
            // data must hold "orderId", otherwise equals throws. A missing "Focus" counts as
            // followed. Every cached child with that id is updated.
            case RESULT_OK:
            {
                // Copy the follow state changed in the detail screen back into the cached list items.
                String orderId = data.getStringExtra( "orderId" );
                boolean focus = data.getBooleanExtra( "Focus", true );
                int groupCount = DispatchListCache.getInstance().getOrderGroups().size();
                for ( int group = 0; group < groupCount; group++ )
                {
                    int childCount = DispatchListCache.getInstance().getOrderGroups().get( group ).size();
                    for ( int child = 0; child < childCount; child++ )
                    {
                        if ( orderId.equals( DispatchListCache.getInstance().getOrderGroups().get( group )
                                .get( child ).getExtra() ) )
                        {
                            DispatchListCache.getInstance().getOrderGroups().get( group ).get( child )
                                    .setSelected( focus );
                        }
                    }
                }
                
                // Redraws from the changed cache; this relies on shipmentsAdapter having been
                // created in onCreate.
                shipmentsAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        this.initProgressDialog();
        this.context = this;
        // The keyboard stays closed when the screen opens.
        this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        this.reloadPending = true;
        PermissionManager permissions = PermissionManager.initPermissions( this, null );
        // Without permission SA03020301 no request is sent; only a toast is shown.
        if ( permissions.hasPermission( "SA03020301" ) )
        {
            if ( this.reloadPending )
            {
                // Both cache lists are emptied before the request, so the reply fills them from
                // scratch.
                DispatchListCache.getInstance().getGroupNames().clear();
                DispatchListCache.getInstance().getOrderGroups().clear();
                this.reloadOrders();
                this.reloadPending = false;
            } else if ( orderListView.getAdapter() != null )
            {
                shipmentsAdapter.notifyDataSetChanged();
            }
        } else
        {
            this.toastMsg( this.getString( R.string.no_permission ) );
        }
        
        this.isFirstStart = false;
        this.setContentView( R.layout.layout_activity_orderslist );
        this.initButtons();
        this.searchBar = ( SearchBarView ) this.findViewById( R.id.show_searchbar );
        permissions = PermissionManager.initPermissions( this, null );
        if ( !permissions.hasPermission( "SA03020301" ) )
        {
            this.initSearch();
        }
        
        orderListView = ( WAEXLoadListView ) this
                .findViewById( R.id.orderslist_expandablelistview );
        // The adapter is created only once per activity instance and kept across redraws.
        if ( this.shipmentsAdapter == null )
        {
            this.shipmentsAdapter = new ShipmentGroupAdapter( this );
        }
        
        // Pull-refresh and load-more on the list are handled by ShipmentLoadMoreListener.
        orderListView.setOnRefreshListener( new ShipmentLoadMoreListener( this ) );
    }
    
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        this.getMenuInflater().inflate( R.menu.activity_menu, menu );
        PermissionManager permissions = PermissionManager.initPermissions( this, null );
        // The first menu item is shown only when the user has access to the "editorder" module.
        if ( !permissions.hasModuleAccess( "editorder" ) )
        {
            menu.getItem( 0 ).setVisible( false );
        } else
        {
            menu.getItem( 0 ).setVisible( true );
        }
        
        return true;
    }
    
    /**
     * Saves the cache's order-id-to-row map into a preferences file named after the user, for
     * onStart to read back.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        String groupId = this.sanitizeKey( this.readPreference( "GROUP_ID" ) );
        String userId = this.sanitizeKey( this.readPreference( "USER_ID" ) );
        String groupCodeKey = this.sanitizeKey( this.readPreference( "GROUP_CODE" ) );
        String userName = this.sanitizeKey( this.readPreference( "USER_NAME" ) );
        // The name is built the same way as in onStart, for example "_u1__g__01__annshipmentdb",
        // so both methods use the same file.
        StringBuilder keyBuilder = new StringBuilder().append( userId ).append( "_" ).append( groupId ).append( "_" )
                .append( groupCodeKey ).append( "_" ).append( userName ).append( "shipmentdb" );
        String prefsName = keyBuilder.toString();
        Map< String, Integer > idMap = DispatchListCache.getInstance().getOrderIndexMap();
        SharedPreferences.Editor editor = this
                .getSharedPreferences( prefsName, Context.MODE_PRIVATE ).edit();
        // Clearing the file first means ids no longer in the map are not kept from an earlier
        // save.
        editor.clear();
        for ( Map.Entry< String, Integer > entry : idMap.entrySet() )
        {
            editor.putInt( entry.getKey(), entry.getValue().intValue() );
        }
        
        // commit writes synchronously, so the data is on disk before the activity is gone.
        editor.commit();
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        boolean handled = false;
        // Every key but Back gets the default handling.
        if ( keyCode != KeyEvent.KEYCODE_BACK )
        {
            return super.onKeyDown( keyCode, event );
        } else
        {
            // Back leaves the search history view instead of closing the screen.
            if ( this.searchMode )
            {
                ListView historyList = ( ListView ) this
                        .findViewById( R.id.search_listview_order );
                FrameLayout listLayout = ( FrameLayout ) this
                        .findViewById( R.id.orderslist_framelayout_order );
                this.searchMode = false;
                listLayout.setVisibility( View.VISIBLE );
                historyList.setVisibility( View.GONE );
                this.showTypeButton.setVisibility( View.VISIBLE );
                this.handleTypeButton.setVisibility( View.VISIBLE );
                this.searchBar.performSearch( -1, 0 );
                handled = false;
            } else
            {
                handled = super.onKeyDown( keyCode, event );
            }
            
            return handled;
        }
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Add opens the new-order screen; other items go to the parent. True is returned for every
        // item.
        if ( item.getItemId() == R.id.action_add )
        {
            this.openNewOrder();
        } else
        {
            super.onOptionsItemSelected( item );
        }
        
        return true;
    }
    
    /**
     * isFirstStart is false from onCreate on, so a restart only redraws the cached list and ends
     * the cache reset in onStart.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        if ( !this.isFirstStart )
        {
            this.shipmentsAdapter.notifyDataSetChanged();
            this.refreshOnStart = false;
        } else
        {
            this.reloadPending = true;
        }
        
    }
    
    @Override
    public void onBackPressed()
    {
        // The parent's back handling runs first; the search-mode cleanup below runs after it.
        super.onBackPressed();
        if ( this.searchMode )
        {
            ListView historyList = ( ListView ) this
                    .findViewById( R.id.search_listview_order );
            FrameLayout listLayout = ( FrameLayout ) this
                    .findViewById( R.id.orderslist_framelayout_order );
            this.searchMode = false;
            InputMethodManager inputManager = ( InputMethodManager ) this
                    .getSystemService( Context.INPUT_METHOD_SERVICE );
            // Toggles the keyboard with HIDE_NOT_ALWAYS so it closes along with the history view.
            inputManager.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
            listLayout.setVisibility( View.VISIBLE );
            historyList.setVisibility( View.GONE );
            this.showTypeButton.setVisibility( View.VISIBLE );
            this.handleTypeButton.setVisibility( View.VISIBLE );
            // Resets the search bar with -1 and 0, the same call onKeyDown makes when it leaves
            // search mode.
            this.searchBar.performSearch( -1, 0 );
        }
        
    }
    
    /**
     * While refreshOnStart is set, restores the saved dispatch attention list, clears the cache's
     * group names and order groups, and rebuilds the order-id map from the same "shipmentdb"
     * preferences file that onDestroy writes.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if ( this.refreshOnStart )
        {
            String groupId = this.sanitizeKey( this.readPreference( "GROUP_ID" ) );
            String userId = this.sanitizeKey( this.readPreference( "USER_ID" ) );
            String groupCodeKey = this.sanitizeKey( this.readPreference( "GROUP_CODE" ) );
            String userName = this.sanitizeKey( this.readPreference( "USER_NAME" ) );
            AttentionManager.restoreDispatchAttention( this.getBaseContext() );
            StringBuilder keyBuilder = new StringBuilder()
                    .append( userId ).append( "_" ).append( groupId ).append( "_" ).append( groupCodeKey ).append( "_" ).append( userName )
                    .append( "shipmentdb" );
            String prefsName = keyBuilder.toString();
            SharedPreferences preferences = this.getSharedPreferences( prefsName, Context.MODE_PRIVATE );
            if ( DispatchListCache.getInstance().getOrderGroups() != null )
            {
                DispatchListCache.getInstance().getOrderGroups().clear();
            }
            
            if ( DispatchListCache.getInstance().getGroupNames() != null )
            {
                DispatchListCache.getInstance().getGroupNames().clear();
            }
            
            // The stored map is loaded only when the cache has none, so a map already in memory is
            // kept; its values are Integers as onDestroy stored them.
            if ( DispatchListCache.getInstance().getOrderIndexMap().size() <= 0 )
            {
                Map storedIds = preferences.getAll();
                DispatchListCache.getInstance().setOrderIndexMap( storedIds );
            }
        }
        
    }
    
    
    /**
     * Passed to showEmptyState; updateList always passes RIGHT.
     */
    public static enum ListAlignment {
        
        LEFT, RIGHT;
    }
}
