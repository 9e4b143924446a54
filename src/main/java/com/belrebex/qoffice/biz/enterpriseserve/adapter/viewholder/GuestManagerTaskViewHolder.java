/*
 * Shows a manager card in one of two states: a login prompt when the card is marked invalid, or a
 * task panel with an embedded map web view, a grid of app shortcuts and three profile counters.
 * Most actions first fetch a ticket over HTTP through fetchTicket. It stores the result in the
 * shared ticket field and then runs a follow-up on the UI thread, such as loading the map or
 * launching a redirect page with the ticket appended. A ticket response whose code is not 200
 * marks the card invalid and rebinds it, so the view falls back to the login layout. Links opened
 * inside the map page go through handleUrl. Plain http links reload in place, and custom-scheme
 * links go to a SchemaController whose returned callback handlers are kept per host, so onEvent
 * can later deliver location events.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.service.ApiClient;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.ThreadUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.jsbridge.CallbackHandler;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.ManagerLoginActivity;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.GuestManagerAppAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.GuestManagerApp;
import com.belrebex.qoffice.biz.enterpriseserve.model.GuestManagerTicket;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.Profile;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.belrebex.uban.ApiConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GuestManagerTaskViewHolder extends BaseViewHolder {

    private Context context;
    @BindView(R.id.app_recycler_view)
    RecyclerView appRecyclerView;
    @BindView(R.id.tv_target_number)
    TextView tvTarget;
    @BindView(R.id.tv_order_number)
    TextView tvOrder;
    @BindView(R.id.tv_warn_number)
    TextView tvWarn;
    @BindView(R.id.manager_task_layout)
    View taskLayout;
    @BindView(R.id.manager_login_layout)
    View loginLayout;
    @BindView(R.id.map_web_view)
    WebView mapWebView;

    private MyCardVO cardVO;
    private ApiClient dataHelper;

    /**
     * Ends with an empty ticket parameter, so loadMap and openRedirect complete the link by
     * concatenating the fetched ticket. It is used both for the embedded map and for the full page
     * opened on tap.
     */
    private String mapUrl = "https://gateway.example:20520/oauth2/authorization/get_redirect?redirect=groupMap&ticket=";
    /**
     * Like mapUrl, each of these public URLs ends with "ticket=". They are opened through
     * redirectWithTicket, which appends a freshly fetched ticket.
     */
    public static String groupListUrl = "https://gateway.example:20520/rest/authorization/get_redirect?redirect=groupList&navibar=hide&ticket=";
    public static String taskListUrl = "https://gateway.example:20520/rest/authorization/get_redirect?redirect=taskList&navibar=hide&ticket=";
    public static String orderProgressUrl = "https://gateway.example:20520/rest/authorization/get_redirect?redirect=orderProgress&navibar=hide&ticket=";
    public static String groupWarnUrl = "https://gateway.example:20520/rest/authorization/get_redirect?redirect=groupWarn&navibar=hide&ticket=";
    public static String myDrawUrl = "https://gateway.example:20520/rest/authorization/get_redirect?redirect=myDraw&navibar=hide&ticket=";
    /**
     * Membership in this list decides whether a tapped app tile is first given a ticket or
     * launched as is. It is compared by string equality against the tile's URL.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * The last ticket received; it stays null until a fetch succeeds. It is written on the HTTP
     * callback thread before the follow-up task is posted to the UI thread, which then reads it.
     */
    private String ticket;

    /**
     * Keyed by the lower-cased link host; a later handler for the same host replaces the earlier
     * one.
     */
    protected Map<String, CallbackHandler> callbackHandlers = new HashMap<>();

    public GuestManagerTaskViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        dataHelper = new ApiClient();
        ButterKnife.bind(this, itemView);
        // Lays the app tiles out four per row.
        appRecyclerView.setLayoutManager(new NoScrollGridLayoutManager(this.context, 4));
    }

    @Override
    public void bindContent(MyCardVO vo) {
        cardVO = vo;
        // An invalid card only shows the login layout; the web view, tiles and profile are not set
        // up in this branch.
        if (vo.isManagerInvalid()){
            taskLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            mapWebView.getSettings().setJavaScriptEnabled(true);
            mapWebView.getSettings().setDomStorageEnabled(true);
            // The map loads asynchronously, only after a ticket arrives; until then the web view
            // stays empty.
            fetchTicket(this::loadMap);
            mapWebView.setOnTouchListener(this::onMapTouch);
            // Both overloads send every link to handleUrl and return true, so the WebView never
            // follows a link on its own.
            mapWebView.setWebViewClient(new WebViewClient() {
                @Override @RequiresApi(api = 21)
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest req) {
                    String url = req.getUrl().toString();

                    if (url != null) {
                        handleUrl(url);
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                    if (url != null) {
                        handleUrl(url);
                    }

                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
            taskLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            // These pages need a fresh ticket appended before opening
            urlList.add(taskListUrl);
            urlList.add(myDrawUrl);
            urlList.add(groupWarnUrl);
            urlList.add(orderProgressUrl);
            urlList.add(groupListUrl);

            // Eight tiles in two rows of four. The three ApiConfig entries are not in urlList, so
            // they open without a ticket.
            List<GuestManagerApp> appList = new ArrayList<>();
            appList.add(new GuestManagerApp(R.drawable.service_icon_nettask, R.string.guest_manager_netbox, taskListUrl));
            appList.add(new GuestManagerApp(R.drawable.service_icon_draw, R.string.guest_manager_draw, myDrawUrl));
            appList.add(new GuestManagerApp(R.drawable.service_icon_warn, R.string.guest_manager_warn, groupWarnUrl));

            appList.add(new GuestManagerApp(R.drawable.service_icon_zoufang, R.string.guest_manager_visit, ApiConfig.VISIT_URL));
            appList.add(new GuestManagerApp(R.drawable.service_icon_yingxiao, R.string.guest_manager_activity, ApiConfig.ACTIVITY_URL));
            appList.add(new GuestManagerApp(R.drawable.service_icon_shuju, R.string.guest_manager_data, ApiConfig.DATA_URL));

            appList.add(new GuestManagerApp(R.drawable.service_icon_progress, R.string.guest_manager_progress, orderProgressUrl));
            appList.add(new GuestManagerApp(R.drawable.service_icon_company, R.string.guest_manager_org, groupListUrl));
            GuestManagerAppAdapter adapter = new GuestManagerAppAdapter(context, R.layout
                    .fragment_service_guest_manager_app_item, appList);
            adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                    // Example: the draw tile carries myDrawUrl, which is in urlList, so a ticket
                    // is fetched and myDrawUrl plus the ticket is launched. The visit tile's
                    // ApiConfig.VISIT_URL is not in the list and is launched unchanged.
                    if (urlList.contains(((GuestManagerApp) item).getUrl())) {
                        redirectWithTicket(((GuestManagerApp) item).getUrl());
                    } else {
                        CommonRedirectActivity.launch(context, ((GuestManagerApp) item).getUrl());
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                    return false;
                }
            });
            appRecyclerView.setAdapter(adapter);

            // refreshProfile posts to the UI thread before touching views, so this callback may
            // arrive on any thread.
            dataHelper.getProfile(this::refreshProfile);
        }
    }

    /**
     * Depends on ticket having just been set by the fetchTicket call that schedules it.
     */
    private void loadMap(){
        mapWebView.loadUrl(mapUrl + ticket);
    }

    /**
     * Time in milliseconds of the last accepted tap; it starts at 0, so the first tap always
     * passes.
     */
    private long lastClickTime;
    // Opens the full map page on tap, at most once per second
    private boolean onMapTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                // Example: taps lifted at 5000 ms and 5800 ms open the page once, because 800 is
                // not above 1000. A tap at 6100 opens it again, since 6100 minus 5000 is 1100.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    redirectWithTicket(mapUrl);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch event, so the embedded page itself receives none.
        return true;
    }

    private void refreshProfile(Profile profile) {
        // A null profile or null data leaves the counters showing their previous text.
        if (profile != null && profile.getData() != null) {
            ThreadUtils.runOnUiThread(() ->
                    showProfile(profile)
            );
        }
    }

    private void showProfile(Profile profile) {
        // Appending an empty string turns each count into a String, so setText receives text
        // rather than an int that would be read as a string resource id.
        tvTarget.setText(profile.getData().getFrdUserCount() + "");
        tvOrder.setText(profile.getData().getCrtMthOrderCount() + "");
        tvWarn.setText(profile.getData().getPubMaterialCount() + "");
    }

    private void handleUrl(String url) {
        // Both http and https links match and are loaded inside the map view.
        if (url.startsWith("http")) {
            mapWebView.loadUrl(url);
            return;
        }

        // For other schemes the host names the command. For example, a host of GetLocation becomes
        // getlocation, which is the key that onEvent looks up.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        // Links without a host are ignored.
        if (TextUtils.isEmpty(host)) {

            return;
        }
        host = host.toLowerCase();

        // The cast requires the holder's context to be an Activity. A new controller wrapping the
        // map view is created for each link.
        SchemaController schemaController = new SchemaController((Activity) context, new ProxyWebview(mapWebView));

        if (schemaController.contains(host)) {

            // A missing callback parameter is passed as an empty string; the data parameter may be
            // passed as null.
            String callback = uri.getQueryParameter("callback");
            Object result = schemaController.onSchemaCall(callback == null ? "" : callback, host, uri.getQueryParameter("data"));

            // Only CallbackHandler results are stored; other results are discarded.
            if (result instanceof CallbackHandler) {
                callbackHandlers.put(host, (CallbackHandler)result);
            }
        }
    }

    /**
     * Delivers a location event to the handler stored for the getlocation host. If no such link
     * has been handled yet, the event is dropped.
     */
    public void onEvent(EventLocation event) {
        CallbackHandler callbackHandler = callbackHandlers.get("getlocation");
        if (callbackHandler != null) {
            callbackHandler.onCallback(event);
        }
    }

    @OnClick({R.id.cb_login, R.id.target_layout, R.id.order_layout, R.id.warn_layout,
        R.id.ll_search_container})
    public void onViewClicked(View view) {
        // The three counter layouts all open the same stats page, while the search box goes
        // through ticket fetching.
        switch (view.getId()) {
            case R.id.cb_login:
                ManagerLoginActivity.start(context);
                break;
            case R.id.target_layout:
            case R.id.order_layout:
            case R.id.warn_layout:
                CommonRedirectActivity.launch(context, ApiConfig.STATS_URL);
                break;
            case R.id.ll_search_container:
                redirectWithTicket(groupListUrl);
                break;
        }
    }

    /**
     * Fetches a new ticket on every call; the page opens only if the fetch returns code 200 with
     * non-empty data.
     */
    private void redirectWithTicket(String url){
        fetchTicket(() -> openRedirect(url));
    }

    private void openRedirect(String url){
        // Expects url to end with the ticket parameter, as all callers' URLs do.
        CommonRedirectActivity.launch(context, url + ticket);
    }

    /**
     * Reads the stored manager account and token from preferences and adds them to the URL as
     * mainAcct and token through two appendParam calls.
     */
    private String appendAuthParams(String url){
        String acctCard = PreferenceUtils.getInstance().getString("manager_acct");
        String acctToken = PreferenceUtils.getInstance().getString("manager_token");
        return DensityUtils.appendParam(DensityUtils.appendParam(url, "mainAcct", acctCard), "token", acctToken);
    }

    /**
     * Network errors are reported on the HTTP callback thread, so the toast is posted to the UI
     * thread.
     */
    private void showTicketError(IOException e) {
        ThreadUtils.runOnUiThread(() ->
                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
    }

    // Requests a new ticket; on success runs the task on the main thread,
    // on a rejected ticket switches the card back to the login state
    private void fetchTicket(Runnable task){
        // A new OkHttpClient is created for each ticket request.
        Request req = ApiClient.buildRequest(appendAuthParams(ApiConfig.TICKET_URL));
        OkHttpClient client = new OkHttpClient();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showTicketError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-successful HTTP status only closes the response, so neither the task nor
                // an error message follows.
                if(response.isSuccessful()){
                    try {
                        String body = response.body().string();
                        GuestManagerTicket t = JsonUtils.fromJson(body, GuestManagerTicket.class);
                        // When parsing yields null, nothing further happens.
                        if(t != null){
                            // A code other than 200 means the login is no longer accepted. A code
                            // of 200 with empty data runs nothing.
                            if(t.getCode() != 200){
                                ThreadUtils.runOnUiThread(this::onTicketInvalid);
                            } else if(!TextUtils.isEmpty(t.getData())){
                                // Stored before posting, so the task on the UI thread sees the new
                                // ticket.
                                ticket = t.getData();
                                ThreadUtils.runOnUiThread(() -> runTask(task));
                            }
                        }
                    } catch (IOException e){
                        e.printStackTrace();
                        showTicketError(e);
                    }
                } else {
                    response.close();
                }
            }

            private void runTask(Runnable task){
                task.run();
            }

            // Clears the fragment's static managerValid flag, marks the card invalid and rebinds
            // it, so bindContent takes the login branch.
            private void onTicketInvalid(){
                EnterpriseServiceFragment.managerValid = false;
                cardVO.setManagerInvalid(true);
                bindContent(cardVO);
            }
        });
    }
}
